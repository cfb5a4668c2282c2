/*
 * Routes every action event it receives to DictionarySettingsFrame.jb_save_actionPerformed,
 * holding the frame for as long as the listener stays registered.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on "Save modifications" to the dialog's jb_save_actionPerformed.
 */
class DictionarySettingsFrame_jb_save_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_save_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_save_actionPerformed(e);
    }
}
