/*
 * Checks the merge window: forms are picked by suffix or infix patterns, by case or from the
 * corpus list, merged under one key, and the corpus index and the .merged file are checked. Each
 * test builds and form-processes the same two texts anew and opens a fresh merge window, so merges
 * do not carry over between tests. Corpus.getAllWordsOfaKey gives the occurrences of a key, and
 * null once a form is no longer a key.
 */
package fr.valvolio.likes.windows;

import static fr.valvolio.Ui.click;
import static fr.valvolio.Ui.dispose;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.rows;
import static fr.valvolio.Ui.select;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.LikesMainFrame;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.likes.term.CoupleCorpusLanguage;
import fr.valvolio.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Basic Tasks > Merge: forms selected by suffix, infix, case or in the corpus list,
 * merged under a representant, unmerged, their contexts, and the merges kept with the corpus.
 */
public class MergingWindowTest {
  /**
   * The texts hold the pairs each search needs: chat/chats, mange/mangent, parle/parlent,
   * connait/connoit, and case pairs such as Le/le and Chat/chat.
   */
  static final String T1 = "Le chat de la voisine mange la souris. Les chats mangent les souris vertes.\n"
      + "Le Chat noir parle avec le chien. Elles parlent et il parlait.\n";
  static final String T2 = "Le chien de la voisine mange la souris verte. Nous parlons de la maison.\n"
      + "Il connait la voisine et il connoit la maison.\n";
  LikesMainFrame f;
  MergingWindow w;

  @Before
  public void corpus() throws Exception {
    f = TestEnv.mainFrame();
    TestEnv.corpus("h6merge", T1, T2);
    menu(f, "Basic Tasks", "Wforms processing");
    menu(f, "Basic Tasks", "Merge");
    w = window(MergingWindow.class);
  }

  @After
  public void closeWindows() throws Exception {
    dispose(MergingWindow.class, ContextsWindow.class);
  }

  void type(final String text, final boolean pattern) throws Exception {
    // Writes into the pattern field when pattern is true, otherwise into the new-representant
    // field.
    edt(() -> (pattern ? w.inputPatternTextField : w.newRepresentantTextField).setText(text));
  }

  static String merged() throws Exception {
    // Each line of the .merged file is the key followed by its merged forms, all tab-separated.
    return TestEnv.read(Global.likesResultPrefix("h6merge") + ".merged");
  }

  static void assertInCorpusOrder(Vector words) {
    // Strict "<" also fails when two entries share a start, so a merge must leave its occurrences
    // sorted without duplicates.
    for (int i = 1; i < words.size(); i++)
      assertTrue(((Word) words.get(i - 1)).getBeginOfSegment() < ((Word) words.get(i)).getBeginOfSegment());
  }

  @Test
  public void suffixSearchThenMergeAllUnderGeneratedRepresentants() throws Exception {
    click(w, "tokens with common prefix and varying by suffixes");
    type("s", true);
    click(w, "Add");
    type("ent", true);
    click(w, "Add");
    type("e", true);
    click(w, "Add");
    assertEquals(Arrays.asList("s", "ent", "e"), rows(w.searchItemsList));
    click(w, "Select");
    assertEquals(Arrays.asList("chat", "chats", "mange", "mangent", "parle", "parlent"), rows(w.itemToMergeList));
    click(w, "Merge");
    assertEquals(0, w.itemToMergeList.getModel().getSize());
    assertNull(Corpus.getAllWordsOfaKey("chats"));
    // The key is the common prefix with the remainders as alternatives, so chat and chats give
    // "chat(|s)". chat and chats occur once each, since "Chat" is another form, which makes two
    // occurrences, each now reporting the key as its string.
    Vector chat = Corpus.getAllWordsOfaKey("chat(|s)");
    assertEquals(2, chat.size());
    assertEquals("chat(|s)", ((Word) chat.get(1)).getString());
    Vector parle = Corpus.getAllWordsOfaKey("parle(|nt)");
    assertEquals(2, parle.size());
    assertInCorpusOrder(Corpus.getAllWordsOfaKey("mange(|nt)"));
    assertTrue(merged().contains("\nchat(|s)\tchat\tchats\n"));
    assertTrue(merged().contains("\nmange(|nt)\tmange\tmangent\n"));
  }

