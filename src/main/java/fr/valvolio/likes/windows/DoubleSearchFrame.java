/*
 * search() turns the two criteria into occurrence vectors through getOccurrences. It collects the
 * begin positions of the second criterion's occurrences, then walks up to
 * Global.contextWidthForDbSearch words forward and then backward from each first occurrence,
 * recording a context at every position that matches. The contexts are sorted and compacted into
 * the results field, which fills the list and the statistics text. The double-click listener reads
 * that same field, so it always acts on the latest search.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.likes.proglikes.SeqOfWords;
import fr.valvolio.likes.proglikes.SeqOfWordsList;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Double search: two search criteria (a form, or the forms beginning, ending with or containing
 * a string) with statistical results on the occurrences of the first one that have an
 * occurrence of the second within Global.contextWidthForDbSearch words in the same sentence,
 * and the list of these contexts (double click to see them in the corpus).
 */
public class DoubleSearchFrame extends JFrame {

  private static final long serialVersionUID = 6639871420571553381L;

  /**
   * Combo box indexes drive the switch in getOccurrences (0 form, 1 prefix, 2 suffix, 3 infix), so
   * the order here must match the case numbers there.
   */
  private static final String[] MODES = {"form", "prefix", "suffix", "infix"};

  private JTextField firstTextField = new JTextField(15);
  private JTextField secondTextField = new JTextField(15);
  private JComboBox firstModeComboBox = new JComboBox(MODES);
  private JComboBox secondModeComboBox = new JComboBox(MODES);
  private JButton searchButton = new JButton("Search");
  private JButton closeButton = new JButton("Close");
  private JTextArea statisticsTextArea = new JTextArea(6, 40);
  private JList resultJList = new JList();
  /**
   * Starts empty and is replaced wholesale by each successful search.
   */
  private SegInContextsList results = new SegInContextsList();

  public DoubleSearchFrame() {
    super("Double search");
    JPanel criteriaPanel = new JPanel(new GridLayout(2, 3, 5, 5));
    criteriaPanel.add(new JLabel("First criterion"));
    criteriaPanel.add(firstModeComboBox);
    criteriaPanel.add(firstTextField);
    criteriaPanel.add(new JLabel("Second criterion"));
    criteriaPanel.add(secondModeComboBox);
    criteriaPanel.add(secondTextField);
    JPanel northPanel = new JPanel(new BorderLayout());
    northPanel.add(criteriaPanel, BorderLayout.CENTER);
    northPanel.add(statisticsTextArea, BorderLayout.SOUTH);
    statisticsTextArea.setEditable(false);
    JScrollPane scrollPane = new JScrollPane(resultJList);
    scrollPane.setPreferredSize(new Dimension(500, 300));
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(searchButton);
    buttonPanel.add(closeButton);
    ActionListener listener = new ButtonListener();
    searchButton.addActionListener(listener);
    // Enter in the second field also runs a search, because the listener treats every source
    // except Close as Search.
    secondTextField.addActionListener(listener);
    closeButton.addActionListener(listener);
    resultJList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) results.doubleClickedItemAction(resultJList.getSelectedIndex());
      }
    });
    getContentPane().add(northPanel, BorderLayout.NORTH);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setIconImage(Global.iconLiia);
    pack();
  }

  /**
   * @return the occurrences of the forms selected by the text and the mode, empty if none
   */
  private Vector getOccurrences(String text, int mode) {
    Vector words;
    switch (mode) {
      case 1: words = Global.corpus.getWordsByPrefix(text); break;
      case 2: words = Global.corpus.getWordsBySuffix(text); break;
      case 3: words = Global.corpus.getWordsByInfixe(text); break;
      // Index 0 and any unexpected index fall back to an exact-form lookup.
      default: words = Global.corpus.getWords(text);
    }
    // A null lookup becomes an empty vector, so search() can call size() and get() without checks.
    return (words == null) ? new Vector() : words;
  }

  private void search() {
    String first = firstTextField.getText().trim();
    String second = secondTextField.getText().trim();
    // A blank criterion returns early, leaving the previous results and statistics on screen.
    if (first.length() == 0 || second.length() == 0) return;
    Vector firstWords = getOccurrences(first, firstModeComboBox.getSelectedIndex());
    Vector secondWords = getOccurrences(second, secondModeComboBox.getSelectedIndex());
    // Matching is by begin-of-segment position, so a neighbour counts as a second-criterion hit
    // when its position is in this set; the set also removes duplicates.
    HashSet<Integer> secondBegins = new HashSet<Integer>();
    for (int i = 0; i < secondWords.size(); i++) {
      secondBegins.add(Integer.valueOf(((Word) secondWords.get(i)).getBeginOfSegment()));
    }
    HashSet<Integer> secondFound = new HashSet<Integer>();
    SeqOfWordsList contexts = new SeqOfWordsList();
    int firstWithSecond = 0;
    // Read on every search, so a changed width applies to the next search.
    int width = Global.contextWidthForDbSearch;
    for (int i = 0; i < firstWords.size(); i++) {
      Word w = (Word) firstWords.get(i);
      boolean found = false;
      // Side 0 walks forward and side 1 backward; each side starts a fresh sequence holding only
      // w. The word w itself is never tested, only its neighbours.
      for (int side = 0; side < 2; side++) {
        SeqOfWords seq = new SeqOfWords();
        seq.add(w);
        Word x = w;
        for (int n = 0; n < width; n++) {
          x = (side == 0) ? x.nextWord() : x.previousWord();
          if (x == null) break;
          // Going backward inserts at the front, so the sequence stays in text order.
          if (side == 0) seq.add(x); else seq.insertElementAt(x, 0);
          Integer begin = Integer.valueOf(x.getBeginOfSegment());
          // Each hit records the sequence from w to that word. For example, with width 3 and
          // matches one and three words after w, two contexts are added: [w, w+1] and [w, w+1,
          // w+2, w+3].
          if (secondBegins.contains(begin)) {
            contexts.add(new SeqOfWords(seq));
            secondFound.add(begin);
            found = true;
          }
        }
      }
      // Counts each first occurrence once, however many hits it had.
      if (found) firstWithSecond++;
    }
    contexts.sortByAlpha();
    results = contexts.makeCompactedSegInContextsList();
    Vector lines = new Vector();
    for (int i = 0; i < results.size(); i++) {
      lines.add(results.getSegInContextsAt(i).toCompleteAsciiString());
    }
    resultJList.setListData(lines);
    // contexts.size() counts every hit, while results.size() counts contexts left after
    // compaction. secondFound counts distinct second-criterion positions found near any first
    // occurrence.
    statisticsTextArea.setText(
        "occurrences of the first criterion: " + firstWords.size() + "\n"
        + "occurrences of the second criterion: " + secondWords.size() + "\n"
        + "co-occurrences within " + width + " words: " + contexts.size() + " (" + results.size() + " different contexts)\n"
        + "first criterion near the second: " + firstWithSecond + percent(firstWithSecond, firstWords.size()) + "\n"
        + "second criterion near the first: " + secondFound.size() + percent(secondFound.size(), secondWords.size()));
    Util.printLog("Double search " + first + " / " + second + ": " + contexts.size() + " co-occurrences", true);
  }

  private static String percent(int part, int whole) {
    // Integer division truncates, so 2 of 3 shows 66 %; a zero whole gives an empty string instead
    // of dividing by zero.
    return (whole == 0) ? "" : " (" + (part * 100 / whole) + " %)";
  }

  private class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == closeButton) {
        dispose();
      } else {
        search();
      }
    }
  }
}
