/*
 * Exercises the console commands against a single corpus. start opens the main frame, writes two
 * small French texts, opens a console through the main frame's console field and builds corpus
 * h711c with mkcps. Every test then begins by reopening it with cps, since some tests open another
 * corpus or set Global.corpus to null. run() passes a line to a new CommandInterpreter on the
 * event thread and returns only the text the console gained, so each assertion sees one command's
 * output. Files written by commands are read back from the corpus's Console and search folders.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.waitFor;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.autom.Automutil;
import fr.valvolio.likes.windows.ConsoleFrame;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.io.File;

import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console commands, typed in a console opened from the main window's console
 * field, on a corpus that the console's own mkcps builds.
 */
public class CommandInterpreterTest {
  /**
   * Shared by all tests: the main frame, the console it opened and what the first mkcps printed.
   */
  static LikesMainFrame f;
  static ConsoleFrame console;
  static String mkcpsOutput;

  @BeforeClass
  public static void start() throws Exception {
    f = TestEnv.mainFrame();
    TestEnv.write("h711texts/t1.txt", "Le chat mange la souris. Le chien dort dans la maison. Un chat noir regarde le chien.\n"
        + "La souris mange le fromage. Le chat noir dort.\n");
    TestEnv.write("h711texts/t2.txt", "Les enfants jouent dans le jardin. Le chat noir regarde les enfants.\n"
        + "Une maison blanche est au bout de la rue. Le chien dort.\n");
    edt(() -> f.consoleLikesField_mouseClicked(null));
    console = window(ConsoleFrame.class);
    mkcpsOutput = run("mkcps h711c french -f h711texts/t1.txt h711texts/t2.txt");
  }

  @Before
  public void openCorpus() throws Exception {
    run("cps h711c");
  }

  /** Runs the line in the console as Enter does and returns what the console printed. */
  static String run(final String line) throws Exception {
    // The console's length before the command marks where that command's output starts.
    int before = text(console).length();
    edt(() -> new CommandInterpreter(console, line));
    return text(console).substring(before);
  }

  static String text(final ConsoleFrame c) throws Exception {
    // A one-element array lets the lambda hand the text back from the event thread.
    final String[] t = new String[1];
    edt(() -> t[0] = c.getDocument().getText(0, c.getDocument().getLength()));
    return t[0];
  }

  static String console(String file) throws Exception {
    return TestEnv.read("corpora/h711c/Console/" + file);
  }

  /** The text of every AWT text area of the window. */
  static String awtText(Container c) {
    StringBuffer s = new StringBuffer();
    Component[] cs = c.getComponents();
    for (int i = 0; i < cs.length; i++)
      if (cs[i] instanceof TextArea)
        s.append(((TextArea) cs[i]).getText());
      else if (cs[i] instanceof Container)
        s.append(awtText((Container) cs[i]));
    return s.toString();
  }

  /** The newest file of the corpus search folder with this suffix. */
  static File newest(String suffix) {
    File[] fs = new File(TestEnv.CWD, "corpora/h711c/search").listFiles();
    File last = null;
    // Keeps the most recently modified match; with equal times, >= lets the later file in the
    // listing win.
    for (int i = 0; i < fs.length; i++)
      if (fs[i].getName().endsWith(suffix) && (last == null || fs[i].lastModified() >= last.lastModified()))
        last = fs[i];
    return last;
  }

  @Test
  public void mkcpsSavesTheCorpusAndOpensIt() throws Exception {
    assertTrue(mkcpsOutput, mkcpsOutput.contains("t1.txt added to corpus h711c"));
    assertTrue(mkcpsOutput, mkcpsOutput.contains("corpus h711c (french) created"));
    assertTrue(TestEnv.read("corpora/h711c/internal/h711c.lot").contains("t2.txt"));
    assertEquals("h711c", Global.corpus.getCorpusName());
    assertEquals(2, Global.corpus.setOfTexts.getListOfTexts().size());
    assertEquals("h711c french", f.corpusField.getText());
    // A second mkcps with the same name is refused.
    assertTrue(run("mkcps h711c french -f h711texts/t1.txt").contains("corpus h711c already exists"));
    String out = run("mkcps h711x french -x -win -f h711texts/t1.txt"); // options in the order of the help
    Global.corporaList.remove(Global.corporaList.size() - 1); // the other tests list h711c alone
    assertTrue(out, out.contains("t1.txt added to corpus h711x"));
    assertEquals("h711x", Global.corpus.getCorpusName());
    // -x turns on saving in XML, and -win shows the corpus text in a BufferedTextFrame.
    assertTrue(Global.corpus.getSaveInXml());
    assertEquals("The corpus text", window(BufferedTextFrame.class).getTitle());
  }

