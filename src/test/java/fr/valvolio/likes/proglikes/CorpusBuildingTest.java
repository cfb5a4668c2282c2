/*
 * Drives the corpus-building menus of a shared main window end to end. The class setup writes one
 * HTML page and three text files under h23in, builds the corpus h23web from them through validate,
 * runs Wforms processing once, and keeps the form list and the sentence count in static fields.
 * Each test then reads that shared state: the files the build wrote, the display, the forms and
 * their contexts, the words list, the segments, the HTML filter, and a second processing run that
 * must match the first.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.button;
import static fr.valvolio.Ui.dispose;
import static fr.valvolio.Ui.doubleClick;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.rows;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui;
import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.likes.windows.CorpusNameInputWindow;
import fr.valvolio.likes.windows.HTMLFilterFrame;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.Util;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.Checkbox;
import java.awt.Container;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Building a corpus from text and HTML files (File > Build Corpus > Validate), showing it, and its
 * word forms (Basic Tasks > Wforms processing, Results > Words List), as a user does from the
 * program's start. The files lie outside the working directory's root, and have LF, CRLF and no
 * final line end.
 */
public class CorpusBuildingTest {
  static LikesMainFrame f;
  /**
   * Paths of the written HTML page and the three text files, set in start and compared with the
   * corpus's list file.
   */
  static String html, a, b, c;
  /**
   * Form list from the first Wforms processing, one row a line as list builds it; later tests
   * compare against it or search it.
   */
  static String forms;
  /**
   * Sentence count right after the first processing; the rerun test expects the same number again.
   */
  static int sentences;

  /**
   * Holds the abbreviations M. and etc. and ends with a single LF.
   */
  static final String A = "Le chat de M. Dupont dort. Le chat mange du pain, etc.\n";
  /**
   * Two sentences, each ended by CRLF, so the file ends in a carriage return and line feed.
   */
  static final String B = "Paris est une ville.\r\nLa ville dort.\r\n";
  /**
   * No final line end, so the last word ends the file.
   */
  static final String C = "Le chat voit la fin du texte";

  @BeforeClass
  public static void start() throws Exception {
    f = TestEnv.mainFrame();
    html = TestEnv.write("h23in/page.html",
        "<html><body><p>Une &eacute;t&eacute;<br>chaude</p><p>&agrave; Paris.</p></body></html>").getPath();
    a = TestEnv.write("h23in/a.txt", A).getPath();
    b = TestEnv.write("h23in/b.txt", B).getPath();
    c = TestEnv.write("h23in/c.txt", C).getPath();
    // The file order here is the order expected in the .lot list and in the displayed text.
    validate("h23web", false, html, a, b, c);
    menu(f, "Basic Tasks", "Wforms processing");
    forms = list(window(ListResultsWindow.class));
    // Read right after processing, so a later rerun can be compared against this first count.
    sentences = Global.corpus.getSentences().size();
  }

  /** The files chosen with Select a File, then Validate, the name typed and OK pressed. */
  static Corpus validate(final String name, final boolean xml, String... files) throws Exception {
    LikesMainFrame f = TestEnv.mainFrame();
    // Clearing first makes the list hold exactly the given files, whatever an earlier call left in
    // it.
    f.fileCorpusList.clear();
    for (int i = 0; i < files.length; i++)
      f.fileCorpusList.addElement(files[i]);
    menu(f, "File", "Build Corpus", "Validate");
    final CorpusNameInputWindow w = window(CorpusNameInputWindow.class);
    // The name, the checkbox and OK are set on the event thread; the assertion below then checks
    // that Global.corpus now carries this name.
    edt(() -> {
      find(w, JTextField.class).setText(name);
      find(w, JCheckBox.class).setSelected(xml);
      button(w, "OK").doClick();
    });
    assertEquals(name, Global.corpus.getCorpusName());
    return Global.corpus;
  }

