/*
 * Forwards Load button clicks to the owning window's jb_load_actionPerformed, which loads the
 * selected saved result into the pattern search window.
 */
package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PatternFrameLoadResults_jb_load_actionAdapter implements ActionListener {
	PatternFrameLoadResults adaptee;

	PatternFrameLoadResults_jb_load_actionAdapter(PatternFrameLoadResults adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jb_load_actionPerformed(e);
	}
}
