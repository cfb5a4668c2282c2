package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Contexts > Delete popup item action to the frame's handler.
 */
class PatternFrameLoadResults_jmi_cntx_delete_actionAdapter implements ActionListener {
	PatternFrameLoadResults adaptee;

	PatternFrameLoadResults_jmi_cntx_delete_actionAdapter(PatternFrameLoadResults adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jmi_cntx_delete_actionPerformed(e);
	}
}
