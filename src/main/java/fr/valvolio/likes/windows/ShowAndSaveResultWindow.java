/*
 * Shows the corpus notebook in an editable text area and saves it as a new corpus under a name the
 * user types. Saving first writes the area's text into the notebook, then asks the corpus to save
 * it under that name; the window closes only when this succeeds. Close disposes of the window
 * without saving, so edits made in the area are lost.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows the result gathered from the contexts windows (the notebook of the corpus) and saves
 * it as a new corpus under the name given.
 */
public class ShowAndSaveResultWindow extends JFrame {

  private static final long serialVersionUID = -1582270649384705372L;

  private Corpus corpus;
  private JTextArea resultTextArea = new JTextArea();
  private JTextField nameTextField = new JTextField(20);
  private JButton saveButton = new JButton("Save as new corpus");
  private JButton closeButton = new JButton("Close");

  public ShowAndSaveResultWindow(Corpus corpus) {
    super("Current result");
    this.corpus = corpus;
    // The notebook is read once here; later changes to it do not show in the area.
    resultTextArea.setText(corpus.getNoteBookContent());
    JScrollPane scrollPane = new JScrollPane(resultTextArea);
    scrollPane.setPreferredSize(new Dimension(600, 300));
    JPanel namePanel = new JPanel();
    namePanel.add(new JLabel("Name of the new corpus:"));
    namePanel.add(nameTextField);
    namePanel.add(saveButton);
    namePanel.add(closeButton);
    ActionListener listener = new ButtonListener();
    saveButton.addActionListener(listener);
    closeButton.addActionListener(listener);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(namePanel, BorderLayout.SOUTH);
    setIconImage(Global.iconLiia);
    pack();
    setVisible(true);
  }

  /**
   * Saves the result, as it stands in the text area, as a new corpus
   */
  private void saveResult() {
    String name = nameTextField.getText().trim();
    // saveNoteBook erases the directory of the corpus of that name
    if (name.length() == 0 || name.equals(corpus.getCorpusName())) {
      JOptionPane.showMessageDialog(this, "Give a name other than the one of the current corpus", "Error message", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The notebook takes the edited text before the save, so it keeps that text even when saving
    // then fails.
    corpus.setNoteBook(resultTextArea.getText());
    try {
      corpus.saveNoteBook(name);
      Util.printLog("Result saved as the new corpus " + name, true);
      dispose();
    } catch (IOException e) {
      // On failure the error is only logged, with no dialog, and the window stays open so another
      // name can be tried.
      Util.handleException(this, e, true);
    }
  }

  private class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == saveButton) {
        saveResult();
      } else {
        dispose();
      }
    }
  }
}
