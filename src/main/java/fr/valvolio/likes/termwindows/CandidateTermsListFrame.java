package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableListFrame;

/**
 * Clickable list frame of the candidate terms (Global.candidateTermsListWithContexts); it shows
 * itself. A double-click makes a term of a candidate (CandidateTermsList.doubleClickedItemAction).
 * updateFrame reads the list again from Global, which a new terminology replaces.
 */
public class CandidateTermsListFrame extends ClickableListFrame {

    public CandidateTermsListFrame(Corpus corpus) {
        super(Global.candidateTermsListWithContexts, "Candidate terms", "Candidate terms");
        setIconImage(Global.iconLiia);
        showTextInfo("Double click on a candidate to make a term of it");
    }

    protected void addToListModel(Object candidate) {
        listModel.addElement(((SegInContexts) candidate).toCompleteAsciiString());
    }

    /** candidates are collected from the corpus lists */
    protected Object createNewItem() {
        return null;
    }

    /** saves the candidates in the CandidateTermsList file of the terminology */
    public String saveList() {
        String fileName = "terminologies" + Util.pathSeparator + Global.terminologyName
                + Util.pathSeparator + "CandidateTermsList";
        Global.candidateTermsListWithContexts.saveCandidateTermsList(fileName);
        return fileName;
    }

    public void updateFrame() {
        setCustomList(Global.candidateTermsListWithContexts);
        super.updateFrame();
    }
}
