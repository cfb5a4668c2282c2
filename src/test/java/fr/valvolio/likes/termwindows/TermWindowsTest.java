/*
 * Tests the term and concept windows over one main frame and the one-text corpus h8win, built
 * once; "souris" appears in both of its sentences. newTerminology is public and static so that
 * TerminologyMenuTest can reuse it. Tests open windows from the menu or from the createTermForm,
 * createConceptForm and createConceptFormFrame factories. They drive the windows' handlers on the
 * event thread, passing null events, then check the TermForm and ConceptForm links held in the
 * Global lists. Queued answers are consumed in the order the dialogs ask for them, and after each
 * test none may remain unanswered.
 */
package fr.valvolio.likes.termwindows;

import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.close;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.item;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.select;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.LikesMainFrame;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.SetOfWordsList;
import fr.valvolio.likes.term.CandidateTerm;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.CorpusList;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;

import java.util.ArrayList;

import javax.swing.JList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the term windows, from the main program with a corpus and a terminology open:
 * Candidate terms, Term creation, Concept creation, Terms and Concepts.
 */
public class TermWindowsTest {
  static LikesMainFrame f;

  @BeforeClass
  public static void start() throws Exception {
    f = TestEnv.mainFrame();
    TestEnv.corpus("h8win", "Le chat noir mange la souris grise. La souris dort.");
    menu(f, "Basic Tasks", "Wforms processing");
  }

  @After
  public void allDialogsAnswered() throws Exception {
    assertEquals("unanswered dialogs", new ArrayList<String>(), Ui.unexpected);
    Ui.used();
  }

  /**
   * Queues the terminology name and the keep-corpus answer ("yes" or "no"), then runs Terminology
   * > new. It uses Global.likesMainFrame rather than f, so that it also works when called from
   * another test class.
   */
  public static void newTerminology(String name, String keepCorpus) throws Exception {
    answer("text:" + name, keepCorpus);
    menu(Global.likesMainFrame, "Terminological Tasks", "Terminology", "new");
  }

  @Test
  public void doubleClickOnACandidateMakesATermWithItsContexts() throws Exception {
    newTerminology("h8cand", "yes");
    // The word form of "souris" is added as if it had been collected, bringing its corpus
    // occurrences.
    SetOfWordsList forms = new SetOfWordsList(Global.corpus.getWords());
    for (int i = 0; i < forms.size(); i++)
      if (forms.elementAt(i).toString().equals("souris"))
        Global.candidateTermsListWithContexts.addElement(forms.elementAt(i)); // as collected
    menu(f, "Terminological Tasks", "Candidate terms");
    final CandidateTermsListFrame frame = window(CandidateTermsListFrame.class);
    select(frame, "souris");
    edt(() -> frame.itemListDoubleClicked());
    TermFormFrame tff = window(TermFormFrame.class);
    assertEquals("souris", tff.termInformation.getName());
    // The double click creates the term and places it first in the global term list, as the same
    // object the window shows.
    assertSame(tff.termInformation, Global.listOfTermFormCreated.getTermForm(0));
    // Two contexts: "la souris grise" and "La souris dort".
    assertEquals(2, tff.termInformation.getNbContexts());
    assertTrue(tff.contextsPane.getText().contains("la souris grise"));
    close(tff);
  }

  @Test
  public void aCandidateTermMadeAgainOfARegisteredString() throws Exception {
    // "souris" is registered first with its occurrences; the second candidate, built from the bare
    // string alone, must still read "souris".
    CandidateTerm.createCandidateTerm(SegInContexts.makeSegInContextsFromString("souris", Global.corpus));
    assertEquals("souris", CandidateTerm.createCandidateTerm(new SegInContexts("souris")).toAsciiString());
  }

