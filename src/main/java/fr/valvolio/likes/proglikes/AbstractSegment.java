package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;

import java.util.List;

/**
 * This class is a superclass for holding information about
 * segments, i.e. embedding segments in a containment hierarchy,
 * keeping track of the segment's index in its super-segment,
 * and finding neighboring segments. The super class of a segment
 * implements the Segmentable Interface.
 */

public abstract class AbstractSegment {

    /** index of this segment entry in its super segment list of contained segments */
    protected int indexInSuperSegment;

    /** offset of start of a segment */
    protected int beginOfSegment;

    /** offset of end of a segment */
    protected int endOfSegment;

    /**
     * Offsets and index stay 0 until set.
     */
    public AbstractSegment() { }

    /** Explicit mention of beginning and end */
    public AbstractSegment(int beginOfSegment, int endOfSegment) {
	// Both offsets are inclusive, so length() on [5,9] is 5.
	this.beginOfSegment = beginOfSegment;
	this.endOfSegment = endOfSegment;
    }

    public AbstractSegment(OffsetPair offsetPair) {
	this.beginOfSegment = offsetPair.getBegin();
	this.endOfSegment = offsetPair.getEnd();
    }

    /**
     * The end stays 0 until setEndOfSegment or closeAndRegisterToSuperSegment is called.
     */
    public AbstractSegment(int beginOfSegment) {
	this.beginOfSegment = beginOfSegment;
    }

    /** Method to get the offset of the begining of the segment */
    public int getBeginOfSegment() {
	return beginOfSegment;
    }

    /** Method to get the offset of the end of the segment */
    public int getEndOfSegment() {
	return endOfSegment;
    }

    public void setEndOfSegment(int endOfSegmentP) {
	endOfSegment = endOfSegmentP;
    }

    public void setBeginOfSegment(int beginOfSegmentP) {
	beginOfSegment = beginOfSegmentP;
    }

    /** Method to get the index of a segment in a super segment */
    public int getIndexInSuperSegment() {
	return indexInSuperSegment;
    }

    /** Method to set the index  of a segment in a super segment
	agregated into a Vector */
    public void setIndexInSuperSegment(int index) {
	indexInSuperSegment = index;
    }

    /** Method to know if the range defined by the two
	parameters is contained in this segment */
    public boolean isInSegment(int start, int end) {
	// Both bounds are inclusive.
	if (start >= beginOfSegment && end <= endOfSegment)
	    return true;
	else
	    return false;
    }


    /** Method to know if the offset is contained in this segment */
    public boolean isInSegment(int offset) {
	if (offset >= beginOfSegment && offset <= endOfSegment)
	    return true;
	else
	    return false;
    }

    /** Method to know if the offset is contained in this segment,
	excluding its begin and/or its end according to the two flags */
    public boolean isInSegment(int i,
                               boolean inclInSegmentBegin, boolean inclInSegmentEnd) {
	// The flags exclude ends rather than include them. On [5,9], (true,false) accepts 6..9,
	// (true,true) accepts 6..8 and (false,true) accepts 5..8, while (false,false) is always false.
	if (i >= beginOfSegment && i <= endOfSegment) {
	    if ((inclInSegmentBegin && !inclInSegmentEnd && i > beginOfSegment) ||
	    (inclInSegmentBegin && inclInSegmentEnd && i > beginOfSegment && i < endOfSegment) ||
	    (!inclInSegmentBegin && inclInSegmentEnd && i < endOfSegment)) {
	      return true;
	    }
	    else {
		return false;
	    }
	} else {
			return false;
	}
    }

    /** Get pointer to super segment (i.e. the segment in which this is
	an embedded sub segment) */
    public Segmentable   getSuperSegment() {
        return  Global.corpus.giveSuperSegment(this);
      }


    /** Add this segment to super segment */
    public void addSegmentToSuperSegment(Segmentable superSegment) {
          // The index is taken before the add, so it equals this segment's position in
          // subSegments.
          int indexP = superSegment.subSegments.size();
          setIndexInSuperSegment(indexP);
	  superSegment.subSegments.add(this);
    }

