package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards selection of the ascii dictionary mode to the dialog's jr_Ascii_actionPerformed.
 */
class DictionarySettingsFrame_jr_Ascii_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jr_Ascii_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jr_Ascii_actionPerformed(e);
    }
}
