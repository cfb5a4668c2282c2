package fr.valvolio.likes.proglikes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A repeated segment: the list of its occurrences in the corpus, each one a SeqOfWords of the
 * same text. Its frequency is its size.
 */
public class RepSeg extends Vector {

  private static final long serialVersionUID = -6185214300934011620L;

  /**
   * @param firstOccurrence the words of the first occurrence
   */
  public RepSeg(Vector firstOccurrence) {
    super();
    add(new SeqOfWords(firstOccurrence));
  }

  /**
   * @return the number of words of the segment
   */
  public int getLength() {
    return getFirstOccurrence().size();
  }

  public SeqOfWords getFirstOccurrence() {
    return (SeqOfWords) get(0);
  }

  public SeqOfWords getNthOccurrence(int n) {
    return (SeqOfWords) get(n);
  }

  public void addOneRsOcc(SeqOfWords occurrence) {
    add(occurrence);
  }

  /**
   * Sorts the occurrences by the position of their first word in the corpus
   */
  public void sortOccurrencesByOrderOfCorpus() {
    Collections.sort(this, new Comparator() {
      public int compare(Object obj0, Object obj1) {
        return ((Word) ((Vector) obj0).get(0)).getBeginOfSegment() - ((Word) ((Vector) obj1).get(0)).getBeginOfSegment();
      }
    });
  }

  /**
   * @return true if the text of rs is a sequence of whole words of the text of this segment
   */
  public boolean contains(RepSeg rs) {
    return (" " + toAsciiString() + " ").indexOf(" " + rs.toAsciiString() + " ") != -1;
  }

  /**
   * @return the text of the segment
   */
  public String toAsciiString() {
    return getFirstOccurrence().toAsciiString();
  }

  /**
   * @return the text of the segment followed by its number of occurrences, e.g. "la maison (3)"
   */
  public String toCompleteAsciiString() {
    return toAsciiString() + " (" + size() + ")";
  }
}