    /** Stick on (at end) to super segment */
    public void closeAndRegisterToSuperSegment(int end, Segmentable superSegment) {
		// Same ordering as addSegmentToSuperSegment: the index is taken before the add.
		setEndOfSegment(end);
		setIndexInSuperSegment(superSegment.subSegments.size());
		superSegment.subSegments.add(this);
    }

    /** Method to get the following Segment with regards
	to the segment self; a word only has a following word. */
    public AbstractSegment nextSegment() {
	  Segmentable superSegment = this.getSuperSegment();

	  // A word whose next sibling is not a word has no next segment. Other segment kinds return
	  // their next sibling whatever its kind.
	  if (this.getClassName().compareTo("Word") == 0) {
	    // a word followed by a non-word segment has no next segment
	    if (superSegment.nextSubSegment(this).getClassName().compareTo("Word") != 0)
	      return null; // no next segment
	    else
	      return superSegment.nextSubSegment(this); // return actual next word
        } else
	  return  superSegment.nextSubSegment(this); // a non-word segment, do task
    }

    public AbstractSegment nextSegmentInCorpus() {
	  Segmentable superSegment = this.getSuperSegment();
	  // A segment that is its own super segment is the top of the hierarchy and has nothing after
	  // it.
	  if (superSegment == null || superSegment == this)
	    return null;
	  else
	    return  superSegment.nextSubSegmentInCorpus(this);
    }

    /** Method to get the preceding Segment with regards
	to the segment self. */
    public AbstractSegment previousSegment() {
	  Segmentable superSegment = this.getSuperSegment();

	  // This method and previousSegmentInCorpus check for null, while nextSegment, nextSegments
	  // and previousSegments require a super segment to exist.
	  if (superSegment == null)
	    return null;
	  else
	   return  superSegment.previousSubSegment(this);
    }
    /** Method to get the preceding Segment with regards
	to the segment self. */
    public AbstractSegment previousSegmentInCorpus() {
      Segmentable superSegment = this.getSuperSegment();
      if (superSegment == null)
        return(null);
      else
      {
        return( superSegment.previousSubSegmentInCorpus(this));
      }
    }

    /**  Method to get the list of segments of the same
	 super class after the current (segment self */
    public List nextSegments() {
        return  this.getSuperSegment().nextSubSegments(this);
    }

    /**  Method to get the list of segments of the same
	 super class before the current (segment self */
    public List previousSegments() {
                return  this.getSuperSegment().previousSubSegments(this);
    }

    /** virtual abstract method, which is implemented
	 by derived class */
    public abstract String getIdentifier();

    /** virtual abstract method, which is implemented
	 by derived class */
    public abstract String getClassName();

    /** gives absolute pathname, delegates
	to the corpus */
    public String getAbsoluteIdentifier() {
    	// The cast throws ClassCastException for subclasses that are not Segmentable.
    	return Global.corpus.giveAbsoluteIdentifier((Segmentable)this);
    }

    public OffsetPair getOffsetPair() {
	    return new OffsetPair(beginOfSegment, endOfSegment);
    }

    /** returns length of a segment */
    public int length() {
	    return  endOfSegment - beginOfSegment + 1;
    }

    /** returns position of a segment within the corpus as a whole */
    public int getPositionOfSegmentInCorpus() {
    	return Global.corpus.givePositionOfSegment(this);
    }

    /** read in the string corresponding to the segment */
    public String readAll() {
    	return readFast(beginOfSegment, endOfSegment);
    }

    /** reads the segment and the character after it */
    public String readAll1() {
    	// Reads one character past the inclusive end, for example [5,9] reads 5 through 10.
    	return readFast(beginOfSegment, endOfSegment + 1);
    }

    /** reads the text of the corpus between the two offsets */

    public String readFast(int begin, int end) {
      return Global.corpus.setOfTexts.readString(begin, end);
    }

    public String toOffsetString() {
        String b = this.getClass().getName();
      // Drops the package prefix, so a Word on [3,7] gives "Word[3 7 ]".
      b = b.replaceFirst("fr.valvolio.likes.proglikes.","");
      b = b + "[" + this.getBeginOfSegment() + " " + this.getEndOfSegment() + " ]";
      return b;
    }

}
