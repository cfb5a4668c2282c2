/*
 * Modal multi-choice picker kept in static state. initialize builds the dialog and its list into
 * static fields, and showDialog shows it and returns the chosen row indices once OK, Cancel or a
 * double-click hides it. The list allows several separate ranges to be selected. main builds a
 * four-item list, shows it and prints each chosen index.
 */
package fr.valvolio.windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListDialogMultipleChoices extends JDialog {
	private static ListDialogMultipleChoices dialog;

	/**
	 * Stays null until showDialog or OK first sets it, so a showDialog call before initialize
	 * returns null.
	 */
	private static int selectedIndices[];

	private static JList list;

	static Vector possibleValues = new Vector();

	public static void initialize(Component comp, Vector pv, String title, String msg) {
		Frame frame = JOptionPane.getFrameForComponent(comp);
		dialog = new ListDialogMultipleChoices(frame, pv, title, msg);
	}

	/**
	 * Indices come from getSelectedIndices, in ascending order and empty when nothing is selected;
	 * Cancel returns the selection held when the dialog opened.
	 */
	public static int[] showDialog(Component comp, String title) {
		if (dialog != null) {
			selectedIndices = list.getSelectedIndices();
			dialog.setLocationRelativeTo(comp);
			dialog.setVisible(true);
		} else {
			System.err.println("ListDialog requires you to call initialize before calling showDialog.");
		}
		return selectedIndices;
	}

	private ListDialogMultipleChoices(Frame frame, Vector pv, String title, String msg) {
		super(frame, title, true);


		JButton cancelButton, setButton;

		cancelButton = new JButton("Cancel");
		setButton = new JButton("OK");

		// Anonymous listeners can only capture final or effectively final locals, so the
		// double-click handler reaches the OK button through this copy.
		final JButton myButton = setButton;

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false);
			}
		});

		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				selectedIndices = list.getSelectedIndices();
				dialog.setVisible(false);
			}
		});
		getRootPane().setDefaultButton(setButton);

		list = new JList(pv);
		// Several disjoint ranges may be selected; for example, row 0 plus rows 2 to 3 return {0,
		// 2, 3}.
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					myButton.doClick();
				}
			}
		});
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setPreferredSize(new Dimension(270, 300));
		listScrollPane.setMinimumSize(new Dimension(260, 300));
		listScrollPane.setAlignmentX(LEFT_ALIGNMENT);

		JPanel listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
		JLabel label = new JLabel(msg);
		label.setLabelFor(list);
		listPane.add(label);
		listPane.add(Box.createRigidArea(new Dimension(0, 1)));
		listPane.add(listScrollPane);
		listPane.setBackground(Color.lightGray);
		listPane.setBorder(BorderFactory.createEmptyBorder());

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(cancelButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(setButton);

		Container contentPane = getContentPane();
		contentPane.add(listPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		pack();
	}

	public static void main(String args[]) {
		Vector pv = new Vector();
		pv.addElement("un");
		pv.addElement("deux");
		pv.addElement("trois");
		pv.addElement("quatre");
		// The dialog shown is the one that initialize builds, because showDialog reads the static
		// field; the static methods are reached here through an instance.
		ListDialogMultipleChoices ldmc = new ListDialogMultipleChoices(null, pv, "hhh", "tttt");
		ldmc.initialize(null, pv, "hhh", "tttt");
		int res[] = ldmc.showDialog(null, null);
		// Prints one index per line, for example 1 and 3 when "deux" and "quatre" are chosen.
		for (int i = 0; i < res.length; i++)
			System.out.println(res[i]);
	}
}
