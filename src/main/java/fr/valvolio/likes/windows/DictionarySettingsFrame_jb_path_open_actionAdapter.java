package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the MySQL server directory chooser button to the dialog's jb_path_open_actionPerformed.
 */
class DictionarySettingsFrame_jb_path_open_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_path_open_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_path_open_actionPerformed(e);
    }
}
