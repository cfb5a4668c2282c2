package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableListFrame;

import java.awt.Point;
import java.io.IOException;

/**
 * Clickable list frame showing a given list of terms (e.g. the inherited subterms of a term).
 * A double-click opens the term (TermFormsList.doubleClickedItemAction); "Save list" saves the
 * terms of the terminology in its TermFormsList.txt.
 */
public class NewTermFormsListFrame extends ClickableListFrame {

    public NewTermFormsListFrame(TermFormsList termsList, String title, Corpus corpus) {
        super(termsList, title, "Term");
        setIconImage(Global.iconLiia);
    }

    protected void addToListModel(Object term) {
        listModel.addElement(term.toString());
    }

    /** terms are created from the term window, not from the list */
    protected Object createNewItem() {
        return null;
    }

    public String saveList() {
        String fileName = "terminologies" + Util.pathSeparator + Global.terminologyName
                + Util.pathSeparator + "TermFormsList.txt";
        try {
            Global.listOfTermFormCreated.bakSave(fileName, " file of termforms ");
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        return fileName;
    }

    public void myShow(int location) {
        setLocation(new Point(location, location));
        show();
    }
}
