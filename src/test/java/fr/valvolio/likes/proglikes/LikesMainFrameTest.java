/*
 * Checks the main window's own jobs from a fresh start: its menus and fields, the filters given to
 * each language, the filter windows, the list importation window, quitting, and the Help menu.
 * start prepares the environment and adds a language folder with no filters before the main window
 * is made. It reads the corpus and terminology fields before building the two-text corpus h711m
 * and running Wforms processing, so later tests work on that corpus. Quitting runs in another JVM,
 * started by quitInAnotherProgram with the nested Quit class, and the exit status of that JVM
 * tells how it ended.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.button;
import static fr.valvolio.Ui.chooseIn;
import static fr.valvolio.Ui.click;
import static fr.valvolio.Ui.close;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.used;
import static fr.valvolio.Ui.window;
import static fr.valvolio.likes.proglikes.CorpusBuildingTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.windows.FilterWindow;
import fr.valvolio.likes.windows.ImportationWindow;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.windows.AboutDialog;
import fr.valvolio.windows.QuitDialog;
import fr.valvolio.windows.UtilFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the main window from the program's start: the window, the filters,
 * the list importation, Exit and closing, and the Help menu.
 */
public class LikesMainFrameTest {
  static LikesMainFrame f;
  /**
   * Field texts read before any corpus is built; both must be none.
   */
  static String corpusAtStart, terminologyAtStart;

  @BeforeClass
  public static void start() throws Exception {
    TestEnv.prepare();
    // Made before the main window, so its start-up finds h711lang as a language with no filters of
    // its own.
    new File(TestEnv.CWD, "lkparam/h711lang").mkdirs(); // a language shipped without filters
    f = TestEnv.mainFrame();
    corpusAtStart = f.corpusField.getText();
    terminologyAtStart = f.terminologyField.getText();
    TestEnv.corpus("h711m", "Le chat mange la souris. Le porte-monnaie de Paul est vide.",
        "Le chien dort. Le chat noir dort.");
    menu(f, "Basic Tasks", "Wforms processing");
  }

  static String text(Container w) {
    return find(w, JTextArea.class).getText();
  }

  @Test
  public void theWindowOpensWithItsMenusPanesAndFields() throws Exception {
    assertTrue(f.isShowing());
    assertTrue(f.getTitle().endsWith(" Version 2.0.5"));
    JMenuBar bar = f.getJMenuBar();
    String menus = "";
    for (int i = 0; i < bar.getMenuCount(); i++)
      menus += bar.getMenu(i).getText() + "|";
    assertEquals("File|Basic Tasks|Results|Terminological Tasks|Plugins|Dictionary|Help|", menus);
    assertTrue(f.jTextArea1.isShowing());
    assertTrue(f.jTextArea1.getText().contains("user's current working directory"));
    assertEquals("Console LIKES", f.consoleLikesField.getText());
    assertEquals("none", corpusAtStart);
    assertEquals("none", terminologyAtStart);
  }

  @Test
  public void everyLanguageGetsItsFiltersAtStart() throws Exception {
    // The two languages are french and the added h711lang.
    assertEquals(2, Global.languagesNumber);
    // The start-up gave h711lang a cutting filter, which ends with the **** line.
    assertTrue(TestEnv.read("lkparam/h711lang/cutfilter.flt").endsWith("\n****\n"));
    assertTrue(new File(TestEnv.CWD, "userparam/h711lang/unseparableChar.flt").exists());
    // The user copy of the french grammatical filter holds words such as le and à.
    String copy = TestEnv.read("userparam/french/gramfilter.flt");
    assertTrue(copy, copy.contains("\nle\n") && copy.contains("\n\u00e0\n"));
  }

  @Test
  public void onlyTheLanguageFoldersOfLkparamAreOfferedAsLanguages() throws Exception {
    File notes = TestEnv.write("lkparam/h711notes.txt", "notes\n");
    File markups = new File(TestEnv.CWD, "lkparam/markups");
    markups.mkdirs();
    // A plain file and the markups folder are both present when the list is rebuilt; both are
    // removed afterwards so that other tests see the usual lkparam.
    Global.initLanguageList();
    notes.delete();
    markups.delete();
    assertEquals("[french, h711lang]", Global.languageListModel.toString());
  }

  @Test
  public void eachFilterItemShowsItsFilter() throws Exception {
    // Each row holds the menu item, the expected window title, and a line expected in the filter
    // text.
    String[][] items = { { "Open grammatical Filter", "grammatical filter", "\nle\n" },
        { "Open cutting Filter", "cutting filter", "\net\n" },
        { "Open abbreviation Filter", "abbreviation filter", "\nMme\n" },
        { "Open extended forms characters Filter", "extended form characters filter", "-\n" } };
    for (int i = 0; i < items.length; i++) {
      menu(f, "File", "Filters", items[i][0]);
      FilterWindow w = window(FilterWindow.class);
      assertEquals(items[i][1], w.getTitle());
      // Prefixing a newline lets a match on the first line count too.
      assertTrue(text(w), ("\n" + text(w)).contains(items[i][2]));
      w.dispose();
    }
  }

