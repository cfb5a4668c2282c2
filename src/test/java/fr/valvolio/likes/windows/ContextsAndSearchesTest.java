/*
 * Drives the search windows of the Basic Tasks menu and the result-list windows against one small
 * two-text corpus, then checks the rows, statistics and contexts text each window shows. The
 * corpus is built and form-processed once for the class, and the static frame f is shared by all
 * tests. Each test opens its own window through the menu, and the @After hook disposes any
 * contexts or list-results windows left behind. The helpers route field writes and reflective
 * calls through edt so they run on the event thread.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.all;
import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.click;
import static fr.valvolio.Ui.dispose;
import static fr.valvolio.Ui.doubleClick;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.item;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.pressPopupTrigger;
import static fr.valvolio.Ui.rows;
import static fr.valvolio.Ui.select;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.LikesMainFrame;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search jobs of Basic Tasks on a processed corpus: Search Distributions, Double
 * Search, Relation Synthesis and its parameters, then the contexts window they open and the
 * popup of the list windows.
 */
public class ContextsAndSearchesTest {
  /**
   * Main frame shared by every test; set once in corpus() and used as the root for every menu
   * navigation.
   */
  static LikesMainFrame f;

  @BeforeClass
  public static void corpus() throws Exception {
    f = TestEnv.mainFrame();
    // The same left context "de la voisine" occurs in both texts, so one search collects sentences
    // from each text. The second line of the first text holds the cutting word "et" and the only
    // "mangé".
    TestEnv.corpus("h6ctx",
        "Le chat de la voisine mange la souris. Le chat de la voisine dort sur le tapis.\n"
            + "Elles parlent et il parlait. Le chat a mangé la tarte.\n",
        "Le chien de la voisine parle au chat. Le chat de la voisine mange encore.\n"
            + "Le chien mange la souris verte et le chat dort.\n");
    // Form processing runs once here, so each test finds the corpus already processed.
    menu(f, "Basic Tasks", "Wforms processing");
  }

  @After
  public void closeWindows() throws Exception {
    // Disposing after each test means a later window lookup meets only the windows that the next
    // test opens itself.
    dispose(ContextsWindow.class, ListResultsWindow.class);
  }

  /**
   * Text of the contexts window that is open; callers double-click a result row first so that this
   * window exists.
   */
  static String contexts() throws Exception {
    return find(window(ContextsWindow.class), JTextPane.class).getText();
  }

  static void set(final JTextField field, final String text) throws Exception {
    edt(() -> field.setText(text));
  }

  /**
   * Calls a no-argument method of o, private or not, on the event thread, in place of clicking the
   * popup item that triggers it. getDeclaredMethod looks only at the runtime class itself, so a
   * method inherited from a superclass is not found and the call throws.
   */
  static void call(final Object o, final String method) throws Exception {
    edt(() -> {
      Method m = o.getClass().getDeclaredMethod(method);
      m.setAccessible(true);
      m.invoke(o);
    });
  }

  @Test
  public void distributionsStrictlyAdjacentAndSkippingCuttingWords() throws Exception {
    menu(f, "Basic Tasks", "Search Distributions");
    DistributionsSearchWindow w = window(DistributionsSearchWindow.class);
    set(w.wordInputTextField, "voisine");
    click(w, "Search strictly adjacent distributions");
    // Each distinct neighbouring sequence is listed once. "chat de la" occurs before "voisine"
    // three times but gives one row, and the right rows come in alphabetical order (dort, mange
    // encore, mange la souris, parle).
    assertEquals(Arrays.asList("chat de la", "chien de la"), rows(w.leftDistributionJList));
    assertEquals(Arrays.asList("dort sur le tapis", "mange encore", "mange la souris", "parle au chat"),
        rows(w.rightDistributionJList));
    // The first left row is "chat de la", so the contexts are the three chat sentences and none
    // with chien.
    doubleClick(w.leftDistributionJList, 0);
    String text = contexts();
    assertTrue(text, text.contains("Le chat de la voisine mange la souris.\n"));
    assertTrue(text, text.contains("Le chat de la voisine dort sur le tapis.\n"));
    assertTrue(text, text.contains("Le chat de la voisine mange encore.\n"));
    assertFalse(text, text.contains("chien"));

    // "et" is a cutting word: the strict search stops at it, the other one skips it
    set(w.wordInputTextField, "parlent");
    click(w, "Search strictly adjacent distributions");
    assertEquals(Arrays.asList("Elles"), rows(w.leftDistributionJList));
    assertEquals(0, rows(w.rightDistributionJList).size());
    click(w, "search distributions");
    assertEquals(Arrays.asList("il parlait"), rows(w.rightDistributionJList));
    click(w, "Close");
  }

