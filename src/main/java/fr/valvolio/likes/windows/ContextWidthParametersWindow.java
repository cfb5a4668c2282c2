/*
 * Opens a small frame that edits one of two global word-count settings, chosen by the constructor
 * argument: REPSEG edits Global.contextWidthForRepSeg, and any other value edits
 * Global.contextWidthForRelSynth. The constructor loads the current global value into a spinner.
 * OK writes the spinner value back into the same global field and logs it. Both OK and Cancel
 * dispose the frame.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a context width parameter, counted in words: the longest repeated segment sought
 * (Global.contextWidthForRepSeg) or the greatest distance between the two keys of a relation
 * synthesis (Global.contextWidthForRelSynth).
 */
public class ContextWidthParametersWindow extends JFrame {

  private static final long serialVersionUID = 4390518273346851203L;

  /**
   * The only two values callers are expected to pass; anything other than REPSEG falls into every
   * RELSYNTH branch.
   */
  public static final int REPSEG = 0;
  public static final int RELSYNTH = 1;

  /**
   * Fixed at construction and read again by the listener to choose which global field OK writes.
   */
  private int parameter;
  private JSpinner widthSpinner;
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");

  /**
   * @param parameter REPSEG or RELSYNTH
   */
  public ContextWidthParametersWindow(int parameter) {
    this.parameter = parameter;
    int width = (parameter == REPSEG) ? Global.contextWidthForRepSeg : Global.contextWidthForRelSynth;
    // The bounds are 2 to 100 for segments and 1 to 100 for key distance, in steps of 1.
    // SpinnerNumberModel throws IllegalArgumentException if the current global value lies outside
    // these bounds.
    widthSpinner = new JSpinner(new SpinnerNumberModel(width, (parameter == REPSEG) ? 2 : 1, 100, 1));
    setTitle((parameter == REPSEG) ? "Repeated segments parameters" : "Relation synthesis parameters");
    JPanel widthPanel = new JPanel();
    widthPanel.add(new JLabel((parameter == REPSEG) ? "Maximal length of the segments (words):"
                              : "Maximal distance between the two keys (words):"));
    widthPanel.add(widthSpinner);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    ActionListener listener = new ButtonListener();
    okButton.addActionListener(listener);
    cancelButton.addActionListener(listener);
    getContentPane().add(widthPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setIconImage(Global.iconLiia);
    pack();
  }

  private class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
        // The model was built from int values, so the spinner holds an Integer.
        int width = ((Integer) widthSpinner.getValue()).intValue();
        if (parameter == REPSEG) {
          Global.contextWidthForRepSeg = width;
        } else {
          Global.contextWidthForRelSynth = width;
        }
        Util.printLog("   context width set to " + width, true);
      }
      // Runs for OK and Cancel alike, so Cancel closes the frame without touching Global.
      dispose();
    }
  }
}
