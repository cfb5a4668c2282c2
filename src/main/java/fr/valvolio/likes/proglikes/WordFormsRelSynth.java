package fr.valvolio.likes.proglikes;

import java.util.Vector;

/**
 * Relation synthesis: the sequences of words that link two given forms in the corpus.
 */
public class WordFormsRelSynth {

  /**
   * For each occurrence of key1, takes the words up to the first occurrence of key2 found
   * within Global.contextWidthForRelSynth words in the same sentence. The sequences of the same
   * text are gathered into one element (one occurrence after the other).
   * @param corpus the corpus
   * @param key1 the first form
   * @param key2 the second form
   * @return the list of sequences "key1 ... key2", sorted alphabetically
   */
  public static SeqOfWordsList getRelationSynthesis(Corpus corpus, String key1, String key2) {
    SeqOfWordsList all = new SeqOfWordsList();
    Vector firsts = corpus.getWords(key1);
    if (firsts != null) {
      for (int i = 0; i < firsts.size(); i++) {
        SeqOfWords seq = new SeqOfWords();
        Word w = (Word) firsts.get(i);
        seq.add(w);
        for (int n = 0; n < Global.contextWidthForRelSynth; n++) {
          w = w.nextWord();
          if (w == null) break;
          seq.add(w);
          if (w.getString().equals(key2)) {
            all.add(seq);
            break;
          }
        }
      }
    }
    all.sortByAlpha();
    SeqOfWordsList out = new SeqOfWordsList();
    for (int i = 0; i < all.size(); i++) {
      SeqOfWords seq = all.getListOfOccurrences(i);
      if (out.size() != 0 && ((SeqOfWords) out.lastElement()).getRepresentant().equals(seq.toAsciiString())) {
        ((SeqOfWords) out.lastElement()).addAll(seq);
      } else {
        out.add(new SeqOfWords(seq));
      }
    }
    return out;
  }

  /**
   * @param words a Vector of Words
   * @return the strings of the words separated by spaces
   */
  public static String makeString(Vector words) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < words.size(); i++) {
      if (i != 0) sb.append(' ');
      sb.append(((Word) words.get(i)).getString());
    }
    return sb.toString();
  }
}
