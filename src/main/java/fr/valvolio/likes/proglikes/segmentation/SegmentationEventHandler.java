/*
 * Callback that SegmentFile invokes, in registration order, per event.
 */
package fr.valvolio.likes.proglikes.segmentation;

public interface SegmentationEventHandler {
	public void handleSegmentationEvent(SegmentationEvent segmentationEvent);
}
