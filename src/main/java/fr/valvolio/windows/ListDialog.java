/*
 * Modal single-choice picker built once and reused through static state. initialize creates the
 * dialog and its list from a Vector and stores both in static fields. showDialog then shows it
 * modally and returns the chosen index once OK, Cancel or a double-click hides it. Only the most
 * recently initialized dialog is used, since a later initialize replaces the stored dialog and
 * list.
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

public class ListDialog extends JDialog {

	private static final long serialVersionUID = 4423880109226588372L;
	private static ListDialog dialog;

	/**
	 * Result handed back by showDialog; -1 means no row was chosen.
	 */
	private static int selectedIndex = -1;

	private JButton cancelButton = new JButton("Cancel");

	private JButton setButton = new JButton("OK");

	private static JList list;

	static Vector possibleValues = new Vector();

	public static void initialize(Component comp, Vector pv, String title, String msg) {
		Frame frame = JOptionPane.getFrameForComponent(comp);
		dialog = new ListDialog(frame, pv, title, msg);
	}

	/**
	 * setVisible(true) blocks until the modal dialog is hidden. The index is first set to the
	 * list's current selection, so Cancel returns whatever was selected when the dialog opened. A
	 * call before initialize prints an error and returns the last stored value.
	 */
	public static int showDialog(Component comp, String title) {
		if (dialog != null) {
			selectedIndex = list.getSelectedIndex();
			dialog.setLocationRelativeTo(comp);
			dialog.setVisible(true);
		} else {
			System.err.println("ListDialog requires you to call initialize before calling showDialog.");
		}
		return selectedIndex;
	}

	private ListDialog(Frame frame, Vector pv, String title, String msg) {
		super(frame, title, true);


		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false);
			}
		});

		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				selectedIndex = list.getSelectedIndex();
				dialog.setVisible(false);
			}
		});
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(setButton);

		list = new JList(pv);
		// A contiguous range can be chosen, but getSelectedIndex reports only its smallest index:
		// selecting rows 2 to 4 gives 2.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setBackground(Color.lightGray);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// A double-click acts as OK, storing the clicked selection and hiding the
					// dialog.
					setButton.doClick();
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
		// Glue pushes both buttons to the right edge, with a 10-pixel gap between them.
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(cancelButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(setButton);

		Container contentPane = getContentPane();
		contentPane.add(listPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Dispatches on the event source to give the same Cancel, OK and double-click behaviour as the
	 * anonymous listeners in the constructor.
	 */
	class ListDialogListener extends MouseAdapter implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == cancelButton)
				dialog.setVisible(false);
			else if (ae.getSource() == setButton) {
				selectedIndex = list.getSelectedIndex();
				dialog.setVisible(false);
			}
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				setButton.doClick();
			}
		}
	}
}
