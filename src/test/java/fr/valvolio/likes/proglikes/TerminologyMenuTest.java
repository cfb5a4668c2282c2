/*
 * Drives the Terminological Tasks menu and File > Exit on one main frame, which is built once with
 * the two-text corpus h8menu and its word forms. Each test starts a terminology under its own name
 * through TermWindowsTest.newTerminology, so their files do not overlap. Dialog answers are queued
 * with answer(...) before the menu call that raises the dialogs; after each test, Ui.unexpected
 * must be empty and Ui.used() is called. The terms, concepts, candidates and corpora live in
 * static Global fields, and the open test resets these by hand before reading its saved
 * terminology back. errors() runs a step on the event thread and collects the ERROR-level log4j
 * messages it produces.
 */
package fr.valvolio.likes.proglikes;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.button;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.item;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.select;
import static fr.valvolio.Ui.window;
import static fr.valvolio.likes.termwindows.TermWindowsTest.newTerminology;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui;
import fr.valvolio.Ui.Step;
import fr.valvolio.likes.term.CandidateTerm;
import fr.valvolio.likes.term.CandidateTermsList;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.likes.termwindows.CorpOfTerminologyFrame;
import fr.valvolio.likes.windows.CollectResultsWindow;
import fr.valvolio.likes.windows.EditionWindow;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.windows.QuitDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the Terminological Tasks menu (Terminology new, save, open, pretty Save, imports,
 * corpora of terminology; collect CT in Corpus; Exit), from the main program with a corpus open.
 */
public class TerminologyMenuTest {
  static LikesMainFrame f;

  @BeforeClass
  public static void start() throws Exception {
    f = TestEnv.mainFrame();
    // "été" occurs twice in the second text, as "Un été" and "l'été"; the candidate tests count
    // these two occurrences.
    TestEnv.corpus("h8menu", "Le chat noir mange la souris grise. Le chat noir dort.",
        "Un \u00e9t\u00e9 chaud. Le chat noir aime l'\u00e9t\u00e9.");
    menu(f, "Basic Tasks", "Wforms processing");
  }

  @After
  public void allDialogsAnswered() throws Exception {
    // The assertion message names the dialogs that met no queued answer.
    assertEquals("unanswered dialogs", new ArrayList<String>(), Ui.unexpected);
    Ui.used();
  }

  /** the errors logged while r runs */
  static List<String> errors(Step r) throws Exception {
    // Final so that the anonymous appender can add to it.
    final List<String> errors = new ArrayList<String>();
    AppenderSkeleton a = new AppenderSkeleton() {
      protected void append(LoggingEvent e) {
        // isGreaterOrEqual(Level.ERROR) keeps both ERROR and FATAL events; everything lower is
        // dropped.
        if (e.getLevel().isGreaterOrEqual(Level.ERROR))
          errors.add(String.valueOf(e.getMessage()));
      }
      public void close() {}
      // No layout is needed, because only the raw message is kept.
      public boolean requiresLayout() { return false; }
    };
    // Added on the root logger, so it sees events from every logger whose events reach the root.
    Logger.getRootLogger().addAppender(a);
    try {
      edt(r);
    } finally {
      // Removed in finally, so that a failing step does not leave the appender catching the errors
      // of later tests.
      Logger.getRootLogger().removeAppender(a);
    }
    return errors;
  }

