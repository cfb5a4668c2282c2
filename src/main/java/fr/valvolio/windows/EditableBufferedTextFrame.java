/*
 * Plain JFrame subclass; its constructor adds no components or settings.
 */
package fr.valvolio.windows;

import javax.swing.JFrame;

public class EditableBufferedTextFrame extends JFrame{

	public EditableBufferedTextFrame()
	{
	}
}
