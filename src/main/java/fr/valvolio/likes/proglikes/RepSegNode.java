package fr.valvolio.likes.proglikes;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of repeated segments. The path from the root to a node gives the words of
 * a segment; the node holds the occurrences (Words, in corpus order) of its own word in them.
 */
public class RepSegNode extends DefaultMutableTreeNode {

  private static final long serialVersionUID = -1208534469714460712L;

  private Vector words;

  /**
   * @param label the text shown in the tree
   * @param words the Words of the node, in corpus order
   */
  public RepSegNode(String label, Vector words) {
    super(label);
    this.words = words;
  }

  public Vector getWords() {
    return words;
  }

  public Word getWord(int i) {
    return (Word) words.get(i);
  }
}
