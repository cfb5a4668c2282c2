/*
 * Represents a paragraph segment whose sub-segments are Sentence objects. It narrows Segmentable's
 * generic navigation and offset-containment methods to paragraph and sentence types.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;

/**
 * The <code>Paragraph</code> class defines the 
 * Paragraph level segmentation. This type of segment contains Sentences. 
 */
public class Paragraph extends Segmentable {
    
    public static String CLASS_NAME =
	"Paragraphe".intern();
    
    Paragraph(int start, int end) {
	super(start, end);
    }

    public Paragraph(int id) {
	super(id);
    }


    public String getIdentifier() {
	// For an index of 2 in its super-segment, the identifier is 'Paragraphe 2'.
	return "Paragraphe" + " " + this.getIndexInSuperSegment();
    }

    public String getClassName() {
	return CLASS_NAME;
    }
    

    public Paragraph previousParagraph () {
	// The cast assumes the neighbouring segment is a Paragraph; a null neighbour passes through
	// the cast unchanged.
	return (Paragraph) previousSegment();
    }
    
    public Paragraph nextParagraph() {
	return (Paragraph) nextSegment();
    }

    public Paragraph previousParagraphInCorpus() {
	return (Paragraph) previousSegmentInCorpus();
    }

    public Paragraph nextParagraphInCorpus() {
	return (Paragraph) nextSegmentInCorpus();
    }

    public Sentence firstSentence() {
	// Assumes at least one sub-segment exists and that the first one is a Sentence.
	return (Sentence) subSegments.get(0);
    }
    
    public Word firstWord () {
	return this.firstSentence().firstWord();
    }


    /**
     * Both containment checks pass the begin and end offsets straight to isInSegment.
     */
    public boolean isParagraph (OffsetPair offset) {
	return isInSegment(offset.getBegin(), offset.getEnd());
    }
    
    public boolean isInParagraph (int begin, int end) {
	return isInSegment(begin, end);
    }         
          
}
