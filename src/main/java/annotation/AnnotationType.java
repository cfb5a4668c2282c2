/*
 * Describes one kind of annotation (name, description, mode, a cardinality pair, tag, colour) and
 * supplies the static span checks used before a token is accepted under a tree node. A token must
 * lie inside a parent token and must not overlap the tokens of its own level.
 * toStringForSavingProject flattens the fields into a single line separated by ¤.
 */
package annotation;

import fr.valvolio.util.OffsetPair;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnnotationType {
	private String name;
	private String description;
	public static final String MANUAL_ANNOTATION_MODE = "Manual annotation";
	public static final String REGEX_ANNOTATION_MODE = "Regex annotation";
	OffsetPair offset;
	AnnotationToken ant;
    private String mode;
    private int[] cardinalities;
    private String tag;
    private String regex;
    private Color color;
    
    public AnnotationType(String name, String description, String mode, String regex, OffsetPair offset, int[] cardinalities,String tag, Color c) {
        this.name = name;
        this.description = description;
        this.mode = mode;
        this.offset = offset;
        this.cardinalities = cardinalities;
        this.tag = tag;
        this.color = c;
        this.regex = regex;
    }

	public String getName() {
		return name;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public String getMode() {
	    return this.mode;
	}
	
	/**
	 * Both branches build the same text from the first two entries, so {1,3} gives "[1 - 3]"; an
	 * array with fewer than two entries throws ArrayIndexOutOfBoundsException.
	 */
	public String getStringCardinalities() {
		if (this.cardinalities.length == 2)
			return String.valueOf("[" + this.cardinalities[0] + " - " + this.cardinalities[1] + "]"); 
		else 
		return String.valueOf("[" + this.cardinalities[0] + " - " + this.cardinalities[1] + "]"); 
	}
	
	public String getTag() {
	    return this.tag;
	}
    
    public void setColor(Color c) {
    	this.color = c;
    }
    
    public String getDescription() {
      return description;
    }
    
    public String getRegex () {
    	return regex;
    }
    
    public int[] getIntCardinalities() {
    	return cardinalities;
    }
    
    public Object clone() {
   	 // The copy shares the same offset and cardinalities objects with the original, since only the
   	 // references are passed.
   	 return  new AnnotationType(name, description, mode,regex, offset, cardinalities, tag, color);
   }
    
    
    /**
     * Under the root, a token only has to avoid overlapping the root's tokens. Elsewhere it must
     * lie inside one of the parent's tokens and overlap none of its own node's tokens.
     */
    public static boolean annotationIsValid(AnnotationToken at, AnnotationTreeNode parent) {
       	
 	   // Containment is checked against the parent's tokens, but overlap is checked against the
 	   // list of the token's own parentNode, so at must have been built with the node that will
 	   // hold it.
 	   if (  parent.isRoot() ? isSameLevelOffsetValid(at, parent.getTokensVector())    
 		 : (isChildOffsetValid(parent.getTokensVector(),at) && isSameLevelOffsetValid(at, at.getParentNode().getTokensVector())))	{
 		   

        	return true;

 	   }else {	
        
        	return false;
 	   }	
    }
    
	/**
	 * Stops at the first parent span that contains the child, ends included, since a token's end
	 * is its last character. An empty parent list gives false.
	 */
	public static boolean isChildOffsetValid(Vector<AnnotationToken> parentOffsets, AnnotationToken child) {
   		AnnotationToken at;
        boolean valid = false; 

    	int i=0;
    	while( (i < parentOffsets.size()) && !valid) {    			
            at = parentOffsets.get(i);
            valid = at.getBegin() <= child.getBegin() && child.getEnd() <= at.getEnd();   
            i++;
    	} 
	   return valid;
    }
   	
	   /**
	    * Touching spans pass: an existing [0,5] and a new [5,9] are accepted because 5 <= 5. Every
	    * element must be an OffsetPair, and the loop stops at the first overlap.
	    */
	   public static boolean isSameLevelOffsetValid(OffsetPair offsetToCheck, Vector offsetVector) {
        boolean valid = true;
        OffsetPair existing;
        int i=0;
        while( i < offsetVector.size() && valid) {
        	existing = (OffsetPair) offsetVector.get(i);
            valid = (existing.getEnd() <= offsetToCheck.getBegin() || existing.getBegin() >= offsetToCheck.getEnd());
            i++;
        }
    return valid;
}

	public String toStringForSavingProject() {
		// Cardinalities are joined as min:max, so {0,2} becomes "0:2"; the colour is written in
		// java.awt.Color's toString form.
		String sForCardinalities = String.valueOf(cardinalities[0])+":"+String.valueOf(cardinalities[1]);
		String s = this.name+"¤"+this.description+"¤"+sForCardinalities+"¤"+this.tag+"¤"+this.regex+"¤"+this.color.toString();
		return s;
	}
	
	public AnnotationType fromStringToAnnotation(String s) {
		// The separators include ':', so the min:max pair of a saved line splits into two separate
		// tokens.
		StringTokenizer tokens = new StringTokenizer(s, "¤:");
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		tokens.nextToken();
		
		
		return null;
	}
	
	
}
