package fr.valvolio.util;

import java.util.StringTokenizer;

/**
 * Special class that represents a pair of integers. The two numbers represent
 * the beginning and the end of a character sequence. The last number is not in
 * the sequence, it is in this sense that it is called an end.
 *  
 */

public class OffsetPair {

  /**
   * Start index of the offset pair
   */
  private int begin;

  /**
   * End index of the offset pair
   */
  private int end;

  public OffsetPair() {
  }

  /**
   * This is a half-open range [b, e).
   */
  public OffsetPair(int b, int e) {
    begin = b;
    end = e;
  }

  @Override
  public String toString() {
    StringBuffer printedOffset = new StringBuffer();
    printedOffset.append("[ ");
    printedOffset.append(begin);
    printedOffset.append(" , ");
    printedOffset.append(end);
    printedOffset.append(" ]");
    return printedOffset.toString();
  }

  /**
   * Check the pertinence of the offset given (to the one inside the object)
   * 
   * @param i
   *            input offset
   * @return true if offset is inside the beginning and the end of the object
   *         offset;
   */
  public boolean contains(int i) {
    // The end is excluded, so [2, 5) does not contain 5.
    return (i >= begin && i < end);
  }

  /**
   * Check the pertinence of the offset (pair) given (to the one inside the
   * object)
   * 
   * @param i
   *            offset to check
   * @return true if offset is inside the one contained in the object; else
   *         false
   */
  public boolean contains(OffsetPair i) {
    // Both ends are exclusive, so the inner end may equal the outer end and a pair contains an equal pair.
    // For example, [2, 5) contains [2, 5).
    return (i.begin >= begin && i.begin < end && i.end >= begin && i.end <= end);
  }

  public int getBegin() {
    return begin;
  }

  public void setBegin(int b) {
    begin = b;
  }

  public int getEnd() {
    return end;
  }

  public void setEnd(int e) {
    end = e;
  }

  /**
   * Check the equality of two offset pairs.
   * 
   * @param off
   *            offset with which we want to compare this one
   * @return true if this offset is equal to the off offset; else false
   */
  public boolean equals(OffsetPair off) {
    // This overloads equals(Object) rather than overriding it. Collections that call
    // equals(Object) never reach it.
    return (this.begin == off.getBegin() && this.end == off.getEnd());
  }

  /**
   * Special method to write to a String the element to show it
   * 
   * @return the display form of this offset pair
   */
  public String elementToStringForDisplay() {
    OffsetPair elem = null;
    return this.toString();
  }

  /**
   * Special method to write to a String the element like to see the last printed token <br>
   * the Element to write is under this form : 244-32 <br>
   * number of characters before the token which is going to be printed + length
   * of the token
   * 
   * @return the file form of this offset pair
   */
  public String elementToStringForFile() {
    OffsetPair elem = null;
    // n is the length of the range. For example, [244, 276) is written as "244-32".
    int n = this.getEnd() - this.getBegin();
    return (this.getBegin() + "-" + n);
  }

  /**
   * Special method which transforms an element read in a Likes logFile ( <b>toklog</b> or/and <b>lattolog</b> ) into an OffsetPair.
   *
   * @param e String of the form begin-length
   * @return a new OffsetPair, or null if the string has not two parts
   */
  public static OffsetPair fromStringToElement(String e) {
    OffsetPair elem = null;
    int i = 0, deb, fin;
    StringTokenizer st = new StringTokenizer(e, "-");
    if (st.countTokens() == 2) {
      deb = Integer.valueOf(st.nextToken()).intValue();
      // The second field is a length added to begin, so "244-32" gives [244, 276). A non-numeric
      // field throws NumberFormatException, and anything other than exactly two fields returns
      // null.
      fin = deb + Integer.valueOf(st.nextToken()).intValue();
      elem = new OffsetPair(deb, fin);
    }
    return elem;
  }

}
