/*
 * Shows a small dialog with the program's version and last-update date, both read from Global, and
 * an OK button that disposes it. The constructor builds the content through jbInit, and myShow
 * places and opens it.
 */
package fr.valvolio.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The "About" dialog: the program's name and version, closed by an OK button.
 */
public class AboutDialog extends JDialog {

	private JButton okButton;

	private JLabel label1;

	private JLabel label2;

	public AboutDialog(Frame frame) {
		super(frame);
		try {
			jbInit();
		} catch (Exception e) {
			// Any failure while building the dialog is both printed and passed to
			// Util.handleException, and the constructor still returns.
			e.printStackTrace();
			Util.handleException(this, e, true);
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("About");
		// With no layout manager, each component keeps the absolute bounds given below inside the
		// fixed 337 by 165 window.
		getContentPane().setLayout(null);
		setResizable(false);
		getContentPane().setBackground(Color.lightGray);
		setSize(337, 165);

		label1 = new JLabel("LIKES Version " + Global.version);
		label1.setBounds(new Rectangle(40, 25, 260, 23));
		label1.setForeground(new Color(17, 58, 182));
		getContentPane().add(label1);

		label2 = new JLabel("Last update: " + Global.lastUpdateDate);
		label2.setBounds(new Rectangle(40, 50, 260, 23));
		getContentPane().add(label2);

		okButton = new JButton(" OK ");
		okButton.setBounds(new Rectangle(129, 90, 79, 22));
		getContentPane().add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}

	/**
	 * Uses startPos for both coordinates, so the dialog's top-left corner lands on the diagonal,
	 * for example (40, 40).
	 */
	public void myShow(int startPos) {
		setLocation(startPos, startPos);
		setVisible(true);
	}
}
