package fr.valvolio.likes.windows;

import fr.valvolio.util.SortableDataVector;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A small window beside its owner listing the forms of the current sentence that were found
 * (index 0) or not found (index 1) in the dictionary.
 */
public class FormList extends JDialog {
	private static final long serialVersionUID = 1L;

	Frame owner;
	/**
	 * 0 places the window at the top right of the owner, 1 just below the first one.
	 */
	int index;
	JList formsJList = new JList();
	JScrollPane formsScrollPane = new JScrollPane(formsJList);

	public FormList(Frame owner, String title, int index) {
		super(owner, title, false);
		this.owner = owner;
		this.index = index;
		getContentPane().add(formsScrollPane);
		setSize(200, 250);
	}

	/**
	 * Replaces the forms shown by those of the vector.
	 */
	public void setData(SortableDataVector forms) {
		formsJList.setListData(forms);
	}

	public int getListSize() {
		return formsJList.getModel().getSize();
	}

	public Object getElementAt(int i) {
		return formsJList.getModel().getElementAt(i);
	}

	/**
	 * The owner is still being built when this window is created, so the place is taken from
	 * the owner's bounds each time the window is shown.
	 */
	public void setVisible(boolean b) {
		if (b && !isVisible()) {
			Rectangle r = owner.getBounds();
			setLocation(r.x + r.width, r.y + index * getHeight());
		}
		super.setVisible(b);
	}
}