  @Test
  public void termWindowLinksTheTermAndKeepsWhatIsTyped() throws Exception {
    newTerminology("h8term", "yes");
    answer("text:chat noir");
    menu(f, "Terminological Tasks", "Term creation");
    final TermFormFrame t = window(TermFormFrame.class);
    assertEquals(1, t.termInformation.getNbContexts()); // the typed term's words in sequence
    assertTrue(t.present_corpusButton.isSelected());
    // The four answers are consumed in turn by the synonym, antonym, associated-to and concept
    // handlers below. The typed "félin" becomes the concept C_félin.
    answer("text:matou", "text:chien", "text:souris grise", "text:f\u00e9lin");
    edt(() -> {
      t.definitionArea.setText("chat \u00e0 poil noir");
      t.commentArea.setText("vu deux fois");
      t.synonymListInputSynonymMenuItem1_actionPerformed(null);
      t.antonymListMenuItem1_actionPerformed(null);
      t.associatedToMenuItem1_actionPerformed(null);
      t.conceptsInputConceptMenuItem1_actionPerformed(null);
      // Validation comes after the text areas are filled, so the typed definition and comment are
      // kept and a validation date is set.
      t.validationButton_actionPerformed(null);
    });
    close(t);

    TermForm chat = t.termInformation;
    // The list is in alphabetical order, not creation order; the creation order was chat noir,
    // matou, chien, souris grise.
    assertEquals("[chat noir, chien, matou, souris grise]", Global.listOfTermFormCreated.toString());
    assertEquals("chat \u00e0 poil noir", chat.getDefinition());
    assertEquals("vu deux fois", chat.getComment());
    assertNotNull(chat.getDateValidation());
    assertEquals("[matou]", chat.getSynonymsList().toString());
    // Each link is recorded on both terms, so each linked term points back to "chat noir".
    assertEquals("[chat noir]", chat.getSynonymsList().getTermForm(0).getSynonymsList().toString());
    assertEquals("[chat noir]", chat.getAntonymsList().getTermForm(0).getAntonymsList().toString());
    assertEquals("[chat noir]", chat.getAssociatedToList().getTermForm(0).getAssociatedToList().toString());
    // "souris grise" gets one context, since it occurs once.
    assertEquals(1, chat.getAssociatedToList().getTermForm(0).getNbContexts()); // souris grise
    ConceptForm felin = chat.getConcept();
    assertSame(Global.listOfConceptFormCreated.getConceptForm(0), felin);
    assertEquals("C_f\u00e9lin", felin.getName());
    assertEquals("[chat noir, matou]", felin.termsUsedForConcept.toString());
    // matou, as a synonym, shares the concept, so the concept lists both terms.
    assertSame(felin, chat.getSynonymsList().getTermForm(0).getConcept());
  }

  @Test
  public void termWindowKeepsWhatIsTypedWhenALinkIsDeleted() throws Exception {
    newTerminology("h8unlink", "yes");
    // "souris" names the new term and "chat" its antonym.
    answer("text:souris", "text:chat");
    menu(f, "Terminological Tasks", "Term creation");
    final TermFormFrame t = window(TermFormFrame.class);
    edt(() -> {
      t.antonymListMenuItem1_actionPerformed(null);
      t.definitionArea.setText("petit rongeur");
      t.antonymList.setSelectedIndex(0);
      // The link is deleted after the definition was typed; the typed text must survive the
      // window's update.
      t.antonymListMenuItem3_actionPerformed(null);
    });
    assertEquals(0, t.termInformation.getAntonymsList().size());
    assertEquals("petit rongeur", t.definitionArea.getText());
    close(t);
  }

