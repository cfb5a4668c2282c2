package fr.valvolio.likes.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener shared by the action buttons and the goto field of a SentencesVisualisation: forwards
 * each action to the window's handler for the control it comes from.
 */
public class SentencesVisualisationCTL implements ActionListener {
	SentencesVisualisation adaptee;

	public SentencesVisualisationCTL(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == adaptee.saveFSTAsTextButton)
			adaptee.saveFSTAsTextButton_actionPerformed(e);
		else if (source == adaptee.saveUnknowButton)
			adaptee.saveUnknowButton_actionPerformed(e);
		else if (source == adaptee.saveExpressionButton)
			adaptee.saveExpressionButton_actionPerformed(e);
		else if (source == adaptee.openFSTButton)
			adaptee.openFSTButton_actionPerformed(e);
		else if (source == adaptee.buttonApplyLocalGrammar)
			adaptee.buttonApplyLocalGrammar_actionPerformed(e);
		else if (source == adaptee.findCoumpoundsButton)
			adaptee.findCoumpoundsButton_actionPerformed(e);
		else if (source == adaptee.gotoSentenceTextField)
			adaptee.gotoSentenceTextField_actionPerformed(e);
	}
}
