/*
 * Lists the contexts in which a typed word occurs in Global.corpus, with left contexts in one list
 * and right contexts in the other. A search fetches every occurrence of the word, takes a context
 * of length 16 before and after each one, and trims it with deleteGramWordsAtBegin or
 * deleteGramWordsAtEnd. It then sorts each side with the shared comparator and compacts it into a
 * SegInContextsList that becomes the JList data. The adjacent search runs from its button or the
 * Enter key, while the other search uses the skip-cutting corpus calls and trims left contexts at
 * both ends. Double-clicking an item passes its index to the matching compacted list.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContextsList;
import fr.valvolio.likes.proglikes.SeqOfWords;
import fr.valvolio.likes.proglikes.SeqOfWordsList;
import fr.valvolio.likes.proglikes.Word;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;


public class DistributionsSearchWindow extends JFrame {
  /**
   * Raw contexts of the latest search, reset to empty lists at the start of each search.
   */
  SeqOfWordsList leftDistributions = new SeqOfWordsList();
  SeqOfWordsList rightDistributions = new SeqOfWordsList();
  /**
   * Compacted lists that are also the data shown by the two JLists, so a selected index there
   * addresses an item here; null until a search reaches the display step.
   */
  SegInContextsList leftDistributionsList;
  SegInContextsList rightDistributionsList;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JTextField wordInputTextField = new JTextField();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JList leftDistributionJList = new JList();
  JList rightDistributionJList = new JList();
  JButton closeButton = new JButton();
  JButton searchAdjacentDistributionsButton = new JButton();
  JButton searchDistributionsButton = new JButton();

  public DistributionsSearchWindow() throws HeadlessException {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(borderLayout1);
    // Both lists share one listener class, which tells them apart by event source.
    leftDistributionJList.addMouseListener(new DistributionListMouseListener(this));
    rightDistributionJList.addMouseListener(new DistributionListMouseListener(this));
    jPanel1.setPreferredSize(new Dimension(10, 40));
    jLabel1.setText("Word :");
    wordInputTextField.setPreferredSize(new Dimension(200, 21));
    wordInputTextField.setText("");
    wordInputTextField.addKeyListener(new DistributionsSearchWindow_wordInputTextField_keyAdapter(this));
    jPanel4.setLayout(gridLayout1);
    jPanel2.setLayout(borderLayout3);
    jPanel3.setMinimumSize(new Dimension(10, 10));
    jPanel3.setPreferredSize(new Dimension(10, 30));
    leftDistributionJList.setBorder(BorderFactory.createLineBorder(Color.black));
    rightDistributionJList.setBorder(BorderFactory.createLineBorder(Color.black));
    closeButton.setText("Close");
    closeButton.addActionListener(new DistributionsSearchWindow_closeButton_actionAdapter(this));
    searchAdjacentDistributionsButton.setText("Search strictly adjacent distributions");
    searchAdjacentDistributionsButton.addActionListener(new DistributionsSearchWindow_searchAdjacentDistributionsButton_actionAdapter(this));
    searchDistributionsButton.setText("search distributions");
    searchDistributionsButton.addActionListener(new DistributionsSearchWindow_searchDistributionsButton_actionAdapter(this));
    jPanel3.add(searchAdjacentDistributionsButton, null);
    jPanel3.add(searchDistributionsButton, null);
    this.getContentPane().add(jPanel1,  BorderLayout.NORTH);
    jPanel1.add(jLabel1, null);
    jPanel1.add(wordInputTextField, null);
    this.getContentPane().add(jPanel2,  BorderLayout.CENTER);
    jPanel2.add(jPanel4,  BorderLayout.CENTER);
    jPanel4.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(leftDistributionJList, null);
    jPanel4.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(rightDistributionJList, null);
    jPanel2.add(jPanel3,  BorderLayout.SOUTH);
    jPanel3.add(closeButton, null);
    this.setIconImage(Global.iconLiia);
    this.setTitle("Distributions");
    this.setSize(new Dimension(542, 413));
    // The window shows itself as the last step of construction, so creating it is enough to open
    // it.
    this.show();
  }

  void searchAdjacentDistributionsButton_actionPerformed(ActionEvent e) {
    searchAdjacentDistributions();
  }

  /**
   * Shared by the adjacent-search button and the Enter key.
   */
  private void searchAdjacentDistributions(){
    leftDistributions = new SeqOfWordsList();
    rightDistributions = new SeqOfWordsList();
    String word = wordInputTextField.getText();
    // An empty word, or one with no occurrences, returns before setListData, so both JLists keep
    // showing the previous results while the raw lists are already empty.
    if (word.equals(""))return;
    Vector v = Global.corpus.getWords(word);
    if (v == null)return;
    for (int i = 0; i < v.size(); i++) {
      Word w = (Word)(v.get(i));

      SeqOfWords sowLeft = new SeqOfWords();
      int contextLength = 16;
      // Both contexts are taken around the begin offset of this occurrence.
      int offset = w.getOffsetPair().getBegin();
      sowLeft = Global.corpus.getLeftContextOfWord(offset, contextLength);
      if (sowLeft != null && sowLeft.size() != 0) {
        // Trimming can empty the sequence, hence the second size check before it is kept.
        sowLeft.deleteGramWordsAtBegin();
        if (sowLeft != null && sowLeft.size() != 0) {
          leftDistributions.add(new SeqOfWords(sowLeft));
        }
      }
      SeqOfWords sowRight = Global.corpus.getRightContextOfWord(offset, contextLength);
      if (sowRight != null && sowRight.size() != 0) {
        sowRight.deleteGramWordsAtEnd();
        if (sowRight != null && sowRight.size() != 0) {
          rightDistributions.add(new SeqOfWords(sowRight));
        }
      }
    }

    // Each side is sorted before compaction, and the compacted list then replaces the JList data.
    Collections.sort(leftDistributions, Global.comparatorToolkit.getSeqOfWordsComparator());
    leftDistributionsList = leftDistributions.makeCompactedSegInContextsList();
    leftDistributionJList.setListData(leftDistributionsList);

    Collections.sort(rightDistributions, Global.comparatorToolkit.getSeqOfWordsComparator());
    rightDistributionsList = rightDistributions.makeCompactedSegInContextsList();
    rightDistributionJList.setListData(rightDistributionsList);
  }


  /**
   * Same flow as searchAdjacentDistributions, but with the skip-cutting corpus calls and an extra
   * trim at the end of the left context.
   */
  void searchDistributionsButton_actionPerformed(ActionEvent e) {
    System.out.println("searchDistributionsButton_action");
    leftDistributions = new SeqOfWordsList();
    rightDistributions = new SeqOfWordsList();
    String word = wordInputTextField.getText();
    if (word.equals(""))return;
    Vector v = Global.corpus.getWords(word);
    if (v == null)return;

    for (int i = 0; i < v.size(); i++) {
      Word w = (Word)(v.get(i));

      SeqOfWords sowLeft = new SeqOfWords();
      int contextLength = 16;
      int offset = w.getOffsetPair().getBegin();

      sowLeft = Global.corpus.getLeftContextOfWordSkipCutting(offset,contextLength);
      if (sowLeft != null && sowLeft.size() != 0) {
        sowLeft.deleteGramWordsAtBegin();
        // The end trim runs only if the begin trim left something, and the size check below drops
        // a context emptied by either trim.
        if (sowLeft != null && sowLeft.size() != 0) {
          sowLeft.deleteGramWordsAtEnd();
        }
        SeqOfWords sow = new SeqOfWords(sowLeft);
        if (sowLeft.size() != 0) {
          leftDistributions.add(sow);
        }
      }


      SeqOfWords sowRight = Global.corpus.getRightContextOfWordSkipCutting(offset,contextLength);
      if (sowRight != null && sowRight.size() != 0) {
        // The right context is trimmed at its end only, as in the adjacent search.
        sowRight.deleteGramWordsAtEnd();
        if (sowRight.size() != 0) {
          rightDistributions.add(new SeqOfWords(sowRight));
        }
      }
    }


    Collections.sort(leftDistributions, Global.comparatorToolkit.getSeqOfWordsComparator());
    leftDistributionsList = leftDistributions.makeCompactedSegInContextsList();
    leftDistributionJList.setListData(leftDistributionsList);

    Collections.sort(rightDistributions, Global.comparatorToolkit.getSeqOfWordsComparator());
    rightDistributionsList = rightDistributions.makeCompactedSegInContextsList();
    rightDistributionJList.setListData(rightDistributionsList);
  }

  /**
   * Hiding keeps the frame and its last results, so it can be shown again without a new search.
   */
  void closeButton_actionPerformed(ActionEvent e) {
    this.hide();
  }

  private class DistributionListMouseListener extends MouseAdapter {
      private DistributionsSearchWindow dsw;

      public DistributionListMouseListener(DistributionsSearchWindow dsw) {
          this.dsw = dsw;
      }

      public void mouseClicked(MouseEvent e) {
          Object obj = e.getSource();

          // Single clicks only select; the action runs on a double click.
          if (e.getClickCount() == 2) {

              // The null checks cover a double click before any search; with no selection
              // getSelectedIndex returns -1, and that value is passed on unchanged.
              if (obj == leftDistributionJList && leftDistributionsList != null)
                  leftDistributionsList.doubleClickedItemAction(dsw.leftDistributionJList.getSelectedIndex());

              if (obj == rightDistributionJList && rightDistributionsList != null)
                  rightDistributionsList.doubleClickedItemAction(dsw.rightDistributionJList.getSelectedIndex());

          }

      }

  }
  
  /**
   * Enter runs the adjacent search, not the skip-cutting one.
   */
  void wordInputTextField_keyPressed(KeyEvent kE) {
      if( kE.getKeyCode() == KeyEvent.VK_ENTER ) {
          searchAdjacentDistributions(); 
      }
  }
}
