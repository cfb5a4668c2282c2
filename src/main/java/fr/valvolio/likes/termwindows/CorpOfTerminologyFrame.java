package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.CorpusList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableListFrame;
import fr.valvolio.windows.ListDialog;

import java.awt.Point;

/**
 * Clickable list frame of the corpora of the terminology (Global.currentCorpusListOfTerminology).
 * Its popup adds one of the known corpora, deletes and saves; a double-click opens the corpus
 * (CorpusList.doubleClickedItemAction).
 */
public class CorpOfTerminologyFrame extends ClickableListFrame {

    public CorpOfTerminologyFrame(CorpusList corpora, String title) {
        super(corpora, title, "Corpus");
        setIconImage(Global.iconLiia);
    }

    protected void addToListModel(Object couple) {
        listModel.addElement(couple.toString());
    }

    /** a corpus chosen among the known ones (a CoupleCorpusLanguage), or null if none or already there */
    protected Object createNewItem() {
        ListDialog.initialize(this, Global.corporaList, "Corpus Chooser ", "  ");
        int j = ListDialog.showDialog(null, " ");
        if (j == -1)
            return null;
        for (int i = 0; i < customList.size(); i++)
            if (customList.elementAt(i).toString().equals(Global.corporaList.elementAt(j).toString()))
                return null;
        return Global.corporaList.elementAt(j);
    }

    /** saves the list in the CorpusList file of the terminology */
    public String saveList() {
        return customList.saveToFile("terminologies" + Util.pathSeparator + Global.terminologyName
                + Util.pathSeparator + "CorpusList");
    }

    public void updateFrame() {
        setCustomList(Global.currentCorpusListOfTerminology);
        super.updateFrame();
    }

    public void myShow(int location) {
        setLocation(new Point(location, location));
        show();
    }
}