  @Test
  public void doubleSearchCountsTheCooccurrences() throws Exception {
    menu(f, "Basic Tasks", "Double Search");
    DoubleSearchFrame w = window(DoubleSearchFrame.class);
    // The first field found holds the first criterion and the second field holds the criterion
    // searched near it, in the order all returns them.
    List<JTextField> fields = all(w, JTextField.class);
    set(fields.get(0), "chien");
    set(fields.get(1), "souris");
    click(w, "Search");
    JList list = find(w, JList.class);
    // The row is the span from "chien" to "souris" in "Le chien mange la souris verte", with its
    // count in parentheses.
    assertEquals(Arrays.asList("chien mange la souris (1)"), rows(list));
    String stats = find(w, JTextArea.class).getText();
    assertTrue(stats, stats.contains("occurrences of the first criterion: 2\n"));
    // "chien" occurs twice in the corpus and only one occurrence has "souris" nearby, so 1 of 2
    // gives 50 %.
    assertTrue(stats, stats.contains("first criterion near the second: 1 (50 %)"));
    doubleClick(list, 0);
    String text = contexts();
    assertTrue(text, text.contains("Le chien mange la souris verte et le chat dort."));
    click(w, "Close");
  }

  @Test
  public void relationSynthesisThenItsRegularExpressionAndContexts() throws Exception {
    menu(f, "Basic Tasks", "Relation Synthesis", "Run Relation Synthesis");
    final RelationSynthesisFrame w = window(RelationSynthesisFrame.class);
    set(w.jTextFieldFirstKey, "Le");
    set(w.jTextField_SecondKey, "voisine");
    click(w.runSynthesisButton);
    // Each row is a distinct sequence from the first key to the second, prefixed with its count:
    // three "Le chat de la voisine" and one "Le chien de la voisine". The expression puts each row
    // in parentheses, separated by "+" and a line break.
    assertEquals(Arrays.asList("(3) Le chat de la voisine", "(1) Le chien de la voisine"), rows(w.contextsList));
    assertEquals("(Le chat de la voisine)+\n(Le chien de la voisine)", w.regExpTextArea.getText());

    click(w.runRegExpButton);
    // All four matches open a sentence in the corpus, and the left list comes out empty. The right
    // list holds the same four continuations as the distributions search.
    assertEquals(0, rows(w.leftContextsList).size());
    assertEquals(Arrays.asList("dort sur le tapis", "mange encore", "mange la souris", "parle au chat"),
        rows(w.rightContextsList));
    // Index 2 of the sorted right list is "mange la souris".
    doubleClick(w.rightContextsList, 2);
    assertTrue(contexts().contains("Le chat de la voisine mange la souris."));

    pressPopupTrigger(w.rightContextsList);
    assertTrue(w.contextListRightPopMenu.isVisible());
    // The popup is hidden again on the event thread so it does not stay open over the next clicks.
    edt(() -> w.contextListRightPopMenu.setVisible(false));
    // Row 1 is "mange encore"; deleting it leaves the other three rows in their order.
    select(w.rightContextsList, 1);
    click(w.jMenuItemDeleteRight);
    assertEquals(Arrays.asList("dort sur le tapis", "mange la souris", "parle au chat"), rows(w.rightContextsList));

    // Row 1 is the chien sequence. After its deletion the expression is rebuilt from the single
    // remaining row, without the "+".
    select(w.contextsList, 1);
    click(w.deletionContextsButton);
    assertEquals(Arrays.asList("(3) Le chat de la voisine"), rows(w.contextsList));
    assertEquals("(Le chat de la voisine)", w.regExpTextArea.getText());
    dispose(RelationSynthesisFrame.class);
  }

  @Test
  public void relationSynthesisParametersBoundTheDistance() throws Exception {
    // The global width is saved and put back in finally, so other tests keep the value they
    // started with even if an assertion fails.
    int width = Global.contextWidthForRelSynth;
    try {
      menu(f, "Basic Tasks", "Relation Synthesis", "Relation Synthesis Parameters");
      final ContextWidthParametersWindow p = window(ContextWidthParametersWindow.class);
      edt(() -> find(p, JSpinner.class).setValue(Integer.valueOf(3)));
      click(p, "OK");
      assertEquals(3, Global.contextWidthForRelSynth);
      menu(f, "Basic Tasks", "Relation Synthesis", "Run Relation Synthesis");
      RelationSynthesisFrame w = window(RelationSynthesisFrame.class);
      set(w.jTextFieldFirstKey, "Le");
      set(w.jTextField_SecondKey, "voisine");
      click(w.runSynthesisButton);
      // "voisine" is the fourth word after "Le" in every occurrence and gets no row with width 3.
      assertEquals(0, rows(w.contextsList).size());
      set(w.jTextField_SecondKey, "la");
      click(w.runSynthesisButton);
      // With "la" as the second key, the third word after "Le", the rows are found again: three
      // "Le chat de la", one "Le chien de la" and one "Le chien mange la".
      assertEquals(Arrays.asList("(3) Le chat de la", "(1) Le chien de la", "(1) Le chien mange la"), rows(w.contextsList));
      dispose(RelationSynthesisFrame.class);
    } finally {
      Global.contextWidthForRelSynth = width;
    }
  }

