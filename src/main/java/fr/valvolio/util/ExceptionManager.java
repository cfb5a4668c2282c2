package fr.valvolio.util;

/**
 * <p>Covering class which manages exceptions thrown by {@link Parser} and {@link TokenMgrError}.</p>
 * <p>It can be improve in two ways :</p>
 * <p>1) treat some specials cases allowing the user to continue, from a syntactical (matching) error, its automating learning activities <br>
 *       ( example "<:toto>+ /const toto ; nexttime /const torto ;" ).</p>
 * <p>2) add also the display of allowed characters next to an error like "/dv". (something like only 'pr', 'pl' or 't' is allowed after '/d'..)</p>
 */
public class ExceptionManager {

   // TODO:  rajouter un attribut qui contient le 'nextToken' suivant le dernier 'errorToken'.
   // et ainsi qu'un autre avec le numero de ligne ('ligne=numero')?
   // Chaque token peut s'afficher avec sa representation :  image/unImage ou kind/unKind
     
   public static String expression;
   /**
    * These fields are static and every call overwrites them, so only one parse error can be
    * analysed at a time.
    */
   public static Token current;
   public static Token errorToken;
   public static Token lastErrorToken;
   public static Token firstErrorToken;

   /**
    * This only sets the static expression, which the analysis methods read, so it must run before
    * genereException for the same input.
    */
   public ExceptionManager(final String expression) {
       this.expression = expression;
   }

   /**
    * This method display (in the console) all the tokens which are suspicious in the expression being treated.
    */
   public static void displayTokens() {
       System.out.println("\n\n");
       try {
           System.out.println("ERROR TOKEN (ExceptionManager.displayTokens)");
           Token lastToken = errorToken;
           // Walks from errorToken to the end of the token chain; with a null errorToken only the
           // header is printed.
           while (lastToken != null) {
               System.out.println(lastToken.image + " " + lastToken.kind);
               lastToken = lastToken.next;
           }
       } catch (Exception e) {
           System.out.println("pas de token d'erreur...");
       }
   }

   /**
    * <p>This method analyses different kind of Exception and tries to deliver an appropriate/useful feedback to the user.<br>
    * It is based on {@link Parser} exceptions.
    *
    * @param pe {@link ParsingException} with the description of the parsing problem concerning the token which provokes this exception.
    * @throws ParsingException
    */
   public static void genereException(final ParsingException pe) throws ParsingException {
       // The token after pe.currentToken is treated as the first offending one. It must be
       // non-null, because the loop below dereferences it before the try block.
       errorToken = pe.currentToken.next;
       displayTokens();
       firstErrorToken = errorToken;
       lastErrorToken = errorToken;
       // Advances lastErrorToken to the last token before a kind 0 token or the end of the chain.
       // The switch below keys on this last token, not the first.
       while (lastErrorToken.next != null && lastErrorToken.next.kind != 0) {
           lastErrorToken = lastErrorToken.next;
       }
       System.out.println("genereException()");
       try {
           System.out.println("errorToken : " + errorToken.image + " " + errorToken.kind);
           // Kinds 20 and 16 on the first error token take precedence over whatever the last token
           // is.
           if (firstErrorToken.kind == 20 || firstErrorToken.kind == 16) {
               System.out.println("TEST TRANSDUCER");
               testTransducer();
           } else {
               switch (lastErrorToken.kind) {
                   case 19:
                       System.out.println("TEST INFERIOR");
                       testInferior(expression.substring(lastErrorToken.endColumn));
                       break;
                   case 15:
                       System.out.println("TEST DOUBLE QUOT");
                       // Starts one position earlier than case 19, so the quote test also receives
                       // the last column of the token.
                       testDoubleQuotSeq(expression.substring(lastErrorToken.endColumn - 1));
                       break;
                   case 14:
                       System.out.println("TEST SIMPLE QUOT");
                       testSimpleQuotSeq(expression.substring(lastErrorToken.endColumn - 1));
                       break;
                   case 16:
                       System.out.println("E_SLASH : TEST TRANSDUCER");
                       testTransducer();
                       break;
                   case 17:
                       System.out.println("TEST PLUS");
                       testPlus();
                       break;
                   case 20:
                       System.out.println("TEST TRANSDUCTEUR");
                       testTransducer();
                       break;
                   case 11:
                       throw new ParsingException("invalid use of variable '" + lastErrorToken.image + "' in this context (variable must follow a parenthesis)");
                   case 13:
                           throw new ParsingException("empty parenthesis detected");
                   default:
                       System.out.println("DEFAULT: ERREUR QUAND MEME");
                       System.out.println("reportez vous a la doc de Likes");
                       // An empty errorToken image gets its own message. Every other default case
                       // reports lastErrorToken's image.
                       if (errorToken.image.length() == 0) {
                          throw new ParsingException("empty string detected");
                       }
                       throw new ParsingException("invalid use of '" + lastErrorToken.image + "' in this context");
               }
           }
       } catch (NullPointerException npe) {
           System.out.println("NULL POINTER EXCEPTION");
           System.out.println("erreur non reconnue... faire des tests plus poussees...");
           System.out.println("mais quoi comme ?...");
       }
   }

