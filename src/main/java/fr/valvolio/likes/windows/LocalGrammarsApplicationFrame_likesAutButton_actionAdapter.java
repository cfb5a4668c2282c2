/*
 * Forwards the Likes Local Grammar button's action events to likesAutButton_actionPerformed on the
 * dialog passed to its constructor.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalGrammarsApplicationFrame_likesAutButton_actionAdapter implements ActionListener {
    LocalGrammarsApplicationFrame adaptee;

    LocalGrammarsApplicationFrame_likesAutButton_actionAdapter(LocalGrammarsApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.likesAutButton_actionPerformed(e);
    }
}
