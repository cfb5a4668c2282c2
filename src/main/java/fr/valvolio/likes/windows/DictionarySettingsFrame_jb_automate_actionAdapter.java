/*
 * Routes every action event it receives to DictionarySettingsFrame.jb_automate_actionPerformed,
 * holding the frame for as long as the listener stays registered.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on "Convert in Automaton" to the dialog's jb_automate_actionPerformed.
 */
class DictionarySettingsFrame_jb_automate_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jb_automate_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jb_automate_actionPerformed(e);
    }
}