   /**
    * This method treats the exceptions which occur on a transducer ('/').
    * It is using other test methods like {@link #testSimpleQuotSeq(java.lang.String)}, {@link #testDoubleQuotSeq(java.lang.String)}, {@link #testNonQuotSeq(java.lang.String)} ...
    * @throws ParsingException
    */
   private static void testTransducer() throws ParsingException {
       // A firstErrorToken.endColumn beyond the length of expression throws
       // StringIndexOutOfBoundsException, which is not caught here.
       System.out.println("fin de la chaîne : |" + expression.substring(firstErrorToken.endColumn) + "|");
       try {
           switch (firstErrorToken.next.kind) {
               case 15:
                   System.out.println("TEST DOUBLE QUOT");
                   testDoubleQuotSeq(expression.substring(firstErrorToken.endColumn));
                   break;
               case 14:
                   System.out.println("TEST SIMPLE QUOT");
                   testSimpleQuotSeq(expression.substring(firstErrorToken.endColumn));
                   break;
               case 8:
                   System.out.println("TEST NON QUOT SEQ");
                   testNonQuotSeq(expression.substring(firstErrorToken.endColumn));
                   break;
               case 0:
                   System.out.println("EOF");
                   throw new ParsingException("transducer must be followed by something");
               // This only prints, so the method returns normally for any other kind.
               default:
                   System.out.println("Forbidden character after '/'");
           }
       } catch (NullPointerException npe) {
          throw new ParsingException("Error after '/'");
       }
   }

   /**
    * This method is specialized into finding errors in double quoted strings.
    *
    * @param chaine string beginning with a double quot '"' which is going to be checked for error.
    * @throws ParsingException
    */
   private static void testDoubleQuotSeq(final String chaine) throws ParsingException {
       int index = -1;
       int indexPrec = 0;
       int nbDoublequot = 0;
       boolean finBoucle = false;
       System.out.println("|" + chaine + "|");

       // Counts every double quote in chaine by searching again from index + 1 until indexOf
       // returns -1. For example, "ab" in quotes gives 2.
       while (!finBoucle) {
           finBoucle = true;
           index = chaine.indexOf("\"", index + 1);
           if (index != -1) {
               finBoucle = false;
               nbDoublequot++;
           }
       }
       System.out.println("NOMBRE DE DOUBLE QUOT : " + nbDoublequot);
       // One quote means an unterminated string. Otherwise charAt(1) is read, so a chaine of fewer
       // than two characters throws StringIndexOutOfBoundsException. Two leading quotes mean an
       // empty string.
       if (nbDoublequot == 1) { // chaine de caracteres non terminee : il manque encore un double quot '"'
           throw new ParsingException("A \" is missing");
       } else if (chaine.charAt(0) == chaine.charAt(1) && chaine.charAt(0) == '\"') {
           // chaine vide declaree avec des double quot
           throw new ParsingException("Empty string detected");
       }
   }

   /**
    * This method is specialized into finding errors in sequences beginning with a single quot (apostrophe).
    *
    * @param chaine string beginning with a single quot "'" which is going to be checked for error.
    * @throws ParsingException
    */
   private static void testSimpleQuotSeq(final String chaine) throws ParsingException {
       int index = -1;
       int indexPrec = 0;
       int nbSimplequot = 0;
       boolean finBoucle = false;
       System.out.println("|" + chaine + "|");

       // Same counting as testDoubleQuotSeq, applied to apostrophes.
       while (!finBoucle) {
           finBoucle = true;
           index = chaine.indexOf("'", index + 1);
           if (index != -1) {
               finBoucle = false;
               nbSimplequot++;
           }
       }
       System.out.println("NOMBRE DE SIMPLE QUOT : " + nbSimplequot);
       // The same rules apply as for double quotes: one apostrophe means unterminated, and chaine
       // needs at least two characters for the next test.
       if (nbSimplequot == 1) {
           // chaine de caracteres non terminee : il manque encore une simple quot "'"
           throw new ParsingException("A ' is missing");
       } else if (chaine.charAt(0) == chaine.charAt(1) && chaine.charAt(0) == '\'') {
           // chaine vide declaree avec des simple quot
           throw new ParsingException("Empty string detected");
       }
   }

   /**
    * This method treats errors on a non quoted sequence following a '/'.
    *
    * @param chaine string following the '/' character.
    * @throws ParsingException always
    */
   private static void testNonQuotSeq(final String chaine) throws ParsingException {
       // The argument is not inspected. Every non-quoted sequence after '/' gets the same message.
       throw new ParsingException("error symbol after '/', ends not with ';'");
   }

