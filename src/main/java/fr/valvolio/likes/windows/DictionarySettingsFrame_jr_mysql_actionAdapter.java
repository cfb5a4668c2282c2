package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards selection of the MySQL database mode to the dialog's jr_mysql_actionPerformed.
 */
class DictionarySettingsFrame_jr_mysql_actionAdapter implements ActionListener {
    DictionarySettingsFrame adaptee;

    DictionarySettingsFrame_jr_mysql_actionAdapter(DictionarySettingsFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jr_mysql_actionPerformed(e);
    }
}
