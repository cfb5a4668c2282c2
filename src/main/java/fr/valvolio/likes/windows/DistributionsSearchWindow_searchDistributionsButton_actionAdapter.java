/*
 * Forwards clicks of the search distributions button to searchDistributionsButton_actionPerformed,
 * the search that uses the skip-cutting corpus calls and trims left contexts at both ends.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DistributionsSearchWindow_searchDistributionsButton_actionAdapter implements ActionListener {
    DistributionsSearchWindow adaptee;

    DistributionsSearchWindow_searchDistributionsButton_actionAdapter(DistributionsSearchWindow adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.searchDistributionsButton_actionPerformed(e);
    }
}
