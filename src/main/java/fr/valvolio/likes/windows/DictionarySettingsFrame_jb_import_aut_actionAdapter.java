package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the import automaton button to the dialog's jb_import_aut_actionPerformed.
 */
class DictionarySettingsFrame_jb_import_aut_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_import_aut_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_import_aut_actionPerformed(e);
    }
}
