/*
 * Exercises the repeated-segments features against corpus h6rs, which is built from the two texts
 * T1 and T2 before each test and has its word forms processed. Most tests run main-frame menu
 * items, then read the rows of the tree window and the text of the contexts pane. The others call
 * the corpus model directly, through processRepSeg, Word navigation and SegInContexts. After each
 * test, the tree and contexts windows are disposed, so the next test's window lookups find the
 * windows it opened itself.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.click;
import static fr.valvolio.Ui.dispose;
import static fr.valvolio.Ui.doubleClick;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.rows;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.windows.ContextWidthParametersWindow;
import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.likes.windows.RepSegTreeFrame;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;

import java.util.List;

import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The repeated segments jobs from the main window: Basic Tasks > R S processing (the
 * tree, its contexts, its parameters), Results > RS File, and the rules they rest on.
 */
public class RepeatedSegmentsTest {
  /**
   * Worked counts for the expected rows. "chat de la voisine" occurs twice in T1 and once in T2,
   * giving 3. "maison de la voisine" occurs once in each text, giving 2. "mange la souris" occurs
   * once in each text, giving 2. "souris verte" occurs once in each text, giving 2; "souris
   * vertes" does not count.
   */
  static final String T1 = "Le chat de la voisine mange la souris. Le chat de la voisine dort sur le tapis.\n"
      + "La souris verte court dans la maison. Les chats mangent les souris vertes.\n"
      + "Nous parlons de la maison de la voisine.\n";
  static final String T2 = "La maison de la voisine est grande. Le chat de la voisine mange encore.\n"
      + "Le chien mange la souris verte et le chat dort.\n";
  /**
   * Reassigned before every test, so no test depends on another test's frame.
   */
  LikesMainFrame f;

  @Before
  public void corpus() throws Exception {
    f = TestEnv.mainFrame();
    // Every test reads this corpus through Global.corpus.
    TestEnv.corpus("h6rs", T1, T2);
    // Word forms are processed up front, because the tests look up Word objects and expect "after
    // the processing" behaviour.
    menu(f, "Basic Tasks", "Wforms processing");
  }

  @After
  public void closeWindows() throws Exception {
    // Without this, a window left open by one test could be returned by window(...) in the next
    // test.
    dispose(RepSegTreeFrame.class, ContextsWindow.class);
  }

  /**
   * Returns the text the contexts window shows after a tree row is double-clicked.
   */
  static String contexts() throws Exception {
    return find(window(ContextsWindow.class), JTextPane.class).getText();
  }

  /** The tree of the repeated segments window. */
  static JTree tree() throws Exception {
    return find(window(RepSegTreeFrame.class), JTree.class);
  }

  @Test
  public void runRSProcessingShowsTheTreeSavesItAndOpensTheContexts() throws Exception {
    // Each row string is the path from the root. The root label carries the context width, which
    // is 5 here and 3 after the parameters test changes it.
    menu(f, "Basic Tasks", "R S processing", "Run R S processing");
    JTree tree = tree();
    List<String> rows = rows(tree);
    assertEquals("[5 repeated segments]", rows.get(0));
    assertTrue(rows.contains("[5 repeated segments, chat (3), de (3), la (3), voisine (3), mange (2)]"));
    assertTrue(rows.contains("[5 repeated segments, maison (2), de (2), la (2), voisine (2)]"));
    assertTrue(rows.contains("[5 repeated segments, mange (2), la (2), souris (2)]"));
    assertTrue(rows.contains("[5 repeated segments, souris (2), verte (2)]"));
    // The run also writes the brut RS file; the RS File menu and loadRepSeg read it back.
    assertTrue(fr.valvolio.util.Util.fileExists(Global.brutRepSegFile(Global.corpus)));

    // "maison" also ends the sentence "... dans la maison.": its occurrences must stay apart
    doubleClick(tree, rows.indexOf("[5 repeated segments, maison (2), de (2), la (2), voisine (2)]"));
    String text = contexts();
    assertTrue(text, text.contains("Nous parlons de la maison de la voisine."));
    assertTrue(text, text.contains("La maison de la voisine est grande."));
    assertFalse(text, text.contains("court dans la maison"));
  }

  @Test
  public void rsFileShowsTheSavedSegmentsAgain() throws Exception {
    menu(f, "Basic Tasks", "R S processing", "Run R S processing");
    List<String> computed = rows(tree());
    // The computed tree is disposed first, so that tree() finds the window opened by RS File.
    dispose(RepSegTreeFrame.class);
    menu(f, "Results", "RS File");
    JTree tree = tree();
    // The same rows, in the same order, must come back from the saved file.
    assertEquals(computed, rows(tree));
    doubleClick(tree, computed.indexOf("[5 repeated segments, chat (3), de (3), la (3), voisine (3), mange (2)]"));
    String text = contexts();
    assertTrue(text, text.contains("Le chat de la voisine mange la souris."));
    assertTrue(text, text.contains("Le chat de la voisine mange encore."));
    // "dort" only appears in "Le chat de la voisine dort...", which has no "mange", so it must not
    // appear among the contexts of the five-word segment.
    assertFalse(text, text.contains("dort"));
  }

