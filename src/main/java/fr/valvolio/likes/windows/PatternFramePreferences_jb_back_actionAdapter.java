package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Back button action to the handler of the preferences window or of the
 * load-results window, whichever built it.
 */
class PatternFramePreferences_jb_back_actionAdapter implements ActionListener {
	PatternFramePreferences adaptee;
	PatternFrameLoadResults loadResults;

	PatternFramePreferences_jb_back_actionAdapter(PatternFramePreferences adaptee) {
		this.adaptee = adaptee;
	}

	PatternFramePreferences_jb_back_actionAdapter(PatternFrameLoadResults loadResults) {
		this.loadResults = loadResults;
	}

	public void actionPerformed(ActionEvent e) {
		if (adaptee != null)
			adaptee.jb_back_actionPerformed(e);
		else
			loadResults.jb_back_actionPerformed(e);
	}
}
