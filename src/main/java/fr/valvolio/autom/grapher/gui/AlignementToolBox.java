/*
 * Shows a small non-resizable frame of buttons that line up or evenly space the boxes currently
 * selected in a graph zone. The six alignment buttons forward straight to the zone's align
 * methods. The two distribute buttons go through vDistribute or hDistribute, which flag the graph
 * modified and push an undo snapshot of all boxes when an UndoRedo exists, then call distribute.
 * distribute gathers the selected boxes with getSelected, sorts them along one axis, rewrites
 * their coordinates in place and repaints.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.UndoRedo;
import fr.valvolio.likes.proglikes.Global;

import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class AlignementToolBox extends JFrame{
	private static final long serialVersionUID = -2726498881188701596L;
	/**
	 * Owning graph frame; distribute and the undo wrappers read the box list through its
	 * zoneOfGraph field on every call.
	 */
	private FrameForGraph ffg;
	/**
	 * Zone reference cached once in the constructor; repaint and every alignment call go to this
	 * object, not to whatever ffg.zoneOfGraph holds later.
	 */
	private ZoneOfGraph zoneOfGraph;
	JPanel verticallPanel = new JPanel();
	JPanel horizontallPanel = new JPanel();
	JButton rightVerticallButton = new JButton();
	JButton centerVerticallButton = new JButton();
	JButton leftVerticallButton = new JButton();
	JButton rightHorizontalllButton = new JButton();
	JButton centerHorizontallButton = new JButton();
	JButton leftHorizontalllButton = new JButton();

	Border alignVerticalLineBorder = BorderFactory
			.createLineBorder(SystemColor.controlText, 1);
	Border alignVerticalTitledBorder = new TitledBorder(
			alignVerticalLineBorder, "Align Vertically");
	Border alignHorizontalLineBorder = BorderFactory
			.createLineBorder(SystemColor.controlText, 1);
	Border alignHorizontalTitledBorder = new TitledBorder(
			alignHorizontalLineBorder, "Align Horizontally");

	Border secondVerticalLineBorder = BorderFactory
			.createLineBorder(SystemColor.controlText, 1);
	Border secondVerticalTitledBorder = new TitledBorder(
			secondVerticalLineBorder, "Align Vertically");
	Border secondHorizontalLineBorder = BorderFactory
			.createLineBorder(SystemColor.controlText, 1);
	Border secondHorizontalTitledBorder = new TitledBorder(
			secondHorizontalLineBorder, "Align Horizontally");
	GridLayout gridLayout = new GridLayout();
	JPanel distributePanel = new JPanel();
	JButton horizontallDistributeButton = new JButton();
	JButton verticallDistributeButton = new JButton();
	Border distributeLineBorder = BorderFactory.createLineBorder(
			SystemColor.controlText, 1);
	Border distributeTitledBorder = new TitledBorder(distributeLineBorder,
			"Distribute");

	//Construct the frame
	public AlignementToolBox(FrameForGraph _ffg) {
		this.ffg = _ffg;
		this.zoneOfGraph = this.ffg.zoneOfGraph;
		// A failure in jbInit is only printed; listeners are still attached and the frame is still
		// packed and titled.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SymAction lSymAction = new SymAction();
		this.centerVerticallButton.addActionListener(lSymAction);
		this.leftVerticallButton.addActionListener(lSymAction);
		this.rightVerticallButton.addActionListener(lSymAction);
		this.centerHorizontallButton.addActionListener(lSymAction);
		this.leftHorizontalllButton.addActionListener(lSymAction);
		this.rightHorizontalllButton.addActionListener(lSymAction);
		this.verticallDistributeButton.addActionListener(lSymAction);
		this.horizontallDistributeButton.addActionListener(lSymAction);

		pack();
		this.setResizable(false);
		this.setTitle("Alignement ToolBox");
	}

	//Component initialization
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(this.gridLayout);
		this.verticallPanel.setBorder(this.secondHorizontalTitledBorder);
		this.horizontallPanel.setBorder(this.secondVerticalTitledBorder);
		this.centerVerticallButton.setText("center");
		this.leftVerticallButton.setText("Top");
		this.rightHorizontalllButton.setText("right");
		this.centerHorizontallButton.setText("center");
		this.leftHorizontalllButton.setText("Left");
		this.gridLayout.setColumns(1);
		this.gridLayout.setRows(3);
		this.horizontallDistributeButton.setText("Horizontall");
		this.verticallDistributeButton.setText("Verticall");
		this.distributePanel.setBorder(this.distributeTitledBorder);
		// The vertical panel shows Top, center, then the button labelled Bottom further down;
		// SymAction maps them to alignLeftY, alignCenterY and alignRightY.
		this.verticallPanel.add(this.leftVerticallButton);
		this.verticallPanel.add(this.centerVerticallButton);
		this.verticallPanel.add(this.rightVerticallButton);
		this.rightVerticallButton.setText("Bottom");
		this.horizontallPanel.add(this.leftHorizontalllButton);
		this.horizontallPanel.add(this.centerHorizontallButton);
		this.horizontallPanel.add(this.rightHorizontalllButton);
		this.distributePanel.add(this.verticallDistributeButton);
		this.distributePanel.add(this.horizontallDistributeButton);
		// With the one-column, three-row grid set above, add order fixes the rows: horizontal
		// alignment first, vertical second, distribution last.
		this.getContentPane().add(this.horizontallPanel, null);
		this.getContentPane().add(this.verticallPanel, null);
		this.getContentPane().add(this.distributePanel);
	}

	/**
	 * Copies the boxes whose isSelected flag is set, in list order, then sorts only that copy with
	 * comp, so graphBoxes keeps its order. An empty selection yields an empty vector.
	 */
	private static Vector<BoxOfGraph> getSelected(Vector<BoxOfGraph> graphBoxes,
			Comparator comp) {
		Vector selectedBoxes = new Vector();
		for (int i = 0; i < graphBoxes.size(); i++) {
			BoxOfGraph box = graphBoxes.get(i);
			if (box.isSelected) {
				selectedBoxes.add(box);
			}
		}
		Collections.sort(selectedBoxes, comp);
		return selectedBoxes;
	}

	/**
	 * The snapshot is taken before distribute moves anything, so undo restores the earlier
	 * positions; without an UndoRedo the boxes are still moved, and the graph is flagged modified
	 * either way.
	 */
	public void vDistribute() {
		this.ffg.setModified(true);
		UndoRedo ur = this.ffg.getUndoRedo();
		if (ur != null) {
			ur.addUndoGraphBoxes(this.ffg.zoneOfGraph.graphBoxes);
			this.distribute(true);
		}else{
			this.distribute(true);
		}
	}

	/**
	 * true works on y and height, false on x and width. The first sorted box stays fixed, and
	 * every later box is moved so that the space between its near edge and the previous box's far
	 * edge equals the average measured space. Example with y/height A 0/10, B 30/10, C 100/20:
	 * spaces are 20 and 60, gap is 80/2 = 40, so B moves to 50 and C stays at 100.
	 */
	public void distribute(boolean vertical) {
		Vector selectedBoxes;
		if (vertical) {
			selectedBoxes = getSelected(this.ffg.zoneOfGraph.graphBoxes,
					Global.comparatorToolkit.getYBoxOfGraphComparator());
		} else {
			selectedBoxes = getSelected(this.ffg.zoneOfGraph.graphBoxes,
					Global.comparatorToolkit.getXBoxOfGraphComparator());
		}
		boolean isFirstSelectedBox = true;
		int loc = 0;
		int compt = 0;
		int sumGap = 0;
		int gap = 0;

		// sum the gaps between consecutive boxes, the first box only sets the starting point
		int i = 0;
		// Measures each box's near edge against the previous box's far edge; Math.abs counts an
		// overlap as a positive space. compt ends equal to the number of selected boxes.
		while (i < selectedBoxes.size() && !selectedBoxes.isEmpty()) {
			BoxOfGraph bog = (BoxOfGraph) selectedBoxes.get(i);
			if (loc == 0) {
				if (vertical) {
					loc = bog.coordBox.y + bog.height;
				} else {
					loc = bog.coordBox.x + bog.width;
				}
			} else {
				if (vertical) {
					sumGap += Math.abs(bog.coordBox.y - loc);
					loc = bog.coordBox.y + bog.height;
				} else {
					sumGap += Math.abs(bog.coordBox.x - loc);
					loc = bog.coordBox.x + bog.width;
				}
			}
			compt++;
			i++;
		}
		if (compt > 1) {
			// Integer division truncates; with zero or one selected box this branch is skipped and
			// gap stays 0.
			gap = sumGap / (compt - 1);
		}
		// When gap is 0, from too few boxes or a zero average, no box moves and only the repaint
		// happens.
		if (gap != 0) {
			i = 0;
			while (i < selectedBoxes.size() && !selectedBoxes.isEmpty()) {
				BoxOfGraph bog = (BoxOfGraph) selectedBoxes.get(i);
				// loc restarts from the first box, which is never moved, so each placement chains
				// from the box placed just before it.
				if (isFirstSelectedBox) {
					if (vertical) {
						loc = bog.coordBox.y + bog.height;
					} else {
						loc = bog.coordBox.x + bog.width;
					}
					isFirstSelectedBox = false;
				} else {
					if (vertical) {
						bog.coordBox.y = loc + gap;
						loc = bog.coordBox.y + bog.height;
					} else {
						bog.coordBox.x = loc + gap;
						loc = bog.coordBox.x + bog.width;
					}
				}
				i++;
			}
		}
		this.zoneOfGraph.repaint();
	}

	public void hDistribute() {
		this.ffg.setModified(true);
		UndoRedo ur = this.ffg.getUndoRedo();
		if (ur != null) {
			ur.addUndoGraphBoxes(this.ffg.zoneOfGraph.graphBoxes);
			this.distribute(false);
		}else{
			this.distribute(false);
		}
	}

	/**
	 * Dispatches on the identity of the event source; each button triggers exactly one action and
	 * any other source is ignored.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == AlignementToolBox.this.rightVerticallButton) {
				AlignementToolBox.this.zoneOfGraph.alignRightY();
			} else if (object == AlignementToolBox.this.centerVerticallButton) {
				AlignementToolBox.this.zoneOfGraph.alignCenterY();
			} else if (object == AlignementToolBox.this.leftVerticallButton) {
				AlignementToolBox.this.zoneOfGraph.alignLeftY();
			} else if (object == AlignementToolBox.this.rightHorizontalllButton) {
				AlignementToolBox.this.zoneOfGraph.alignRightX();
			} else if (object == AlignementToolBox.this.centerHorizontallButton) {
				AlignementToolBox.this.zoneOfGraph.alignCenterX();
			} else if (object == AlignementToolBox.this.leftHorizontalllButton) {
				AlignementToolBox.this.zoneOfGraph.alignLeftX();
			} else if (object == AlignementToolBox.this.verticallDistributeButton) {
				AlignementToolBox.this.vDistribute();
			} else if (object == AlignementToolBox.this.horizontallDistributeButton) {
				AlignementToolBox.this.hDistribute();
			}
		}
	}
}
