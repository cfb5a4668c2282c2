package fr.valvolio.likes.windows;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a SentencesVisualisation: disposes it, with the two form lists it owns, and deletes its
 * temporary graph file.
 */
public class WindowCTL extends WindowAdapter {
	SentencesVisualisation adaptee;

	public WindowCTL(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.dispose();
		if (adaptee.currentFile != null)
			adaptee.currentFile.delete();
	}
}
