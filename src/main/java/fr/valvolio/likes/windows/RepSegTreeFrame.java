package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.RepSeg;
import fr.valvolio.likes.proglikes.RepSegList;
import fr.valvolio.likes.proglikes.RepSegNode;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.proglikes.SeqOfWords;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.likes.proglikes.WordFormsRelSynth;
import fr.valvolio.likes.proglikes.WordFormsRepSeg;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the repeated segments as a tree: each path from the root is the beginning of one or
 * more segments, each node shows its word and its number of occurrences. A double click on a
 * node opens the contexts of the segment that ends there.
 */
public class RepSegTreeFrame extends JFrame {

  private static final long serialVersionUID = -5107963263719834425L;

  private Corpus corpus;
  private JTree tree;
  private JButton closeButton = new JButton("Close");

  public RepSegTreeFrame(String title, RepSegList repSegList, Corpus corpus) {
    super(title);
    this.corpus = corpus;
    RepSegNode root = new RepSegNode(repSegList.size() + " repeated segments", new Vector());
    for (int i = 0; i < repSegList.size(); i++) {
      addRepSeg(root, repSegList.getNthRepSeg(i));
    }
    finish(root);
    tree = new JTree(root);
    tree.addMouseListener(new TreeMouseListener());
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JLabel("Double click on a node to see the contexts of its segment"), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setIconImage(Global.iconLiia);
    setSize(450, 550);
    setVisible(true);
  }

  /**
   * Adds the words of each occurrence of the segment along the path of its words, creating the
   * missing nodes (their label is their word until finish is called).
   */
  private void addRepSeg(RepSegNode root, RepSeg rs) {
    RepSegNode node = root;
    for (int k = 0; k < rs.getLength(); k++) {
      String text = ((Word) rs.getFirstOccurrence().get(k)).getString();
      RepSegNode child = null;
      for (int c = 0; c < node.getChildCount() && child == null; c++) {
        if (((RepSegNode) node.getChildAt(c)).getUserObject().equals(text)) child = (RepSegNode) node.getChildAt(c);
      }
      if (child == null) {
        child = new RepSegNode(text, new Vector());
        node.add(child);
      }
      for (int j = 0; j < rs.size(); j++) {
        child.getWords().add(rs.getNthOccurrence(j).get(k));
      }
      node = child;
    }
  }

  /**
   * Puts the words of the nodes under node in corpus order, each word once, and adds their
   * number to the labels.
   */
  private void finish(RepSegNode node) {
    for (int c = 0; c < node.getChildCount(); c++) {
      RepSegNode child = (RepSegNode) node.getChildAt(c);
      Vector words = child.getWords();
      Collections.sort(words, Global.comparatorToolkit.getWordByOrderOfCorpusComparator());
      for (int i = words.size() - 1; i > 0; i--) {
        if (words.get(i) == words.get(i - 1)) words.removeElementAt(i);
      }
      child.setUserObject(child.getUserObject() + " (" + words.size() + ")");
      finish(child);
    }
  }

  /**
   * Opens the contexts of the occurrences of the segment going from the root to the node
   */
  private void showContexts(RepSegNode node) {
    Vector paths = WordFormsRepSeg.getWordsOfTreePath(node);
    OffsetPairList occList = new OffsetPairList();
    for (int i = 0; i < paths.size(); i++) {
      Vector words = (Vector) paths.get(i);
      occList.add(new OffsetPair(((Word) words.firstElement()).getBeginOfSegment(),
                                 ((Word) words.lastElement()).getEndOfSegment()));
    }
    occList.quickSortOffset();
    String text = WordFormsRelSynth.makeString(new SeqOfWords((Vector) paths.get(0)));
    new ContextsWindow("Contexts of \"" + text + "\"", corpus, new SegInContexts(corpus, text, occList));
  }

  private class TreeMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() != 2) return;
      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      if (path == null || path.getPathCount() < 2) return;
      showContexts((RepSegNode) path.getLastPathComponent());
    }
  }
}
