package fr.valvolio.likes.windows;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards clicks on the list of saved results to the frame's handler.
 */
class PatternFrameLoadResults_resultJLists_mouseAdapter extends MouseAdapter {
	PatternFrameLoadResults adaptee;

	PatternFrameLoadResults_resultJLists_mouseAdapter(PatternFrameLoadResults adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.resultJLists_mouseClicked(e);
	}
}
