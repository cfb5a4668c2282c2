package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Analyse des regles d'une grammaire et sauvegarde d'une expression reguliere par regle.
 */
public class CFParsing {

	static Characters lkChar= new Characters();

	// CFparsing does not read terminal but input vectors
	static StringReader currentStringReader;
	static int currentChar;


	/**
	 * Reads the rule name and, if it is followed by a parenthesis,
	 * the expression of its arguments.
	 * @return the rule name and the arguments
	 * @throws IOException
	 */
	static Vector<String> parseLHS() throws IOException {
		Util.debugMessage("CFParsing",">>>> parseLHS ") ;
		String autName = parseSymb() ;
		String args = "";

		// Arguments are read only if '(' follows the name directly.
		if (((char) currentChar) == '(') {
			args = parseParentexp();
		}

		Vector<String> result = new Vector<String>();
		result.add(autName);
		result.add(args);

		return result;
	}



	/**
	 * Parses an expression between parentheses.
	 * Upper case symbols are surrounded by '%'.
	 * The expression must be followed by a closing parenthesis.
	 * @throws IOException
	 */
	static String parseParentexp() throws IOException {
		System.out.println(">>>> parseParentexp ");
		// Depth count: the loop stops on the ')' that brings the depth back to 1, or returns on the
		// ')' of a flat list, which is left in currentChar; e.g. "(a(b))"
		// gives "a(b)", and the outer ')' must come next.
		int pl = 1;
		boolean whileparen = true;

		String A2M = "";
		String paramExp = "";

		currentChar = (char)currentStringReader.read();
		whileparen = ( (char) currentChar ) != ')';

		while (whileparen) {

			System.out.println(">>>> currentChar = " + (char)currentChar);

			if (Character.isUpperCase((char) currentChar)) {
				A2M = parseSymb();
				paramExp = new StringBuilder().append(paramExp).append("%")
						.append(A2M).append("%").toString();
				// parseSymb has already advanced the reader, so no read here.
				continue;
			} else {
				if (((char) currentChar) == ')') {
					if (--pl == 1) {
						paramExp = new StringBuilder().append(paramExp)
								.append((char) currentChar).toString();
						break;
					} else if (pl == 0) {
						System.out.println(">>>> parseParentexp output= " +paramExp);
						return paramExp;
					}
				} else if (((char) currentChar) == '(')
					pl++;
			}
			paramExp = new StringBuilder().append(paramExp)
					.append((char) currentChar).toString();
			currentChar = (char)currentStringReader.read();
		}

		currentChar = (char)currentStringReader.read();

		// The outer ')' is checked but left in currentChar.
		if ((char) currentChar != ')') {
			throw new IOException("no closing parenthesis " );
		}
		else{
			System.out.println(">>>> parseParentexp output= " +paramExp);
			return paramExp ;
		}
	}// end parse par exp





	/**
	 * Reads the arrow  -->
	 * @throws IOException
	 */
	static void parseArrow() throws IOException {

		// The arrow must be exactly "-->" with no spaces; currentChar ends on the character after
		// '>'.
		if (((char) currentChar) != '-') {
			throw new IOException("--> expected after rule beginning");
		}

		currentChar = (char)currentStringReader.read();

		if (((char) currentChar) != '-') {
			throw new IOException("--> expected after rule beginning");
		}

		currentChar = (char)currentStringReader.read();


		if (((char) currentChar) != '>') {
			throw new IOException("--> expected after rule beginning");
		}

		currentChar = (char)currentStringReader.read();
		System.out.println(">>>> end parseArrow()") ;

	}

	/**
	 * an identifier of a rule after the arrow is read.
	 * It can be followed by a parenthesis.
	 * This routine is called iteratively as the program moves rightwards.
	 *
	 * @return
	 * @throws IOException
	 */
	static String parseIdentRHS() throws IOException {
		System.out.println(">>>> parseIdentRHS()") ;
		String Ident = parseSymb();

		System.out.println(">>>>fin  parseIdentRHS() "+Ident) ;

		return Ident;
	}

	/**
	 * returns the list of variables A, B ... present in a rule rhs
	 *
	 * @return
	 * @throws IOException
	 */
	static Vector<String> parseVarList() throws IOException {
		System.out.println(">>>>parseVarList()") ;
		Vector<String> result = new Vector<String>();
		String varname = "";
		varname = parseSymb();
		result.addElement(varname);

		while (((char) currentChar) != ')') {
			if (((char) currentChar) != ',') {
				throw new IOException("bad list of variables in parenthesis");
			} else {
				currentChar = (char)currentStringReader.read();
				varname = parseSymb();
				result.addElement(varname);
			}
		}
		System.out.println(">>>>  fin parseVarList() v.size= "+ result.size());
		return result;
	}




	static String parseSymb() {
		System.out.println(">>>>  parseSymb") ;
		StringBuffer sb= new StringBuffer();
		try{
			// Returns "" if the first character is not a form character; on IOException the symbol
			// read so far is returned.
			while (Characters.isFormCharacter(currentChar)){
				sb.append((char)(currentChar));
				currentChar = (char)currentStringReader.read();;
			}
		}
		catch(IOException e1 ){
			Util.handleException(currentStringReader,e1,true);
		}
		System.out.println(">>>>  fin  parseSymb "+sb.toString());
		return sb.toString();
	}



