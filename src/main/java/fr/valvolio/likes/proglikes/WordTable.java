package fr.valvolio.likes.proglikes;

import fr.valvolio.util.SaveableHashtable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class to manage the repetition of strings and of repeated segments
 * Structure of data
 * a hash table such that 
 *    -key is a string that has to be the smallest representant of the grammatical entry
 *    -value is a Vector which contains :
 *          -An entry to a word
 *  -the number of occurrences found
 * To be used :
 *  -to count the number of occurrences for each word form at the beginning 
 *    of the study of the repeated segments
 *  -when fusion of grammatical entry occur
 *  -when cutting occur
 */
public class WordTable extends SaveableHashtable {
  /**
   * Vector of string representants
   */
  private Vector representants;
  
  /**
   * we play here with the next abstraction : we keep a vector of 'artificial' representants that we can associate
   * to a real representant because it has been chosen to carry out the meaning of the merged parts, i.e. it has
   * to be renamed an helping to figure out what is really behind => the representant of the merging
   */
  private Vector artificialRepresentants;


  //----------------------------------------------------------------------
  /**
   * Creates a WordTable with the default initial capacity.
   */
  public WordTable() {
    super();
    representants = new Vector();
    artificialRepresentants = new Vector();
    // Slot 0 is filled because artificial entries are stored as negated slot numbers. They
    // therefore start at -1 and never equal 0, the entry of the first real representant.
    artificialRepresentants.add("not used");
  }
  
  /**
   * Creates a WordTable with a given initial capacity
   * @param initialCapacity the initial number of words that it shall
   * content.
   * Note that the initial capacity is adjusted as soon as necessary.
   */
  public WordTable(int initialCapacity) {
    super(initialCapacity);
    representants = new Vector();
    artificialRepresentants = new Vector();
    // Filled for the same reason as in the default constructor.
    artificialRepresentants.add("not used");
  }
  
  //----------------------------------------------------------------------
  /**
   * Adds a word in the word table.
   * @param w the word to be added
   * @param key the string entry name
   */
  public void addWord(Word w, String key) {
    if (this.containsKey(key)) {
      // only one level, no recursive call
      Vector v = (Vector)this.get(key);
      v.add(w);
      // Every word of a key shares the entry of the key's first word.
      w.setEntryInVectorOfRepresentants(((Word)v.get(0)).getEntryInVectorOfRepresentants());
    } else {
      // attention, il faut creer le vecteur d'abord
      Vector v = new Vector();
      this.representants.add(key);
      // A new key gets its position in representants: the first key gets 0, the third gets 2.
      // representants only ever grows, so these numbers stay valid after merging.
      w.setEntryInVectorOfRepresentants(this.representants.size() - 1);
      v.add(w);
      this.put(key, v);
    }
  }
  
  //----------------------------------------------------------------------
  /**
   * Gets all words of key 
   * @param key the base string name
   * @return the words stored for the key
   */
  public Vector getAllWordsOfaKey(String key){
    return (Vector)this.get(key);
  }

  //----------------------------------------------------------------------
  /**
   * Gets the number of occurrences of a key 
   * @param key the base string name
   */
  public int getNbOfOccurrencesFor(String key){
    // The key must be present; an unknown key gives null and then a NullPointerException.
    return ((List)this.get(key)).size();
  }

  //----------------------------------------------------------------------
  /**
   * Gets the nth representant of the table
   * @param nth the number we look for
   * @return corresponding representant for the key nth, null otherwise   
   */  
  public String getNthRepresentant(int nth){
    if ((nth >= 0) && (nth < this.representants.size())) return (String)this.representants.elementAt(nth);
    else return null;
  }
  
    //----------------------------------------------------------------------
  /**
   * Gets the nth artificial representant of the table (this vector is
   * listed with negative numbers resulting from merging)
   * @param nth the number we look for
   * @return corresponding representant for the key nth, null otherwise   
   */  
  public String getNthArtificialRepresentant(int nth){
    // Callers pass the negated entry, so a word with entry -2 maps to slot 2.
    if ((nth >= 0) && (nth < this.artificialRepresentants.size())) return (String)this.artificialRepresentants.elementAt(nth);
    else return null;
  }
  
  
   //----------------------------------------------------------------------
  /**
   * Deletes a key from table
   * @param key the key to remove
   */ 
  private Vector deleteKey(String key) {
    return (Vector)this.remove(key);
  }
  
