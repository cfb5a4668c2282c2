package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button of the file view action to the frame's handler.
 */
class PatternFrameLoadResults_jb_ok_actionAdapter implements ActionListener {
	PatternFrameLoadResults adaptee;

	PatternFrameLoadResults_jb_ok_actionAdapter(PatternFrameLoadResults adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jb_ok_actionPerformed(e);
	}
}
