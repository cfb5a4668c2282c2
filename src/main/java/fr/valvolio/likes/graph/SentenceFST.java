package fr.valvolio.likes.graph;

import fr.valvolio.autom.SentenceAutomaton;
import fr.valvolio.autom.grapher.AutGraph;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.autom.grapher.Preferences;
import fr.valvolio.autom.grapher.Transition;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.dicomanager.concepts.CanonicalForm;
import fr.valvolio.dicomanager.concepts.Dictionary;
import fr.valvolio.dicomanager.concepts.FlexedForm;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Words;
import fr.valvolio.likes.windows.SentencesVisualisation;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.TextRepresentation;
import fr.valvolio.util.Util;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SentenceFST extends TextRepresentation {
	static final String WORDINFORMATIONS = "{}[.:|]";
	static final String DELIMCOUMPOUND = ";";
	static final String LSEP = System.getProperty("line.separator");
	public final static String SENTENCE_SEPARATOR = "{S}";
	public static final String END_OF_FST = "{ENDOFFST}";
	public static final String FST_EXTENSION = ".grh";

	private FSTNode start;
	private FSTNode currentNode;
	private int nbNodes; // number of nodes of the FST
	private int maxOffset; // maximal value for offset of last node
	private int currentOffset; // the current offset of the "cursor"
	private boolean nextIsSep = false; // To return a separation between nodes (to create word table)
	private int nbSentences = 0; // sentences quantity
	
	private Vector sdv = new Vector();

        public SentenceFST() {
        start = null;
        currentNode = null;
        nbNodes = 0;
        maxOffset = 0;
        currentOffset = 0;
        sdv = new Vector<Words>();
    }

	public SentenceFST(Vector sdv, Dictionary df) {
		Vector forms;
		int i;
		createFirstNode();
		// Search for forms in Dictionary, and add Node for each word
		forms = getFlexedForms((String) sdv.get(0), df);
		start.nextNode = new FSTNode((String) sdv.get(0), (Vector<CompleteWord>) forms);
		currentNode = start.nextNode;
		for (i = 1; i < sdv.size(); i++) {
			forms = getFlexedForms((String) sdv.get(i), df);
			addNode(new FSTNode((String) sdv.get(i), (Vector<CompleteWord>) forms));
		}
		addEndOfGraph();
		currentNode = start;
		nbNodes = sdv.size();
		currentOffset = 0;
	}

	public SentenceFST(Vector vs) {
		DataVector ddv = SentencesVisualisation.dv;
		Vector forms;
		int i;

		createFirstNode();

		forms = getFlexedForms((String) vs.get(0), ddv);
		start.nextNode = new FSTNode((String) vs.get(0), (Vector<CompleteWord>) forms);
		currentNode = start.nextNode;
		for (i = 1; i < vs.size(); i++) {
			forms = getFlexedForms((String) vs.get(i), ddv);
			addNode(new FSTNode((String) vs.get(i), (Vector<CompleteWord>) forms));
		}
		currentNode = start;
		nbNodes = vs.size();
		currentOffset = 0;
	}

	public SentenceFST(Vector sdv2, String representation, int f, Dictionary df) {
		int offset = 0;

		createFirstNode();

	}

	/**
	 * Change current node and current offset (TextRepresentation implementation).
	 */
	public void nextNode() {
		if (!currentNode.isLast()) {
			currentNode = currentNode.getNextNode();
			// next offset = first offset of next node
			currentOffset = currentNode.firstOffset;
		}
	}

	/**
	 * Change current node and current offset (TextRepresentation implementation).
	 */
	public void previousNode() {
		if (!currentNode.isFirst()) {
			currentNode = currentNode.getPreviousNode();
			currentOffset = currentNode.firstOffset;
		}
	}

	/**
	 * Get first node.
	 */
	public FSTNode getFirstNode() {
		return start;
	}

	/**
	 * Move to first node.
	 */
	public void firstNode() {
		currentNode = start;
		currentOffset = 0;
	}

	/**
	 * Get last node.
	 */
	public FSTNode getLastNode() {
		FSTNode lastNode = currentNode;
		while (lastNode.getNextNode() != null)
			lastNode = lastNode.getNextNode();
		return lastNode;
	}

	/**
	 * Move to last node.
	 */
	public void lastNode() {
		int i = 0;
		currentNode = start;
		while (currentNode.getNextNode() != null) {
			currentNode = currentNode.getNextNode();
		}
		currentOffset = currentNode.firstOffset;
	}

	/**
	 * Get current node.
	 */
	public FSTNode getCurrentGraphNode() {
		return currentNode;
	}

	/**
	 * Return number of nodes.
	 */
	public int numberOfNodes() {
		return nbNodes;
	}

	/**
	 * Return node number n.
	 */
	public FSTNode getNodeAt(int n) {
		FSTNode fsn = null;
		if (n < numberOfNodes()) {
			fsn = start;
			for (int i = 1; i <= n; i++)
				fsn = fsn.getNextNode();
		}
		return fsn;
	}

	/**
	 * Add new node at end of FST.
	 */
	public void addNode(FSTNode newNode) {
		FSTNode lastNode;

		if (start == null) {
			// Start == null > create first node
			createFirstNode();
			start.setNextNode(newNode);
			newNode.previousNode = start;
			currentNode = start;
			nbNodes += 2;
		} else {
			// Move to last node
			lastNode();
			lastNode = currentNode;
			currentNode.setNextNode(newNode);
			newNode.setPreviousNode(lastNode);
			nbNodes++;
		}
		sdv.add(newNode);
		nbSentences++;
		maxOffset = newNode.getLastOffset() + nbNodes - 1 - nbSentences - 1;
	}

	/**
	 * Add end-of-FST node to FST.
	 */
	public void addEndOfGraph() {
		System.out.println("addEndOfGraph()");
		FSTNode newNode = new FSTNode(END_OF_FST, new Vector<CompleteWord>());
		if (start == null) {
			// Start == null > create first node
			createFirstNode();
			start.setNextNode(newNode);
			newNode.previousNode = start;
			currentNode = start;
			// Two nodes (first node and end of graph node) are added
			nbNodes += 2;
		} else {
			FSTNode lastNode;
			// Move to last node
			lastNode();
			lastNode = currentNode;
			currentNode.setNextNode(newNode);
			newNode.setPreviousNode(lastNode);
			// One node added (end-of-FST node)
			nbNodes++;
		}
		maxOffset = newNode.getLastOffset() + nbNodes - 1 - nbSentences - 1;
	}

	/**
	 * Add a complete graph to this graph.
	 */
	public void add(SentenceFST g) {
		// Maj de la liste de mots
		FSTNode newNode = g.getFirstNode();
		FSTNode lastNode = getLastNode().getPreviousNode();

		// Maj des offsets
		// Attention : les nodes n'ont pas le meme d'offset,
		// il depend de la position des noeuds
		int lastoffset = maxOffset;
		newNode.setOffsets(lastNode.getFirstOffset(), lastNode.getLastOffset());
		// Liaisons des noeuds entre eux
		newNode.previousNode = lastNode;
		lastNode.nextNode = newNode;
		// We match the offsets of nodes in sublist
		g.changeAllOffsets();
		// Add nodes to this graph
		nbNodes += g.nbNodes;
		// The last offset of the new graph has the value of last
		// offset of the added graph + the number of nodes
		maxOffset = g.maxOffset + nbNodes - 1;
		sdv.addAll(g.sdv);
	}

	public SentenceFST myClone() {
		SentenceFST g = new SentenceFST();
		g.createFirstNode();
		FSTNode mn = this.start;
		FSTNode gn = g.start;
		while (mn.getNextNode() != null) {
			mn = mn.getNextNode();
			FSTNode newNode = new FSTNode(mn.getRepresentation(), mn.getForms(), mn.getFirstOffset());
			g.addNode(newNode);
		}
		return g;
	}

	public String toAsciiString() {
		StringBuffer sb = new StringBuffer("{");
		for (FSTNode fstn = this.start; fstn != null; fstn = fstn.getNextNode()) {
			sb.append(fstn.toAsciiString());
		}
		sb.append("}");
		return sb.toString();
	}

	private void changeAllOffsets() {
		Object previous = null;
		int previousOffset = start.getLastOffset();
		for (FSTNode currentNode = start.getNextNode(); 
				currentNode != null;
			currentNode = currentNode.getNextNode()) {
			// The first offset of current node = the last offset of
			// previous node
			// + 1 + 1
			currentNode.setFirstOffset(previousOffset + 1 + 1);
			previous = null;
			previousOffset = currentNode.getLastOffset();
			maxOffset = currentNode.getLastOffset();
		}
	}

	/**
	 * Get max offset of FST.
	 */
	public int getMaxOffset() {
		return maxOffset - nbNodes + 1;
	}

	/**
         * Add a sentence separator node at end of FST.
	 */
	public void addSentencesSeparator() {
		FSTNode current;
		current = (start == null) ? null : getLastNode();
		if (current != null) {
			FSTNode end = current.isEndOfGraph() ? current : null;
			if (end != null)
				current = end.getPreviousNode();
			FSTNode sep = new FSTNode(SENTENCE_SEPARATOR, new Vector<CompleteWord>(),
					current.getFirstOffset(), current.getLastOffset());
			current.setNextNode(sep);
			sep.setPreviousNode(current);
			if (end != null) {
				sep.setNextNode(end);
				end.setPreviousNode(sep);
			}
		} else {
			// FST does not contain yet any node, first node
			// corresponds to separator
			createFirstNode();
			currentNode = start;
		}
		nbNodes++;
	}

	/**
	 * Get Node at offset.
	 */
	public FSTNode getNodeAtOffset(int offset) {
		FSTNode fn = null;
		boolean found = false;
		if (offset >= 0) {
			fn = start;
			while (fn != null && !found) {
				if (fn.getFirstOffset() <= offset && fn.getLastOffset() >= offset) {
					found = true;
				} else {
					fn = fn.getNextNode();
				}
			}
		}
		return fn;
	}

	/**
         * Create table of FST non-separator nodes. Words stocked in a vector.
	 */
	public void createWformTable() {
		System.out.println("createWformTable()");
		sdv = new Vector<Words>();
		FSTNode fstn = this.start;
		// Go through FST nodes
		while (fstn != null) {
			if (!fstn.isSentenceSeparator()) {
				if (!fstn.isEndOfGraph())
					sdv.add(fstn);
			}
			fstn = fstn.getNextNode();
		}
	}

	/**
	 * (@see TextRepresentation)
	 */
	@Override
	public int seek(int offset) {
		return offset;
	}

	/**
	 * (@see TextRepresentation)
	 */
	@Override
	public int read() throws IOException {
		int index = currentOffset - this.currentNode.firstOffset;
		String word = currentNode.getRepresentation();
		int readChar = 0x20;
		if (!nextIsSep) {
			readChar = word.charAt(index);
			if (index + 1 == word.length()) {
				// If last character, next read returns a blank
				nextIsSep = true;
				currentOffset++;
			} else
				// Not last character > read next character
				seek(currentOffset + 1);
		} else {
			// Read next node
			seek(currentOffset + 1);
			nextIsSep = false;
		}
		return (char) readChar;
	}

	/**
	 * (@see TextRepresentation)
	 */
	@Override
	public int getCurrentOffset() {
		return currentOffset;
	}

	/**
	 * Test whether the string starts with one of the words of the FST.
	 */
public boolean isToken(String q) {
	boolean ret = false;
	String entry;
	int i = 0;
	while (i < sdv.size() && ret == false) {
		entry = ((Words) sdv.get(i)).getString();
		int len = entry.length();
		if (len <= q.length()) {
			if (q.substring(0, len).equals(entry))
				return true;
		}
		i++;
	}
	return ret;
}

	/**
	 * Get list of element nodes.
	 */
	public Vector getWords() {
		return this.sdv;
	}

	/**
	 * Replace a node or a sequence of nodes by another sequence of nodes
	 */
	public void replaceNodes(int startOffset, int endOffset, FSTNode newFst) {
		FSTNode startNode = getNodeAtOffset(startOffset);
		FSTNode iterator = startNode;
		FSTNode endNode = getNodeAtOffset(endOffset);
		if (endNode.equals(startNode))
			// Do not replace anything
			return;
		FSTNode newNode = new FSTNode(newFst.getRepresentation(), newFst.getForms(), startOffset, endOffset);
		// Liaisons are made
		FSTNode tmpPrevious = startNode.getPreviousNode();
		FSTNode tmpNext = endNode.getNextNode();
		tmpPrevious.nextNode = newNode;
		newNode.previousNode = tmpPrevious;
		newNode.nextNode = tmpNext;
		tmpNext.previousNode = newNode;
		// Walk through the replaced nodes
		while (!iterator.equals(endNode.getNextNode())) {
			iterator = iterator.getNextNode();
		}
		createWformTable();
	}

	/**
	 * Get linear FST representation in a string.
	 * 
         * @return The String representating the FST
	 */
	public String getLinearFSTRepresentation(boolean withCannonicalForm, boolean withCategory, 
			boolean withFlexionInformations) {
		StringBuffer sb = new StringBuffer();
		FSTNode node = start;
		Vector forms = new Vector(),formssub = new Vector();
		int nodeID = 0;
		// Go sequentialy through the FST
		while (node != null) {
			if (!node.isEndOfGraph() && !node.isSentenceSeparator()) {
				if (node.isInDictionnary()) {
					// Get complete word forms (cannonical form, category
					// and flexion informations
					forms = node.getForms();
					for (int i = 0; i < forms.size(); i++) {
						CompleteWord cw = (CompleteWord) forms.get(i);
						sb.append("[" + nodeID + "] : ");
						sb.append(cw.makeRegularExpression(node, withCannonicalForm,
								withCategory,withFlexionInformations));
						sb.append(" -> [" + (nodeID + 1) + "]"+ System.getProperty("line.separator"));
					}
				} else if (!node.getRepresentation().equals(SENTENCE_SEPARATOR)
						&& !node.getRepresentation().equals(END_OF_FST)) {
					// The node is not in the dictionary and is neither a
					// sentence separator nor an end-of-graph mark
					sb.append("[" + nodeID + "] : ");
					sb.append("{" + node.getRepresentation() + "," + "???" + "}");
					sb.append(" -> [" + (nodeID + 1) + "]"+ System.getProperty("line.separator"));
				}
				nodeID++;
			} else {
				// The node is a sentence separator or the end of the graph
				if (!node.isEndOfGraph())
					sb.append("{S}" + System.getProperty("line.separator"));
			}
			node = node.getNextNode();
		}
		return sb.toString();
	}

	/**
	 * Get representation of FST as automaton in regular expression in a string.
	 * 
         * @return The String being the regular representation of the FST
	 */
	public String getRegularRepresentation(boolean withCannonicalForm, boolean withCategory,
			boolean withFlexionInformations) {
		return display(withCannonicalForm, withCategory, withFlexionInformations);
	}

	/**
	 * Generate String value for regular representation.
	 * 
         * @return A String containing the regular representation of graph.
	 */
	private String display(boolean wCF, boolean wC, boolean wFI) {
		StringBuffer sb = new StringBuffer();
		// Go through nodes of FST nodes
		FSTNode thisNode = this.start;
		Vector parentheses = new Vector();
		while (thisNode != null) {
			
			int ends = thisNode.getLastOffset();
			System.out.println("******** node= "+thisNode.getRepresentation());
			// Return String value for current node
			sb.append(thisNode.toRegularExpressionString(wCF, wC, wFI));
			while (parentheses.contains(new Integer(ends))) {
				// Add closing parenthese(s)
				sb.append(" )");
				parentheses.remove(new Integer(ends));
			}
			thisNode = thisNode.getNextNode();
			if (thisNode != null) {
				if (thisNode.getRepresentation() == END_OF_FST)
					break;
			}
		}
		
		SentenceAutomaton a = new SentenceAutomaton();
		a.start = a.makeFSTGraph(this.start, wCF, wC, wFI);
		System.out.println("******** SentenceGraph*********************");
		a.printSentenceGraph();
		creatGraphFromFST(a);

		return sb.toString();
	}
	
protected static void temp2() {
	System.out.println(" >> temp2: otherPoints.size()=1");
	// test bug transitions multiples
	AutGraph graphe = new AutGraph();
	BoxOfGraph b1 = new BoxOfGraph(5, 100, 0, null, null);
	BoxOfGraph b2 = new BoxOfGraph(500, 100, 1, null, null);
	graphe.addBox(b1);
	graphe.addBox(b2);
	BoxOfGraph b3 = new BoxOfGraph(200, 100, 2, null, null);
	BoxOfGraph b4 = new BoxOfGraph(300, 100, 2, null, null);
	b4.setBoxText("2c");
	b3.addTransitionTo(b4);
	graphe.addBox(b3);
	graphe.addBox(b4);
	
	b3.setBoxText("1b");
	
	Transition trans1 = new Transition(b1, b2, null);
	Vector points1 = new Vector();

	// 1ere transition passe en 3 points
	// -----------------------------------
	points1.add(new Point(75,75));
	trans1.setOtherPoints(points1);
	b1.transitions.add(trans1);
	b1.addTransitionTo(b3);
	
	b4.addTransitionTo(b2);

	// 2ieme passe aussi en 3 points
	Vector points2 = new Vector();
	points2.add(new Point(250,50));
	Transition trans2 = (Transition)b3.transitions.get(0);
	trans2.setOtherPoints(points2);
	trans2.setTextTrans("t2 => 1");
	// 2b
	Vector points2b = new Vector();
	points2b.add(new Point(250,75));
	Transition trans2b = new Transition(b3, b4, null);
	trans2b.setOtherPoints(points2b);
	trans2b.setTextTrans("t2 => 2");

	// 3ieme passe aussi en 3 points
	Vector points3 = new Vector();
	points3.add(new Point(350,75));
	Transition trans3 = new Transition(b3,b2,null);
	trans3.setOtherPoints(points3);
	trans3.setTextTrans("t3=> 2");
	
	Vector points4 = new Vector();
	points4.add(new Point(350,225));
	Transition trans4 = new Transition(b3,b2,null);
	trans4.setOtherPoints(points4);
	trans4.setTextTrans("t3=> 3");
	
	b3.transitions.add(trans4);
	b3.transitions.add(trans2b);
	b3.transitions.add(trans3);

	
	FrameForGraph frame = new FrameForGraph(graphe);
	File file = new File(Global.likesGraphDir + 
			Util.pathSeparator + "testFST_TransMultiple." + "grf");
	frame.fileForSaving = file;
	frame.setLittleEndian(false);
	frame.setTitle(file.getName());
	frame.setVisible(true);
	}
	
	/**
	 * Builds a graph of boxes from the sentence automaton, saves it to a file
	 * and opens it in a frame.
	 */
public static void creatGraphFromFST(SentenceAutomaton a) {
		System.out.println(" >> create grf from FST");
		AutGraph graphe = new AutGraph();
		Preferences pref = Preferences.getDefaultPreferences();
		graphe.autGraphPreferences = pref;
		int x = 45, y = 200, longLabel = -1;
		int maxWidth = 0;
		int hauteur = 0;
		BoxOfGraph bi;
		SentenceAutomaton.ArcInGraph arc = null;

		// Initial box (type 0)
		bi = new BoxOfGraph(x, y, 0, null, null);
		graphe.addBox(bi);
		x = x + 50; // increment x
		SentenceAutomaton.GraphNode glink = a.start;
		int up_step = 1;
		
		while (glink != null) {
				if (glink.getOutGoingArcs().size() != 1) {
					y = y + glink.getOutGoingArcs().size() * 50;

					if (hauteur == 0)
						hauteur = y;
					if (y > hauteur)
						hauteur = y;
					y = (y + glink.getOutGoingArcs().size() * 75 / 5) / glink.getOutGoingArcs().size();
				} 

			String text = "";
				// One box (type 2) per outgoing arc
				for (int i = 0; i < glink.getOutGoingArcs().size(); i++) {
					arc = (SentenceAutomaton.ArcInGraph) glink.getOutGoingArcs().get(i);
	
					bi =new BoxOfGraph(x, y, 2, null, null);

					String s = arc.getLabel().toString();

					if (s.indexOf(":") != -1) {
						text = s.substring(0,s.indexOf(":")) + "/" + s ;

					} else 
			 			text = s;

					bi.setBoxText(text);
					maxWidth = Math.max(maxWidth, Util.getWidth(pref.textFont, text));
							y = y + 50;
							if (longLabel == -1)
								longLabel = text.length();
							if (text.length() > longLabel) {
								longLabel = text.length();

							}  
					graphe.addBox((BoxOfGraph) bi.clone());

				}

				y = 200;
				x = x + maxWidth;
				maxWidth = 0;
				
					bi = new BoxOfGraph(x, y + 8, 2, null, null);
					bi.setBoxText("<E>");

							graphe.addBox((BoxOfGraph) bi.clone());

				x = x + 50;
				longLabel = -1;
	
		glink =  arc.getExt();
		if (glink.getOutGoingArcs().size() == 0) {
			break;
		}

		
	}
			// Final box (type 1)
			BoxOfGraph bL= new BoxOfGraph(x, 200, 1, null, null);
			graphe.boxes.insertElementAt(bL, 1);
			((BoxOfGraph)graphe.boxes.get(graphe.boxes.size()-1)).addTransitionTo(bL);
			((BoxOfGraph)graphe.boxes.get(0)).addTransitionTo((BoxOfGraph) graphe.boxes.get(2));

			// Link the boxes between two consecutive <E> boxes
			for (int i =0; i < graphe.boxes.size(); i++){
				BoxOfGraph box =  (BoxOfGraph)graphe.boxes.get(i); 
				Vector <BoxOfGraph> asture = new Vector<BoxOfGraph>();
				if (box.getBoxText().equals("<E>")) {
					boolean temoin = false;
					int k =1;
					  if (i>2){
						  k = i-1;
					  for (; temoin == false; k--){
						  BoxOfGraph b = (BoxOfGraph)graphe.boxes.get(k);
						  if (!b.getBoxText().equals("<E>")) {
							  b.addTransitionTo(box);
							  asture.add(b);
						  }
						  else {
							  temoin = true;
							 
							  for (int j=0; j <asture.size(); j++){
								  b.addTransitionTo(asture.get(j));
							  }
						  }
						 
					  }
					}
			}
			
		}
			int k = 1;
			for (int i=0;i< graphe.boxes.size(); i++){
				BoxOfGraph boxe  = (BoxOfGraph) graphe.boxes.get(i);
				if (boxe.getBoxText().equals("<E>") && boxe.getNodeType()== 2){
					boxe.setBoxText("<E>/"+k);
					k++;
				}
			}
			graphe.width = bL.coordBox.x+50;
			graphe.height = hauteur;
			// Save the graph
			// -------------------------------
			File fich = new File(Global.likesGraphDir + 
					Util.pathSeparator + "testFST." + "grf");
			Autgrapherutil.saveGraphWI(
					fich.toString(), graphe);
			
			
			AutGraph grapheLu =  new Autgrapherutil().loadGraph(fich);
			if (grapheLu != null) {
				FrameForGraph frame = new FrameForGraph(grapheLu);
				frame.fileForSaving = fich;
				frame.setLittleEndian(false);
				frame.setTitle(fich.getName());
				frame.setVisible(true);
			}
		
 
 
}

	public DataVector graph2DataVector() {
		StringBuffer sb = new StringBuffer();
		DataVector dv = new DataVector();
		SentenceFST g = this;
		FSTNode mn = this.start;

		dv.add(SENTENCE_SEPARATOR);

		while (mn.getNextNode() != null) {
			sb = new StringBuffer();
			if (!mn.getNextNode().isSentenceSeparator()
					&& !mn.getNextNode().isEndOfGraph()) {
				mn = mn.getNextNode();
				Vector wvf;
				CompleteWord cwf;
				sb.append(mn.getRepresentation());
				if (mn.isInDictionnary()) {
					wvf = mn.getForms();
					sb.append("[");
					for (int j = 0; j < wvf.size(); j++) {
						cwf = (CompleteWord) wvf.get(j);
						sb.append("{" + cwf.getCannonicalForm() + "."
								+ cwf.getCategory() + ":"
								+ cwf.getFlexionInformation() + "}");
						if (j < wvf.size() - 1)
							sb.append("|");
					}
					sb.append("]");
				} else {
					sb.append("[?]");
				}
				dv.add(sb.toString());
			} else if (!mn.getNextNode().isEndOfGraph()) {
				mn = mn.getNextNode();
				dv.add(mn.getRepresentation());
			} else {
				mn = mn.getNextNode();
			}
		}
		return dv;
	}

	/**
	 * Save a sequence of SentenceFST to a file.
	 * 
	 * @param vg
	 *            The sequence of SentenceFST
	 * @param f
	 *            The file
	 */
	public static void save(Vector vg, File f) throws IOException {
		SentenceFST g;
		StringBuffer sb = new StringBuffer();
		FSTNode mn;
		
		for (int i = 0; i < vg.size(); i++) {
			g = (SentenceFST) vg.get(i);
			 mn = g.start;
			sb.append(SENTENCE_SEPARATOR + LSEP);
			while (mn.getNextNode() != null) {
				if (!mn.getNextNode().isSentenceSeparator()
						&& !mn.getNextNode().isEndOfGraph()) {
					mn = mn.getNextNode();
					Vector wvf;
					CompleteWord cwf;
					sb.append(mn.getRepresentation());
					if (mn.isInDictionnary()) {
						wvf = mn.getForms();
						sb.append("[");
						for (int j = 0; j < wvf.size(); j++) {
							cwf = (CompleteWord) wvf.get(j);
							sb.append("{" + cwf.getCannonicalForm() + "."
									+ cwf.getCategory() + ":"
									+ cwf.getFlexionInformation() + "}");
							if (j < wvf.size() - 1)
								sb.append("|");
						}
						sb.append("]");
					} else {
						sb.append("[?]");
					}
					sb.append(LSEP);
				} else if (!mn.getNextNode().isEndOfGraph()) {
					mn = mn.getNextNode();
					sb.append(mn.getRepresentation() + LSEP);
				} else {
					mn = mn.getNextNode();
				}
			}
		}
		DataVector dv = new DataVector();
		dv.add(sb.toString());
		dv.save(f);
	}

	/**
	 * Save SentenceFST to a file.
	 * 
	 * @param f
	 *            The file
	 */
	public void save(File f) throws IOException {
		FSTNode mn = this.start;

		StringBuffer sb = new StringBuffer(SENTENCE_SEPARATOR + LSEP);
		while (mn.getNextNode() != null) {
			if (!mn.getNextNode().isSentenceSeparator()
					&& !mn.getNextNode().isEndOfGraph()) {
				mn = mn.getNextNode();
				Vector wvf;
				CompleteWord cwf;
				sb.append(mn.getRepresentation());
				if (mn.isInDictionnary()) {
					wvf = mn.getForms();
					sb.append("[");
					for (int j = 0; j < wvf.size(); j++) {
						cwf = (CompleteWord) wvf.get(j);
						sb.append("{" + cwf.getCannonicalForm() + "."
								+ cwf.getCategory() + ":"
								+ cwf.getFlexionInformation() + "}");
						if (j < wvf.size() - 1)
							sb.append("|");
					}
					sb.append("]");
				} else {
					sb.append("[?]");
				}
				sb.append(LSEP);
			} else if (!mn.getNextNode().isEndOfGraph()) {
				mn = mn.getNextNode();
				sb.append(mn.getRepresentation() + LSEP);
			} else {
				mn = mn.getNextNode();
			}
		}
		DataVector dv = new DataVector();
		dv.add(sb.toString());
		dv.save(f);
	}

	/**
	 * Load a sequence of SentenceFST stored in a DataVector.
	 * 
	 * @param ldv The DataVector containing the sequence of sentences FST
	 * @param thegfsn
	 *            Vector of SentenceFST that is built by this method
	 * @param thesentences
	 *            Vector of the word lists of the sentences
	 * @throws IOException
	 */
	private static void load(DataVector ldv, Vector thegfsn, Vector thesentences) throws IOException {

		CompleteWord cw;
		String line;
		SentenceFST g = null;
		FSTNode nodeLu = null;
		FSTNode fn = null;
		String repI = "";
		Vector wordsL = new Vector();
		String s = "";

		thesentences.clear();
		thegfsn.clear();

		// No sentence has been started yet
		boolean currentSentenceIsEmpty = true;

		System.out.println(" *****ldv.size()=" + ldv.size());
		// First read through DataVector
		for (int i = 0; i < ldv.size(); i++) {
			line = (String) ldv.get(i);
			String canon = "", category = "", flexcom = "";
			boolean continu = false;
			String flexedword = "";
			Vector Forms = new Vector();

			// The attribute information to be put in next completeWord
			char currentInformation = ' ';

			StringTokenizer st = new StringTokenizer(line, WORDINFORMATIONS
					+ LSEP + DELIMCOUMPOUND, true);

			// A sentence separator line starts a new sentence
			if (line.equals(SENTENCE_SEPARATOR)) {

				if (currentSentenceIsEmpty == false) {
					// Not the first sentence separator
					// Add end-of-graph node
					g.addEndOfGraph();
					g.createWformTable();
					thegfsn.add(g);
					// Add word table of current sentence to thesentences
					thesentences.add(wordsL);
				}
				// first sentence separator met or next sentence
				currentSentenceIsEmpty = false;
				wordsL = new Vector();
				g = new SentenceFST();
			}

			else

			// The line is a word with its forms
			{
				while (st.hasMoreTokens()) {
					String w = st.nextToken();
					if (currentInformation == ' ' && !w.equals("[") && LSEP.indexOf(w) < 0) {
						flexedword = flexedword + w;
					} else if (w.equals("{")) {
						currentInformation = '{';
					}

					else if (w.equals("}")) {
						cw = new CompleteWord(canon, category, flexcom);
						Forms.add(cw);
						canon = "";
						category = "";
						flexcom = "";
					} else if (w.equals("[")) {
						if (flexedword.length() > 0) {
							repI = flexedword;
							wordsL.add(flexedword);
							flexedword = "";
						}
						currentInformation = '[';
					}

					else if (w.equals("]")) {

						if (!continu) {
							nodeLu = new FSTNode(repI, Forms);
							g.addNode(nodeLu);

							if (fn == null) {
								fn = g.start;
							} else {
								fn = nodeLu.getPreviousNode();
							}
						} else {
							nodeLu = new FSTNode(repI, Forms);
							nodeLu.setFirstOffset(fn.getLastOffset() + 2);
							fn = fn.getNextNode();
							continu = false;
						}
						currentInformation = ']';
					} else if (w.equals(".")) {
						currentInformation = '.';
						} else if (w.equals(":")) {
						currentInformation = ':';
					} else if (w.equals(DELIMCOUMPOUND)) {
						currentInformation = ';';
						Forms = new Vector();

					} else if (w.equals("|")) {
						currentInformation = '|';
					} else if (w.equals(LSEP))
						;
					
					else if (currentInformation == ' ') {
						repI = w;
						wordsL.add(w);
					} else if (currentInformation == '{') {
						canon = w;
					}

					else if (currentInformation == '[') {
					}

					else if (currentInformation == '.') {
						category = w;
					}

					else if (currentInformation == ':') {
						flexcom = w;
					}

					else if (currentInformation == '}') {
					}

					else if (currentInformation == ']') {
					}

					else if (currentInformation == ';') {
						continu = true;
						repI = w;
						canon = "";
						category = "";
						flexcom = "";

					}
				} // while

			} // else
		} // for
		g.addEndOfGraph();
		g.createWformTable();
		thegfsn.add(g);
		thesentences.add(wordsL);
	}

	/**
	 * Open a file containing a sequence of SentenceFSTs stored in a DataVector. A sequence of FSTs is read
	 * from file : the number of read FSTs is limited by first_pos and last_pos
         * parameters.
	 * 
	 * @param f
	 *            The File containing the sequence of FSTs
	 * @param gs
	 *            Vector of FSTs that is built by this method
	 * @param skx
	 *            Vector of the word lists of the sentences
	 * @param first_pos
	 *            First element to read
	 * @param last_pos
	 *            Last element to read
	 * @return Result of the DataVector loading
	 * @throws IOException
	 */
	public static int open(File f, Vector gs, Vector skx, int first_pos,
			int last_pos) throws IOException {

		int l;
		System.out.println("§§§ open1");
		DataVector dv = new DataVector();
		l = dv.load(f.getAbsolutePath(), first_pos, last_pos,
				SentenceFST.SENTENCE_SEPARATOR);
		if (l <= 0)
			return l;
		load(dv, gs, skx);
		System.out.println(" vector of FST gs.Size()=" + gs.size()+" vector of sentences " + skx.size());
		return l;
	}

	/**
	 * Open a file containing a sequence of SentenceFSTs stored in a DataVector.
	 * SentenceFST read is limited by pos parameter.
	 * 
	 * @param f
	 *            The File containing the sequence of FSTs
	 * @param gs
	 *            Vector of FSTs that is built by this method
	 * @param skx
	 *            Vector of the word lists of the sentences
	 * @param pos
	 *            Position of SentenceFST to read
	 * @return Result of the DataVector loading
	 * @throws IOException
	 */
	public synchronized static int open(File f, Vector gs, Vector skx, int pos) throws IOException {

		int l;
		System.out.println("§§§ open2"); 
		DataVector dv = new DataVector();
		l = dv.load(f.getAbsolutePath(), pos, SENTENCE_SEPARATOR);
		if (l <= 0)
			return l;
		load(dv, gs, skx);
		System.out.println("§§§§§ vector of FST gs.Size()=" + gs.size() 
				+ " vector of sentences " + skx.size());
		return l;
	}

	/**
	 * Method that creates first node of FST.
	 */
	void createFirstNode() {
		if (start == null) {
			start = new FSTNode(SENTENCE_SEPARATOR, new Vector<CompleteWord>(), -2, -2);
			currentNode = start;
		}
	}

	/**
	 * Writes an empty DataVector to the file.
	 */
	public void SaveAsText(File f) throws IOException {
		DataVector dv = new DataVector();
		dv.save(f);
	}

	/**
	 * Writes an empty DataVector to the file.
	 * 
	 * @param f
	 *            The file.
	 */
	public static void SaveAsText(Vector vg, File f) throws IOException {
		DataVector dv = new DataVector();
		dv.save(f);
	}

	/**
	 * Returns length of text representation (TextRepresentation implementation).
	 */
	@Override
	public int length() {
		return getMaxOffset();
	}

	/**
	 * Appends all the sentence FSTs to the first one and returns it.
	 */
	public static SentenceFST makeOneGraph(Vector vgsn) {
		SentenceFST g = null;
		SentenceFST g2;
		if (vgsn != null) {
			if (vgsn.size() > 0) {
				g = (SentenceFST) vgsn.get(0);
				for (int i = 1; i < vgsn.size(); i++) {
					System.out.println(i);
					g2 = (SentenceFST) vgsn.get(i);
					g.add(g2);
				}
				g.createWformTable();
			}
		}
		return g;
	}

	/**
	 * Get sequences of completeWord corresponding to word in Dictionary.
	 * 
	 * @param word
	 *            The word to search for
	 * @param df
	 *            The Dictionary
	 * @return Vector of CompleteWords
	 */
	Vector getFlexedForms(String word, Dictionary df) {
		Vector returnedForms = new Vector();
		// Double quotes are doubled so the word stays inside the string literal
		String quotedWord = (word == null) ? null : word.replace("\"", "\"\"");
		Vector vff = df
				.getFlexedFormsBySQLQuery("SELECT * FROM flexedforms WHERE flexed_form_wording = \""
						+ quotedWord + "\"");
		CompleteWord cw;
		CanonicalForm cf;
		FlexedForm ff;
		// Forms in Dictionary for word are retrieved and transformed into
		// CompleteWords
		for (int i = 0; i < vff.size(); i++) {
			ff = ((FlexedForm) vff.get(i));
			cf = df.getCanonicalForm(ff.getCanonicalFormKey());
			cw = new CompleteWord(ff, cf, df.getFlexion(cf.getFlexionKey()));
			returnedForms.add(cw);
		}
		return returnedForms;
	}

	/**
	 * Get sequences of completeWord corresponding to a word in a DataVector.
	 * 
	 * @param word The word to search for
	 * @param ddv The DataVector
	 * @return A Vector of CompleteWords
	 */
	Vector getFlexedForms(String word, DataVector ddv) {
		Vector returnedForms = new Vector();

		// Size of word
		int inml = word.length();
		int index = 0;
		String entry;
		CompleteWord cw;
		String dicord;
		StringTokenizer st;
		String lemma;

		// Vector is supposed to be sorted alphabetically
		// Parse the DataVector while the first character of entry is not greater
		// than the first character of word
		while (index < ddv.size() && ((String) ddv.get(index)).charAt(0) <= word.charAt(0)) {
			entry = (String) ddv.get(index);
			// If size of entry > size of word : entry may be the same word
			if (entry.length() > inml) {
				st = new StringTokenizer(entry, " ");
				lemma = st.nextToken();
				// First token of entry is the word ?
				if (word.compareTo(lemma)==0) {
					returnedForms.addElement(new CompleteWord(entry.substring(lemma.length() + 1)));
				}
			}
			index++;
		}
		return returnedForms;
	}

}