	/**
	 * Reads a list of symbols separated by commas up to ')'.
	 * @throws IOException
	 */
	static void parseParent() throws IOException {
		// Same syntax as parseVarList but the names are discarded.
		String varname = "";
		varname = parseSymb();


		while (((char) currentChar) != ')') {
			if (((char) currentChar) != ',')
				throw new IOException("bad list of variables in parenthesis");
			else {
				currentChar = (char)currentStringReader.read();
				varname = parseSymb();

			}

		}

	}


	/**
	 * Reads a whole rule (left hand side, arrow, right hand side)
	 * and saves the corresponding regular expression.
	 *
	 * @throws IOException
	 */
	static void parseRule() throws IOException {

		System.out.println(">>>> parseRule ") ;
		Vector<String> IBS =parseLHS();

		String autName = IBS.get(0);
		String args = IBS.get(1);

		// Skips exactly one character before the arrow: the ')' of the arguments, or the character
		// right after the name.
		currentChar = (char)currentStringReader.read();

		parseArrow();

		String result = parseRHS();
		// The arguments are appended after an <E> arc even when empty.
		String regExp = new StringBuilder().append(result).append(
		"<E>/\"\u00A4").append(args).append("\"").toString();


		System.out.println(" parseRule() regExp "+regExp +"  autName = "+autName);

		Util.printLog("Automaton saved in userparam" +Util.pathSeparator + "automata" +Util.pathSeparator + "CGautomata" +Util.pathSeparator + autName+".rxp",true);


		AutomIO.saveRegExp(regExp,"userparam" +Util.pathSeparator + "automata" +Util.pathSeparator + "CGautomata" +Util.pathSeparator + autName+".rxp");
	}


	/**
	 * Parses each rule of the vector
	 * @param rules
	 * @throws IOException
	 */
	public static void parseVector(Vector<String> rules) throws IOException {

		String a=" ";
		int i =0;


		// File.mkdir creates only the last level, so userparam/automata must already exist.
		initCGDirectory();


		for(i=0; i< rules.size(); i++){

			a = rules.get(i);

			System.out.println(" ligne "+i+" "+a);

			// create a Stringreader for emulating file reading
			currentStringReader = new StringReader (a);
			// read first char of the string reader
			currentChar = (char)currentStringReader.read();
			System.out.println("currentChar = "+(char)currentChar);
			// parse the rule
			parseRule();

		}// end of the rule loop

	}//end static void parse Vector

	/**
	 * Analyse  RHS rule rhs
	 *
	 * @return
	 * @throws IOException
	 */
	static String parseRHS() throws IOException {
		String expression="";
		Vector<String> result= new Vector<String>();


		// The right-hand side is either identifiers ending in '.' or one [symbol]; anything else
		// gives an empty expression.
		if (Character.isLetter((char) currentChar)) {
			expression = expression+"<:"+parseIdentRHS()+">";

			if (((char) currentChar) == '(') {

				currentChar = (char)currentStringReader.read();

				result = parseVarList();

				expression = new StringBuilder().append(expression).append("%").append( result.get(0) ).toString();

				for (int x=1;x<result.size();x++) {
					expression = new StringBuilder().append(expression).append(",").append( result.get(x) ).toString();
				}

				expression = new StringBuilder().append(expression).append("%").toString();
			}// if par

			// After each identifier one character is skipped, either its ')' or the one right
			// after the name; e.g. "B(x),C(y)." gives <:B>%x% <:C>%y%.
			currentChar = (char)currentStringReader.read();

			while (((char) currentChar) != '.') {
				if (((char) currentChar) != ',')
					throw new IOException(
					" ','  expected in right hand side of a rule");
				else {
					currentChar = (char)currentStringReader.read();

					expression = new StringBuilder().append(expression).append(
					" <:").append(parseIdentRHS()).append(">").toString();

					if (((char) currentChar) == '(') {
						currentChar = (char)currentStringReader.read();
						result = parseVarList();

						expression = new StringBuilder().append(expression).append("%").append( result.get(0) ).toString();
						for (int x=1;x<result.size();x++) {
							expression = new StringBuilder().append(expression).append(",").append( result.get(x) ).toString();
						}

						expression = new StringBuilder().append(expression).append("%").toString();
					}
					currentChar = (char)currentStringReader.read();

				}
			}

		} else if ((char) currentChar == '[') {
			System.out.println("(char)currentChar= "+(char)currentChar);
			currentChar = (char)currentStringReader.read();
			expression = parseSymb();
			System.out.println(" after (char)currentChar= "+(char)currentChar);
			// currentChar is left on ']', and the rest of the rule is not read.
			if ((char) currentChar != ']')
				throw new IOException(" ']'  expected in right hand side of a rule");
		}
		System.out.println(" regExp "+expression);
		return expression;

	}

	/** CF automata reside in a subdirectory of userparam automata ***/
	static void initCGDirectory() {

		Util.printLog("Init CGdirectory", true);
		File CGdir= new File("userparam" +Util.pathSeparator + "automata" +Util.pathSeparator + "CGautomata");

		if (!CGdir.exists()) {
			CGdir.mkdir();
		}

}
}
