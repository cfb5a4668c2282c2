/*
 * Carries one segmentation result to handlers: the segment, a type from the byte constants and a
 * position, which SegmentFile sets to the offset where a sentence ends.
 */
package fr.valvolio.likes.proglikes.segmentation;

import fr.valvolio.likes.proglikes.AbstractSegment;

public class SegmentationEvent {
	public static final byte TOKEN=0;
	public static final byte SENTENCE=1;
	public static final byte PARAGRAPH=2;
	public static final byte TEXT=3;
	public static final byte SPACE=4;
	public static final byte PUNCTUATION=5;

	public AbstractSegment segment;
	public byte type;
	public int position;

	public SegmentationEvent() {
	}

	public SegmentationEvent(AbstractSegment segment,byte type,int position) {
		this.segment=segment;
		this.type=type;
		this.position=position;
	}

}
