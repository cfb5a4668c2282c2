/*
 * Edits a list of HTML tag rules held in a Filter, each stored as a line "TAG TYPE REPLACEMENT",
 * and mirrors only the tag names into the list model shown in the JList. The constructor builds
 * the fields, the three exclusive checkboxes and the buttons, then loads the filter file, warns
 * about short lines and fills the list. Selecting a row copies that rule back into the fields
 * through readFilter, and Update or Enter writes the fields back as a rule. htmlFilter and
 * listModel must stay index-aligned through every add, remove and refresh, and filterModified
 * decides whether closing asks to save.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Filter;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	public class HTMLFilterFrame extends JFrame {
	
	private static final long serialVersionUID = 895649148871558512L;
	
	/**
	 * Rule store; rule i here corresponds to row i of listModel.
	 */
	private Filter htmlFilter = new Filter();
	/**
	 * Holds only the first token of each rule, the tag name, as rebuilt by refreshList.
	 */
	private DefaultListModel listModel = new DefaultListModel();
	
	private JTextField tagField, replaceField;
	private JPopupMenu replacePopup;

	private JPanel jp;
	
	private JButton addBtn, delBtn, saveBtn, sortBtn, closeBtn;
	private JList tagList;
	private Checkbox removeChk, removeMarkedChk, replaceChk;
	private CheckboxGroup chkGroup;
	private JLabel countLabel;
	/**
	 * Set by Update, Enter and Delete, cleared by Save; closeFrame offers to save only while it is
	 * true.
	 */
	private boolean filterModified = false;

	
	public HTMLFilterFrame(String filterPath) {
		super("HTML Filter");		
			// Closing through the window border goes through closeFrame, so the save prompt also
			// appears there.
			this.addWindowListener(new OnCloseWindowListener());
			GridBagLayout gridBagLayout1 = new GridBagLayout();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			this.getContentPane().setLayout(gridBagLayout1);
		
			JLabel l1 = new JLabel("Tag");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 5);
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.ipadx = 4;
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagLayout1.setConstraints(l1, gridBagConstraints1);
			this.getContentPane().add(l1);	

				JLabel l2 = new JLabel("Replace with");
				gridBagConstraints1.insets = new Insets(0, 10, 5, 5);
				gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.anchor = GridBagConstraints.EAST;
				gridBagConstraints1.ipadx = 4;
				gridBagConstraints1.gridx = 0;
				gridBagConstraints1.gridy = 1;
				gridBagLayout1.setConstraints(l2, gridBagConstraints1);
				this.getContentPane().add(l2);
			
			tagField = new JTextField();
			gridBagConstraints1.insets = new Insets(10, 10, 0, 5);
			tagField.addKeyListener(new FieldKeyListener());
			tagField.setPreferredSize(new Dimension(200, 25));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.ipadx = 4;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagLayout1.setConstraints(tagField, gridBagConstraints1);
			this.getContentPane().add(tagField);
				
				replaceField = new JTextField();
				replaceField.addKeyListener(new FieldKeyListener());
				replaceField.setPreferredSize(new Dimension(200, 25));
				gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
				gridBagConstraints1.anchor = GridBagConstraints.WEST;
				gridBagConstraints1.ipadx = 4;
				gridBagConstraints1.gridx = 1;
				gridBagConstraints1.gridy = 1;
				gridBagLayout1.setConstraints(replaceField, gridBagConstraints1);
				this.getContentPane().add(replaceField);

					// Despite its label this button also adds: addTag inserts a new tag or updates
					// an existing one; gridheight 2 makes it span both field rows.
					addBtn = new JButton("Update");
					addBtn.addActionListener(new SymAction(this));
					addBtn.setPreferredSize(new Dimension(75, 55));
					gridBagConstraints1 = new GridBagConstraints();
					gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
					gridBagConstraints1.anchor = GridBagConstraints.WEST;
					gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
					gridBagConstraints1.ipadx = 4;
					gridBagConstraints1.gridx = 3;
					gridBagConstraints1.gridy = 0;
					gridBagConstraints1.gridheight = 2;
					gridBagLayout1.setConstraints(addBtn, gridBagConstraints1);
					this.getContentPane().add(addBtn);
							
					jp = new JPanel();
					
					GridBagConstraints gridBagConstraintsjp = new GridBagConstraints();
					// The group makes the three AWT checkboxes exclusive; their order maps to the
					// type codes 0, 1 and 2 stored in each rule.
					chkGroup = new CheckboxGroup();
					removeChk = new Checkbox("Remove tag", false, chkGroup);
					removeMarkedChk = new Checkbox("Remove marked up text", false,
							chkGroup);
					replaceChk = new Checkbox("Replace tag", false, chkGroup);
					
					// Starting with removeChk selected gives getSelectedCheckbox a checkbox to
					// compare against.
					chkGroup.setSelectedCheckbox(removeChk);
					
					jp.add(removeChk);
					jp.add(removeMarkedChk);
					jp.add(replaceChk);
					
					removeChk.addItemListener(new CheckBoxListener());
					removeMarkedChk.addItemListener(new CheckBoxListener());
					replaceChk.addItemListener(new CheckBoxListener());
					
					gridBagConstraintsjp.anchor = GridBagConstraints.WEST;
					
					gridBagConstraintsjp.ipadx = 4;
					gridBagConstraintsjp.gridx = 0;
					gridBagConstraintsjp.gridy = 2;
					// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox panel
					// spans the rest of its row.
					gridBagConstraintsjp.gridwidth = 0;
					gridBagConstraintsjp.gridheight = 1;
					 gridBagLayout1.setConstraints(jp, gridBagConstraintsjp);
					 // Inserted at index 0 of the content pane; its grid position still comes from
					 // its constraints, not from that order.
					 this.getContentPane().add(jp, 0);

					tagList = new JList();
					tagList.setModel(listModel);
					tagList.addListSelectionListener(new TagListListener());
					// Single selection lets readFilter load exactly one rule into the fields.
					tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					tagList.setBackground(Color.lightGray);
					tagList.setBorder(BorderFactory.createCompoundBorder());

				JScrollPane js = new JScrollPane(tagList);
				GridBagConstraints gridBagConstraints1js = new GridBagConstraints();
				gridBagConstraints1js.insets = new Insets(5, 5, 5, 5);
				gridBagConstraints1js.anchor = GridBagConstraints.WEST;
				gridBagConstraints1js.ipadx = 4;
				gridBagConstraints1js.gridx = 0;
				gridBagConstraints1js.gridy = 3;
				// Only the scroll pane has weights and BOTH fill, so it takes all spare space in
				// the frame.
				gridBagConstraints1js.weightx = 1;
				gridBagConstraints1js.weighty = 1;
				gridBagConstraints1js.gridwidth = 0;
				gridBagConstraints1js.fill = GridBagConstraints.BOTH;
				gridBagLayout1.setConstraints(js, gridBagConstraints1js);
				this.getContentPane().add(js);

					countLabel = new JLabel("Tags: " + listModel.size());
					GridBagConstraints gridBagConstraintsCountLabel = new GridBagConstraints();
					gridBagConstraintsCountLabel.anchor = GridBagConstraints.EAST;
					gridBagConstraintsCountLabel.ipadx = 4;
					gridBagConstraintsCountLabel.gridx = 0;
					gridBagConstraintsCountLabel.gridy = 4;
					gridBagConstraintsCountLabel.gridwidth = 0;
					gridBagLayout1.setConstraints(countLabel, gridBagConstraintsCountLabel);
					this.getContentPane().add(countLabel);

						JPanel bjp = new JPanel();
						sortBtn = new JButton("Sort");
						saveBtn = new JButton("Save");
						closeBtn = new JButton("Close");
						delBtn = new JButton("Delete");
						
						closeBtn.addActionListener(new SymAction(this));
						saveBtn.addActionListener(new SymAction(this));
						sortBtn.addActionListener(new SymAction(this));
						delBtn.addActionListener(new SymAction(this));
						
						// Delete and Sort stay disabled until refreshCount finds at least one tag.
						sortBtn.setEnabled(false);
						delBtn.setEnabled(false);
						
						bjp.add(delBtn);
						bjp.add(sortBtn);
						bjp.add(saveBtn);
						bjp.add(closeBtn);
						
						GridBagConstraints gridBagConstraintsBJP = new GridBagConstraints();
						gridBagConstraintsBJP.ipadx = 4;
						gridBagConstraintsBJP.gridx = 0;
						gridBagConstraintsBJP.gridy = 5;
						gridBagConstraintsBJP.gridwidth = 0;
						gridBagConstraintsBJP.anchor = GridBagConstraints.CENTER;
						gridBagLayout1.setConstraints(bjp, gridBagConstraintsBJP);
						getContentPane().add(bjp);

						
						// loadFilter already rebuilds the list; checkList then prints warnings,
						// and refreshList rebuilds the same rows again.
						loadFilter(filterPath);
						checkList();
						refreshList();
						
						this.setSize(400, 600);
						this.setIconImage(Global.iconLiia);
						this.setResizable(false);
						Util.openFrame(this, false);

	}
	
	// 0 = remove tag, 1 = remove marked up text, 2 = replace tag
	public int getSelectedCheckbox() {
		// Any selection other than the first two checkboxes falls through to 2, replace tag.
		if (chkGroup.getSelectedCheckbox().equals(removeChk))
			return 0;
		if (chkGroup.getSelectedCheckbox().equals(removeMarkedChk))
			return 1;
		else
			return 2;
	}

	/**
	 * Values other than 0, 1 or 2 leave the current selection unchanged.
	 */
	public void setSelectedCheckbox(int type) {
		if (type == 0)
			chkGroup.setSelectedCheckbox(removeChk);
		if (type == 1)
			chkGroup.setSelectedCheckbox(removeMarkedChk);
		if (type == 2)
			chkGroup.setSelectedCheckbox(replaceChk);
	}

	private void insertTagAt(int i) {
		// Tag and replacement are upper-cased, and an empty replacement is stored as the word
		// "null" so every rule has three tokens; a lowercase tag "b" of type 1 with no replacement
		// is stored as "B 1 null".
		String tag = tagField.getText().toUpperCase();
		String replace = replaceField.getText().toUpperCase();
		if (replace.compareTo("") == 0)
			replace = "null";
		htmlFilter.add(i, tag + " " + getSelectedCheckbox() + " " + replace);
		// Inserting at the same index in both structures keeps rows and rules aligned.
		listModel.insertElementAt(tag, i);
		refreshCount();
	}

	private void addTag() {
		// An empty tag field does nothing; indexOf ignores case, so typing "b" finds a stored "B",
		// and only a Yes answer updates it.
		if (tagField.getText().compareTo("") != 0) {
			int tagNum = indexOf(tagField.getText());
			if (tagNum == -1) {
				insertTagAt(listModel.size());
			} else if (JOptionPane.showConfirmDialog(this, tagField.getText()
					+ " already exists. Do you want to update fields?",
					"Update existing value", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				updateTagAt(tagNum);
			}
		}
	}

	private void removeTag() {
		// After a removal, i is stepped back so the element that shifted into slot i is checked
		// too.
		for (int i = 0; i < listModel.size(); i++)
			if (tagList.isSelectedIndex(i)) {
				htmlFilter.removeElementAt(i);
				listModel.removeElementAt(i);
				i--;
			}
		refreshCount();
	}

	/**
	 * Removing and reinserting at i keeps the row in place while taking new values from the
	 * fields.
	 */
	public void updateTagAt(int i) {
		htmlFilter.removeElementAt(i);
		listModel.removeElementAt(i);
		insertTagAt(i);
	}

	/**
	 * Linear, case-insensitive search over the displayed tag names; -1 means not found.
	 */
	public int indexOf(String s) {
		for (int i = 0; i < listModel.size(); i++)
			if (((String) listModel.get(i)).compareToIgnoreCase(s) == 0)
				return i;
		return -1;
	}

	private void sortList() {
		// Only the filter is sorted; refreshList then rebuilds the list model from it so the rows
		// follow the new order.
		htmlFilter.quickSortCompAlpha();
		refreshList();
	}

	/**
	 * Writes to Global.fileHTMLFilter(), which is not necessarily the path given to the
	 * constructor; on IOException the error is printed and filterModified is set again so closing
	 * still offers to save.
	 */
	private void saveList() {
		if (listModel.size() > 0) {
			sortList();
		}
		try {
			htmlFilter.save(Global.fileHTMLFilter());
		} catch (IOException ex) {
			System.out.print("ERROR saving html filter to "
					+ Global.fileHTMLFilter());
			filterModified = true;
		}
	}

	/**
	 * If loading throws, the error is printed and the list is rebuilt from whatever htmlFilter
	 * holds.
	 */
	private void loadFilter(String filterFile) {
		try {
			htmlFilter.load(filterFile);
		} catch (IOException ex) {
			System.out.print("ERROR saving html filter to "
					+ Global.fileHTMLFilter());
		}
		refreshList();
	}

	private void refreshList() {
		listModel.clear();
		for (int i = 0; i < htmlFilter.size(); i++) {
			// The first whitespace-separated token of each stored line is the tag name; a line
			// with no tokens makes nextToken throw.
			StringTokenizer st1 = new StringTokenizer(htmlFilter.makeLineToStore(i));
			listModel.addElement(st1.nextToken());
		}
		refreshCount();
	}

	/**
	 * Expects three tokens: tag, numeric type, replacement, the replacement being the rest of the
	 * line, so "B 2 TWO WORDS" gives "TWO WORDS". Fewer tokens make nextToken throw, and a
	 * non-numeric type makes parseInt throw.
	 */
	public void readFilter(int i) {
		StringTokenizer st1 = new StringTokenizer(htmlFilter.makeLineToStore(i));
		String tag = st1.nextToken();
		int type = Integer.parseInt(st1.nextToken());
		// nextToken with an empty delimiter set returns the rest of the line, including its
		// leading space, hence the trim.
		String replace = st1.nextToken("").trim();
		tagField.setText(tag);
		if (replace.compareTo("null") == 0)
			replaceField.setText("");
		else
			replaceField.setText(replace);
		setSelectedCheckbox(type);
	}

	/**
	 * Keeps the Delete and Sort buttons enabled only while at least one tag exists.
	 */
	public void refreshCount() {
		countLabel.setText("Tags: " + listModel.size());
		if (listModel.size() > 0) {
			delBtn.setEnabled(true);
			sortBtn.setEnabled(true);

		} else {
			delBtn.setEnabled(false);
			sortBtn.setEnabled(false);
		}

	}

	/**
	 * Only warns on lines that have fewer than three tokens; a replacement may hold several words.
	 * Such lines stay in the filter.
	 */
	public void checkList() {
		for (int i = 0; i < htmlFilter.size(); i++)
			if (new StringTokenizer(htmlFilter.makeLineToStore(i)).countTokens() < 3)
				System.out.print("[*] Warning! " + htmlFilter.makeLineToStore(i)
						+ " is not correctly defined");
	}

	public void closeFrame() {
		// Yes sorts and saves (saveList sorts once more); No, or no pending change, disposes the
		// frame without saving.
		if ((filterModified)
				&& (JOptionPane.showConfirmDialog(this, "Save modifications?",
						"Save", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)) {
				sortList();
				saveList();
			}
		dispose();
	}

	// Listeners
	private class OnCloseWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent evt) {
			closeFrame();
		}
	}
	
	/**
	 * One instance is created per button; each instance dispatches on the event source, so every
	 * button could share one.
	 */
	private class SymAction implements ActionListener {
		private HTMLFilterFrame frame;

		public SymAction(HTMLFilterFrame frame) {
			this.frame = frame;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			Object obj = event.getSource();
			if (obj.equals(addBtn)) {
				addTag();
				filterModified = true;
			}
			if (obj.equals(closeBtn)) {
				closeFrame();
			}
			if (obj.equals(sortBtn)) {
				sortList();
			}
			if (obj.equals(saveBtn)) {
				// Save clears filterModified before saveList, which sets it back if writing fails.
				sortList();
				filterModified = false;
				saveList();
			}
			if (obj.equals(delBtn)) {
				removeTag();
				filterModified = true;
			}
		}
	}
	
	private class CheckBoxListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
		}
	}
	
	private class TagListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// The index is -1 when the selection is cleared, for example when refreshList empties
			// the model, so no rule is read then.
			int i = tagList.getSelectedIndex();
			if (i != -1)
				readFilter(i);
		}
	}
	
	private class FieldKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent event) {
			// Enter in either field adds or updates exactly as the Update button does.
			switch (event.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				addTag();
				filterModified = true;
				break;
			// '<' and '>' are not part of a tag name
			case KeyEvent.VK_LESS:
			case KeyEvent.VK_GREATER:
				event.consume();
				break;
			}
		}

		/**
		 * Only tagField drops typed '<' and '>'; replaceField accepts them.
		 */
		@Override
		public void keyTyped(KeyEvent event) {
			// '<' and '>' are not part of a tag name
			if (event.getSource() == tagField
					&& (event.getKeyChar() == '<' || event.getKeyChar() == '>'))
				event.consume();
		}
	}

}
