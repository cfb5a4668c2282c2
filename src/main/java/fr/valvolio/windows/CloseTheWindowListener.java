/*
 * Disposes the given BufferedTextFrame when its window is closing or when any action fires, so one
 * instance can serve both the window and a button.
 */
package fr.valvolio.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//Title:        LIKES

/** The simple listener for closing the frame
 */
class CloseTheWindowListener extends WindowAdapter  implements ActionListener{
	BufferedTextFrame frame;

	public CloseTheWindowListener(BufferedTextFrame frame) {
		this.frame=frame;
	}

	public void windowClosing(WindowEvent e)  {
            frame.dispose();
	}

	/**
	 * Any action event disposes the frame, whatever its source.
	 */
	public void actionPerformed(ActionEvent e) {
		frame.dispose();

	}
}