  @Test
  public void cpsListsTheCorporaAndOpensOne() throws Exception {
    assertTrue(run("cps").contains("h711c (french)"));
    assertTrue(run("cps nothere").contains("corpus nothere don't exist"));
    // With no corpus open, cps h711c must open it and also hand it to the console.
    Global.corpus = null;
    run("cps h711c");
    assertEquals("h711c", Global.corpus.getCorpusName());
    assertEquals(Global.corpus, console.getCorpus());
  }

  @Test
  public void prwsAgainKeepsTheSameTextsAndCounts() throws Exception {
    run("prws");
    String once = run("sort -f");
    // Running prws twice more, once through a pipe, must neither add texts nor change the counts.
    run("prws | prws");
    assertEquals(2, Global.corpus.getTexts().size());
    assertEquals(once, run("sort -f"));
    assertTrue(f.formListMenuItem.isEnabled());
  }

  @Test
  public void sortPrintsTheFormsByFrequencyOrAlphabet() throws Exception {
    String freq = run("sort -f");
    // Counts come before forms, and case matters: Le appears 3 times in t1 and 2 in t2, chat 3
    // times in t1 and once in t2.
    assertTrue(freq, freq.startsWith("\n5 Le\n4 chat\n"));
    // The last line counts the distinct forms sorted, 27 for these texts.
    assertTrue(freq, freq.endsWith("\n27 words sorted"));
    String alpha = run("sort");
    assertTrue(alpha, alpha.startsWith("\n1 au\n1 blanche\n"));
    run("sort -a -win");
    assertEquals("Alpha sorting", window(ListResultsWindow.class).getTitle());
  }

  @Test
  public void prsPrintsTheRepeatedSegments() throws Exception {
    String out = run("prs");
    // chat noir occurs three times, twice followed by regarde.
    assertTrue(out, out.contains("\nchat noir (3)"));
    assertTrue(out, out.contains("\nchat noir regarde (2)"));
    assertTrue(out, out.endsWith("\nRepeated Segments: 3"));
  }

  @Test
  public void ctermAddsAndListsCandidateTerms() throws Exception {
    run("cterm h711_chat_noir souris");
    String out = run("cterm");
    assertTrue(out, out.contains("\nh711_chat_noir\nsouris\n"));
    // The printed total is checked against the global list rather than against a fixed number.
    assertTrue(out, out.contains("Candidate terms: " + Global.candidateTermsListWithContexts.size()));
  }

  @Test
  public void atfAppliesTheShippedChunker() throws Exception {
    // An answer is queued only while the static transducerResultWindow is still null.
    if (Automutil.transducerResultWindow == null)
      answer("no");
    run("atf");
    // The result file has a generated name, so the newest .trd in the search folder is read.
    String result = TestEnv.read("corpora/h711c/search/" + newest(".trd").getName());
    assertTrue(result, result.contains("[ <DET> Le chat mange <DET> la souris |"));
    assertTrue(result, result.contains("<DET> Une maison blanche est <DET> au bout de <DET> la rue"));
  }

  @Test
  public void rsyntPrintsWhatLiesBetweenTwoKeys() throws Exception {
    String out = run("rsynt chat chien");
    // Only one sentence has chat before chien: Un chat noir regarde le chien.
    assertTrue(out, out.contains("Relation synthesis: 1\n(1) chat noir regarde le chien"));
  }

  @Test
  public void autPrintsTheMatchesAndSavesWhatMinusSAsks() throws Exception {
    String out = run("aut \"chat noir\" -s items");
    assertTrue(out, out.contains("pattern::chat noir"));
    // The matches are printed after run returns, so the test waits, with a limit of 10, for the
    // final count and the prompt.
    waitFor(() -> text(console).endsWith("matches\nlikes>"), 10);
    String all = text(console);
    assertTrue(all, all.endsWith("\n3 matches\nlikes>"));
    String items = TestEnv.read("corpora/h711c/search/" + newest(".items").getName());
    // -s items saves each match on its own line in an .items file.
    assertTrue(items, items.endsWith("chat noir\nchat noir\nchat noir\n"));
    // The save flag is cleared again after the search.
    assertFalse(PatternFrame.makeItemsSaveFile);
  }

