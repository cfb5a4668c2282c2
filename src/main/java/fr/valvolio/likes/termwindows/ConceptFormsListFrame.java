package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableListFrame;

import java.io.IOException;

/**
 * Clickable list frame of the concepts of the terminology. updateFrame reads them again from
 * Global.listOfConceptFormCreated, which a new or opened terminology replaces. A double-click
 * opens the concept (ConceptFormsList.doubleClickedItemAction).
 */
public class ConceptFormsListFrame extends ClickableListFrame {

    public ConceptFormsListFrame(ConceptFormsList conceptsList) {
        super(conceptsList, "Concepts", "Concept");
        setIconImage(Global.iconLiia);
        showTextInfo("Double click on a concept to open it");
    }

    protected void addToListModel(Object concept) {
        listModel.addElement(((ConceptForm) concept).getName());
    }

    /** the ConceptForm constructor already registers a concept in the list shown */
    protected Object createNewItem() {
        return null;
    }

    /** saves the concepts of the terminology in its ConceptFormsList.txt */
    public String saveList() {
        String fileName = "terminologies" + Util.pathSeparator + Global.terminologyName
                + Util.pathSeparator + "ConceptFormsList.txt";
        try {
            Global.listOfConceptFormCreated.bakSave(fileName, " file of conceptForms ");
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        return fileName;
    }

    public void updateFrame() {
        setCustomList(Global.listOfConceptFormCreated);
        super.updateFrame();
    }
}