  @Test
  public void termWindowDeletesAContextAndShowsTheInheritedOnesOnce() throws Exception {
    newTerminology("h8ctx", "yes");
    answer("text:souris");
    menu(f, "Terminological Tasks", "Term creation");
    final TermFormFrame t = window(TermFormFrame.class);
    assertEquals(2, t.termInformation.getNbContexts());
    // The answer "0" picks the first context, the "souris grise" sentence, for removal.
    answer("text:0");
    edt(() -> t.contextsRemoveContextMenuItem1_actionPerformed(null));
    assertEquals(1, t.termInformation.getNbContexts());
    assertFalse(t.contextsPane.getText().contains("grise"));
    assertTrue(t.contextsPane.getText().contains("La souris dort"));

    ConceptForm rongeur = ConceptForm.createConceptForm("C_rongeur");
    // souris is the term of C_rongeur; its child C_gris gets "souris grise" and "chat noir", both
    // from the first sentence.
    rongeur.connectTerm(t.termInformation);
    ConceptForm gris = ConceptForm.createConceptForm("C_gris");
    rongeur.connectChild(gris);
    gris.connectTerm(TermForm.createTermForm(SegInContexts.makeSegInContextsFromString("souris grise", Global.corpus)));
    gris.connectTerm(TermForm.createTermForm(SegInContexts.makeSegInContextsFromString("chat noir", Global.corpus)));
    edt(() -> t.allInheritedContextsMenuItem_actionPerformed(null));
    // Closes any NewTermFormsListFrame left open by the inherited-contexts call; only the contexts
    // pane is read.
    Ui.dispose(NewTermFormsListFrame.class);
    String pane = t.contextsPane.getText();
    // the concept's own term, then souris grise and chat noir, both in the first sentence
    assertTrue(pane, pane.contains("total number of contexts is 2"));
    assertTrue(pane, pane.contains("Le chat noir mange la souris grise") && pane.contains("La souris dort"));
    close(t);
  }

  @Test
  public void conceptWindowLinksFatherChildrenAndTerms() throws Exception {
    newTerminology("h8concept", "yes");
    ConceptForm.createConceptForm("C_f\u00e9lin");
    TermForm bete = TermForm.createTermForm("b\u00eate", "french");
    answer("text:animal");
    menu(f, "Terminological Tasks", "Concept creation");
    final ConceptFormFrame c = window(ConceptFormFrame.class);
    // Answers in order: the father's name, then the child chosen from the concept list, then the
    // term chosen from the term list.
    answer("text:\u00eatre vivant", "list:C_f\u00e9lin", "list:b\u00eate");
    edt(() -> {
      c.definitionTextArea.setText("vivant et anim\u00e9");
      c.inputConceptFatherItem_actionPerformed(null);
      c.selectChildItem_actionPerformed(null); // the chooser shows the concepts by name
      c.inputTerm_actionPerformed(null); // the concept has no term yet
      // The concept is validated by the call that ends the block.
      c.jButton1_actionPerformed(null);
    });
    close(c);

    ConceptForm animal = c.representedConceptForm;
    assertEquals("C_animal", animal.getName());
    assertEquals("vivant et anim\u00e9", animal.getDefinition());
    assertTrue(animal.isValidated());
    // The typed "être vivant" becomes the concept name with the C_ prefix and an underscore for
    // the space.
    assertEquals("C_\u00eatre_vivant", animal.getConceptFather().getName());
    assertEquals("[C_animal]", animal.getConceptFather().getChildrenConcepts().toString());
    assertEquals("[C_f\u00e9lin]", animal.getChildrenConcepts().toString());
    assertSame(animal, animal.getChildrenConcepts().getConceptForm(0).getConceptFather());
    assertEquals("[b\u00eate]", animal.termsUsedForConcept.toString());
    assertSame(animal, bete.getConcept());
    // The father created from the typed name joins the global concept list.
    assertEquals("[C_animal, C_f\u00e9lin, C_\u00eatre_vivant]", Global.listOfConceptFormCreated.toString());
  }