  /** t3 cuts into "Le chien dort", "Le chat dort" and, across the line, "Le chat mange la souris". */
  static void writeChunkerAndT3() throws Exception {
    // Copies the shipped chunker beside the texts as a .trf transducer file.
    TestEnv.write("h711texts/chunk.trf", TestEnv.read("lkparam/french/defaultchunker.txt"));
    TestEnv.write("h711texts/t3.txt", "Le chien dort. Le chat dort. Le chat mange\nla souris");
  }

  @Test
  public void ltfwTransducesEverySentenceOfEveryTextOnce() throws Exception {
    writeChunkerAndT3();
    TestEnv.write("h711texts/list.txl", "h711texts/t1.txt\nh711texts/t3.txt\n");
    run("ltfw -f h711texts/chunk.trf -dt h711texts/list.txl -of h711texts/out.trd");
    String out = TestEnv.read("h711texts/out.trd");
    // Every sentence of t1 appears once, in order, followed by the three of t3; the sentence split
    // across a line break comes out joined.
    assertTrue(out, out.contains("\n<DET> Le chat mange <DET> la souris\n<DET> Le chien dort dans <DET> la maison\n"
        + "<DET> Un chat noir regarde <DET> le chien\n<DET> La souris mange <DET> le fromage\n<DET> Le chat noir dort\n"));
    assertTrue(out, out.endsWith("\n<DET> Le chien dort\n<DET> Le chat dort\n<DET> Le chat mange <DET> la souris\n"));
    // Transducing a list leaves the open corpus as it was.
    assertEquals("h711c", Global.corpus.getCorpusName());
  }

  /** A blank line in a list of the transducer file is skipped. */
  @Test
  public void ltfwSkipsABlankLineOfAList() throws Exception {
    TestEnv.write("h711texts/t4.txt", "Le chat dort. Le chien aboie.\n");
    // The list between the header and // has a blank line between chat noir and chien.
    TestEnv.write("h711texts/comp.trf", ">TS:h711comp\nchat noir\n\nchien\n//\n");
    TestEnv.write("h711texts/list4.txl", "h711texts/t4.txt\n");
    run("ltfw -f h711texts/comp.trf -dt h711texts/list4.txl -of h711texts/out4.trd");
    String out = TestEnv.read("h711texts/out4.trd");
    // The blank line causes no error, and both sentences are written out as they are.
    assertTrue(out, out.endsWith("\nLe chat dort\nLe chien aboie\n"));
  }

  @Test
  public void ltfsShowsTheNumberedSentences() throws Exception {
    writeChunkerAndT3();
    // Sentence numbers count from 0: 1 and 2 pick the second and third sentences of t3, each shown
    // before its marker line.
    run("ltfs -f h711texts/chunk.trf -ft h711texts/t3.txt 1 2");
    // The results appear in AWT text areas of the transducer window, not in the console.
    String shown = awtText(Automutil.transducerResultWindow);
    assertTrue(shown, shown.contains("\n<DET> Le chat dort\n****** level 1**sentence 1 ****"));
    assertTrue(shown, shown.contains("\n<DET> Le chat mange <DET> la souris\n****** level 1**sentence 2 ****"));
    assertEquals("h711c", Global.corpus.getCorpusName());
  }

  @Test
  public void ltfsTakesTheEncodingAfterTheSentenceNumbers() throws Exception {
    writeChunkerAndT3();
    // -enc placed after the sentence numbers is still read as the encoding option.
    String out = run("ltfs -f h711texts/chunk.trf -ft h711texts/t3.txt 1 -enc ISO-8859-15");
    assertTrue(out, out.contains("encoding to read texts is now ISO-8859-15"));
  }

