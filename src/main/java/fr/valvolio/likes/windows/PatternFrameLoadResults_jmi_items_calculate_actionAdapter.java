package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Items > Calculate popup item action to the frame's handler.
 */
class PatternFrameLoadResults_jmi_items_calculate_actionAdapter implements ActionListener {
	PatternFrameLoadResults adaptee;

	PatternFrameLoadResults_jmi_items_calculate_actionAdapter(PatternFrameLoadResults adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jmi_items_calculate_actionPerformed(e);
	}
}
