/*
 * Keeps undo and redo histories as stacks of graph snapshots, each a vector of BoxOfGraph.
 * addUndoGraphBoxes stores a deep copy before a change and clears redo. undo and redo swap the top
 * snapshot with the current boxes, install it in both the zone and the automaton, then repaint.
 */
package fr.valvolio.autom.grapher;

import fr.valvolio.autom.grapher.gui.FrameForGraph;

import java.util.Stack;
import java.util.Vector;

public class UndoRedo {

	FrameForGraph ffg;

	private Stack<Vector<BoxOfGraph>> undo = new Stack<Vector<BoxOfGraph>>();
	private Stack<Vector<BoxOfGraph>> redo = new Stack<Vector<BoxOfGraph>>();

	public UndoRedo(FrameForGraph ffg) {
		this.ffg = ffg;
	}

	public void addUndoGraphBoxes(Vector vect) {
		Vector<BoxOfGraph> vectAdd = cloneGraph(vect);
		undo.push(vectAdd);
		redo.clear();
	}

	public void addRedoGraphBoxes(Vector vect) {

		redo.push(cloneGraph(vect));

	}


	/**
	 * Works in two passes. The first clones every box and deselects it. The second points each
	 * transition of the cloned boxes at the clone with the same index as its original target.
	 * Every target must be in vect, or indexOf returns -1 and get(-1) throws.
	 */
	protected static Vector<BoxOfGraph> cloneGraph(Vector vect) {


		Vector<BoxOfGraph> vectClone = new Vector<BoxOfGraph>();

		for (int i = 0; i < vect.size(); i++) {
			BoxOfGraph box = (BoxOfGraph) ((BoxOfGraph) vect.get(i)).clone();
			box.isSelected = false;
			vectClone.add(box);
		}


		for (int i = 0; i < vect.size(); i++) {
			BoxOfGraph tmpBox = vectClone.get(i);
			Vector transitions = tmpBox.transitions;

			for (int j = 0; j < transitions.size(); j++) {
				Transition tmpTr = (Transition) transitions.get(j);
				tmpTr.setTarget(vectClone
						.get(vect.indexOf(tmpTr.getTarget())));
				transitions.set(j, tmpTr);

			}
			tmpBox.transitions = transitions;
		}

		return vectClone;
	}

	public void undo() {
	
		if (canUndo()){
			System.out.println(">> CanUndo");
				
				Vector undoVector = (Vector) undo.pop();
				// The current state is cloned before the swap, so later edits to the live boxes
				// cannot alter the redo snapshot.
				redo.push(cloneGraph(ffg.zoneOfGraph.graphBoxes));
				
				AutGraph copy = ffg.aut;
				
				
				ffg.zoneOfGraph.graphBoxes=undoVector;
				// Both the view and the automaton must refer to the same vector, or they drift
				// apart after an undo.
				copy.boxes=undoVector;
		
				ffg.zoneOfGraph.repaint();
 		}
		
	}

	public void redo() {


		if (canRedo()) {
			System.out.println(">> canRedo");
			Vector redoVector = (Vector) redo.pop();
			// Pushes the live vector itself, not a clone, so edits made after this redo also
			// change that undo entry.
			undo.push(ffg.zoneOfGraph.graphBoxes);

			ffg.zoneOfGraph.graphBoxes=redoVector;
			ffg.aut.boxes = redoVector;

			ffg.zoneOfGraph.repaint();

		}

	}

	public boolean canUndo() {
		return !undo.isEmpty();
	}

	public boolean canRedo() {
		return !redo.isEmpty();
	}

	/**
	 * Stack.peek throws EmptyStackException when the history is empty; check canUndo first.
	 */
	public Vector getTopStackUndo() {
		return undo.peek();
	}

	public Stack getUndo() {
		return undo;
	}

	public Stack getRedo() {
		return redo;
	}
}
