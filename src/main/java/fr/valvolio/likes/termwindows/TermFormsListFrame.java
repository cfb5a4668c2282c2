package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.TermFormsList;

/**
 * Clickable list frame of the created terms in the language of the corpus. updateFrame reads
 * them again from Global.listOfTermFormCreated, which a new or opened terminology replaces.
 */
public class TermFormsListFrame extends NewTermFormsListFrame {

    public TermFormsListFrame(TermFormsList termsList, Corpus corpus) {
        super(termsList, "Terms", corpus);
        showTextInfo("Double click on a term to open it");
    }

    public void reset(TermFormsList termsList) {
        setCustomList(termsList);
    }

    public void updateFrame() {
        setCustomList(Global.listOfTermFormCreated.selectList(Global.language));
        super.updateFrame();
    }
}
