/*
 * Forwards Close button clicks to DistributionsSearchWindow.closeButton_actionPerformed, which
 * hides the window; the window's jbInit registers it once.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DistributionsSearchWindow_closeButton_actionAdapter implements ActionListener {
    DistributionsSearchWindow adaptee;

    DistributionsSearchWindow_closeButton_actionAdapter(DistributionsSearchWindow adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.closeButton_actionPerformed(e);
    }
}
