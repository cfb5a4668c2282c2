package fr.valvolio.likes.proglikes;

/**
 * Helpers for searching accepted characters in a character array.
 */
public abstract class ByteArrayFinder {
  // returns the index of the first accepted character not preceded by a context string, or -1
  public static int find(char[] ba, int i, int end, boolean[] accepted, String [] context) {
    // Element end is excluded. The accepted array is indexed by char code, so it must cover every
    // char in ba[i..end).
    for (int j = i; j < end; j++)
      if(accepted[(int)ba[j]] && !isPreceded(ba, j, context)) return j;

      return -1;
    }

  private static boolean isPreceded(char[] ba, int j, String [] context) {
    for(int k = 0; k < context.length; k++) {
      int l,m;

      // The context must end right before j. A context longer than j is skipped, and the check may
      // reach before i.
      l = j - (context[k].length());
      if(l > -1) {
	for(m = 0; m < context[k].length() &&
	      context[k].charAt(m) == ba[(l + m)];
	    m++);

	if(m == context[k].length()) return true;
      }
    }

    return false;
  }

  public static int nextBegin(char[] ba, int i, int end, boolean[] whiteSpace) {
    int j;
    for(j = i; j < end && whiteSpace[ba[j]]; j++);

    // Returns the number of whitespace chars skipped, not an index; 0 means ba[i] is not
    // whitespace.
    return j - i;
  }

  public static int find(char[] ba, int i, int end, boolean[] accepted) {
    for (int j = i; j < end; j++)
      if(accepted[(int)ba[j]]) return j;

    return -1;
  }

  /**
   * The copy array must hold at least length chars, starting at its index 0.
   */
  public static void copy(char[] seq, int from, int length, char[] copy) {
    int j = 0;
    while(j < length) copy[j++] = seq[from++];
  }
}