  @Test
  public void infixSearchThenMergeAll() throws Exception {
    click(w, "tokens with common prefixes and suffixes and varying by infixes");
    type("ai", true);
    click(w, "Add");
    type("oi", true);
    click(w, "Add");
    click(w, "Select");
    assertEquals(Arrays.asList("connait", "connoit"), rows(w.itemToMergeList));
    click(w, "Merge");
    assertNull(Corpus.getAllWordsOfaKey("connoit"));
    // connait and connoit share "conn" and "it", so the differing infixes go in parentheses:
    // "conn(a|o)it".
    assertEquals(2, Corpus.getAllWordsOfaKey("conn(a|o)it").size());
  }

  @Test
  public void caseSearchThenMergeAllUnderTheLowerCaseForms() throws Exception {
    click(w, "which differ by case");
    // Each pair is listed with its lower-case form first.
    assertEquals(Arrays.asList("chat", "Chat", "il", "Il", "le", "Le", "les", "Les"), rows(w.itemToMergeList));
    click(w, "Merge");
    assertNull(Corpus.getAllWordsOfaKey("Chat"));
    assertNull(Corpus.getAllWordsOfaKey("Les"));
    Vector chat = Corpus.getAllWordsOfaKey("chat");
    assertEquals(2, chat.size());
    assertInCorpusOrder(chat);
    // "Le" occurs three times and "le" once across both texts, giving 4 under "le".
    assertEquals(4, Corpus.getAllWordsOfaKey("le").size());
    assertTrue(merged().contains("\nchat\tchat\tChat\n"));
  }

  @Test
  public void mergeUnderAFormOfTheCorpusKeepsItsOccurrences() throws Exception {
    click(w, "In the corpus token list");
    click(w, "merge selected items");
    // chats and Chat are merged into chat, a form already in the corpus whose occurrence is kept:
    // 1 + 1 + 1 = 3.
    select(w.itemToMergeList, rows(w.itemToMergeList).indexOf("chats"), rows(w.itemToMergeList).indexOf("Chat"));
    type("chat", false);
    click(w, "Merge");
    assertEquals(3, Corpus.getAllWordsOfaKey("chat").size());
    assertInCorpusOrder(Corpus.getAllWordsOfaKey("chat"));
    assertTrue(merged().contains("\nchat\tchat\tchats\tChat\n"));
  }

  @Test
  public void corpusListMergeSeeContextsReopenAndUnmerge() throws Exception {
    click(w, "In the corpus token list");
    assertTrue(rows(w.itemToMergeList).containsAll(Arrays.asList("chat", "chien", "souris")));
    click(w, "merge selected items");
    select(w.itemToMergeList, rows(w.itemToMergeList).indexOf("chat"), rows(w.itemToMergeList).indexOf("chien"));
    type("animal", false);
    click(w, "Merge");
    assertFalse(rows(w.itemToMergeList).contains("chat"));
    // chat occurs once and chien twice (one in each text), so "animal" has three occurrences.
    assertEquals(3, Corpus.getAllWordsOfaKey("animal").size());

    click(w, "undo some merges");
    assertEquals(Arrays.asList("animal"), rows(w.itemToMergeList));
    select(w.itemToMergeList, 0);
    click(w, "See context");
    String text = find(window(ContextsWindow.class), JTextPane.class).getText();
    // Contexts come in corpus order: the chat sentence, then the first chien in "Le Chat noir
    // parle avec le chien", then the chien of the second text.
    int chat = text.indexOf("Le chat de la voisine"), chien = text.indexOf("Le Chat noir parle avec le chien"),
        chien2 = text.indexOf("Le chien de la voisine");
    assertTrue(text, chat >= 0 && chat < chien && chien < chien2);
    dispose(ContextsWindow.class, MergingWindow.class);

    // the merges come back with the corpus
    f.openCorpus(new CoupleCorpusLanguage("h6merge", "french", Util.type));
    assertEquals(3, Corpus.getAllWordsOfaKey("animal").size());
    assertNull(Corpus.getAllWordsOfaKey("chat"));

    menu(f, "Basic Tasks", "Merge");
    w = window(MergingWindow.class);
    click(w, "undo some merges");
    select(w.itemToMergeList, 0);
    click(w, "Unmerge");
    // Unmerging restores chat with one occurrence and chien with two, and removes the .merged file
    // once no merge is left.
    assertNull(Corpus.getAllWordsOfaKey("animal"));
    assertEquals(1, Corpus.getAllWordsOfaKey("chat").size());
    assertEquals(2, Corpus.getAllWordsOfaKey("chien").size());
    assertFalse(new File(TestEnv.CWD, Global.likesResultPrefix("h6merge") + ".merged").exists());
  }
}