  //----------------------------------------------------------------------
  /**
   * Merges all the Vector of words that merge in a key given here. These keys 
   * are removed from the hastable
   * @param theKeys key values
   * @param theKey key string name
   */  
  public void merge(Vector theKeys, String theKey) {
    Vector value = null;
    Vector tempValue = null;
    // Only an initial capacity.
    int sizeOfTheKeys = 20;
    
    String temp = null;
    value = new Vector(sizeOfTheKeys);
    for (int i = 0; i < theKeys.size(); i++) {
      // adds all the keys vectorOfWords in the vector value
      temp = theKeys.get(i).toString().replaceAll(" ","");
      tempValue = this.deleteKey(temp);
      if(tempValue != null) value.addAll(tempValue);
      
      // update distortion information
      int position;
      if ((position = this.artificialRepresentants.indexOf(temp)) != -1){
        // The slot is nulled, not removed, so the other slots keep their numbers.
        this.artificialRepresentants.set(position, null);
      }
    }
    // a representant that is already a key keeps its own words with the merged ones
    tempValue = this.deleteKey(theKey);
    if(tempValue != null) value.addAll(tempValue);
    // the occurrences of the merged forms in corpus order, as the contexts windows need them
    java.util.Collections.sort(value, Global.comparatorToolkit.getWordByOrderOfCorpusComparator());
    int numberInVectorOfrepresentants;
    // the key arises from a cutting
    if (this.artificialRepresentants.contains(theKey)){
      // let's borrow the representant that exists
      numberInVectorOfrepresentants = -this.artificialRepresentants.indexOf(theKey);
    } else {
      this.artificialRepresentants.add(theKey);
      // When only the "not used" slot precedes it, the first new key lands at slot 1 and gets
      // entry -1.
      numberInVectorOfrepresentants = -(this.artificialRepresentants.size() - 1);
    }
    
    for (int i = 0; i < value.size(); i++){
      // correct the top numberInVectorOfrepresentants of each word
      ((Word)value.get(i)).setEntryInVectorOfRepresentants(numberInVectorOfrepresentants);
    }
    
    this.put(theKey, value);
  }
  
  //----------------------------------------------------------------------
  /**
   * Undoes merging a given set  
   * @param theKeys vector of the given merged entries
   */
  public void undoMerging(Vector theKeys) {
    for (int i = 0; i < theKeys.size(); i++) {
      // Spaces are stripped as in merge.
      undoMerging(((String)theKeys.get(i)).replaceAll(" ",""));
  }
  }
  /**
   * theKey must be present, because the first word of its vector is read unguarded.
   */
  private void undoMerging(String theKey) {
    Vector previous = (Vector)this.get(theKey);
    // determines which words have to be separated in order to make
    // each key entry
    Hashtable memory = new Hashtable();
    int length = previous.size();
    // Merged words carry a negative entry, so negating the first one gives the artificial slot: -3
    // gives 3.
    int numberInVectorOfrepresentantsMemory = -((Word)previous.get(0)).getEntryInVectorOfRepresentants();
    for (int i = 0; i < length; i++) {
      Word w = (Word)previous.get(i);
      String key = w.readAll();
      // Each word returns to the entry of its own text; indexOf gives -1 when that text is not a
      // representant.
      w.setEntryInVectorOfRepresentants(representants.indexOf(key));
      if (memory.get(key) == null){
        Vector appendKey = new Vector();
        appendKey.add(w);
        memory.put(key, appendKey);
      } else {
        Vector appendKey = (Vector)memory.get(key);
        appendKey.add(w);
        memory.put(key, appendKey);
      }
    }
    // The merged key is removed before the split keys are put back, so a split key equal to theKey
    // is not lost.
    this.remove(theKey);
    this.artificialRepresentants.set(numberInVectorOfrepresentantsMemory,null);
    // only now we may put the correct entries in the hashtable
    Enumeration keys = memory.keys();
    while (keys.hasMoreElements()){
      String key = (String)keys.nextElement();
      this.put(key, memory.get(key));    
    }
  }
  
  //----------------------------------------------------------------------
  /**
   * @return the artificialRepresentants
   */
  public Vector getArtificialRepresentants() {
    // This returns the internal vector itself, so changes to it change the table.
    return this.artificialRepresentants;
  }
  
  
  //----------------------------------------------------------------------
  /**
   * Gets the representants (list of String) of a theKey (String)
   * @param theKey 
   */
  public Vector getRepresentantsMerged(String theKey){
    Vector value = this.getAllWordsOfaKey(theKey);
    Vector out = null;
    
    // An unknown key gives null; otherwise the result lists the distinct texts in first-seen
    // order.
    if (value != null){
      out = new Vector();
      for (int i = 0; i < value.size(); i++){
        String toTest = ((Word)value.get(i)).readAll();
        if ( !out.contains(toTest)) out.add(toTest);
      }
    }
    return out;
  }
  
  //----------------------------------------------------------------------
  /**
  * Interprets and adds one line to the table. Does nothing here.
  * @throws IOException if the line cannot be read
  */
  @Override
  public void interpretAndAddLine() throws IOException {}
  
  //----------------------------------------------------------------------
  /**
   * Adds an XML element to the table. Does nothing here.
   * @param theXML the current XML element
   */
  @Override
  public void addXMLElement(Element theXML) {}

}
