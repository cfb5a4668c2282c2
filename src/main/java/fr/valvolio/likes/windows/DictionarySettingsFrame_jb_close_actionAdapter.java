package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the close dictionaries button to the dialog's jb_close_actionPerformed.
 */
class DictionarySettingsFrame_jb_close_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_close_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_close_actionPerformed(e);
    }
}
