package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * A collection of functionalities related to repeated Segments. A repeated
 * Segment is a sequence of words (without any difference of inflection,
 * character, space) repeated two times or more  in the corpus.
 */
public class WordFormsRepSeg {

  //----------------------------------------------------------------------
  /**
   * Processes repeated segments and returns the list of these segments.
   * @param vwords list of lists of Words. For each list, we look for its
   * repeated Segments starting with it.
   * @return vector of different repeated segments (class  RepSeg.java).
   */
  public static RepSegList processRepSegsAsList(Vector vwords) {
    // vwords must hold at least one list, because the first list is read before any bound check.
    RepSegList rs = new RepSegList();
    int j=0;
    int vwordsSize = vwords.size();
    int percent;
    // Extract format of words of each cell of Vectors
    List word = (List)vwords.get(j);
    // Scanning stops at the first list of fewer than two words, and no list after it is examined.
    // A single word has no other occurrence to compare with.
    while (j < vwordsSize && word.size() > 1) {
      Word w1 = (Word) word.get(0);
      if (!Global.gramFilter.filter(w1.getString())) {
        if (!Global.cuttingFilter.filter(w1.getString())) {
          SetOfWords repSeg = new SetOfWords(word, true);
          seekRepSegForAWord(repSeg, rs);
          // Dividing by size + 1 keeps the figure under 100. For example, j = 50 of 199 lists
          // gives 50/200 = 25 %. It is printed only on multiples of 25.
          percent = (int)(((float)j/((float)vwordsSize+1))*100);
          if (percent%25 ==0) {
            Global.likesMainFrame.overDisplayConsole("        Processing repeated segments : " + percent + " %");
          }
        }
      }
      j=j+1;
      if (j >= vwordsSize) {
        break;
      }
      word = (List)vwords.get(j);
    }
    Global.likesMainFrame.overDisplayConsole("        Processing repeated segments : 100 %");
    // Redundancy removal re-sorts by length, so the alphabetical sort has to come after it.
    deletesRedundancy(rs);
    rs.sortByAlpha();
    Global.likesMainFrame.displayConsole("        "+rs.size()+" different repeated Segments");
    Global.likesMainFrame.displayWindow("\n "+rs.size()+" different repeated Segments");      
    return rs;
  }
  

  //----------------------------------------------------------------------
  /**
   * Looks for the possible repetitions (contextwidth) of a given word.
   * @param repSeg A core of Segment. This word is a sequence of words (a Segment).
   * For each of these words, we look for a given number of common words
   * in their environment. Allows to extend the core of repeated Segments
   * to n words.  We start with the core of Segment.
   * A core of Segment is like  the vector (abc) with only one Word a, b, c
   * that we are sure to be repeated in the corpus.
   * @param rs : list of repeated Segments
   */
  private static void seekRepSegForAWord(List repSeg, RepSegList rs){
    // previous and global grow together and only for words that have a next word. So position k of
    // previous is always the last word of the k-th sequence in global, and the later passes rely
    // on that alignment.
    SeqOfWordsList global = new SeqOfWordsList(); // < content of words after >
    Vector previous = new Vector(); // of the same size as repSeg the core of Segment
    SeqOfWords aux; // buffer of words after
    int cwidth = Global.contextWidthForRepSeg; // the number of words after that we will seek
    // Load 1 step after
    Vector tempRight = loadNextWords(repSeg); // load all nextWords just one time. A vector of Words in tempRight
    applyCuttingFilter(tempRight);
    // only one word is repeated
    keepOnlyRepeatedWords(tempRight); // compare a word with the other to see if this word is repeated
    // for each word, we update the variables global and previous if a next word has been found
    for (int i=0;i<tempRight.size();i++){
      if (tempRight.get(i) != null) {
        aux = new SeqOfWords();
        aux.add(repSeg.get(i)); //  the current word
        aux.add(tempRight.get(i)); //  the next word that has been found for this word
        global.addElement(aux); // keep the current + the next words that has been found in a Vector
        previous.add(tempRight.get(i)); // keep all the next words in a Vector
      }
    }
 
    // Each pass adds at most one word per sequence, so sequences reach at most cwidth words. With
    // cwidth = 5, the first step gives 2 words and passes 2, 3 and 4 add three more.
    for (int i=2;i<cwidth;i++){
      tempRight = loadNextWords(previous);
      // previous is the same vector the filters then null in place. A null word loads a null next
      // word, so a sequence broken here never grows again.
      previous = tempRight;
   
      applyCuttingFilter(tempRight);
   
      // From here on, a next word is kept only when another sequence with the same words so far
      // reaches the same next word.
      keepOnlyRepeatedWords(tempRight,global);
      // tempRight.size() = previous.size()
      for (int j=0;j<tempRight.size();j++){
        if (tempRight.get(j)!= null){
          ((SeqOfWords)global.get(j)).add(tempRight.get(j));
        }
      }
    }
 
    if (global.size()!=0){
      // removes all VectorOfWords (ListOfSegments) with length < 2
      for (int i=0;i<global.size();)
      {
        // The index advances only when nothing is removed, since a removal shifts the next
        // sequence into place i.
        SeqOfWords el= (SeqOfWords)global.get(i);
        // delete objects of class gram at the end of all VectorOfWords
        el.deleteGramWordsAtEnd();
        // En fin de compte, on se debarrasse des global <2
        if (el.size()<2) global.remove(i);
        else i++;
      }
      // Only sequences of two words or more reach this point.
      rs.addAll(constructRepSegListCorrect(global));
    }
  }

