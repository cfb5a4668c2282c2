/*
 * A Swing tree node that pairs one annotation type with the list of text spans annotated with it.
 * addToken keeps that list sorted by start offset, and isOffsetValid rejects spans that overlap
 * any of them. Ticking the node's check box makes the owning panel's editor highlight or clear the
 * node's tokens and refreshes the information table. Recursive helpers walk the subtree to find a
 * token by node name and exact span, or to gather every ticked node.
 */
package annotation;

import annotation.jtree.JPanelTree;
import annotation.textframe.EditableBufferedPaneForAnnotation;

import fr.valvolio.util.OffsetPair;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class AnnotationTreeNode extends DefaultMutableTreeNode {
    private AnnotationType annotationType  = null;
    /**
     * Starts false in both constructors, and this class never changes it.
     */
    private Boolean isATokenAssigned;
    private Vector<AnnotationToken> tokensVector = new Vector<AnnotationToken>();
    private boolean checkBoxSelected = false;
    private Style style;
    private JPanelTree tree;
    /**
     * panelTree gives the GUI access that setCheckBoxSelected needs in order to highlight.
     */
    public AnnotationTreeNode(AnnotationType anno, JPanelTree panelTree ) {	
        this();
        this.isATokenAssigned = false;
        annotationType = anno;
        tree = panelTree;
    }
    
    public AnnotationTreeNode() {
        this.isATokenAssigned = false;
    }
    
    public AnnotationType getAnnotation() {
        return annotationType;
    }
    
    public void setAnnotation(AnnotationType type) {
    	annotationType = type;
    	// Expects setStyle to have been called first, because the new type's colour is written
    	// into that style's background.
    	StyleConstants.setBackground(style,type.getColor());
    }
    
    public Boolean getAssignmentStatus() {
        return isATokenAssigned;
    }
    
    public Vector<AnnotationToken> getTokensVector() {
        return tokensVector;
    }
    
    public void setStyle(Style s) {
    	style = s;
    }
    
    public Style getStyle() {
    	return style;
    }
    
    public void addToken (AnnotationToken token) {
    	System.out.print("****  addToken");
    	// The token goes before the first one with a larger begin, so equal begins keep their
    	// arrival order; with begins [2, 8], a new token at 5 lands at index 1.
    	for(int i=0; i<tokensVector.size();i++) {
    		AnnotationToken at = tokensVector.get(i);
    		if(token.getBegin()<at.getBegin()) {
    			tokensVector.insertElementAt(token, i);
    			System.out.print("****  token inséré en i");
    			return;
    		}
    	}
    	// Reached when the list is empty or when no existing token starts later.
    	tokensVector.add(token);
    }
    
    public String toString() {
    	return annotationType == null ? "" : annotationType.getName();
    }
    
    public boolean isCheckBoxSelected() {
    	return checkBoxSelected;
    }
    
    public void setCheckBoxSelected (boolean b) {
    	checkBoxSelected= b;
    	
    	// A node with no panel has its flag forced back to false, so it never reports as ticked.
    	if (tree != null) {
	    	EditableBufferedPaneForAnnotation ebpfa = tree.getGUI().getEditableBufferedPaneForAnnotation();
	    	
	    	if (b) {
	    		System.out.println("****  highlight dans setCheckBoxSelected de AnnotationTreeNode");
	    		ebpfa.highlight(this); 
	        	tree.getGUI().informationTable.updateTable();
	     	}
	    	else {
	    		System.out.println("****  dishighlight dans setCheckBoxSelected de AnnotationTreeNode");
	    		ebpfa.dishighlight(this); 
	        	tree.getGUI().informationTable.updateTable();
	    	}
    	}else 
    		checkBoxSelected=false;
    }
    
    public String getName () {
    	return annotationType == null ? "Annotations" : annotationType.getName();
    }
    
    public Color getColor () {
        return annotationType == null ? Color.WHITE : annotationType.getColor();
    }
    
    public void removeAnnotationTokens(Vector<AnnotationToken> v) {
    	for (int i = 0; i < v.size(); i++) 
    		tokensVector.remove(v.get(i));  

    }
    
    /**
     * Two spans count as disjoint when one ends at or before the other begins, so touching spans
     * such as [0,5] and [5,9] pass; the loop stops at the first overlap.
     */
    public boolean isOffsetValid(OffsetPair offsetToCheck) {
        boolean valid = true;
        OffsetPair existing;

        for (int i = 0; (i < tokensVector.size()) && valid ; i++)  {
            existing = tokensVector.get(i);
            valid = ((offsetToCheck.getBegin() >= existing.getEnd()) || (offsetToCheck.getEnd() <= existing.getBegin() ));
        }
        return valid;
    }
    
    /**
     * Counts the nodes stepped back over in preorder until it reaches the node just after the
     * root. The result is the 1-based row in a fully expanded tree: a first child of the root
     * gives 1, and the root itself gives 0.
     */
    public int getRow() {
    	if(this.isRoot())return 0;
    	else {
    		int row = 1;
    		AnnotationTreeNode nd = this;
    		while(!nd.getPreviousNode().isRoot()) {
    			nd= (AnnotationTreeNode) nd.getPreviousNode();
    			row ++;
    		}   		
    		return row;
    	}
    }
    
  public void removeAllTokens()  {
		// Assumes a parent node exists. The same tokens are removed from the parent's list, and
		// then this node gets an empty list.
		AnnotationTreeNode parent = (AnnotationTreeNode)this.getParent();
		parent.removeAnnotationTokens(tokensVector);
		tokensVector = new Vector<AnnotationToken>();
    }
  
  public void deleteToken(int begin, int end) {
	  // Deletes only the first token whose begin and end both match exactly.
	  for(int i=0; i<tokensVector.size(); i++) {
		  AnnotationToken at = tokensVector.get(i);
		  if(at.getBegin()==begin && at.getEnd()==end) {
			  tokensVector.remove(i);
			  break;
		  }
	  }
  }
  
  public AnnotationToken searchTreeForAnnotationToken(AnnotationTreeNode root, String atnName, int beg, int end) {
	  AnnotationToken at;
	  System.out.println("searchTreeForAnnotationToken atnName="+atnName);
	  at = tokenSearch(root, atnName, beg,end);
	  if (at!=null)
		  System.out.println("searchTreeForAnnotationToken token trouvé");
	  return at;
  }
  
  /**
   * Walks the descendants depth-first. A child whose name equals nodeName is scanned for a token
   * with exactly beg and end, and then that child's own subtree is searched. The first match ends
   * the whole search; if nothing matches, the result is null.
   */
  AnnotationToken tokenSearch (AnnotationTreeNode atn, String nodeName, int beg, int end) {
	  AnnotationToken at=null;
	  System.out.println("*********** tokenSearch noeud="+atn.getName());
	  if(atn.children()!=null) {
		  Enumeration children  = atn.children();
		  while(children.hasMoreElements()) {
			  AnnotationTreeNode tmp = (AnnotationTreeNode)(children.nextElement());	
			  System.out.println("*********** tokenSearch sous noeud="+tmp.getName()+"comparé à "+nodeName);
			  if(tmp.getName().compareTo(nodeName)==0) {		  
				  Vector<AnnotationToken> v = tmp.tokensVector;		  
				  for(int i=0; i<v.size();i++) {
					  at = v.get(i);
					  System.out.println("*********** token="+at.getBegin()+" "+at.getEnd()+" comparé à "+beg+" "+end);
					  if(at.getBegin()==beg && at.getEnd()==end) return at;
				  }
			  }
			  if (tmp.children()!=null) {
				  at = tokenSearch(tmp,nodeName, beg, end);
				  if (at!=null) return at;
			  }
		  }
		  return null;

	  } else return null;
  }
  

  /**
   * Collects in preorder: this node first when ticked, then each child's subtree. One vector is
   * filled throughout and returned.
   */
  public Vector<AnnotationTreeNode> scanFromNode (Vector<AnnotationTreeNode> vatn) {
	  if(this.isCheckBoxSelected())
		  vatn.add(this);
	  if(this.children()!=null) {
		  Enumeration children = this.children();
		  while(children.hasMoreElements()) {
			  AnnotationTreeNode tmp = (AnnotationTreeNode)(children.nextElement());
			  vatn= tmp.scanFromNode(vatn);
		  }		  
		  return vatn;
	  } else
		  return vatn;
  
  }


}