  @Test
  public void typedLinesRunAndPromptCaretClsChange() throws Exception {
    final JTextPane pane = find(console, JTextPane.class);
    edt(() -> console.clear()); // the lines run above did not go through Enter
    // Changes the prompt that is shown after each line.
    type(pane, "prompt h711:");
    assertTrue(text(console).endsWith("\nh711:"));
    type(pane, "caret 700");
    // caret sets the caret's blink rate in milliseconds.
    assertEquals(700, pane.getCaret().getBlinkRate());
    type(pane, "cls");
    // cls leaves only the prompt.
    assertEquals("h711:", text(console));
    type(pane, "prompt");
    // prompt with no argument restores likes>, and caret with no argument restores a rate of 100.
    assertEquals("h711:prompt\nlikes>", text(console));
    type(pane, "caret");
    assertEquals(100, pane.getCaret().getBlinkRate());
  }

  /** Types the line where a click left the caret (before the prompt), then presses Enter. */
  static void type(final JTextPane pane, final String line) throws Exception {
    edt(() -> {
      // runLine must still take the typed text as the command, even though it lies before the
      // prompt.
      pane.setCaretPosition(0);
      pane.replaceSelection(line);
      // Calls the console's runLine action directly, with a null event.
      pane.getActionMap().get("runLine").actionPerformed(null);
    });
  }

  @Test
  public void helpListsTheCommandsOrTellsOne() throws Exception {
    String out = run("help");
    assertTrue(out, out.contains("List of available commands:"));
    // Commands are listed separated by tabs, the first row holding three.
    assertTrue(out, out.contains("mkcps\tcps\tprws\t\nsort\t"));
    assertTrue(run("help sort").contains("sort : Sorts and displays the Words list"));
    assertTrue(run("help nothere").contains("No help available for nothere"));
  }

  @Test
  public void unknownCommandIsTold() throws Exception {
    // Only the first word is named in the message; the argument is ignored.
    assertEquals("\nunknown command h711x", run("h711x y"));
  }

  @Test
  public void saveWritesTheConsoleAndLoadPrintsAFile() throws Exception {
    run("help cls");
    run("save h711screen.txt");
    // The saved file holds exactly the console's text at the moment of the save.
    assertEquals(text(console), console("h711screen.txt"));
    assertTrue(run("save h711screen.txt").contains("already exists"));
    String first = console("h711screen.txt");
    run("save h711screen.txt -a");
    // -a appends, so the file now starts with its old content twice.
    assertTrue(console("h711screen.txt").startsWith(first + first));
    String loaded = run("load h711screen.txt");
    assertTrue(loaded, loaded.contains("\ncls : Clears the screen\n"));
  }

  @Test
  public void redirectionWritesOrAppendsToAFile() throws Exception {
    // A redirected command prints nothing to the console.
    assertEquals("", run("sort -f > h711sort.txt"));
    assertTrue(console("h711sort.txt").startsWith("\n5 Le\n4 chat\n"));
    assertEquals("", run("cps >> h711sort.txt"));
    assertTrue(console("h711sort.txt").endsWith("27 words sorted\nh711c (french)"));
    // Each side of the pipe has its own redirection, and the second appends, giving two lines.
    assertEquals("", run("cps > h711cps.txt | cps >> h711cps.txt"));
    assertEquals("\nh711c (french)\nh711c (french)", console("h711cps.txt"));
    // Two words after > are a syntax error.
    assertTrue(run("cps > a b").contains("syntax error with operator >"));
  }

  @Test
  public void aRedirectionToAFileThatCannotBeMadeGoesToTheConsole() throws Exception {
    // A plain file named h711file means h711file/out.txt cannot be created, so after the error the
    // output goes to the console.
    TestEnv.write("corpora/h711c/Console/h711file", "");
    String out = run("cps > h711file/out.txt");
    assertTrue(out, out.contains("can't create file"));
    assertTrue(out, out.endsWith("\nh711c (french)"));
  }

  @Test
  public void ampersandRunsInANewConsoleThatExitCloses() throws Exception {
    // With &, nothing is printed here; the command runs in a new console, which shows its output
    // and a prompt.
    assertEquals("", run("cps &"));
    final ConsoleFrame other = window(ConsoleFrame.class);
    assertNotSame(console, other);
    assertEquals("\nh711c (french)\nlikes>", text(other));
    // exit closes only the console it runs in.
    edt(() -> new CommandInterpreter(other, "exit"));
    assertFalse(other.isDisplayable());
    assertTrue(console.isDisplayable());
  }
}
