/*
 * Read-only use of the generic clickable list: items are added as strings, no new item can be
 * created and saving only shows a notice.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.windows.ClickableListFrame;

import javax.swing.JOptionPane;

/**
 * Clickable list frame displaying a SegInContextsList; items are shown by
 * their string form.
 */
public class DisplayClicableListFrame extends ClickableListFrame {

    public DisplayClicableListFrame(SegInContextsList list, String title, String name) {
        super(list, title, name);
    }

    protected void addToListModel(Object object) {
        listModel.addElement(object.toString());
    }

    /**
     * Returning null means no item is created from this frame.
     */
    public Object createNewItem() {

        return null;
    }

    public String saveList() {
        JOptionPane.showMessageDialog(this, "This functionnality will be available in\nA future version");
        return "";
    }

}
