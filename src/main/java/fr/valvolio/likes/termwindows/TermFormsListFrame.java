package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;

/**
 * Clickable list frame of the created terms in the language of the corpus. updateFrame reads
 * them again from Global.listOfTermFormCreated, which a new or opened terminology replaces.
 * The list shown is a copy, so Delete also deletes the term from the terminology.
 */
public class TermFormsListFrame extends NewTermFormsListFrame {

    public TermFormsListFrame(TermFormsList termsList, Corpus corpus) {
        super(new ShownTerms(termsList), "Terms", corpus);
        showTextInfo("Double click on a term to open it");
    }

    public void reset(TermFormsList termsList) {
        setCustomList(new ShownTerms(termsList));
    }

    public void updateFrame() {
        setCustomList(new ShownTerms(Global.listOfTermFormCreated.selectList(Global.language)));
        super.updateFrame();
    }

    /** the terms shown; removing one (Delete) deletes it from the terminology with its links */
    static class ShownTerms extends TermFormsList {
        ShownTerms(TermFormsList terms) {
            addAll(terms);
        }

        public void removeElementAt(int i) {
            TermForm tf = getTermForm(i);
            super.removeElementAt(i);
            Global.listOfTermFormCreated.completelyDeleteTermForm(tf);
        }
    }
}
