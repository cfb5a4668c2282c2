/*
 * Forwards the Launch transducer button's action events to jb_launch_actionPerformed on the dialog
 * passed to its constructor.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalGrammarsApplicationFrame_jb_launch_actionAdapter implements ActionListener {
    LocalGrammarsApplicationFrame adaptee;

    LocalGrammarsApplicationFrame_jb_launch_actionAdapter(LocalGrammarsApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jb_launch_actionPerformed(e);
    }
}
