package fr.valvolio.likes.proglikes;

import fr.valvolio.util.SortableDataVector;

import java.io.IOException;
import java.util.Collections;
import java.util.StringTokenizer;

/**
 * The list of the repeated segments (RepSeg) of a corpus.
 * Saved one segment a line: its length in words, then the begin offset of the first word of
 * each occurrence, e.g. "2 120 4512". Loading rebuilds the occurrences from Global.corpus.
 */
public class RepSegList extends SortableDataVector {

  private static final long serialVersionUID = 3378946420311527017L;

  public RepSegList() {
    super();
  }

  public void addRepSeg(RepSeg rs) {
    addElement(rs);
  }

  public RepSeg getNthRepSeg(int n) {
    return (RepSeg) get(n);
  }

  public void sortByAlpha() {
    Collections.sort(this, Global.comparatorToolkit.getRSAlphaComparator());
  }

  public void sortByLength() {
    Collections.sort(this, Global.comparatorToolkit.getRSLengthComparator());
  }

  @Override
  public String makeLineToStore(int i) {
    RepSeg rs = getNthRepSeg(i);
    StringBuffer sb = new StringBuffer();
    sb.append(rs.getLength());
    for (int j = 0; j < rs.size(); j++) {
      sb.append(' ').append(((Word) rs.getNthOccurrence(j).get(0)).getBeginOfSegment());
    }
    return sb.toString();
  }

  @Override
  public void interpretAndAddLine() throws IOException {
    StringTokenizer st = new StringTokenizer(line);
    if (!st.hasMoreTokens()) return;
    int length = Integer.parseInt(st.nextToken());
    RepSeg rs = null;
    while (st.hasMoreTokens()) {
      Word w = Global.corpus.getWordByOffset(Integer.parseInt(st.nextToken()));
      SeqOfWords occurrence = new SeqOfWords();
      for (int i = 0; i < length && w != null; i++) {
        occurrence.add(w);
        w = w.nextWordInCorpus();
      }
      if (rs == null) rs = new RepSeg(occurrence);
      else rs.addOneRsOcc(occurrence);
    }
    if (rs != null) addRepSeg(rs);
  }
}
