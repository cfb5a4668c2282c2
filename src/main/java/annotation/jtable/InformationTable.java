package annotation.jtable;

import annotation.AnnotationToken;
import annotation.AnnotationTreeNode;
import annotation.MainUI;
import annotation.textframe.EditableBufferedPaneForAnnotation;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.OffsetPair;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.Style;

/**
 * Class used to display annotations for the selected text in a table
 */
public class InformationTable extends JPanel implements TableModelListener, ActionListener {

	public JTable table;
	InformationTableModel mtm;
	MainUI mui; //reference vers la fenetre principale de l'outil
	boolean cellEditing = false;

	OffsetPair currentOffsetPair;

	public OffsetPair firstOp;  //paire d'indices de deuut et de fin pour le token en edition
	public AnnotationToken currentAnnotationToken; //token annotation en edition
	public AnnotationToken currentToken; //token annotation en edition
	/**
	 * Bounds of the token being edited, in global text offsets. The enlarge/reduce methods step
	 * from them, and stop/cancel reset both to 0.
	 */
	public int n1, n2; //indices de debut et de fin pourle token en cours d'edition 
	public int rowSelected=0, columnSelected=0;
	
	/**
	 * Constructeur de la classe.
	 * 
	 * @param mu
	 */
	public InformationTable(MainUI mu) {
		// One row with any number of columns, so the single scroll pane takes the whole panel.
		super(new GridLayout(1, 0));

		mtm = new InformationTableModel();
		table = new JTable(mtm);
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// Stretches the table to the viewport height even when it has only a few rows.
		table.setFillsViewportHeight(true);
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane);
		table.getSelectionModel().addListSelectionListener(new RowListener());
		mui = mu;
	}

	public InformationTableModel getModel() {
		return mtm;
	}

	public boolean isEmpty() {
		if (mtm.getData().length == 0) {
			return true;
		}
		return false;
	}

	public void addInformation(Object[][] data1) {
		System.out.println(" ***** addInformation de information table");
		mtm.addInformation(data1);
		System.out.println(" ***** fin addInformation de information  repainting");
		// The table is laid out again for its new row count.
		table.revalidate();
		repaint();
	}

	/**
	 * Classe definissant une reaction sur les selections de lignes dans la table
	 */
	private class RowListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {
			// Intermediate events come while a drag selection is still changing; only the final
			// one underlines the selected token.
			if (event.getValueIsAdjusting()) {
				return;
			}
			actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "underline"));
		}
	}

	private class ColumnListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {
			if (event.getValueIsAdjusting()) {
				return;
			}
		}
	}

	/**
	 * Returns the annotation token point to by n1 and n2
	 * 
	 * @param n1
	 * @param n2
	 * @return
	 */
	public AnnotationToken annotationTokenSelected(int n1, int n2) {
		// Stays null when no annotation node is selected in the tree.
		AnnotationToken at = null;
		AnnotationTreeNode n = mui.getAnnotationTreeNodeSelected();
		if (n != null) {
			EditableBufferedPaneForAnnotation editableBufferedPane = mui.getEditableBufferedPaneForAnnotation();
			at = editableBufferedPane.findHighlightedZoneInPanel(n, n1, n2);
		}
		return at;
	}

	public void adjustIndexIAndPanel(int i) {
		EditableBufferedPaneForAnnotation editableBufferedPane = mui.getEditableBufferedPaneForAnnotation();
		editableBufferedPane.adjustIndexIAndPanel(i);
	}

	/**
	 * Sets the current selection with an underline highlight in the text of the
	 * main window
	 * 
	 * @param n1
	 *            debut de la zone a highlighter
	 * @param n2
	 *            fin
	 * @param style
	 *            style associe
	 */
	public void setSelectionInText(int n1, int n2, Style style) {

		System.out.println(" ***** setSelectionInText n1=" + n1 + " " + n2);
		EditableBufferedPaneForAnnotation editableBufferedPane = mui.getEditableBufferedPaneForAnnotation();
		// The previous underline is removed first, so only one zone is underlined at a time.
		editableBufferedPane.removeLastUnderline();
		OffsetPair op1 = new OffsetPair(n1, n2);
		// Keeps the global offsets; the pane itself is given local offsets.
		currentOffsetPair = op1;
		OffsetPair op = new OffsetPair(editableBufferedPane.offsetGlobalToLocal(n1), editableBufferedPane.offsetGlobalToLocal(n2));
		// The table end is treated as inclusive, so one is added. For example, local 10..14
		// underlines from 10 up to 15.
		editableBufferedPane.setSelectionToUnderlineHighlighterInText(op.getBegin(), op.getEnd() + 1);
		this.repaint();
	}

	/**
	 * Looks up the annotation token of the lead selected row.
	 */
	public void updateAnnotationToken() {
		System.out.println(" ********** updateAnnotationToken");
		// With no selection the lead index is -1 and reading the model row throws.
		int lineNumber = table.getSelectionModel().getLeadSelectionIndex();
		int n1 = getBeginToken(lineNumber);
		int n2 = getEndToken(lineNumber);
		// Requires currentAnnotationToken to be set beforehand.
		System.out.println(" currentAnnotationToken=" + currentAnnotationToken.getBegin() + " " + currentAnnotationToken.getEnd());
		this.annotationTokenSelected(n1, n2);

		System.out.println(" nouvel AnnotationToken n1=" + n1 + " " + n2);
	}

	/**
	 * Returns current Selected Node
	 * @return
	 */
	AnnotationTreeNode selectedNode() {
		AnnotationTreeNode nd = mui.getAnnotationTreeNodeSelected();
		return nd;

	}

	/**
	 * Sets value of the cell
	 * 
	 */
	public void setValueAt(Object value, int row, int col) {
		System.out.println("******  setValueAt dans InformationTable");
		mtm.setValueAt(value, row, col);
		this.repaint();
	}

	public int getBeginToken(int index) {
		return mtm.getBeginToken(index);
	}

	public int getEndToken(int index) {
		return mtm.getEndToken(index);
	}

	public int[] getSelectedRows(){
		System.out.println(" **** getSelectedRows() size="+table.getSelectedRows().length);
		return table.getSelectedRows();
	}

	/**
	 * Moves the begin one character left. The other three methods move the begin right, the end
	 * left, or the end right.
	 */
	public void enlargeTokenLL() {
		System.out.println(" **** enlargeTokenLL");

		propagateChange(n1 - 1, n2);
	}

	public void reduceTokenLR() {
		System.out.println(" **** reduceTokenLR ");
		propagateChange(n1 + 1, n2);
	}

	public void reduceTokenRL() {
		System.out.println(" **** reduceTokenRL ");

		this.propagateChange(n1, n2 - 1);
	}

	public void enlargeTokenRR() {
		System.out.println(" **** enlargeTokenRR ");
		propagateChange(n1, n2 + 1);
	}

	public void deleteAnnotationTokens() {
		System.out.println(" **** deleteAnnotationTokens rowselceted is "+this.rowSelected);
		System.out.println(" ***** deleteCurrentAnnotation()currenntAnnotationToken est null" + (currentAnnotationToken == null));
		int indexes[] = this.getSelectedRows();
		AnnotationTreeNode root = (AnnotationTreeNode)mui.annotationTree.getRootNode();
		// selected rows are removed from the last one so the lower indexes stay valid
		for (int k = indexes.length - 1; k >= 0; k--) {
			int row = indexes[k];
			String an = (String) mtm.getValueAt(row, 0);
			System.out.println(" ***** annotation NAme="+an);
			// Columns 1 and 2 must hold Integer values for these casts.
			int n1 = (Integer) mtm.getValueAt(row, 1);
			int n2 =  (Integer) mtm.getValueAt(row, 2);
			AnnotationToken at = root.searchTreeForAnnotationToken(root,an,n1,n2);
			if(at==null){
				System.out.println(" ***** at is null bizarre");
				// Stops the whole deletion; rows already removed stay removed and the table is not
				// refreshed.
				return;
			}
			currentAnnotationToken = at;
			AnnotationTreeNode n = currentAnnotationToken.getParentNode();
			Vector<AnnotationToken> v = n.getTokensVector();

			if (v.size() != 0) {
				for (int i = 0; i < v.size(); i++) {
					at = v.get(i);
					// Identity match, so only this exact token object is removed, not an equal
					// one.
					if (at == currentAnnotationToken) {
						v.removeElementAt(i);
						mtm.removeRow(row);
						mui.getEditableBufferedPaneForAnnotation().dishighlightToken(at);	
						break;
					}

				}
			} else {
				System.out.println(" ***** erreur pas d'annotation pour ce neoud");
			}
			
		}
		// Refreshed once, after all selected rows are handled.
		mui.updateTable();
		mui.getEditableBufferedPaneForAnnotation().verifSomethingVisible();
	}

	public void stopAnnotationTokenEditing(JPopupMenu popupMenu) {
		System.out.println(" **** stopAnnotationTokenEditing ");
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
		firstOp = null;
		OffsetPair op1 = new OffsetPair(n1, n2);
		currentOffsetPair = op1;
		if (currentAnnotationToken != null) {
			// The edited bounds come from currentToken, which must be non-null whenever
			// currentAnnotationToken is.
			System.out.println(" ******* transformation du token initial token nouv beg=" + currentToken.getBegin());
			currentAnnotationToken.setBegin(currentToken.getBegin());
			currentAnnotationToken.setEnd(currentToken.getEnd());
			System.out.println(" ******* stopCellEditing TOKEN GLOBAL BEG=" + currentToken.getBegin() + " end=" + currentToken.getEnd());
			table.setValueAt(currentAnnotationToken.getBegin(), rowSelected, 1);
			table.setValueAt(currentAnnotationToken.getEnd(), rowSelected, 2);

			mui.editableBufferedPane.applyAnnotations();
		}
		// Zero bounds mark that no token is being edited.
		n1 = 0;
		n2 = 0;
		mui.getEditableBufferedPaneForAnnotation().removeLastUnderline();
	}

	public void cancelAnnotationTokenEditing(JPopupMenu popupMenu) {
		System.out.println(" ****  cancelAnnotationTokenEditing ");
		// Unlike stop, this needs a non-null menu and a non-null currentAnnotationToken.
		popupMenu.setVisible(false);
		firstOp = null;
		n1 = 0;
		n2 = 0;
		// Puts the token's unedited bounds back into the row.
		table.setValueAt(currentAnnotationToken.getBegin(), rowSelected, 1);
		table.setValueAt(currentAnnotationToken.getEnd(), rowSelected, 2);
		currentAnnotationToken = null;
		mui.getEditableBufferedPaneForAnnotation().removeLastUnderline();
	}

	/**
	 * Propagates a deplacement between borders of a text.
	 * 
	 * @param nn1
	 *            new begin of the selected token in the table
	 * @param nn2
	 *            new end of the selected token in the table
	 */
	void propagateChange(int nn1, int nn2) {
		System.out.println(" ***** propagateChange nn1=" + nn1 + " nn2=" + nn2);
		// A zone of zero length would remove the tag, so it is refused with a warning. For
		// example, begin 5 and end 5 is refused, while begin 6 and end 5 is ignored silently.
		if (nn2 == nn1) {
			JOptionPane.showMessageDialog(Global.likesMainFrame, "Caution you cannot delete the tag");
			return;
		}
		if (nn2 < nn1) {
			return;
		}
		// One working token is reused across successive steps.
		if (currentToken == null) {
			currentToken = new AnnotationToken(nn1, nn2);
		} else {
			currentToken.setBegin(nn1);
			currentToken.setEnd(nn2);
		}
		// A node must be selected in the tree, or this throws.
		Style st = selectedNode().getStyle();
		setSelectionInText(nn1, nn2, st);
		// changement dans la table
		mtm.setValueAt(currentToken.getParentNode().getName(), rowSelected, 0);
		mtm.setValueAt(nn1, rowSelected, 1);
		System.out.println(" ***** nouvelle data de table");
		mtm.print();
		// This write goes through this.setValueAt, which also repaints.
		this.setValueAt(nn2, rowSelected, 2);
		// Stored only after the table is updated, so the next step starts from the new bounds.
		n1 = nn1;
		n2 = nn2;
		mui.getEditableBufferedPaneForAnnotation().applyAnnotations();
	}

	public int getFirstAnnotationTokenOffset() {
		int n = 0;
		// Row 0 holds the smallest start because insertLine keeps rows sorted; throws when the
		// table is empty.
		n = mtm.getIntegerValueAt(0, 1);
		return n;
	}

	public void tableChanged(TableModelEvent e) {

		int row = e.getFirstRow();
		int column = e.getColumn();
		// Rebinds the field to whichever model fired the event.
		mtm = (InformationTableModel) e.getSource();

		mtm.getColumnName(column);
		mtm.getValueAt(row, column);

	}

	/**
	 * Selects the tokens of the selected rows and underlines them in the text.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Local to this method; the rowSelected field is set only for an actually selected row.
		int rowSelected=-1;
		ae.getActionCommand();
		System.out.println(" *********  actionPerformed  ");
		// Fields end up holding the values from the last selected row. Because each underline
		// replaces the previous one, only that row stays underlined.
		for (int row: this.getSelectedRows()) { //row selectionnée 
			rowSelected=row;
			this.rowSelected = row;
			n1 = getBeginToken(rowSelected);
			n2 = getEndToken(rowSelected);
			currentAnnotationToken = this.annotationTokenSelected(n1, n2);

			System.out.println(" *********  currentAnnotationToken non null");
			if (currentAnnotationToken != null) {
				// Copy edited by the enlarge/reduce steps; the original token is replaced only on
				// stop.
				currentToken = new AnnotationToken(currentAnnotationToken.getParentNode(), currentAnnotationToken.getBegin(), currentAnnotationToken.getEnd());	
				// Positions the panel on the begin offset before the underline is drawn.
				adjustIndexIAndPanel(n1);
				Style st = selectedNode().getStyle();
				setSelectionInText(n1, n2, st);
			}
		}
	}
	
	public void updateTable(){
		mui.updateTable();
	}
}