  @Test
  public void saveThenOpenGivesBackTermsConceptsCandidatesAndCorpora() throws Exception {
    // Answering "yes" keeps the open corpus in the terminology; that is why "h8menu    french"
    // comes back as its corpus list.
    newTerminology("h8round", "yes");
    TermForm chat = TermForm.createTermForm("chat noir", "french");
    chat.setDefinition("f\u00e9lin noir");
    chat.validate();
    chat.connectAsSynonym(TermForm.createTermForm("matou", "french"));
    ConceptForm felin = ConceptForm.createConceptForm("C_f\u00e9lin");
    felin.connectTerm(chat);
    ConceptForm.createConceptForm("C_animal").connectChild(felin);
    SegInContexts seg = new SegInContexts("chat noir");
    OffsetPairList occ = new OffsetPairList();
    // Offsets 3 and 12 are stored as given and must come back as "[[ 3 , 12 ]]".
    occ.add(new OffsetPair(3, 12));
    seg.setOccList(occ);
    Global.candidateTermsListWithContexts.addCandidateTerm(seg);
    Global.candidateTermsListWithContexts.addCandidateTerm(new CandidateTerm("f\u00e9lin")); // as cterm: no occurrences
    SetOfWordsList forms = new SetOfWordsList(Global.corpus.getWords());
    // Adding the word form of "été" brings its two corpus occurrences with it.
    for (int i = 0; i < forms.size(); i++)
      if (forms.elementAt(i).toString().equals("\u00e9t\u00e9"))
        Global.candidateTermsListWithContexts.addElement(forms.elementAt(i)); // as collected
    // The save runs through errors(), so any ERROR logged while saving fails the test with the
    // messages listed.
    assertEquals("first save", new ArrayList<String>(), errors(() -> f.saveTerminologyMenuItem.doClick(0)));

    // as at the program's start
    Global.listOfTermFormCreated = new TermFormsList();
    Global.listOfConceptFormCreated = new ConceptFormsList();
    Global.candidateTermsListWithContexts = new CandidateTermsList();
    // The corpus list is cleared too, so the open must rebuild it from the saved terminology.
    Global.currentCorpusListOfTerminology = null;
    // Picks h8round in the list dialog that open shows.
    answer("list:h8round");
    menu(f, "Terminological Tasks", "Terminology", "open");

    assertEquals("[chat noir, matou]", Global.listOfTermFormCreated.toString());
    chat = Global.listOfTermFormCreated.getTermForm(0);
    assertEquals("f\u00e9lin noir", chat.getDefinition());
    assertNotNull(chat.getDateValidation());
    // assertSame: after loading, the synonym link points at the very TermForm held in the global
    // list.
    assertSame(Global.listOfTermFormCreated.getTermForm(1), chat.getSynonymsList().getTermForm(0));
    felin = Global.listOfConceptFormCreated.getConceptForm(Global.listOfConceptFormCreated.indexOf("C_f\u00e9lin"));
    assertSame(felin, chat.getConcept());
    assertEquals("[chat noir]", felin.termsUsedForConcept.toString());
    assertEquals("C_animal", felin.getConceptFather().getName());
    assertEquals("[C_f\u00e9lin]", felin.getConceptFather().getChildrenConcepts().toString());
    CandidateTermsList cands = Global.candidateTermsListWithContexts;
    // The order is not the order of addition: "félin" was added before "été".
    assertEquals("[chat noir, \u00e9t\u00e9, f\u00e9lin]", cands.toString());
    assertEquals("[[ 3 , 12 ]]", cands.getSegInContextsAt(0).getOccList().toString());
    // "été" keeps its two occurrences from the second text.
    assertEquals(2, cands.getSegInContextsAt(1).getOccListSize());
    assertEquals("[h8menu    french]", Global.currentCorpusListOfTerminology.toString());
  }

  @Test
  public void prettySaveWritesTermsAndConceptsForAReader() throws Exception {
    newTerminology("h8pretty", "yes");
    TermForm.createTermForm("souris", "french").setComment("petite b\u00eate");
    ConceptForm.createConceptForm("C_rongeur");
    menu(f, "Terminological Tasks", "Terminology", "pretty Save");
    // The pretty files hold one "name : value" line per field.
    assertTrue(TestEnv.read("terminologies/h8pretty/TermFormsListPrty.txt").contains("name : souris\nlanguage : french\ncomment : petite b\u00eate\n"));
    assertTrue(TestEnv.read("terminologies/h8pretty/ConceptFormsListPrty.txt").contains("name : C_rongeur\n"));
  }

  @Test
  public void importedTermAndConceptListsJoinTheTerminology() throws Exception {
    newTerminology("h8import", "yes");
    // One header line is followed by one bracketed record per term. Each record names the other
    // term as its synonym and C_fauve as its concept.
    TestEnv.write("h8terms.txt", "//  file of termforms\n"
        + "[name=tigre][language=french][definition=f\u00e9lin ray\u00e9][concept=C_fauve][synonyms=tigresse french]\n"
        + "[name=tigresse][language=french][concept=C_fauve][synonyms=tigre french]\n");
    TestEnv.write("h8concepts.txt", "//  file of conceptForms\n[name=C_fauve][definition=grand f\u00e9lin]\n");
    answer("file:h8terms.txt");
    menu(f, "Terminological Tasks", "Terminology", "import term list");
    answer("file:h8concepts.txt");
    // Concepts are imported after the terms that name C_fauve. The single concept in the list
    // afterwards shows that the import joined the existing concept instead of adding a second one.
    menu(f, "Terminological Tasks", "Terminology", "import concept list");

    assertEquals("[tigre, tigresse]", Global.listOfTermFormCreated.toString());
    TermForm tigre = Global.listOfTermFormCreated.getTermForm(0);
    assertEquals("f\u00e9lin ray\u00e9", tigre.getDefinition());
    assertSame(Global.listOfTermFormCreated.getTermForm(1), tigre.getSynonymsList().getTermForm(0));
    assertEquals(1, Global.listOfConceptFormCreated.size());
    ConceptForm fauve = Global.listOfConceptFormCreated.getConceptForm(0);
    assertEquals("grand f\u00e9lin", fauve.getDefinition());
    assertSame(fauve, tigre.getConcept());
    assertEquals("[tigre, tigresse]", fauve.termsUsedForConcept.toString());
  }

