package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.CandidateTermsList;
import fr.valvolio.windows.ClickableVector;
import fr.valvolio.windows.UpdatableFrame;

import java.awt.Font;

/**
 * Results window (forms or repeated segments) from which the selected items are collected, with
 * the "Collect" popup item, into a candidate terms list; the frame showing that list, if any, is
 * then updated.
 */
public class CollectResultsWindow extends ListResultsWindow {

    public CollectResultsWindow(String frameTitle, ClickableVector customVector, Corpus corpus,
                                String windowId, CandidateTermsList candidateTerms,
                                UpdatableFrame candidateTermsFrame) {
        super(frameTitle, customVector, corpus, windowId, Global.iconLiia,
              new Font(Global.font, Font.PLAIN, Global.fontSize));
        listForCollect = candidateTerms;
        frameToUpdate = candidateTermsFrame;
        showTextInfo("Select items and use the popup menu to collect them as candidate terms");
    }
}
