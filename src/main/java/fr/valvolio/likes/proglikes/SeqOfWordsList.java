package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A list of SeqOfWords (contexts, distributions, relation syntheses...).
 */
public class SeqOfWordsList extends SortableDataVector {

  private static final long serialVersionUID = 7413906216834520841L;

  public SeqOfWordsList() {
    super();
  }

  public SeqOfWords getListOfOccurrences(int i) {
    return (SeqOfWords) get(i);
  }

  public void sortByAlpha() {
    Collections.sort(this, Global.comparatorToolkit.getSeqOfWordsComparator());
  }

  /**
   * Sorts by decreasing number of occurrences, then alphabetically
   */
  public void sortByFreq() {
    Collections.sort(this, new Comparator() {
      public int compare(Object obj0, Object obj1) {
        int value = ((SeqOfWords) obj1).getOccurrences().size() - ((SeqOfWords) obj0).getOccurrences().size();
        if (value != 0) return value;
        return Util.getCollator().compare(((SeqOfWords) obj0).getRepresentant(), ((SeqOfWords) obj1).getRepresentant());
      }
    });
  }

  /**
   * Opens the contexts of the occurrences of the sequence at index
   */
  public void doubleClickedItemAction(int index) {
    if (index < 0 || index >= size()) return;
    SeqOfWords seq = getListOfOccurrences(index);
    if (seq.size() == 0) return;
    OffsetPairList occList = seq.getOccurrencesOffsets();
    occList.quickSortOffset();
    String text = seq.getRepresentant();
    new ContextsWindow("Contexts of \"" + text + "\"", Global.corpus,
                       new SegInContexts(Global.corpus, text, occList));
  }

  /**
   * Makes one SegInContexts per distinct text of the (sorted) list, holding the occurrences of
   * all the sequences of that text.
   */
  public SegInContextsList makeCompactedSegInContextsList() {
    SegInContextsList out = new SegInContextsList();
    SegInContexts sic = null;
    for (int i = 0; i < size(); i++) {
      SeqOfWords seq = getListOfOccurrences(i);
      if (seq.size() == 0) continue;
      String text = seq.getRepresentant();
      if (sic == null || sic.getString().compareTo(text) != 0) {
        sic = new SegInContexts(Global.corpus, text, new OffsetPairList());
        out.add(sic);
      }
      sic.getOccList().addAll(seq.getOccurrencesOffsets());
    }
    for (int i = 0; i < out.size(); i++) {
      out.getSegInContextsAt(i).getOccList().quickSortOffset();
    }
    return out;
  }

  /**
   * @return for each sequence, its number of occurrences in brackets followed by its text
   */
  public Vector<String> toStringList() {
    Vector<String> out = new Vector<String>();
    for (int i = 0; i < size(); i++) {
      SeqOfWords seq = getListOfOccurrences(i);
      out.add("(" + seq.getOccurrences().size() + ") " + seq.getRepresentant());
    }
    return out;
  }
}
