/*
 * Lists linguistic results of one corpus in a clickable list window and lets the user save them.
 * Items come from a SetOfWordsList or ClickableVector handed to the superclass. refreshList walks
 * customList, turns each element into a display string through addToListModel, reports progress on
 * the main frame's console and updates the count label. Adding items is switched off at
 * construction and again each time the popup menu is refreshed. Saved files go to the corpus's
 * result directory, named after the corpus, the window's item identifier and the current sort
 * order.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.RepSeg;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.SetOfWords;
import fr.valvolio.likes.proglikes.SetOfWordsList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableListFrame;
import fr.valvolio.windows.ClickableVector;

import java.awt.Font;
import java.awt.Image;

/**
 * <p>Title: ListResultsWindow </p>
 * <p>Description: dialog used for displaying various kind of results from
 * the interface, according to window identifier.<br> this dialog offers different
 * functionalities</p>
  */
public class ListResultsWindow extends ClickableListFrame {
    private static final long serialVersionUID = 1L;
    // ************************** Definition of class fields ************************** //
    protected Corpus corpus;

    // ************************* Definition of constructors *************************** //
    //...............................................................................

    public ListResultsWindow(String frameTitle, SetOfWordsList customList, Corpus corpus,
                             String windowId, Image icon, Font defaultFont) {
        super(customList, frameTitle, windowId, icon, defaultFont);
        this.corpus = corpus;
        showTextInfo("Use the popup (in gray area below) menu to know edition possibilities\n"+
                     "Double click on item to see its context");
        addMenu.setEnabled(false);
    }

    //...............................................................................
    public ListResultsWindow(String frameTitle, ClickableVector customVector,
                             Corpus corpus, String windowId, Image icon,
                             Font defaultFont) {
        super(customVector, frameTitle, windowId, icon, defaultFont);
        this.corpus = corpus;
        showTextInfo("Use the popup (in gray area below) menu to know edition possibilities\n"+
                     "Double click on item to see its context");
        addMenu.setEnabled(false);
    }

    // *************************** Definition of methods ****************************** //
    public String saveList() {
        Util.printLog("Save operation for " + itemIdentifier, true);
        String ext = "";
        String suffix = "";

        // The extension records the sort order of the saved list. For corpus name "c" and item
        // identifier "repeated segments" sorted alphabetically, the file name ends in
        // "crepeatedsegments.alph"; in frequency order it ends in ".freq".
        if (alphabeticalOrder)
          ext = ".alph";
        else
          ext = ".freq";

        return customList.saveToFile(Global.getResultDirectory(corpus.getCorpusName()) +
                                          corpus.getCorpusName() +
                                          itemIdentifier.replaceAll(" ", "") + ext);
    }

    //...............................................................................
    public void addToListModel(Object object) {
        // Only these three element types are shown; any other object, and null, is skipped without
        // adding a row.
        if (object instanceof SetOfWords){
          listModel.addElement(((SetOfWords)object).toCompleteAsciiString());
        }
        else if(object instanceof RepSeg) {
          listModel.addElement(((RepSeg)object).toCompleteAsciiString());
        }
        else if(object instanceof SegInContexts) {
          listModel.addElement(((SegInContexts)object).toString());
        }
    }

    //...............................................................................
    public Object createNewItem() {
        return null;
    }

    //...............................................................................
    public void activateUtilPopupMenuItems() {

        addMenu.setEnabled(false);

        // A last visible index of -1 means the list shows no row, and the else branch handles that
        // case.
        if (itemList.getLastVisibleIndex()>=0) {
            searchMenu.setEnabled(true);
            if (itemList.getSelectedIndex()==-1) {
                // list is not empty yet nothing is selected
                collectMenu.setEnabled(false);
                delMenu.setEnabled(false);
            } else {
                // Collecting needs both a selection and a target list, so it stays off while
                // listForCollect is null.
                delMenu.setEnabled(true);
                if (listForCollect==null)
                  collectMenu.setEnabled(false);
                else
                  collectMenu.setEnabled(true);
            }
            sortMenu.setEnabled(true);
            selectAllMenu.setEnabled(true);
            saveMenu.setEnabled(true);
        } else {
            // empty list
            searchMenu.setEnabled(false);
            collectMenu.setEnabled(false);
            delMenu.setEnabled(false);
            sortMenu.setEnabled(false);
            selectAllMenu.setEnabled(false);
            saveMenu.setEnabled(false);
        } // end if
    }

    //...............................................................................
    public void refreshList() {
       int index = 0;
       int progressIndex = 0;

       // With a null customList nothing happens: the model is not cleared and no progress is
       // shown.
       if (customList!=null) {
           int customListSize = customList.size();
           listModel.clear();

           for (index=0; index<customList.size(); index++)
           {
               // Progress is the integer percentage of elements already added, and a message is
               // shown when it is a multiple of 25. This can repeat: with 200 elements, indices 0
               // and 1 both give 0 %.
               progressIndex = (int)(((float)(index))/(customListSize)*100);
               if ((progressIndex%25)==0)
               {
                 Global.likesMainFrame.overDisplayConsole("        Displaying forms : "+progressIndex + " %");
               }
               addToListModel(customList.getElementAt(index));
           }
           // Printed after the loop so that 100 % always appears. This includes an empty list,
           // where the loop body and its division never run.
           Global.likesMainFrame.overDisplayConsole("        Displaying forms : 100 %");
           refreshCountLabel();
       }
    }


}
