package fr.valvolio.likes.proglikes;

import java.util.List;
import java.util.Vector;

/**
 * A segment that holds sub-segments (corpus, text, paragraph, sentence): the list of its
 * sub-segments, the search of a sub-segment by offsets and the neighbours of a sub-segment, within
 * this segment or across the corpus.
 */
public abstract class Segmentable extends AbstractSegment {

    /** the contained segments, in the order of the corpus */
    protected SegmentList subSegments = new SegmentList();

    public Segmentable() {
    }

    public Segmentable(int begin) {
	super(begin);
    }

    public Segmentable(int begin, int end) {
	super(begin, end);
    }

    public SegmentList getSubSegments() {
	return subSegments;
    }

    public int nbOfSubSegments() {
	return subSegments.size();
    }

    /** The first sub-segment that contains the range, null if none. */
    public AbstractSegment getSubSegmentByOffset(int begin, int end) {
	int i = getIndexOfSubSegmentByOffset(begin, end);
	return (i == -1) ? null : (AbstractSegment) subSegments.get(i);
    }

    public AbstractSegment getSubSegmentByOffset(int offset) {
	return getSubSegmentByOffset(offset, offset);
    }

    /** The index of the first sub-segment that contains the range, -1 if none. */
    public int getIndexOfSubSegmentByOffset(int begin, int end) {
	for (int i = 0; i < subSegments.size(); i++) {
	    if (((AbstractSegment) subSegments.get(i)).isInSegment(begin, end))
		return i;
	}
	return -1;
    }

    /** The sub-segment after s in this segment, null if s is the last one or not here. */
    public AbstractSegment nextSubSegment(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	if (i == -1 || i + 1 >= subSegments.size())
	    return null;
	return (AbstractSegment) subSegments.get(i + 1);
    }

    /** The sub-segment before s in this segment, null if s is the first one or not here. */
    public AbstractSegment previousSubSegment(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	if (i <= 0)
	    return null;
	return (AbstractSegment) subSegments.get(i - 1);
    }

    /**
     * The sub-segment after s; after the last one, the first sub-segment of the next non-empty
     * segment of this level in the corpus. Null at the end of the corpus.
     */
    public AbstractSegment nextSubSegmentInCorpus(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	if (i == -1)
	    return null;
	if (i + 1 < subSegments.size())
	    return (AbstractSegment) subSegments.get(i + 1);
	AbstractSegment next = nextSegmentInCorpus();
	while (next != null && ((Segmentable) next).nbOfSubSegments() == 0)
	    next = next.nextSegmentInCorpus();
	return (next == null) ? null : (AbstractSegment) ((Segmentable) next).subSegments.get(0);
    }

    /**
     * The sub-segment before s; before the first one, the last sub-segment of the previous
     * non-empty segment of this level in the corpus. Null at the beginning of the corpus.
     */
    public AbstractSegment previousSubSegmentInCorpus(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	if (i == -1)
	    return null;
	if (i > 0)
	    return (AbstractSegment) subSegments.get(i - 1);
	AbstractSegment previous = previousSegmentInCorpus();
	while (previous != null && ((Segmentable) previous).nbOfSubSegments() == 0)
	    previous = previous.previousSegmentInCorpus();
	return (previous == null) ? null : (AbstractSegment) ((Segmentable) previous).subSegments.lastElement();
    }

    /** The sub-segments after s. */
    public List nextSubSegments(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	return (i == -1) ? new Vector() : subSegments.subList(i + 1, subSegments.size());
    }

    /** The sub-segments before s. */
    public List previousSubSegments(AbstractSegment s) {
	int i = subSegments.indexOf(s);
	return (i == -1) ? new Vector() : subSegments.subList(0, i);
    }

    /** The first word, found through the first sub-segment of each level; null if there is none. */
    public Word firstWord() {
	AbstractSegment s = this;
	while (s instanceof Segmentable) {
	    Segmentable container = (Segmentable) s;
	    if (container.subSegments.size() == 0)
		return null;
	    s = (AbstractSegment) container.subSegments.get(0);
	}
	return (Word) s;
    }
}