  /** The rows of the list window, one a line. */
  static String list(Container w) {
    StringBuffer s = new StringBuffer();
    // Each row gets a trailing newline, so a list of n rows gives n lines and split on newline
    // counts n.
    for (String row : rows(w))
      s.append(row).append('\n');
    return s.toString();
  }

  @Test
  public void validateWritesTheCorpusFilesAndDisplayShowsItsTexts() throws Exception {
    String dir = "corpora/h23web/";
    String[] written = { "internal/h23web.lot", "internal/language", "internal/encoding", "internal/segmentation" };
    for (int i = 0; i < written.length; i++)
      assertTrue(written[i], new File(TestEnv.CWD, dir + written[i]).exists());
    // The HTML page is read back as a filtered .txt copy in the corpus's html folder.
    String page = TestEnv.read(dir + "html/page.html.txt");
    // the tags that break the flow end the lines
    assertEquals("Une \u00e9t\u00e9\nchaude\n\u00e0 Paris.", page.trim());
    // The list file names the filtered copy in place of the HTML page and the text files by their
    // own paths, in the order given to validate.
    assertEquals("[" + dir + "html/page.html.txt, " + a + ", " + b + ", " + c + "]",
        new DataVector(dir + "internal/h23web.lot").toString());
    assertEquals("xml", Util.type);

    menu(f, "File", "Display current Corpus");
    BufferedTextFrame shown = Global.currentCorpusDisplayFrame;
    assertTrue(shown.isShowing());
    // The texts are joined with no separator, so the expected text is the four contents
    // concatenated, with C's missing line end kept.
    assertEquals(page + A + B + C, find(shown, JTextArea.class).getText());
  }

  @Test
  public void wformsProcessingListsTheFormsAndADoubleClickShowsTheirContexts() throws Exception {
    // Forms are sorted with à first, each followed by its count; chat counts 3, twice in A and
    // once in C.
    assertTrue(forms, forms.startsWith("\u00e0 (1)\nchat (3)\nchaude (1)\n"));
    assertTrue(forms, forms.contains("\nM. (1)\n") && forms.contains("\netc. (1)\n"));
    assertTrue(forms, forms.contains("\ntexte (1)\n"));
    assertTrue(forms, forms.contains("\nParis (2)\n"));
    assertTrue(forms, forms.endsWith("\nvoit (1)\n"));
    // Twenty-three distinct forms, one a line.
    assertEquals(forms, 23, forms.split("\n").length);

    menu(f, "Results", "Forms List");
    final ListResultsWindow w = window(ListResultsWindow.class);
    assertEquals(forms, list(w));
    // Double-clicking the chat (3) row opens the contexts of its three occurrences, two from A and
    // one from C.
    doubleClick(find(w, JList.class), rows(w).indexOf("chat (3)"));
    String contexts = find(window(ContextsWindow.class), JTextPane.class).getText();
    assertTrue(contexts, contexts.contains("Le chat de M. Dupont dort."));
    assertTrue(contexts, contexts.contains("Le chat mange du pain, etc."));
    assertTrue(contexts, contexts.contains("Le chat voit la fin du texte"));
    // Both windows are closed so that later lookups find fresh ones.
    dispose(ListResultsWindow.class, ContextsWindow.class);
  }

  @Test
  public void wordsListCountsTheProperNounsGrammaticalWordsAndAbbreviations() throws Exception {
    menu(f, "Results", "Words List");
    ListResultsWindow w = window(ListResultsWindow.class);
    String words = list(w);
    // Fourteen rows, and Le is not among them, while the info area below reports the counts of
    // each kind of word.
    assertEquals(words, 14, words.split("\n").length);
    assertFalse(words, words.contains("\nLe ("));
    String info = find(w, JTextArea.class).getText();
    assertTrue(info, info.contains("2 potential proper nouns"));
    assertTrue(info, info.contains("9 grammatical words"));
    assertTrue(info, info.contains("2 potential abbreviations"));
    dispose(ListResultsWindow.class, ContextsWindow.class);
  }