  @Test
  public void corporaOfTerminologyAddSaveOpenAndDelete() throws Exception {
    answer("list:h8menu    french"); // File > Corpus also reads the known corpora again
    menu(f, "File", "Corpus");
    newTerminology("h8corpora", "no");
    menu(f, "Terminological Tasks", "Terminology", "corpora of terminology");
    final CorpOfTerminologyFrame frame = Global.corpOfTerminologyFrame;
    final JList rows = find(frame, JList.class);
    // One queued answer for each of the two Add clicks.
    answer("list:h8menu    french", "list:h8menu    french");
    edt(() -> {
      item(frame, "Add").doClick();
      item(frame, "Add").doClick(); // already there: not added twice
      item(frame, "Save").doClick();
    });
    assertEquals(1, rows.getModel().getSize());
    // The corpus file ends with that corpus line, written once.
    assertTrue(TestEnv.read("terminologies/h8corpora/CorpusList").endsWith("\nh8menu    french\n"));

    // The corpus is cleared, so the double click has to open h8menu again for the check on its
    // name to pass.
    Global.corpus = null;
    edt(() -> {
      rows.setSelectedIndex(0);
      frame.itemListDoubleClicked();
    });
    assertEquals("h8menu", Global.corpus.getCorpusName());
    edt(() -> {
      rows.setSelectedIndex(0);
      item(frame, "Delete").doClick();
    });
    // Delete empties the terminology's corpus list, not just the window's list.
    assertEquals(0, Global.currentCorpusListOfTerminology.size());
  }

  @Test
  public void collectFromTheListsAndInAWindowAddsEachCandidateOnce() throws Exception {
    newTerminology("h8collect", "yes");
    collect("Collect from freq list", "chat ", "\u00e9t\u00e9");
    CollectResultsWindow alpha = collect("Collect from alpha list", "chat ", "souris");
    // "chat" was already collected from the freq list, so this window reports it instead of adding
    // it again.
    assertTrue(find(alpha.getContentPane(), JTextArea.class).getText().contains("chat has been already collected"));
    collect("Collect from RS List", "chat noir");
    menu(f, "Terminological Tasks", "collect CT in Corpus", "Collect in a window");
    final EditionWindow w = window(EditionWindow.class);
    edt(() -> {
      find(w.getContentPane(), JTextArea.class).setText("f\u00e9lin\nchat noir\nLe chat noir\n");
      button(w.getContentPane(), "collect").doClick();
    });
    CandidateTermsList cands = Global.candidateTermsListWithContexts;
    // Six candidates, each present once. "Le chat noir" comes from the window, and "félin" does
    // not occur in the corpus.
    assertEquals("[chat, chat noir, \u00e9t\u00e9, f\u00e9lin, Le chat noir, souris]", cands.toString());
    // "chat noir" occurs three times: twice in the first text ("mange", "dort") and once in the
    // second ("aime"). "Le chat noir" matches the same three places.
    assertEquals(3, cands.getSegInContextsAt(1).getOccListSize());
    assertEquals(3, cands.getSegInContextsAt(4).getOccListSize()); // collected in the window
  }

  /** selects the rows starting with texts in the window the menu item opens, and collects them */
  static CollectResultsWindow collect(String item, String... texts) throws Exception {
    // Each menu item opens its own CollectResultsWindow, which window() then returns.
    menu(f, "Terminological Tasks", "collect CT in Corpus", item);
    final CollectResultsWindow w = window(CollectResultsWindow.class);
    select(w, texts);
    edt(() -> item(w, "Collect").doClick());
    return w;
  }

  @Test
  public void exitOffersToSaveTheTerminology() throws Exception {
    newTerminology("h8exit", "yes");
    TermForm.createTermForm("lion", "french");
    // The queued "yes" accepts the offer to save made during Exit; the saved term file is then
    // checked for "lion".
    answer("yes");
    menu(f, "File", "Exit");
    assertTrue(TestEnv.read("terminologies/h8exit/TermFormsList.txt").contains("[name=lion][language=french]"));
    final QuitDialog quit = window(QuitDialog.class);
    // The quit dialog left open after saving is closed with its No button.
    edt(() -> button(quit, "No").doClick());
  }
}