  //----------------------------------------------------------------------
  /**
   * load next words
   * @param words list
   * @return vector of words
   */
  private static Vector<Word> loadNextWords(List words){
    Word w1;
    int worsize = words.size();
    // A null word, or a word with no next segment (the last of its sentence), gives null at its
    // position, so the output stays aligned with the input.
    Vector out = new Vector(worsize);
    for (int i=0; i < worsize; i++) {
      w1 = (Word) words.get(i);
      if (w1 == null) {
        out.add(null);
      }
      else {
        out.add((Word) w1.nextSegment());
      }
    }
    return out;
  }

  //----------------------------------------------------------------------
  /**
   * Sets the elements whose string is caught by the cutting filter to null
   * @param words list of words
   */
  private static void applyCuttingFilter(Vector<Word> words){
    int size = words.size();
    Word w;
    for (int i=0; i < size; i++){
      w = words.get(i);
      if (w != null){
        // Words are nulled, not removed, so positions stay aligned with the parallel lists.
        if (Global.cuttingFilter.filter(w.getString())) words.set(i,null);
      }
    }
  }

  //----------------------------------------------------------------------
  /**
   * Sets the words for which the string image isn't already repeated to null
   * One word repeated
   * Tests if the same Word as listOfWords[i] is repeated at least another
   * time in this listOfWords
   * By put to null unrepeated words
   * Vector listOfWords: list of words on the right to be tested
   * Vector global: list of segments up to now
   * Vector listOfWords -> make null unrepeated words
   */
  private static void keepOnlyRepeatedWords(List listOfWords, Vector global){
    int entree1, entree2;
    int elementPosition;
    Word wele1;
    Word wele2;
    // A word survives when another position holds a word with the same representant entry and the
    // two sequences in global match after their first word. global needs a sequence for every
    // position of listOfWords.
    for (int i=0;i<listOfWords.size();i++){
      wele1 = (Word) listOfWords.get(i);
      // Looking for the possible repetitions of the Word
      if (wele1 != null){
        entree1 = wele1.getEntryInVectorOfRepresentants();
        // Is the conditioned Word repeated in ListOfWords ?
        int j=0;
        while ((j<listOfWords.size())&&
               (j==i ||  listOfWords.get(j)==null ||
                entree1 != (wele2 = (Word) listOfWords.get(j)).getEntryInVectorOfRepresentants() ||
                !checkWordsBefore((Vector)global.get(i),(Vector)global.get(j)))){
          j=j+1;
        } // End While
        // No match in the whole list means the word occurs only once in this context.
        if (j == listOfWords.size()){
          listOfWords.set(i,null);
          // We don't delete words but put them to null
        }
      } // end if non null
    }
  }

  //----------------------------------------------------------------------
  /**
   * Tests if two sequences have the same words after their first element
   * The words are compared by their entry in the vector of representants
   */
  private static boolean checkWordsBefore(Vector word, Vector otherword){
    String mot1 = makeStringWithVectorOfWords(word);
    String mot2 = makeStringWithVectorOfWords(otherword);
    if (mot1.compareTo(mot2) == 0) {
      return true;
    }
      return false;
  }

  //----------------------------------------------------------------------
  /**
   * Makes a string with the entries in the vector of representants of the
   * words, separated by spaces
   *
   * @param vecteur Vector of Words
   * @return the entries of all the words but the first one
   */
  private static String makeStringWithVectorOfWords(Vector vecteur){
    StringBuffer s = new StringBuffer();
    int vsize = vecteur.size();
    // We exclude the first element that is the word looked for
    for (int i=1;i<vsize;i++){
      // The trailing space separates entries, so entries 12, 3 give "12 3 " and 1, 23 give "1 23
      // ", and the two stay distinct.
      s.append(((Word)vecteur.get(i)).getEntryInVectorOfRepresentants()+" ");
    }
    return s.toString();
  }

