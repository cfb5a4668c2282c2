package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on "Exit without saving" to the dialog's jb_exit_actionPerformed.
 */
class DictionarySettingsFrame_jb_exit_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_exit_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_exit_actionPerformed(e);
    }
}
