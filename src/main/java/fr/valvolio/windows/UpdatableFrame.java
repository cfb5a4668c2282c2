/*
 * Contract for frames whose contents are refreshed by calling updateFrame.
 */
package fr.valvolio.windows;

public interface UpdatableFrame {
	
	public void updateFrame();

}