  @Test
  public void theParametersBoundTheLengthOfTheSegments() throws Exception {
    // contextWidthForRepSeg is a static field shared by every test; the finally block puts the old
    // value back even when an assertion fails.
    int width = Global.contextWidthForRepSeg;
    try {
      menu(f, "Basic Tasks", "R S processing", "R S processing parameters");
      final ContextWidthParametersWindow w = window(ContextWidthParametersWindow.class);
      // The spinner is changed on the event thread.
      edt(() -> find(w, JSpinner.class).setValue(Integer.valueOf(3)));
      click(w, "OK");
      // OK both closes the window and stores the spinner value into the global width.
      assertFalse(w.isShowing());
      assertEquals(3, Global.contextWidthForRepSeg);
      menu(f, "Basic Tasks", "R S processing", "Run R S processing");
      List<String> rows = rows(tree());
      assertTrue(rows.contains("[3 repeated segments, mange (2), la (2), souris (2)]"));
      assertTrue(rows.contains("[3 repeated segments, voisine (2), mange (2)]"));
      // With width 3, the test expects no row mentioning "chat".
      assertFalse(rows.toString().contains("chat"));
    } finally {
      Global.contextWidthForRepSeg = width;
    }
  }

  @Test
  public void theSavedSegmentsComeBackWithTheirOccurrences() throws Exception {
    // Compares the segments processRepSeg returns with those loadRepSeg reads from the brut file,
    // one segment at a time and one occurrence at a time.
    RepSegList computed = Global.corpus.processRepSeg();
    RepSegList loaded = new RepSegList();
    WordFormsRepSeg.loadRepSeg(loaded, Global.brutRepSegFile(Global.corpus));
    assertEquals(computed.size(), loaded.size());
    for (int i = 0; i < computed.size(); i++) {
      RepSeg a = computed.getNthRepSeg(i), b = loaded.getNthRepSeg(i);
      assertEquals(a.toCompleteAsciiString(), b.toCompleteAsciiString());
      for (int j = 0; j < a.size(); j++)
        assertEquals(a.getNthOccurrence(j), b.getNthOccurrence(j));
    }
    // the collect menu reads them the same way
    assertEquals(WordFormsRepSeg.buildSegInContextsList(Global.corpus, computed).toString(),
        WordFormsRepSeg.buildSegInContextsList(Global.corpus, loaded).toString());
  }

  @Test
  public void theSecondTextIsReadFromItsOwnFileAfterTheProcessing() throws Exception {
    // "grande" only occurs in T2, so this read has to go to the second text's file.
    Word w = (Word) Global.corpus.getWords("grande").get(0); // in T2 only
    // The read range runs to one past getEndOfSegment, and the test expects exactly the six
    // letters back.
    assertEquals("grande", Global.corpus.readFast(w.getBeginOfSegment(), w.getEndOfSegment() + 1));
  }

  @Test
  public void aSentenceEndsTheWordsThatFollowOneAnother() throws Exception {
    // The first "souris" in the corpus is the one that closes the first sentence of T1.
    Word souris = (Word) Global.corpus.getWords("souris").get(0); // "... mange la souris."
    // Inside a sentence, nextSegment and nextWord stop at its end and return null.
    assertNull(souris.nextSegment());
    assertNull(souris.nextWord());
    // nextWordInCorpus crosses the sentence end, to the "Le" that opens the next sentence.
    Word le = souris.nextWordInCorpus();
    assertEquals("Le", le.getString());
    assertNull(le.previousWord());
    assertEquals("chat", le.nextWord().getString());
  }

  @Test
  public void anOccurrenceAcrossASentenceEndHidesNoLaterContext() throws Exception {
    Word souris = (Word) Global.corpus.getWords("souris").get(0); // "... mange la souris. Le chat"
    Word grande = (Word) Global.corpus.getWords("grande").get(0);
    OffsetPairList occ = new OffsetPairList();
    // The first occurrence runs from "souris" over the sentence end to "Le"; the second is
    // "grande" alone.
    occ.add(new OffsetPair(souris.getBeginOfSegment(), souris.nextWordInCorpus().getEndOfSegment()));
    occ.add(new OffsetPair(grande.getBeginOfSegment(), grande.getEndOfSegment()));
    // One context is expected from the two occurrences, so the occurrence crossing the sentence
    // end must not stop "grande" from getting its sentence.
    assertEquals(1, new SegInContexts(Global.corpus, "souris Le", occ).makeSentenceContextsWithInterv(Global.corpus).size());
  }
}