  @Test
  public void theSegmentationKeepsAbbreviationsAndTheWordsAtTheEndsOfTheTexts() throws Exception {
    assertEquals(4, Global.corpus.getTexts().size());
    // Six sentences: two from A, with M. and etc. not cutting them, two from B, one from C and one
    // from the page.
    assertEquals(6, sentences);
    // The sentence holding Dupont runs from Le through M. to dort, so M. did not end a sentence.
    Sentence first = (Sentence) ((Word) Global.corpus.getWords("Dupont").get(0)).getSuperSegment();
    assertEquals("Le chat de M. Dupont dort", first.readAll());
    for (int i = 0; i < sentences; i++) {
      Segmentable s = (Segmentable) Global.corpus.getSentences().get(i);
      // Every sentence has at least one sub-segment, and each of them is a Word.
      assertTrue(s.readAll(), s.nbOfSubSegments() > 0);
      for (int j = 0; j < s.nbOfSubSegments(); j++)
        assertTrue(s.getSubSegments().get(j) instanceof Word);
    }
    // "dort.\r\n" ends the third text: nothing is read past it
    assertFalse(forms, forms.contains("\nn (1)\n"));
    assertTrue(Global.corpus.isSegmented());
  }

  @Test
  public void closingTheOverwritePromptKeepsTheCorpus() throws Exception {
    menu(f, "File", "Build Corpus", "Validate");
    final CorpusNameInputWindow w = window(CorpusNameInputWindow.class);
    // The dialog raised by reusing the name h23web is closed without choosing an answer.
    Ui.answer(d -> Ui.close(d));
    edt(() -> {
      find(w, JTextField.class).setText("h23web");
      button(w, "OK").doClick();
    });
    Ui.used();
    // The filtered page from the first build is still there.
    assertTrue(new File(TestEnv.CWD, "corpora/h23web/html/page.html.txt").exists());
    dispose(CorpusNameInputWindow.class);
  }

  @Test
  public void theHtmlFilterReadsBackAReplacementOfSeveralWords() throws Exception {
    new File(TestEnv.CWD, "lkparam/markups").mkdirs();
    final HTMLFilterFrame[] h = new HTMLFilterFrame[1];
    edt(() -> {
      h[0] = new HTMLFilterFrame(Global.fileHTMLFilter());
      // The first field is the tag and the second its replacement; of the checkboxes, only Replace
      // tag is set.
      Ui.all(h[0], JTextField.class).get(0).setText("b");
      Ui.all(h[0], JTextField.class).get(1).setText("two words");
      for (Checkbox c : Ui.all(h[0], Checkbox.class))
        c.setState(c.getLabel().equals("Replace tag"));
    });
    Ui.click(h[0], "Update");
    Ui.click(h[0], "Save");
    dispose(HTMLFilterFrame.class);
    // A new frame reloads the saved filter, and selecting entry 0 fills the fields from it.
    edt(() -> h[0] = new HTMLFilterFrame(Global.fileHTMLFilter()));
    Ui.select(h[0], 0);
    // The replacement comes back in upper case with both words, not cut at the space.
    assertEquals("TWO WORDS", Ui.all(h[0], JTextField.class).get(1).getText());
    assertEquals("Replace tag", find(h[0], Checkbox.class).getCheckboxGroup().getSelectedCheckbox().getLabel());
    dispose(HTMLFilterFrame.class);
  }

  @Test
  public void wformsProcessingRunAgainGivesTheSameSegmentsAndForms() throws Exception {
    menu(f, "Basic Tasks", "Wforms processing");
    assertEquals(forms, list(window(ListResultsWindow.class)));
    assertEquals(4, Global.corpus.getTexts().size());
    assertEquals(sentences, Global.corpus.getSentences().size());
    // The static sentence counter equals the corpus count, so the rerun did not add to the count
    // of the first run.
    assertEquals(sentences, Corpus.NB_SENTENCES);
    dispose(ListResultsWindow.class, ContextsWindow.class);
  }
}
