package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;

/**
 * 
 * an interface to access the string form of a word
 * 
 */

public interface Words {

  /**
   * The string form through which word forms are compared and filtered.
   */
  public String getString();

  // to get the absolute offset pair of the word
  public OffsetPair getAbsoluteOffsetPair();
  

}
