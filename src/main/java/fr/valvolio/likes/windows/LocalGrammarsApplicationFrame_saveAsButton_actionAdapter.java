/*
 * Forwards the Save as button's action events to saveAsButton_actionPerformed on the dialog passed
 * to its constructor.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalGrammarsApplicationFrame_saveAsButton_actionAdapter implements ActionListener {
    LocalGrammarsApplicationFrame adaptee;

    LocalGrammarsApplicationFrame_saveAsButton_actionAdapter(LocalGrammarsApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.saveAsButton_actionPerformed(e);
    }
}
