/*
 * Forwards clicks of the strictly adjacent search button to
 * searchAdjacentDistributionsButton_actionPerformed, which runs the same search as pressing Enter
 * in the word field.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DistributionsSearchWindow_searchAdjacentDistributionsButton_actionAdapter implements ActionListener {
    DistributionsSearchWindow adaptee;

    DistributionsSearchWindow_searchAdjacentDistributionsButton_actionAdapter(DistributionsSearchWindow adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.searchAdjacentDistributionsButton_actionPerformed(e);
    }
}
