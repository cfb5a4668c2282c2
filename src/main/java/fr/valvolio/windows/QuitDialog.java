/*
 * Quit confirmation dialog with Yes and No buttons. Yes, or closing the dialog window, disposes
 * the dialog and ends the JVM with status 0; No only disposes it. SymAction and SymWindow route
 * the button and window events to those handlers.
 */
package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class QuitDialog extends JDialog {
	
	private JButton yesButton;

	private JButton noButton;

	private JLabel label1;

	public QuitDialog(Frame frame) {
		super(frame);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			Util.handleException(this, e, true);
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Exit application window");
		// With no layout manager, each component needs explicit bounds from setBounds.
		getContentPane().setLayout(null);
		this.setVisible(false);
		setResizable(false);
		getContentPane().setBackground(Color.lightGray);
		setSize(337, 165);

		yesButton = new JButton(" Yes ");
		yesButton.setBounds(new Rectangle(72, 80, 79, 22));
		getContentPane().add(yesButton);
		
		noButton = new JButton(" No ");
		noButton.setBounds(new Rectangle(185, 80, 79, 22));
		// Style 1 is Font.BOLD, so No is drawn bold.
		noButton.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(noButton);
		
		label1 = new JLabel();
		label1.setText("Do you really want to quit?");
		label1.setBounds(new Rectangle(87, 37, 180, 23));
		label1.setForeground(new Color(17, 58, 182));
		getContentPane().add(label1);
		
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		noButton.addActionListener(lSymAction);
		yesButton.addActionListener(lSymAction);
	}

	public QuitDialog(Frame frame, String title) {
		this(frame);
		setTitle(title);
	}

	public synchronized void show() {
		super.show();
	}

	/**
	 * Places the dialog at an equal x and y offset before showing it.
	 */
	public void myShow(int startPos) {
		setLocation(startPos, startPos);
		show();
	}

	/**
	 * Closing the window counts as Yes, not No: the application exits.
	 */
	void QuitDialog_WindowClosing(WindowEvent event) {
		dispose();
		System.exit(0);
	}
	

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Dispatches on the event source because one listener serves both buttons.
			if (object == noButton)
				noButton_Clicked(event);
			else if (object == yesButton)
				yesButton_Clicked(event);
		}
	}

	void yesButton_Clicked(ActionEvent event) {
		dispose();
		System.exit(0);
	}

	void noButton_Clicked(ActionEvent event) {
		dispose();
	}

	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// Only window-closing events from this dialog itself are handled.
			if (object == QuitDialog.this)
				QuitDialog_WindowClosing(event);
		}
	}
}
