/*
 * Provides a frame of buttons for editing a graph's boxes and transitions: choosing an origin and
 * an end box, tracing or toggling a transition between them, adding or removing self loops,
 * deleting selected boxes or transitions, and switching the zone's EDITING_MODE between 0, 2 and
 * 5. originBox and endBox are filled by the Origin and End buttons or by the public setters, and
 * drawTransition consumes them. Node types are read as 0 initial, 1 final and 2 normal. Each edit
 * repaints the zone and flags the frame modified; remove also pushes undo snapshots.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Transition;
import fr.valvolio.autom.grapher.UndoRedo;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Une boite a outil d'edition du graphe de Liia.
 */
public class EditToolBox extends JFrame{
	private static final long serialVersionUID = 6391116104843444268L;
	private FrameForGraph ffg;
	/**
	 * Source box for the next traced transition; set by the Origin button or setOriginBox, and
	 * cleared when Transition Mode is pressed.
	 */
	private BoxOfGraph originBox;
	/**
	 * Target box for the next traced transition; set by the End button or setEndBox, and cleared
	 * by Transition Mode.
	 */
	private BoxOfGraph endBox;
	/**
	 * Flipped by each press of Transition Mode and reset to false by Normal and Create; this class
	 * only stores and exposes it.
	 */
	private boolean multipleTransition;

	JButton endButton = new JButton();
	JButton originButton = new JButton();
	JPanel linkPanel = new JPanel();
	JLabel transitionLabel = new JLabel();
	JButton itselfButton = new JButton();
	BorderLayout borderLayout = new BorderLayout();
	JPanel secondPanel = new JPanel();
	JButton traceTransButton = new JButton();
	JPanel topPanel = new JPanel();
	JPanel firstPanel = new JPanel();
	JButton removeLoopButton = new JButton();
	JPanel thirdPanel = new JPanel();
	JLabel removeBoxLabel = new JLabel();
	JButton removeButton = new JButton();
	GridLayout linkLayout = new GridLayout();
	JPanel modePanel = new JPanel();
	JButton createModeButton = new JButton();
	JButton normalModeButton = new JButton();
	BorderLayout topPanelLayout = new BorderLayout();
	JButton transModeButton = new JButton();
	Border modeLineBorder = BorderFactory.createLineBorder(SystemColor.controlText,1);
	Border modeTitledBorder = new TitledBorder(modeLineBorder,"Edition Mode");

	//Construct the frame
	public EditToolBox(FrameForGraph _ffg) {
		this.ffg = _ffg;
		// Listeners are registered inside the try, so if jbInit throws none are attached and the
		// buttons do nothing; setIconImage runs after the try.
		try {
			jbInit();
			SymAction lSymAction = new SymAction();
			this.originButton.addActionListener(lSymAction);
			this.endButton.addActionListener(lSymAction);
			this.itselfButton.addActionListener(lSymAction);
			this.traceTransButton.addActionListener(lSymAction);
			this.removeButton.addActionListener(lSymAction);
			this.removeLoopButton.addActionListener(lSymAction);
			this.normalModeButton.addActionListener(lSymAction);
			this.createModeButton.addActionListener(lSymAction);
			this.transModeButton.addActionListener(lSymAction);
		} catch(Exception e) {
			Util.handleException(e,true);
		}
		this.setIconImage(Global.iconLiia);
	}

	/**
	 * Run from the window-closing handler added in jbInit; dispose releases the frame's native
	 * resources.
	 */
	public void closing(){
		System.out.println(">> closing");
		this.dispose();
	}

