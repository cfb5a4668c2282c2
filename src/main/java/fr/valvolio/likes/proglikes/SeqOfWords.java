package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;

import java.util.Collection;
import java.util.Vector;

/**
 * A sequence of Words taken from the corpus (a repeated segment occurrence, a left or right
 * context...). Its text is the strings of its words separated by spaces.
 * Sequences of the same text may be appended to one another (see RelationSynthesisFrame): each
 * run of words that follow one another in the corpus is then one occurrence.
 */
public class SeqOfWords extends Vector {

  private static final long serialVersionUID = -2748130571914725513L;

  public SeqOfWords() {
    super();
  }

  public SeqOfWords(Collection words) {
    super(words);
  }

  /**
   * @return the strings of the words separated by spaces
   */
  public String toAsciiString() {
    return WordFormsRelSynth.makeString(this);
  }

  @Override
  public String toString() {
    return toAsciiString();
  }

  /**
   * @return the text of the first occurrence held by this sequence
   */
  public String getRepresentant() {
    if (size() == 0) return "";
    return ((SeqOfWords) getOccurrences().get(0)).toAsciiString();
  }

  /**
   * Splits the sequence into its occurrences: a new one starts at each word that is not the
   * word following the previous one in the corpus.
   * @return a Vector of SeqOfWords
   */
  Vector getOccurrences() {
    Vector out = new Vector();
    SeqOfWords occurrence = null;
    for (int i = 0; i < size(); i++) {
      Word w = (Word) get(i);
      Word next = (i == 0) ? null : ((Word) get(i - 1)).nextWordInCorpus();
      if (occurrence == null || next == null || next.getBeginOfSegment() != w.getBeginOfSegment()) {
        occurrence = new SeqOfWords();
        out.add(occurrence);
      }
      occurrence.add(w);
    }
    return out;
  }

  /**
   * @return one offset pair (begin of the first word, end of the last word) per occurrence
   */
  OffsetPairList getOccurrencesOffsets() {
    Vector occurrences = getOccurrences();
    OffsetPairList out = new OffsetPairList();
    for (int i = 0; i < occurrences.size(); i++) {
      SeqOfWords occ = (SeqOfWords) occurrences.get(i);
      out.add(new OffsetPair(((Word) occ.firstElement()).getBeginOfSegment(),
                             ((Word) occ.lastElement()).getEndOfSegment()));
    }
    return out;
  }

  /**
   * Removes the words caught by the grammatical filter at the end of the sequence
   */
  public void deleteGramWordsAtEnd() {
    while (size() != 0 && Global.gramFilter.filter(((Word) lastElement()).getString())) {
      removeElementAt(size() - 1);
    }
  }

  /**
   * Removes the words caught by the grammatical filter at the beginning of the sequence
   */
  public void deleteGramWordsAtBegin() {
    while (size() != 0 && Global.gramFilter.filter(((Word) firstElement()).getString())) {
      removeElementAt(0);
    }
  }

  public void deleteGramWordsBothSides() {
    deleteGramWordsAtBegin();
    deleteGramWordsAtEnd();
  }
}
