/*
 * Frame that shows the items of a ClickableVector as a list, with a short message area above it.
 * updateFrame copies every item into listModel, which jbInit attaches to jList1, and then
 * defaultMessage writes an item count. appendItem and addItem change the ClickableVector and
 * listModel together, so row indices stay aligned. A double-click on a row passes its index to the
 * ClickableVector and closes the frame.
 */
package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JEditableListFrame extends JFrame {

	/**
	 * Backing collection whose indices match the listModel rows; it must be set before updateFrame
	 * runs.
	 */
	public ClickableVector containedComponent;

	public JPanel jPanel1 = new JPanel();

	public BorderLayout borderLayout1 = new BorderLayout();

	public DefaultListModel listModel = new DefaultListModel();

	public JPanel jPanel2 = new JPanel();

	public BorderLayout borderLayout2 = new BorderLayout();

	public JScrollPane jScrollPane1 = new JScrollPane();

	public JTextArea jTextArea1 = new JTextArea();

	public JPanel jPanel3 = new JPanel();

	public BorderLayout borderLayout3 = new BorderLayout();

	public JScrollPane jScrollPane2 = new JScrollPane();

	public JList jList1 = new JList();

	public JPopupMenu jPopupMenu1 = new JPopupMenu();

	public JMenuItem jMenuItem1 = new JMenuItem();

	public JMenuItem jMenuItem2 = new JMenuItem();
	
	/**
	 * Singular noun used by defaultMessage; while it stays empty, no count message is written.
	 */
	public String elementsName = "";

	public JEditableListFrame(ClickableVector icc, Image icon) {

		// jbInit runs first so that jList1 is bound to listModel; updateFrame comes after
		// containedComponent is assigned because it reads that field.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			Util.handleException(this, e, true);
		}
		setIconImage(icon);
		Util.printLog("JEditableListFrame une instance de"+this.getClass()+" est créée", true);
		containedComponent = icc;
		updateFrame();

	}

	public JEditableListFrame(ClickableVector icc, String title, Image icon) {
		this(icc, icon);
		setTitle(title);

	}

	public JEditableListFrame(ClickableVector icc, String title, String msg, Image icon) {
		this(icc, title, icon);
		messageDisplay(msg);

	}

	/**
	 * Rebuilds the list rows from containedComponent, then writes the count message.
	 */
	public void updateFrame() {
		// Clearing the existing model keeps it the one attached to jList1, so the view refreshes.
		if (listModel != null)
			listModel.clear();
		else
			listModel = new DefaultListModel();
		for (int i = 0; i < containedComponent.size(); i++)
			listModel.addElement(containedComponent.getElementAt(i));
		defaultMessage();
	}

	/**
	 * Example: 3 items with elementsName "file" show " 3 files", while 0 or 1 item shows no
	 * trailing s. setText replaces any earlier message, and the returned string never carries the
	 * s.
	 */
	public String defaultMessage() {
		String message = "";
		if (elementsName != "") {
			message = " " + containedComponent.size() + " " + elementsName;
			if (containedComponent.size() <= 1)
				this.jTextArea1.setText(message);
			else
				this.jTextArea1.setText(message + "s");
		}
		return message;
	}

	/**
	 * Appends, so the constructor's msg text follows any count message already written.
	 */
	public void messageDisplay(String msg) {
		jTextArea1.append(msg);
	}

	void jbInit() throws Exception {
		jList1.setModel(listModel);
		jList1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {

				jList1_mouseClicked(me);
			}
		});
		this.setSize(300, 400);

		jPanel1.setLayout(borderLayout1);
		jPanel2.setBackground(Color.lightGray);
		jPanel2.setPreferredSize(new Dimension(10, 55));
		jPanel2.setLayout(borderLayout2);
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setBackground(Color.lightGray);
		jPanel3.setLayout(borderLayout3);
		jList1.setBackground(Color.lightGray);
		jPanel1.setBackground(Color.lightGray);
		jScrollPane1.getViewport().setBackground(Color.lightGray);
		jPanel3.setBackground(Color.lightGray);
		jScrollPane2.getViewport().setBackground(Color.lightGray);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jScrollPane2, BorderLayout.CENTER);
		jScrollPane2.getViewport().add(jList1, null);
		jScrollPane1.getViewport().add(jTextArea1, null);
		jPopupMenu1.add(jMenuItem1);
		jPopupMenu1.add(jMenuItem2);
	}

	public void myShow(final int startpos) {
		this.setLocation(new Point(startpos, startpos));
		super.show();
	}

	/**
	 * Only double-clicks on a selected row act; getSelectedIndex gives -1 when nothing is
	 * selected, and single clicks are ignored.
	 */
	public void jList1_mouseClicked(MouseEvent e) {
		int index = jList1.getSelectedIndex();
		if (index != -1) {
			if (e.getClickCount() == 2) {
				containedComponent.doubleClickedItemAction(index);
				this.hide();
				this.dispose();
			}
		}
	}

	/**
	 * Each element is cast to String, so a non-String element throws ClassCastException part way
	 * through, after the earlier elements were added.
	 */
	public void append(Vector nv) {
		for (int i = 0; i < nv.size(); i++) {
			appendItem((String) nv.elementAt(i));
		}
	}

	public void appendItem(String ndf) {
		containedComponent.addElement(ndf);
		listModel.addElement(ndf);

	}

	/**
	 * Replaces the entry at index in both collections; index must already exist in listModel, or
	 * DefaultListModel throws ArrayIndexOutOfBoundsException.
	 */
	public void addItem(String ndf, int index) {
		containedComponent.setElementAt(ndf, index);
		listModel.setElementAt(ndf, index);
	}

}
