package fr.valvolio.likes.windows;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells a DictionarySettingsFrame that the MySQL server path was edited, so that saving the
 * settings offers to restart the server.
 */
public class DocumentCTL implements DocumentListener {
	DictionarySettingsFrame frame;

	public DocumentCTL(DictionarySettingsFrame frame) {
		this.frame = frame;
	}

	public void insertUpdate(DocumentEvent e) {
		frame.mySQLPathChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		frame.mySQLPathChanged();
	}

	public void changedUpdate(DocumentEvent e) {
		frame.mySQLPathChanged();
	}
}
