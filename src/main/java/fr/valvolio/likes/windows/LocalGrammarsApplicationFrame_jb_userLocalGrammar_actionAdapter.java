/*
 * Forwards the User Local Grammar button's action events to jb_userLocalGrammar_actionPerformed on
 * the dialog passed to its constructor.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalGrammarsApplicationFrame_jb_userLocalGrammar_actionAdapter implements ActionListener {
    LocalGrammarsApplicationFrame adaptee;

    LocalGrammarsApplicationFrame_jb_userLocalGrammar_actionAdapter(LocalGrammarsApplicationFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jb_userLocalGrammar_actionPerformed(e);
    }
}
