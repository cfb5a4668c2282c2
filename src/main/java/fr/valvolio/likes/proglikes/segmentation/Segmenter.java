/*
 * Register handlers with addEventHandler, then call segment to emit events.
 */
package fr.valvolio.likes.proglikes.segmentation;

import java.io.IOException;

public interface Segmenter {
	public void addEventHandler(SegmentationEventHandler h);
	public void segment() throws IOException;
}
