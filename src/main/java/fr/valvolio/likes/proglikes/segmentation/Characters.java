/*
 * Classifies characters and words for the segmenter: strong punctuation ends a sentence, weak
 * punctuation does not, and form characters make up words. Word-level tests recognise
 * abbreviations, dotted acronyms and decimal numbers. Character tests take an int code and cast it
 * to char. The form tests join Character.isLetterOrDigit with an extra character set held in
 * Global.
 */
package fr.valvolio.likes.proglikes.segmentation;

import fr.valvolio.likes.proglikes.Global;

public class Characters {
	
	// '.', '?' ou '!'
	public static boolean isStrongPonct(int carInt){
		
		if(carInt==46) return true;
		if(carInt==63) return true;
		if(carInt==33) return true;
		return false;
	}
	
	/**
	 * True for any of the eleven codes listed above: the three strong ones are checked first, then
	 * the eight weak ones.
	 */
	public static boolean isPonct(int carInt){
		
		if(isStrongPonct(carInt))
			return true;
		return isWeakPonct(carInt);
	}
	
	// ',', ';', ':', '(', ')', '"', '-' ou '\''
	public static boolean isWeakPonct(int carInt){
		
		if(carInt==44) return true;
		if(carInt==59) return true;
		if(carInt==58) return true;
		if(carInt==40) return true;
		if(carInt==41) return true;
		if(carInt==34) return true;
		if(carInt==45) return true;
		if(carInt==39) return true;
		return false;
	}
	
	public static boolean isFormStartCharacter(int carInt){
		
	// Letters and digits of any script count, as Character defines them, and so does any character
	// of the extended set.
	if(Character.isLetterOrDigit((char)carInt)) return true;
	if(isExtendedFormCharacter(carInt)) return true;
		return false;
	}	
	
	public static boolean isExtendedFormCharacter(int carInt){
		
		// The character becomes a one-character string, so the filter is searched for that exact
		// string.
		if(Global.extendedFormCharactersFilter.contains(""+(char)carInt)) return true;
		return false;
	}
	
	/**
	 * isFormStartCharacter already accepts the extended set, so this gives the same answer as
	 * isFormStartCharacter.
	 */
	public static boolean isFormCharacter(int carInt){
		if(isFormStartCharacter(carInt)) return true;
		return isExtendedFormCharacter(carInt);
	}
	
	public static boolean isUpperCaseFormCharacter(int carInt){
		
		return isFormStartCharacter(carInt)&&Character.isUpperCase((char)carInt) ;
	}
	
	/**
	 * Spaces, punctuation, '<', '&' and every other non-form character separate forms.
	 */
	public static boolean isFormSeparator(int carInt){
		
		return !isFormCharacter(carInt);		
	}

	/**
	 * True only when Integer.parseInt accepts the one-character string: '7' gives true, while 'a'
	 * or '-' make it throw and give false.
	 */
	public static boolean isDigit(char car) {
		
int r=0;
		String carStr=""+car;
		boolean found = true;
		try { r = Integer.parseInt(carStr); } 
		catch (NumberFormatException nfe) { found = false; } 
		return(found);

	}
	
	public static boolean isSpace(char car) {
		if(car==' ')
			return true;
		else if(car=='\n')
				return true;
			else if(car=='\t')
					return true;
				else if(car=='\r')
						return true;
		return false;
	}

	public static boolean isAnAbreviation(String word) {
		
		return Global.abbreviationFilter.filter(word);
	}

	// alternance stricte majuscule / point, en commençant par une majuscule
	public static boolean isADottedAccronym(String word) {

		// "U.S." passes: 'U' is uppercase, then '.', then 'S', then '.'. "US" fails at 'S', where
		// a dot is expected. An empty word returns true.
		boolean expectUpperCaseCar=true;
		for(int i =0;i<word.length();i++){
			
			if(expectUpperCaseCar){
			if(!isUpperCaseFormCharacter(word.charAt(i))) return false;
			expectUpperCaseCar=false;
			}
			else{
				if(word.charAt(i)!='.') return false;
				expectUpperCaseCar=true;
			}
			
			
		}
		return true;
	}

	/**
	 * Any string that Double.parseDouble accepts counts. The segmenter adds a trailing dot first,
	 * and "3." parses, so a dot that follows digits stays in the number.
	 */
	public static boolean isAFloatingPointNumber(String mot) {

double r=0;
	boolean found = true;
	try { r = Double.parseDouble(mot); } 
	catch (NumberFormatException nfe) { found = false; } 
	return(found);

	
	}

}