	//Component initialization
	private void jbInit() throws Exception {
		this.endButton.setText("end");
		this.transitionLabel.setToolTipText("");
		this.transitionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.transitionLabel.setText("Transitions to create:");
		this.itselfButton.setText("Loop");
		this.getContentPane().setLayout(this.borderLayout);
		this.setTitle("Edit Tool Box");
		this.traceTransButton.setText("Trace trans");
		this.linkPanel.setLayout(this.linkLayout);
		this.removeLoopButton.setText("Remove Loop");
		this.removeBoxLabel.setText("Remove selected Box Or Transition:");
		this.removeButton.setText("Remove");
		this.originButton.setText("Origin");
		this.linkLayout.setColumns(1);
		// Three rows in one column, filled in add order: origin/end/trace, then remove, then the
		// loop buttons.
		this.linkLayout.setRows(3);
		this.createModeButton.setText("Create");
		this.normalModeButton.setText("Normal");
		this.topPanel.setLayout(this.topPanelLayout);
		this.transModeButton.setText("Transition Mode");
		this.modePanel.setBorder(this.modeTitledBorder);
		this.firstPanel.add(this.originButton);
		this.firstPanel.add(this.endButton);
		this.firstPanel.add(this.traceTransButton);
		this.modePanel.add(this.normalModeButton);
		this.modePanel.add(this.createModeButton);
		this.modePanel.add(this.transModeButton);
		this.secondPanel.add(this.removeBoxLabel);
		this.secondPanel.add(this.removeButton);
		this.getContentPane().add(this.topPanel, BorderLayout.NORTH);
		this.getContentPane().add(this.linkPanel, BorderLayout.CENTER);
		this.linkPanel.add(this.firstPanel);
		this.linkPanel.add(this.secondPanel, null);
		this.linkPanel.add(this.thirdPanel, null);
		this.thirdPanel.add(this.itselfButton);
		this.thirdPanel.add(this.removeLoopButton);
		this.topPanel.add(this.modePanel, BorderLayout.CENTER);
		this.topPanel.add(this.transitionLabel, BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				EditToolBox.this.closing();
			}
		});
	}

	/**
	 * With boxes selected, one undo snapshot is taken and each selected box of node type 2 is
	 * deleted together with every transition pointing to it; initial and final boxes are left in
	 * place. With no box selected, every selected transition in the graph is removed instead, with
	 * a snapshot taken before each single removal.
	 */
	private void remove() {
		Vector selectedBoxes = this.ffg.getSelectedBoxes();
		if (!selectedBoxes.isEmpty()) {
			// on supprime la boite.
			this.addEndoRedo();
			for (int j = 0; j < selectedBoxes.size(); j++) {
				BoxOfGraph b = (BoxOfGraph) selectedBoxes.get(j);
				if (b.isSelected) {
					System.out.println(">> b: "+b.toStringS());
					// only normal boxes (type 2) can be removed
					if (b.getNodeType()==2){
						this.ffg.zoneOfGraph.repaint();
						for (int i = 0; i < this.ffg.zoneOfGraph.graphBoxes.size(); i++) {
							Vector transitions = this.ffg.zoneOfGraph.graphBoxes.get(i).transitions;
							// k-- after removeElementAt makes the loop retest the same index,
							// which now holds the next element. Example: [to b, to b, to c]
							// removes index 0, retests index 0 and removes again, then keeps the
							// one to c.
							for (int k = 0; k < transitions.size(); k++) {
								Transition trans = (Transition) transitions.get(k);
								if(trans.getTarget()==b){
									transitions.removeElementAt(k--);
								}
							}
						}
						// Incoming transitions are cleared first so no remaining box keeps a
						// transition whose target is gone from graphBoxes.
						this.ffg.zoneOfGraph.graphBoxes.remove(b);
						this.ffg.setModified(true);
					}
				}
			}
		} else {
			// on supprime la transition : prendre la transition
			// selectionnée
			System.out.println(">>remove: transitions");
			for (int i = 0; i < this.ffg.zoneOfGraph.graphBoxes.size(); i++) {
				Vector transitions = this.ffg.zoneOfGraph.graphBoxes.get(i).transitions;
				for (int j = 0; j < transitions.size(); j++) {
					Transition trans = (Transition) transitions.get(j);
					if(trans.isSelected()){
						this.addEndoRedo();
						transitions.removeElementAt(j--);
						this.ffg.zoneOfGraph.repaint();
						this.ffg.setModified(true);
					}
				}
			}
		}
	}

	/**
	 * Records the whole box list as an undo point when the frame has an UndoRedo; otherwise
	 * nothing is recorded.
	 */
	private void addEndoRedo(){
		UndoRedo ur = this.ffg.getUndoRedo();
		if (ur != null) {
			ur.addUndoGraphBoxes(this.ffg.zoneOfGraph.graphBoxes);
		}
	}

	/**
	 * Removes every transition of the selected box whose target is that same box, using i-- to
	 * retest the shifted element; with no selected box it returns before flagging anything
	 * modified.
	 */
	private void removeLoop() {
		BoxOfGraph selectedBox = this.ffg.getSelectedBox();
		if (selectedBox == null) {
			return;
		}
		for (int i = 0; i < selectedBox.transitions.size(); i++) {
			Transition trans = (Transition) selectedBox.transitions.get(i);
			if(trans.getTarget()==selectedBox){
				selectedBox.transitions.remove(i--);
			}
		}
		this.ffg.setModified(true);
		this.ffg.zoneOfGraph.repaint();
	}

	/**
	 * Counts over the whole graphBoxes list rather than ffg.getSelectedBoxes, printing the count.
	 */
	private int getNbSelected() {
		int count = 0;
		BoxOfGraph b;
		for (int i = 0 ; i < this.ffg.zoneOfGraph.graphBoxes.size() ; i ++){
			b = this.ffg.zoneOfGraph.graphBoxes.get(i);
			if (b.isSelected) {
				count = count + 1;
			}
		}
		System.out.println("NbSelected: "+count);
		return count;
	}

	/**
	 * Resets the zone to mode 0. With zero or one box selected, that box becomes the origin, and
	 * the previous origin is kept when none is selected; the tooltip then shows whichever origin
	 * is held. All boxes are unselected in every branch, including when more than one was selected
	 * and the choice is refused.
	 */
	private void setOriginBox() {
		// back to normal editing mode
		this.ffg.zoneOfGraph.EDITING_MODE = 0;
		if (this.getNbSelected() <= 1) {
			BoxOfGraph b = this.ffg.getSelectedBox();
			if (b != null) {
				this.originBox = b;
			}
			this.setToolTip(this.originButton, this.originBox);
		} else {
			System.out.println(">> selectionnez qu'une boite");
		}
		this.ffg.unSelectAll();
	}

	/**
	 * Builds "Current:", the box text, a type word for node types 0, 1 and 2 only, then the
	 * coordinates; a null box gives "No box selected".
	 */
	private void setToolTip(JButton button,BoxOfGraph box){
		String toolTipText;
		if (box!=null) {
			toolTipText = "Current: "+box.getBoxText();
			if (box.getNodeType()==1) {
				toolTipText += " FinalBox ";
			}else if (box.getNodeType()==2){
				toolTipText += " NormalBox ";
			}else if (box.getNodeType()==0) {
				toolTipText += " InitialBox ";
			}
			toolTipText += "{ x: "+box.coordBox.x+" y: "+box.coordBox.y+"}";
			button.setToolTipText(toolTipText);
		}else {
			button.setToolTipText("No box selected");
		}
	}

	/**
	 * The origin must not be final (1) and the end must not be initial (0); an identical origin
	 * and end does nothing, since loops come from loop. When the origin already has transitions,
	 * the button toggles: an existing transition equal to a fresh origin-to-end Transition is
	 * removed, otherwise the fresh one is added.
	 */
	public void drawTransition(){
		// no transition may leave a final box (1) or enter an initial box (0)
		if (this.originBox == null || this.endBox == null
				|| this.originBox.getNodeType()==1
				|| this.endBox.getNodeType()==0) {
			System.out.println(">> drawTransition: beginBox or endBox null !");
		} else if (this.originBox != this.endBox) {
			if (this.originBox.transitions.isEmpty()) {
				this.originBox.addTransitionTo(this.endBox);
				this.ffg.zoneOfGraph.repaint();
				this.ffg.setModified(true);
			} else {
				Transition transition = new Transition(this.originBox,
						this.endBox, this.ffg.zoneOfGraph);
				int transitionIndice = -1; // pas de transition pareille
				// The transitionIndice test stops the scan at the first match, so at most one
				// equal transition is removed per press.
				for (int i = 0; i < this.originBox.transitions.size()
				&& transitionIndice == -1; i++) {
					if (((Transition) this.originBox.transitions.get(i))
							.equals(transition)) {
						transitionIndice = i;
					}
				}
				if (transitionIndice != -1) {
					this.originBox.transitions.remove(transitionIndice);
				} else {
					this.originBox.transitions.add(transition);
				}
				this.ffg.zoneOfGraph.repaint();
				this.ffg.setModified(true);
			}
		}
	}

	/**
	 * Mirrors setOriginBox for the end box: mode reset to 0, single selection only, the previous
	 * end kept when nothing is selected, and all boxes unselected afterwards.
	 */
	private void setEndBox() {
		// back to normal editing mode
		this.ffg.zoneOfGraph.EDITING_MODE = 0;
		if (this.getNbSelected() <= 1) {
			BoxOfGraph b = this.ffg.getSelectedBox();
			if (b != null) {
				this.endBox = b;
			}
			this.setToolTip(this.endButton, this.endBox);
		}else {
			System.out.println(" select only one box");
		}
		this.ffg.unSelectAll();
	}

	/**
	 * Adds a self transition to the selected box only when its node type is neither initial (0)
	 * nor final (1); with no selected box nothing changes.
	 */
	private void loop() {
		BoxOfGraph b = this.ffg.getSelectedBox();
		if (b != null) {
			// no loop on initial (0) or final (1) boxes
			if (b.getNodeType() != 0 && b.getNodeType() != 1){
				b.addTransitionTo(b);
				this.ffg.zoneOfGraph.repaint();
				this.ffg.setModified(true);
			}
		}
	}

	public boolean getMultipleTransition() {
		return this.multipleTransition;
	}

	public void setMultipleTransition(boolean shift) {
		this.multipleTransition = shift;
	}

	public BoxOfGraph getOriginBox() {
		return this.originBox;
	}

	public void setOriginBox(BoxOfGraph originBox) {
		this.originBox = originBox;
	}

	public BoxOfGraph getEndBox() {
		return this.endBox;
	}

	public void setEndBox(BoxOfGraph endBox) {
		this.endBox = endBox;
	}

	/**
	 * Each mode button first unselects all boxes. Create sets EDITING_MODE 2 and Normal sets 0,
	 * both clearing multipleTransition; Transition Mode sets 5, flips multipleTransition and
	 * forgets origin and end, so a new pair must be chosen.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == EditToolBox.this.originButton) {
				EditToolBox.this.setOriginBox();
			}else if (object == EditToolBox.this.endButton) {
				EditToolBox.this.setEndBox();
			}else if (object == EditToolBox.this.traceTransButton) {
				EditToolBox.this.drawTransition();
			}else if (object == EditToolBox.this.itselfButton) {
				EditToolBox.this.loop();
			}else if (object == EditToolBox.this.removeButton) {
				EditToolBox.this.remove();
			}else if (object == EditToolBox.this.removeLoopButton) {
				EditToolBox.this.removeLoop();
			}else if (object == EditToolBox.this.createModeButton) {
				EditToolBox.this.ffg.unSelectAll();
				EditToolBox.this.multipleTransition = false;
				EditToolBox.this.ffg.zoneOfGraph.EDITING_MODE = 2;
			}else if (object == EditToolBox.this.normalModeButton) {
				EditToolBox.this.ffg.unSelectAll();
				EditToolBox.this.multipleTransition = false;
				EditToolBox.this.ffg.zoneOfGraph.EDITING_MODE = 0;
			}else if (object == EditToolBox.this.transModeButton) {
				EditToolBox.this.ffg.unSelectAll();
				EditToolBox.this.multipleTransition = !EditToolBox.this.multipleTransition;
				EditToolBox.this.ffg.zoneOfGraph.EDITING_MODE = 5;
				EditToolBox.this.originBox = null;
				EditToolBox.this.endBox = null;
			}	
		}
	}
}
