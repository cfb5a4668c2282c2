/*
 * Read-only text window: a large wrapped monospaced area below a short strip, both light grey.
 * append, mainWindowDisplay and displayLine write to the large area, messageDisplay writes to the
 * strip, and clear empties both. Each constructor builds the layout through jbInit. myShow places
 * the frame at an equal x and y offset, scrolls the large area to its start and opens it through
 * Util.openFrame.
 */
package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;


public class DisplayFrame extends JFrame {

	private static final long serialVersionUID = -1332665128427784813L;
	public JPanel jPanel1 = new JPanel();
	public BorderLayout borderLayout1 = new BorderLayout();
	public DefaultListModel listModel = new DefaultListModel();
	public JPanel jPanel23 = new JPanel();
	public BorderLayout borderLayout2 = new BorderLayout();
	public JTextArea textArea1 = new JTextArea();
	public BorderLayout borderLayout3 = new BorderLayout();
	public JScrollPane jScrollPane2 = new JScrollPane();
	public JTextArea textArea2 = new JTextArea();

	public DisplayFrame(Image image) {
		setIconImage(image);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			Util.handleException(this, e, true);
		}
	}

	public DisplayFrame() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			Util.handleException(this, e, true);
		}
	}

	/**
	 * jPanel1 fills the content pane. jPanel23, at its north, holds textArea2 in jScrollPane2 with
	 * a preferred height of 42. textArea1 sits in its own scroll pane at jPanel1's centre, since
	 * add without a constraint uses BorderLayout.CENTER.
	 */
	private void jbInit() throws Exception {
		this.setSize(432, 298);
		jPanel1.setLayout(borderLayout1);
		jPanel23.setPreferredSize(new Dimension(432, 42));
		jPanel23.setMaximumSize(new Dimension(900, 500));
		jPanel23.setLayout(borderLayout2);

		textArea1.setDoubleBuffered(true);
		textArea1.setMinimumSize(new Dimension(428, 390));
		textArea1.setMaximumSize(new Dimension(900, 483647));
		textArea1.setVerifyInputWhenFocusTarget(false);
		textArea1.setEditable(false);
		textArea1.setLineWrap(true);
		textArea1.setMargin(new Insets(4, 4, 4, 4));
		textArea1.setBackground(Color.lightGray);
		// Style 0 is Font.PLAIN.
		textArea1.setFont(new Font("Courier", 0, 12));
		textArea1.setAlignmentX(5.0f);

		textArea2.setLineWrap(true);
		textArea2.setWrapStyleWord(true);
		textArea2.setBackground(Color.lightGray);
		textArea2.setEditable(false);

		this.getContentPane().setBackground(Color.lightGray);
		jPanel1.setMaximumSize(new Dimension(900, Integer.MAX_VALUE));
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel23, BorderLayout.NORTH);
		jPanel23.add(jScrollPane2, BorderLayout.CENTER);
		jPanel1.add(new JScrollPane(textArea1));
		jScrollPane2.getViewport().add(textArea2, null);
	}

	/**
	 * Chains to the no-argument constructor, so this frame gets a title but no icon image.
	 */
	public DisplayFrame(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Every call, including one that hides the frame, first moves it to (50, 50), so a later
	 * setVisible overrides the placement done in myShow.
	 */
	public synchronized void setVisible(boolean b) {
		setLocation(50, 50);
		super.setVisible(b);
	}

	public synchronized void myShow(int startPos) {
		this.setLocation(startPos, startPos);
		// Caret at 0 makes the scroll pane show the start of the text rather than the end left by
		// earlier appends.
		textArea1.setCaretPosition(0);
		Util.openFrame(this,false);
	}

	public void append(String msg) {
		textArea1.append(msg);
	}
	
	public void initCaret(){
		textArea1.setCaretPosition(0);
	}

	public void mainWindowDisplay(String msg) {
		textArea1.append(msg);
	}

	public void displayLine(String msg) {
		// Adds a newline after the message, whereas append and mainWindowDisplay write msg
		// unchanged.
		textArea1.append(msg + '\n');
	}

	public void messageDisplay(String msg) {
		textArea2.append(msg);
	}

	public void clear() {
		textArea2.setText("");
		textArea1.setText("");
	}

}