  @Test
  public void anEditedFilterIsUsedByTheNextWordFormsProcessing() throws Exception {
    menu(f, "Basic Tasks", "Wforms processing");
    String before = list(window(ListResultsWindow.class));
    // Before the edit, the hyphen keeps porte-monnaie a single form.
    assertTrue(before, before.contains("porte-monnaie (1)\n"));
    menu(f, "File", "Filters", "Open extended forms characters Filter");
    final FilterWindow w = window(FilterWindow.class);
    edt(() -> {
      // Leaving only _ as an extended form character makes the hyphen a separator, so the next run
      // splits porte-monnaie in two.
      find(w, JTextArea.class).setText("_\n");
      button(w, "Save").doClick();
    });
    // The filter is saved in the corpus's own param folder; lines starting with # or // are
    // stripped before the comparison.
    assertEquals("_", TestEnv.read("corpora/h711m/param/unseparableChar.flt").replaceAll("(?m)^(#|//).*\n", "").trim());
    menu(f, "Basic Tasks", "Wforms processing");
    String forms = list(window(ListResultsWindow.class));
    assertTrue(forms, forms.contains("porte (1)\n"));
    assertTrue(forms, forms.contains("monnaie (1)\n"));
    assertFalse(forms, forms.contains("porte-monnaie"));
  }

  @Test
  public void anImportedListIsSortedAndShownInAListWindow() throws Exception {
    menu(f, "File", "Import a list in a window");
    final ImportationWindow w = window(ImportationWindow.class);
    edt(() -> {
      // sort drops the duplicate chat and puts the lines in order.
      find(w, JTextArea.class).setText("souris\nchat\nchien\nchat\n");
      button(w, "sort").doClick();
    });
    assertEquals("chat\nchien\nsouris\n", text(w));
    edt(() -> button(w, "Import to Likes").doClick());
    ListResultsWindow l = window(ListResultsWindow.class);
    assertEquals("chat\nchien\nsouris\n", list(l));

    // save for corpus: sorted in the result folder of the corpus; a cancelled chooser saves nothing
    edt(() -> find(w, JTextArea.class).setText("souris\nchat\nchat\n"));
    File[] dir = new File[1];
    answer(chooseIn("h14.lst", dir));
    click(w, "save for corpus");
    used();
    assertEquals(new File(TestEnv.CWD, Global.getResultDirectory("h711m")).getCanonicalFile(), dir[0].getCanonicalFile());
    String saved = TestEnv.read(Global.getResultDirectory("h711m") + "h14.lst");
    // Saved sorted, with the duplicate chat removed.
    assertEquals("chat\nsouris", saved.replaceAll("(?m)^(#|//).*\n", "").trim());
    // Files counted before a cancelled save, to show that the folder is unchanged afterwards.
    int files = dir[0].list().length;
    answer(d -> find(d, JFileChooser.class).cancelSelection());
    click(w, "save for corpus");
    used();
    assertEquals(files, dir[0].list().length);
  }

  @Test
  public void exitAsksBeforeQuitting() throws Exception {
    menu(f, "File", "Exit");
    final QuitDialog quit = window(QuitDialog.class);
    assertTrue(quit.isShowing());
    // No closes the dialog and leaves the main window showing.
    edt(() -> button(quit, "No").doClick());
    assertFalse(quit.isDisplayable());
    assertTrue(f.isShowing());
    // The Yes answer is tried in another JVM, where 0 means the program exited normally.
    assertEquals(0, quitInAnotherProgram("exit"));
  }

  @Test
  public void closingTheWindowEndsTheProgram() throws Exception {
    assertEquals(0, quitInAnotherProgram("close"));
  }

  /** Starts the main program in another JVM in this folder, quits it so and returns its status. */
  static int quitInAnotherProgram(String how) throws Exception {
    // Surefire's test class path when that property is set, otherwise the class path of this JVM.
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    // The output of the other JVM goes to a log in the working folder, one log for each way of
    // quitting.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, Quit.class.getName(), how)
        .redirectErrorStream(true).redirectOutput(new File(TestEnv.CWD, "h711-quit-" + how + ".log")).start();
    // Fails if the other JVM has not ended within 60 seconds.
    assertTrue("still running", p.waitFor(60, TimeUnit.SECONDS));
    return p.exitValue();
  }

  /** The other program: quits by File > Exit then Yes, or by closing the window; 3 if it did not end. */
  public static class Quit {
    public static void main(String[] args) throws Exception {
      final LikesMainFrame f = new LikesMainFrame();
      f.setVisible(true);
      if (args[0].equals("close")) {
        close(f);
      } else {
        menu(f, "File", "Exit");
        edt(() -> button(window(QuitDialog.class), "Yes").doClick());
      }
      // If quitting has not ended the JVM within ten seconds, status 3 marks the failure.
      Thread.sleep(10000);
      System.exit(3);
    }
  }

  @Test
  public void helpShowsAboutTheHelpAndTheAide() throws Exception {
    menu(f, "Help", "About..");
    AboutDialog about = window(AboutDialog.class);
    assertEquals("LIKES Version 2.0.5", find(about, JLabel.class).getText());
    about.dispose();
    menu(f, "Help", "Read help");
    UtilFrame help = window(UtilFrame.class);
    // The help text lies in a nested text area, so allText searches the whole window.
    assertTrue(allText(help).contains("HELP - the menus of the main window\n"));
    help.dispose();
    menu(f, "Help", "Read Aide");
    assertTrue(allText(window(UtilFrame.class)).contains("AIDE - les menus de la fenetre principale\n"));
  }

  /**
   * Walks nested containers depth first and collects the text of every JTextArea, each followed by
   * a newline.
   */
  static String allText(Container c) {
    StringBuffer s = new StringBuffer();
    Component[] cs = c.getComponents();
    for (int i = 0; i < cs.length; i++)
      if (cs[i] instanceof JTextArea)
        s.append(((JTextArea) cs[i]).getText()).append('\n');
      else if (cs[i] instanceof Container)
        s.append(allText((Container) cs[i]));
    return s.toString();
  }
}