  //----------------------------------------------------------------------
  /**
   * Tests if a Word is repeated at least one time in a VectorOfWords
   * Input : a VectorOfWords where the word is to be tested if it is repeated
   * Unrepeated words are set to null
   */
  private static void keepOnlyRepeatedWords(List toBeTested){
    int i,j,entree1;
    Word wele1;
    // Words are compared by representant entry only, so texts merged under one entry count as the
    // same word.
    for (i=0;i<toBeTested.size();i++){
      wele1= (Word) toBeTested.get(i);
      if (wele1!=null){
        entree1=wele1.getEntryInVectorOfRepresentants();
        // Is the conditioned Word repeated in ListOfWords ?
        for ( j=0;j<toBeTested.size()&&(j==i||toBeTested.get(j)==null||
                                                entree1!=((Word)toBeTested.get(j)).getEntryInVectorOfRepresentants());)
        {
          j=j+1;
        }
        if (j==toBeTested.size())
        {
          toBeTested.set(i,null);
          // On veut de prefer que la Vectoriste ait (ou contienne 1)
          // des elements nuls qu'avec j'en mette dans le array : les operations
          // en sont facilitees
        }
      }
    } // for
  }

  //----------------------------------------------------------------------
  /**
   * Determines exactly the repeated Segments by comparison of the characters 
   * Makes a set of Segments with which to build a vector of RepSeg
   * Input : VectorOfWords global
   */
  private static RepSegList constructRepSegListCorrect(SeqOfWordsList global){  
    // size is read once; global is not resized inside the loop.
    int size = global.size();
    RepSegList out = new RepSegList();
    int j ;
    // After the alphabetical sort, sequences starting with the same words are adjacent, which lets
    // the inner loop stop at the first mismatch.
    global.sortByAlpha();
    // Passes through the list of repeated strings to detect true repetitions (same characters)
    // and if there are more than two occurrences of the same string, we have to merge
    for (int i=0;i<size;i++){
      RepSeg rs = new RepSeg((Vector)global.get(i));
      out.addRepSeg(rs);
      String refstring = rs.getFirstOccurrence().toAsciiString();
      // rssize is the last index of the segment: for a three-word segment it is 2, and subList(0,
      // 3) takes the three words.
      int rssize = rs.getLength() - 1;
      j = i + 1;
      // Only following sequences at least as long as the segment can hold it as a prefix.
      while (j < size && rssize < ((Vector)global.get(j)).size()){
        // Since we can have strings with differences of characters
        // we mist always test the identity of the strings because the only
        // test of the length can give the wrong results
        // We compare each time the lengths
        // We take only rs.length elements
        SeqOfWords copy = new SeqOfWords(((Vector)global.get(j)).subList(0,rssize + 1));
        String s = copy.toAsciiString();
        if (s.compareTo(refstring) == 0){
          rs.addOneRsOcc(copy);
        } else {
          break; // The two following strings are not identical
        }
        // A sequence of exactly the segment's length is wholly absorbed as an occurrence, so the
        // outer loop skips it.
        if (rssize == ((Vector)global.get(j)).size() - 1)
        {
          i=i+1;
        }
        j=j+1;
      }
      rs.sortOccurrencesByOrderOfCorpus();
    }
    return out;
  }

  //----------------------------------------------------------------------
  /**
   * Deletes words redundancy in a set of RepSeg
   * The set is first sorted by segment length
   * The same RepSeg are deleted
   */
  private static void deletesRedundancy(RepSegList rs)
  {
    int i,j,nb=0,vsize;
    RepSeg rseg,rsegathorder;
    rs.sortByLength();
    vsize=rs.size();
    for (i=0;i<rs.size();){
      rseg=(RepSeg)rs.get(i);
      j=i+1;
      while (j < rs.size()){
        rsegathorder = (RepSeg)rs.get(j);
        // j advances only when nothing is removed, since removeElementAt shifts the next element
        // into place j.
        if (rseg.size() < rsegathorder.size() || !rseg.contains(rsegathorder))
        j++;
        else  // On enleve cet element
        {
          rs.removeElementAt(j);// rsegathorder
          nb++;
          // Progress is shown every 100 removals; vsize is the count before any removal.
          if (nb%100==0){
            Global.likesMainFrame
                .overDisplayConsole("      " +
                    "Deleting redundancy in repeated segments : "+
                    nb+" removed from "+vsize+"\n      differents segments");
          }
        }
      }
      i++;
    }
  }
  
  
  //----------------------------------------------------------------------
  /**
   * Builds a set of SegInContexts from a RepSegList
   * @param aCorpus a corpus
   * @param theReps repeated segments
   * @return a SegInContextsList in the SetOfSegmentsInContext class
   */
  public static SegInContextsList buildSegInContextsList(Corpus aCorpus, RepSegList theReps) {
    SegInContextsList out = new SegInContextsList();
    String temp = null;
    for (int i = 0; i < theReps.size(); i++) {
      RepSeg tempRS = theReps.getNthRepSeg(i);
      SeqOfWords tempVector = tempRS.getNthOccurrence(0);
      // The label comes from the first occurrence only, so each RepSeg needs at least one
      // non-empty occurrence.
      temp = tempVector.toString();
      Vector vectSectors = new Vector();
      vectSectors.add(((Word)tempVector.get(0)).getSuperSegment());
      // Determines the Segment in the context (int, int)
      OffsetPairList segInc = new OffsetPairList();
      // Each occurrence spans from the segment begin of its first word to the segment end of its
      // last word. vectSectors and segInc get one entry per occurrence, in the same order.
      OffsetPair secteur = new OffsetPair(((Word)tempVector.get(0)).getBeginOfSegment(),
                                          ((Word)tempVector.get(tempVector.size() -1)).getEndOfSegment());
      segInc.add(secteur);
      for (int j = 1; j < tempRS.size(); j++) {
        tempVector = tempRS.getNthOccurrence(j);
        vectSectors.add(((Word)tempVector.get(0)).getSuperSegment());
        secteur = new OffsetPair(((Word)tempVector.get(0)).getBeginOfSegment(),
                                 ((Word)tempVector.get(tempVector.size() -1)).getEndOfSegment());
        segInc.add(secteur);
      }
      SegInContexts aSeg = new SegInContexts(aCorpus, temp, segInc, vectSectors);
      out.add(aSeg);
    }
    return out;
  }
  
