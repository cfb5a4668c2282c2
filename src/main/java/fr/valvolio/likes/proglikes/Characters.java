package fr.valvolio.likes.proglikes;

import fr.valvolio.util.Util;

/**
 * This class manages use of characters.
 */
public class Characters {

   /**
    * wether current character is part of an acronym (acronyms further
    * complicate abbreviation identification).
    */
  public static boolean inAcronym=false;

  /**
   * The caller sets these around each character before calling isFormCharacter or
   * isAcronymCharacter; they default to a space.
   */
  public static char nextChar=' ';
  public static char nextNextChar=' ';
  public static char previousChar=' ';

  /**
   * Gets the current word under construction. Attention not finished yet !
   */
  public static StringBuffer currentForm = new StringBuffer();

  public static boolean isStrongPonct(int s) {
    return (s == '.' || s == '?' || s == '!');
  }

  public static boolean isPonct(int s) {
    return isStrongPonct(s) || isWeakPonct(s);
  }

  public static boolean isWeakPonct(int s) {
    return (s == ',' || s == ';' || s == ':');
  }


  public static boolean isFormStartCharacter(int s) {
    return Character.isLetterOrDigit((char)s);
  }

  public static boolean isStrictlyFormCharacter(int s) {
     return isFormStartCharacter(s) || isExtendedFormCharacter(s);
  }


  public static boolean isExtendedFormCharacter(int s) {
  	return Global.extendedFormCharactersFilter.contains(""+(char)s);
  }

  /**
   *  Returns true if the character is a member of the Word
   *  specified for the project. The set of characters might
   *  differ from language to language; hence there is a need
   *  for parallel handling of the orthographic convention.<br>
   * <p dec> Numbers can contain a '.' or a ',' between two digits
   *         as in "10.30" or "10,30"
   */

  public static boolean isFormCharacter(int s) {

    // Evaluation order matters. The abbreviation filter reads currentForm, so it must be non-null
    // whenever s is '.' outside a number, and isAcronymCharacter updates inAcronym as a side
    // effect.
    return isFormStartCharacter(s) ||
      isExtendedFormCharacter(s) ||
      (( s == '.' ||  s == ',') &&
	Character.isDigit(Characters.previousChar) &&     /* Numbers */
	Character.isDigit(Characters.nextChar))||
      (( s =='.' && Global.abbreviationFilter.filter(currentForm.toString())) || /* Abbreviation */
	(s == '.' && isAcronymCharacter((char)s)))   /* Acronyms */
      ;
  }

  /**
   * Returns true if the character is an upper case word character.
   */
  public static boolean isUpperCaseFormCharacter(int s) {
    return (isFormStartCharacter(s) &&
	    (Character.isUpperCase((char)s) || Character.isDigit((char)s)));

  }

  /**
   * Returns true if the character is a word separator
   * see above comment in isFormCharacter
   */
  public static boolean isFormSeparator(int s) {
    return (!isFormCharacter(s));
  }

  public static boolean isDigit(char c) {
    boolean result = true;
    String aux = c+"";
    int i = 0;
    try {
      // Integer.parseInt accepts any Unicode decimal digit. Any other char goes through
      // Util.handleException on every call.
      i = Integer.parseInt(aux);
    } catch (NumberFormatException exc) {
      result = false;
      Util.handleException(null, exc, true);
    }
    return(result);
  }

  public static boolean isSpace(char c) {
    return(c==' ' || c=='\n' || c=='\t' || c=='\r');
  }

  public static boolean isFloatOrDouble(char a, char b, char c) {
    String aux = a+""+b+""+c;
    // Spaces become '*' so they fail parsing, because parseDouble trims blanks: ('3','.',' ')
    // gives false instead of parsing "3.".
    aux = aux.replace(' ','*');
    boolean result = true;
    try {
      double d = Double.parseDouble(aux);
    }  catch (NumberFormatException e) {
      result = false;

    }
    return(result);

  }



  /*   *
   *  True while contiguous letters are found after initial period.
   *  If immediately followed by anything but a fullstop, not inAcronym (so initial set to false)
   */
  public static boolean isAcronymCharacter(char currentChar) {
    // An acronym starts at a '.' with an uppercase letter or digit on each side and another '.'
    // two chars ahead, as at the first '.' of "U.S.". It then lasts while the previous char is
    // uppercase or a digit.
    if(!inAcronym) {
      inAcronym =
	isUpperCaseFormCharacter(previousChar) &&
	currentChar == '.' &&
	isUpperCaseFormCharacter(nextChar) &&
	nextNextChar == '.';
    }
    else {
      inAcronym = inAcronym && isUpperCaseFormCharacter(previousChar);
    }

    return inAcronym;
  }
}
