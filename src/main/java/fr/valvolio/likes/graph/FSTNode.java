package fr.valvolio.likes.graph;

import fr.valvolio.util.OffsetPair;

import java.util.Vector;

/**
 * This class embeds the interpretation information of a FSTNode.
 * It also manages the ordering to previous and next elements
 * of the FST.
 * A node can contain zero, one or several words; several words
 * mean a morphological ambiguity.
 * In that case, getForms() method must be called to retrieve this
 * set of words, getForms().size() will be > 1 for ambiguity.
 */
public class FSTNode {
    // previous FSTNode;
    public FSTNode previousNode;
    // next FSTNode;
    public FSTNode nextNode;
    // first offset in the text
    int firstOffset;
    // last offset in the text
    int lastOffset;
    // token or graph in the case of a sub-graph
    private String representation;
    // set of words for an unambiguous case or
    // morphological ambiguity
    private Vector<CompleteWord> flexedForms;


    public FSTNode (String representation, Vector<CompleteWord> forms) {
	setRepresentationAndDictionary(representation, forms);
	this.previousNode = null;
	this.nextNode = null;
	this.firstOffset = 0;
	// The last offset is inclusive. For example, "chat" gives [0,3]; an empty representation gives
	// [0,-1].
	this.lastOffset = getRepresentation().length() - 1;
    }


    public FSTNode (String representation, Vector<CompleteWord> forms, int firstOffset) {
	setRepresentationAndDictionary(representation, forms);
	this.previousNode = null;
	this.nextNode = null;
	this.firstOffset = firstOffset;
	// For example, "chat" at offset 10 gives [10,13].
	this.lastOffset = firstOffset + getRepresentation().length() - 1;
    }


    public FSTNode (String representation, Vector<CompleteWord> forms, int firstOffset, int lastOffset) {
	setRepresentationAndDictionary(representation, forms);
	this.previousNode = null;
	this.nextNode = null;
	this.firstOffset = firstOffset;
	this.lastOffset = lastOffset;
    }

    public FSTNode getPreviousNode() {
	return previousNode;
    }

    public FSTNode getNextNode() {
	return nextNode;
    }

    public void setPreviousNode(FSTNode previousNode) {
	this.previousNode = previousNode;
	// Assumes exactly one separator character between nodes: a previous node ending at 3 puts this
	// node at 5. Any offsets given at construction are overwritten. The previous node's nextNode
	// is not updated, and a null argument throws NullPointerException.
	this.firstOffset = previousNode.lastOffset + 2;
	this.lastOffset = firstOffset + getRepresentation().length() -1;
    }

    /**
     * Links one way only and leaves both nodes' offsets unchanged.
     */
    public void setNextNode(FSTNode nextNode) {
	this.nextNode = nextNode;
    }

    public boolean isFirst() {
	return previousNode == null;
    }

    public boolean isLast() {
	return nextNode == null;
    }

    /**
     * Recomputes lastOffset from the representation length, whereas setOffsets keeps both values
     * exactly as given.
     */
    public void setFirstOffset(int firstOffset) {
	this.firstOffset = firstOffset;
	this.lastOffset = firstOffset + getRepresentation().length() - 1;
    }

    public int getFirstOffset() {
	return firstOffset;
    }

    public int getLastOffset() {
	return lastOffset;
    }

    /**
     * For example, a single-form node with offsets 0 and 3 gives "{{chat,chat.N}[0,3] }".
     */
    public String toAsciiString() {
	return "{" + this.toRegularExpressionString(true, true, true) + "[" + firstOffset + "," + lastOffset + "] }";
    }

    public boolean isSentenceSeparator() {
	return getRepresentation().equals("{S}");
    }

    public void setOffsets(int begin, int end) {
        this.firstOffset = begin;
        this.lastOffset = end;
    }

    public boolean isEndOfGraph() {
	return getRepresentation().equals(SentenceFST.END_OF_FST);
    }

    /**
     * Returns the representation of the node
     */
    public String getString() {
	return getRepresentation();
    }

    /**
     * Returns the absolute offsets for this node
     */
    public OffsetPair getAbsoluteOffsetPair() {
	return new OffsetPair(firstOffset, lastOffset);
    }

    /**
     * Changes the representation and the dictionary for a node
     */
    public void setRepresentationAndDictionary(String representation, Vector<CompleteWord> forms) {
	this.representation = representation;
	this.flexedForms = forms;
	// A null vector is replaced by an empty one, so size(), add and removeElement never meet null
	// after this call.
	if (forms == null)
            flexedForms = new Vector<CompleteWord>();
	else
	    this.flexedForms = forms;
    }

    /**
     * Removes a word from the dictionary
     */
    public void removeForm(CompleteWord flexedForm) {
	// Removes only the first match. CompleteWord does not override equals, so the match is by
	// identity.
	flexedForms.removeElement(flexedForm);
    }

    /**
     * Changes the current dictionary
     */
    public void setForms(Vector<CompleteWord> forms) {
	// Unlike setRepresentationAndDictionary, null is stored as is, and later size() or add calls
	// need a non-null vector.
	this.flexedForms = forms;
    }

    /**
     * Returns the dictionary
     */
    public Vector<CompleteWord> getForms() {
	// Returns the node's own vector, so changes made through it alter this node.
	return flexedForms;
    }

    /**
     * Adds a word to the current dictionary
     */
    public void addForm(CompleteWord f) {
	flexedForms.add(f);
    }

    /**
     * Returns the representation (or form) of the node
     */
    public String getRepresentation() {
	return representation;
    }


    /**
     * Returns a boolean indicating if the node is in the dictionary
     */
    public boolean isInDictionnary() {
	return (flexedForms.size() > 0) ;
    }


    /**
     * Returns a boolean indicating if the node is in ambiguous
     * (in relation with the dictionary)
     */
    public boolean isAmbiguous() {
	return (flexedForms.size() > 1) ;
    }


    /**
     * Returns a representation of the node compatible with regular expressions
     */
    public String toRegularExpressionString(boolean showCanonical, boolean showCategory, boolean showFlexion) {
	StringBuffer result = new StringBuffer();

	// Several forms are joined by " + " inside parentheses, as in "({x,a.N} + {x,b.V})". A single
	// form gets no parentheses.
	if (isInDictionnary()) {
	    Vector<CompleteWord> forms = getForms();
	    if (forms.size() > 1)
		result.append("(");
	    for (int i = 0; i < forms.size(); i++) {
		result.append(forms.get(i).makeRegularExpression(this, showCanonical, showCategory, showFlexion));
		if (i < forms.size() - 1)
		    result.append(" + ");
	    }
	    if (forms.size() > 1)
		result.append(")");
	}
	else if (!getRepresentation().equals("{S}") && !getRepresentation().equals("{ENDOFFST}")) {
	    // A word missing from the dictionary yields "{token,???}", while "{S}" and "{ENDOFFST}"
	    // yield an empty string.
	    result.append("{" + getRepresentation() + "," + "???" + "}");
	}
	return result.toString();
    }

}