   /**
    * This method treats the cases of errors on the first token, when it happens (where an exception is triggered which corresponds to that case).
    *
    * @throws ParsingException
    */
   private static void errorOnFirstToken() throws ParsingException {
       System.out.println("ERROR ON FIRST TOKEN");
       try {
           // An empty expression makes charAt(0) throw, and the catch reports it as an empty
           // string. The catch also covers index errors raised by the quote tests.
           switch (expression.charAt(0)) {
               case '/':
                   throw new ParsingException("Illegal start of expression");
               case '+':
                   throw new ParsingException("an operand is missing before '+'");
               case '*':
                   throw new ParsingException("Illegal start of expression : '*'");
               case '\"':
                   testDoubleQuotSeq(expression);
                   break;
               case '\'':
                   testSimpleQuotSeq(expression);
                   break;
               case '<':
                   testInferior(expression);
                   break;
               default:
                   System.out.println("DEFAULT: ERREUR QUAND MEME (errorOnFirstToken())");
                   break;
           }
       } catch (StringIndexOutOfBoundsException e) {
           throw new ParsingException("empty string detected");
       }
   }

   /**
    * This method treats the cases of errors on strings related to the '<' character.
    *
    * @param expression string to check after a '<' character.
    * @throws ParsingException
    */
   private static void testInferior(final String expression) throws ParsingException {
       System.out.println("CHAINE A VERIFIER : " + expression);
       // An empty argument is reported as a missing '>'. The scan stops at the first '>', and
       // without one both branches end in a ParsingException.
       if (expression.length() == 0) {
           throw new ParsingException("character '>' is missing");
       }
       if (expression.charAt(0) == ':') {
           for (int i = 1; i < expression.length(); i++) {
               if (expression.charAt(i) == '>') {
                   return;
               }
               if (!Character.isLetterOrDigit(expression.charAt(i)) && expression.charAt(i) != '>') {
                   throw new ParsingException("error, encountered '" + expression.charAt(i) + "' after '<:' in sub automaton");
               }
           }
           // le nom d'un sous automate doit se terminer par un '>' et ne contenir que des lettres et des chiffres
           throw new ParsingException("character '>' is missing");
       } else {
           // The metachar branch checks from index 0 and accepts letters only, not digits.
           for (int i = 0; i < expression.length(); i++) {
               if (expression.charAt(i) == '>') {
                   return;
               }
               if (!Character.isLetter(expression.charAt(i)) && expression.charAt(i) != '>') {
                   throw new ParsingException("error, encountered '" + expression.charAt(i) + "' after '<' in metachar");
               }
           }
           // un metacaractere doit se terminer par un '>'  et ne contenir que des lettres
           throw new ParsingException("character '>' is missing");
       }
   }

   /**
    * This method treats the cases of errors on the '+' character.
    *
    * @throws ParsingException
    */
   private static void testPlus() throws ParsingException {
       System.out.println("errorToken.kind " + errorToken.kind + " " + errorToken.image);
       // A leading '+' in the whole expression is reported before any token is inspected.
       if (expression.charAt(0) == '+') { // commence l'expression par '+'
           throw new ParsingException("illegal start of expression with '+'");
       }
       try {
           // Any two successive tokens of the same kind match here. A null successor lands in the
           // catch below.
           if (errorToken.kind == errorToken.next.kind) { // cas de '+ +' ou d'autres symboles successifs
               throw new ParsingException("several '+' follow each other");
           }
       } catch (NullPointerException e) { // termine la chaine par '+'
           throw new ParsingException("illegal ending character '+'");
       }
       // This is reached only when the successor exists and has a different kind.
       if (errorToken.next.kind == 0) { // termine l'expression par '+'
           throw new ParsingException("illegal ending character '+'");
       }
       if (lastErrorToken.next == null || lastErrorToken.next.kind == 0) { // termine l'expression par '+'
           throw new ParsingException("illegal ending character '+'");
       }
   }
   /**
    * Treats the {@link TokenMgrError} exceptions raised by the lexer.
    *
    * @param tme {@link TokenMgrError} corresponding to the error thrown by the lexer.
    * @throws ParsingException
    */
   public static void traiteTokenMgrError(final TokenMgrError tme) throws ParsingException {
       String msg = tme.getMessage();
       // Takes the text from the first double quote to the second one, with both quotes kept. A
       // message without a quote makes substring throw StringIndexOutOfBoundsException.
       String charIllegal = msg.substring(msg.indexOf("\""), msg.indexOf("\"", msg.indexOf("\"") + 1) + 1);
       // The offset 8 is the length of "after : ". For example, a message ending with after : "ab"
       // gives "ab" with its quotes.
       String after = msg.substring(msg.indexOf("after : ") + 8, msg.lastIndexOf("\"") + 1);
       if (charIllegal.equals("\"\"") && after.equals("\"\"")) {
           throw new ParsingException("a forbidden character has been used");
       } else {
           throw new ParsingException("An error occured after " + after + " (encountered " + charIllegal + ")");
       }
   }
}