  @Test
  public void conceptWindowKeepsEachTermOnceWhateverTheCorporaOfTheTerminology() throws Exception {
    newTerminology("h8nocorpus", "no"); // the corpus is not kept: no corpus in the terminology
    ConceptForm cf = ConceptForm.createConceptForm("C_fauve");
    // Two terms with the same name but different languages.
    cf.connectTerm(TermForm.createTermForm("lion", "french"));
    cf.connectTerm(TermForm.createTermForm("lion", "english"));
    ConceptFormFrame c = ConceptFormFrame.createConceptFormFrame(cf);
    // With no corpus in the terminology, both terms are listed.
    assertEquals(2, c.termAssociatedList.getModel().getSize());
    close(c);
    // Two corpora, both in french, are now in the terminology.
    Global.currentCorpusListOfTerminology = new CorpusList();
    Global.currentCorpusListOfTerminology.addCoupleCorpusLanguage("h8win", "french", "");
    Global.currentCorpusListOfTerminology.addCoupleCorpusLanguage("h8other", "french", "");
    c = ConceptFormFrame.createConceptFormFrame(cf); // french twice in the corpora
    // Rebuilding the window with french listed twice must leave the concept's two terms unchanged,
    // in their first order.
    assertEquals(2, cf.termsUsedForConcept.size());
    assertEquals("french", cf.termsUsedForConcept.getTermForm(0).getLanguage());
    assertEquals("english", cf.termsUsedForConcept.getTermForm(1).getLanguage());
    close(c);
  }

  @Test
  public void termsAndConceptsListsOpenTheirItemAndDeleteFromTheTerminology() throws Exception {
    newTerminology("h8lists", "yes");
    TermForm chat = TermForm.createTermForm("chat", "french");
    TermForm matou = TermForm.createTermForm("matou", "french");
    chat.connectAsSynonym(matou);
    ConceptForm felin = ConceptForm.createConceptForm("C_f\u00e9lin");
    felin.connectTerm(chat);
    TermForm.createTermForm("cat", "english");

    menu(f, "Terminological Tasks", "Terms");
    final TermFormsListFrame terms = Global.termFormsListFrame;
    // select returns the list it selected in. Only the two french terms are listed; "cat" is
    // english.
    assertEquals(2, select(terms, "chat").getModel().getSize()); // the terms in french
    edt(() -> terms.itemListDoubleClicked());
    assertSame(chat, window(TermFormFrame.class).termInformation);
    close(window(TermFormFrame.class));
    // Deleting chat also removes it from matou's synonyms and from the terms of C_félin.
    edt(() -> item(terms, "Delete").doClick());
    assertEquals("[cat, matou]", Global.listOfTermFormCreated.toString());
    assertEquals(0, matou.getSynonymsList().size());
    assertEquals(0, felin.termsUsedForConcept.size());

    menu(f, "Terminological Tasks", "Concepts");
    final JList concepts = select(LikesMainFrame.conceptFormsListFrame, "C_f\u00e9lin");
    edt(() -> LikesMainFrame.conceptFormsListFrame.itemListDoubleClicked());
    // The concept list holds C_félin alone.
    assertEquals(1, concepts.getModel().getSize());
    ConceptFormFrame c = window(ConceptFormFrame.class);
    assertSame(felin, c.representedConceptForm);
    // The concept was created without validation and stays that way.
    assertFalse(c.representedConceptForm.isValidated());
    close(c);
  }

  @Test
  public void termsAndConceptsListsLoadBackTheFileTheySaveTo() throws Exception {
    newTerminology("h8files", "yes");
    TermForm.createTermForm("chat", "french").setDefinition("f\u00e9lin");
    ConceptForm.createConceptForm("C_f\u00e9lin");
    menu(f, "Terminological Tasks", "Terms");
    menu(f, "Terminological Tasks", "Concepts");
    TermFormsList terms = new TermFormsList();
    // saveToFile returns what loadFromFile reads, so each list is written and loaded back in one
    // step.
    terms.loadFromFile(Global.termFormsListFrame.getCustomList().saveToFile("h8terms.bin"));
    ConceptFormsList concepts = new ConceptFormsList();
    concepts.loadFromFile(LikesMainFrame.conceptFormsListFrame.getCustomList().saveToFile("h8concepts.bin"));
    assertEquals("[chat]", terms.toString());
    assertEquals("f\u00e9lin", terms.getTermForm(0).getDefinition());
    assertEquals("[C_f\u00e9lin]", concepts.toString());
  }
}