  @Test
  public void contextsWindowZoomsAndSavesItsResultAsANewCorpus() throws Exception {
    menu(f, "Results", "Forms List");
    JList forms = find(window(ListResultsWindow.class), JList.class);
    // Forms list rows read "form (count)"; the row of the single "mangé" is located by its text.
    doubleClick(forms, rows(forms).indexOf("mangé (1)"));
    ContextsWindow w = window(ContextsWindow.class);
    // The sentence follows a "*" line and the text ends with an empty line; at first only the
    // sentence holding "mangé" is shown.
    assertTrue(contexts().endsWith("*\nLe chat a mangé la tarte.\n\n"));
    click(w, "Bigger context");
    // A bigger context adds the preceding sentence of the same line; a smaller one returns to the
    // single sentence.
    assertTrue(contexts().contains("*\nElles parlent et il parlait. Le chat a mangé la tarte.\n"));
    click(w, "Smaller context");
    assertTrue(contexts().endsWith("*\nLe chat a mangé la tarte.\n\n"));

    // the popup's "Append to the result" then "Save current result as new Corpus"
    final JTextPane pane = find(w, JTextPane.class);
    // The whole pane is selected and the notebook emptied first, so after appendResult the
    // notebook holds exactly the shown text.
    edt(() -> pane.selectAll());
    Global.corpus.setNoteBook("");
    call(w, "appendResult");
    assertEquals("Le chat a mangé la tarte.\n\n", Global.corpus.getNoteBookContent());
    // saveResult opens the save window. The name goes into its first text field, and saving writes
    // the text file in a new corpus folder and lists it in the internal .lot file.
    call(w, "saveResult");
    ShowAndSaveResultWindow s = window(ShowAndSaveResultWindow.class);
    set(find(s, JTextField.class), "h6ctxres");
    click(s, "Save as new corpus");
    assertFalse(s.isShowing());
    assertEquals("Le chat a mangé la tarte.\n\n", TestEnv.read("corpora/h6ctxres/h6ctxres.txt"));
    assertTrue(TestEnv.read("corpora/h6ctxres/internal/h6ctxres.lot").contains("h6ctxres.txt"));
    // deleteResult empties the notebook content.
    call(w, "deleteResult");
    assertEquals("", Global.corpus.getNoteBookContent());
  }

  @Test
  public void listWindowPopupSearchesSortsSelectsDeletesAndSaves() throws Exception {
    menu(f, "Results", "Forms List");
    Window w = window(ListResultsWindow.class);
    final JList list = find(w, JList.class);
    final JPopupMenu popup = find(list, JPopupMenu.class);
    // Size taken before any deletion so the later counts can be checked against it.
    int size = list.getModel().getSize();
    assertEquals("a (1)", rows(list).get(0));

    pressPopupTrigger(list);
    assertTrue(popup.isVisible());
    edt(() -> popup.setVisible(false));
    click(item(popup, "Sort list by freq"));
    // After sorting by frequency, "la" with seven occurrences heads the list. The same item is
    // then found under the label "Sort list by alpha", since its text switches to offer the other
    // order.
    assertEquals("la (7)", rows(list).get(0));
    assertEquals("Sort list by alpha", item(popup, "Sort list by alpha").getText());

    // The queued text answer "sou" fills the search prompt, and the list then selects "souris
    // (2)".
    answer("text:sou");
    click(item(popup, "Search Forms"));
    assertEquals("souris (2)", list.getSelectedValue());

    click(item(popup, "select all"));
    assertEquals(size, list.getSelectedValuesList().size());

    // After the frequency sort, rows 0 and 1 include "la (7)", so deleting them leaves size minus
    // two rows and no "la".
    select(list, 0, 1);
    pressPopupTrigger(list);
    click(item(popup, "Delete selection"));
    assertEquals(size - 2, list.getModel().getSize());
    assertFalse(rows(list).contains("la (7)"));

    click(item(popup, "Save list"));
    String saved = TestEnv.read("corpora/h6ctx/user/h6ctxForms.freq");
    assertTrue(saved, saved.contains("\nsouris\n"));
    assertFalse(saved, saved.contains("\nla\n"));
    // The saved file has five header lines and then one form per line without its count. Its line
    // count minus five therefore equals the rows left.
    assertEquals(size - 2, saved.split("\n").length - 5); // after the 5 lines of header
  }
}
