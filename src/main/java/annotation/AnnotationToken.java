/*
 * A text span, with begin and end taken from OffsetPair, that carries a validated flag and a link
 * to the tree node that owns it.
 */
package annotation;

import fr.valvolio.util.OffsetPair;

public class AnnotationToken extends OffsetPair {
    boolean validated;
    AnnotationTreeNode parentNode;
    
    public AnnotationToken (AnnotationTreeNode parent)  {
    	validated = false;
        parentNode = parent;
    }
    
    /**
     * parentNode stays null and validated keeps its default false, so getParentNode gives null for
     * tokens built this way.
     */
    public AnnotationToken (int begin, int end)  {
    	this.setBegin(begin);
    	this.setEnd(end);
    }
    
    
    public AnnotationToken (AnnotationTreeNode parent, int begin, int end)  {
    	this.setBegin(begin);
    	this.setEnd(end);   	
    	validated = false;
        parentNode = parent;
    }
    
    public AnnotationToken (AnnotationTreeNode parent, int begin, int end, boolean valid)  {
    	this.setBegin(begin);
    	this.setEnd(end);  	
    	validated = valid;
        parentNode = parent;
    }    
    
    public void setValidated () {
    	validated = true;
    }
    
    public void setUnvalidated () {
    	validated = false;
    }

	
	public AnnotationTreeNode getParentNode()  { 
		return parentNode;
	}
}