  //----------------------------------------------------------------------
  /**
   * Builds a set of SegInContexts from a list of contexts
   * @param aCorpus a corpus
   * @param theOffs a list of offsets
   * @return a SegInContextsList in the SetOfSegmentsInContext class
   */
  public static SegInContextsList buildSegInContextsListFromOffsetPairList(Corpus aCorpus, OffsetPairList theOffs) {
    SegInContextsList out = new SegInContextsList();
    OffsetPair tempRS;
    for (int i = 0; i < theOffs.size(); i++) {
      tempRS = (OffsetPair)theOffs.get(i);
      // we load the corpus
      aCorpus.readFast(tempRS.getBegin(), tempRS.getEnd());
      OffsetPairList segInc = new OffsetPairList();
      segInc.add(tempRS); // get offset of the corpus
      // Each pair becomes its own SegInContexts holding only that pair.
      SegInContexts aSeg = new SegInContexts(segInc);
      out.add(aSeg);
    }
    return out;
  }

  // ----------------------------------------------------------------------
  /**
   * This method save repSegs in a file
   * @param repSegs  RepSegList
   * @param path  file path
   */
  public static void saveRepSeg(RepSegList repSegs, String path) {
    try {
      repSegs.save(path);
    } catch (IOException e) {
      // The IOException is handled here and never reaches the caller.
      Util.handleException(WordFormsRepSeg.class, e, true);
    }
  }
  
  //----------------------------------------------------------------------
  /**
   * loads repetead Segments Segment from file path
   * @param repSegs the list to be filled
   * @param path the name of the input file
   */
  public static void loadRepSeg(RepSegList repSegs,String path)
  {
    try {
      repSegs.load(path);
    }
    catch (IOException e) {
      Util.handleException(WordFormsRepSeg.class, e, true);
    }
  }
  
  //----------------------------------------------------------------------
  /**
   * Return the list of words (of the tree leaf) that are contained in the path
   * of this leaf until the root
   * @param path the sub tree
   * @return a list of paths for descendants of the given node
   */
  public static Vector getWordsOfTreePath(RepSegNode path){
    int size = path.getWords().size();
    Vector wordLeaf = new Vector();
    Vector temp;
    RepSegNode parent;
    int i, j;
    boolean ok;
    // One list is built per word of the leaf.
    for (i =0; i < size; i++){
      temp = new Vector();
      temp.addElement(path.getWord(i)); // the leaf element
      parent = (RepSegNode)path.getParent();
      // The climb stops below the root, so the root's words are never added.
      while (parent.getParent() != null){
        j = 0;
        ok = true;
        // This picks the word just before the first one that begins after the leaf word's end, or
        // the last word if none does.
        while (j < parent.getWords().size() && ok){
          if (parent.getWord(j).getOffsetPair().getBegin() >path.getWord(i).getOffsetPair().getEnd() ){
            // Inserting at the front gives root-to-leaf order.
            temp.insertElementAt(parent.getWord(j - 1),0);            
            ok = false;
          }
          j++;
        }
        if(ok) temp.insertElementAt(parent.getWord(j - 1),0);            
        parent = (RepSegNode)parent.getParent();
      }
      wordLeaf.addElement(temp);
    }

    return wordLeaf;
  }

}
