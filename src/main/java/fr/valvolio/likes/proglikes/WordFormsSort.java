package fr.valvolio.likes.proglikes;

import fr.valvolio.util.DataVector;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sorts vectors of collections of Word by alphabetical order or by
 * frequency, and saves or loads such a sorting.
 */
public class WordFormsSort {
  
  public WordFormsSort() {
    
  }
  
  //----------------------------------------------------------------------
  /**
   * Peforms the sorting in the collections alphabetical order
   * @param words vector of collections of words
   * @return sorted list
   * @see Collections.sort()
   */
  public static Vector sortByAlpha(Vector words) {
    // Sorts in place: the argument vector itself is reordered and returned.
    Collections.sort(words, Global.comparatorToolkit.getWordComparator2());
    return words;
  }
  
  //----------------------------------------------------------------------
  /**
   * Performs the sorting in the collections frequency order
   * @param words vector of collections of words
   * @return sorted list
   * @see Collections.sort()
   */
  public static Vector sortByFreq(Vector words) {
    Vector out = sortByAlpha(words);
    // Collections.sort is stable, so the alphabetical order from the first sort remains among
    // collections of equal frequency.
    Collections.sort(out, Global.comparatorToolkit.getCollectionComparator());
    return out;
  }
  
  //----------------------------------------------------------------------
  /**
   * Loads the sorting available in a Vector of data (for persistence)
   * @param theCorpus the corpus holding the words
   * @param theData the saved lines of word indices
   * @return the segmentation (Word) loaded
   */
  public static Vector loadSorting(Corpus theCorpus, DataVector theData) {
    Vector out = null;
    Vector words = theCorpus.getWords();
    // Line 0 holds the count, used only as a capacity. Each later line holds whitespace-separated
    // indices into the corpus words, and a token that is not an integer throws
    // NumberFormatException.
    int size = Integer.parseInt((String)theData.get(0));
    out = new Vector(size);
    Vector temp = null;
    for (int i = 1; i < theData.size(); i++) {
      StringTokenizer strtoken = new StringTokenizer((String)theData.get(i));
      int toks = strtoken.countTokens();
      temp = new Vector(toks);
      while (strtoken.hasMoreTokens()) {
        Word current = (Word)words.get(Integer.parseInt(strtoken.nextToken()));
        temp.add(current);
      }
      out.add(temp);
    }
    return out;
  }
  
  //----------------------------------------------------------------------
  /**
   * this method is for making persistent a sorting
   * the idea is to memorize a sorting only by the words indices
   * separated by white spaces
   * @param theVector of Word we want to save the sorting 
   * @param thePathToFile path to the file 
   */
  public static void saveSorting(Vector theVector, String thePathToFile) {
    try {
      DataVector data = new DataVector();
      data.add(Integer.toString(theVector.size()));
      for (int i = 0; i < theVector.size(); i++) {
        // Each index is followed by a space, so indices 3 and 8 give "3 8 ". An empty collection
        // writes an empty line, which loads back as an empty vector.
        String aString = "";
        for (int j = 0; j < ((List)theVector.get(i)).size(); j++)
          aString += ((Word)((List)theVector.get(i)).get(j)).getIndexInSuperSegment() + " ";
        data.add(aString);
      }
      data.save(thePathToFile);      
    } catch (IOException e) {
      Util.handleException(WordFormsSort.class, e, true);
    }
  }

}
