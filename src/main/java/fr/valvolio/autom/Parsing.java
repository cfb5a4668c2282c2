package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Parsing {

    static int QUOTE = '\'';
    static int DOUBLE_QUOTE = '"';
    static int CLOSING_PARENTHESIS = ')';
    static int SUPERIOR = '>';
    static int PERCENT = '%';
    private static Vector automataList;
    static Characters lkChar = new Characters();
    static StringReader currentStringReader;
    static Vector compilationsToDO = new Vector();
    static int currentChar;
    static Stack stack;
    static boolean transducer = false;
    static Vector pendingStates;


    static String parseSymb() {
        StringBuffer sb = new StringBuffer();

        try {
            while (Characters.isFormCharacter(currentChar)) {
                sb.append((char) currentChar);
                // The cast turns end of stream (-1) into 0xFFFF, so checks for -1 later on will
                // not see end of stream here.
                currentChar = (char) currentStringReader.read();
            } //while
        }
        catch (IOException ex4) {
            Util.handleException(currentStringReader, ex4, true);
        }

        return sb.toString();
    }


    /**
      * simplifies the expression: each run of spaces outside a quoted string
      * is replaced by separator markers
      */
    static String simplify(String expr) throws IOException {

        boolean inQuote = false;
        boolean inDoubleQuote = false;

        // builds a char sequence
        StringBuffer buff = new StringBuffer();
        currentStringReader = new StringReader(expr);
        currentChar = currentStringReader.read();

        for (int i = 0; i < expr.length(); i++) {

            // one is not in a string expression

            if ((inQuote == false) && (inDoubleQuote == false)) {

                if (currentChar == QUOTE) { // ... enters a a string - focus on strings
                    inQuote = true;
                }
                else if (currentChar == DOUBLE_QUOTE) {
                    inDoubleQuote = true;
                }
                else if (currentChar == ' ') {
                    // Each run of spaces becomes one <SEP> operand followed by a starred <SEP>, so
                    // the parser's juxtaposition rule turns it into concatenation: "a b" is parsed
                    // as a, <SEP>, <SEP>* and b in sequence.
                    buff.append("<SEP><SEP>*");
                    // ignore all the spaces
                    while ((currentChar = currentStringReader.read()) == ' ') {
                        i++;
                    }
                    // The inner loop has already read the first non-space character into
                    // currentChar and counted the extra spaces in i, so the append and read at the
                    // bottom of the loop are skipped. For example "a   b" becomes "a<SEP><SEP>*b".
                    continue;
                }
            }
            else { // one is within a string expression
                if ((inQuote == true) && (currentChar == QUOTE)) { // we exit a string - focus on strings
                    inQuote = false;
                }
                else if ((inDoubleQuote == true) && (currentChar == DOUBLE_QUOTE)) {
                    inDoubleQuote = false;
                }
            }

            buff.append((char) currentChar);

            currentChar = currentStringReader.read();
        } //for

        return buff.toString();
    }


    static boolean nextCharIsEndingCharacter(int endingChar) throws IOException {
        try {
            // An IOException from the read is ignored, so currentChar keeps its previous value.
            currentChar = currentStringReader.read();
        }
        catch (IOException ex5) {
        }

        // End of stream is accepted only when the caller passed -1 as the ending character. With
        // any other ending character it means the expression is unterminated and an exception is
        // thrown.
        if (currentChar ==  -1) { //end of stream

            if (endingChar != currentChar) {
                throw new IOException("Error  ** ending Char **" + ( (char) endingChar) + "**is lacking");
            }
            else {
                return true;
            }
        }

        if (currentChar == endingChar) {
            return true;
        }
        else {
            return false;
        }
    }


    /*
     * tries to read the next char in the current string stream
     */
    static void readNextChar(int endingChar) throws IOException {
        try {
            currentChar = currentStringReader.read();
        }
        catch (IOException ex5) {
            Util.handleException(ex5, true);
        }

        if (currentChar ==  -1) { //end of stream
            // End of stream is an error unless -1 was passed, which means the caller accepts the
            // end of the expression here.
            if (endingChar != -1) {
                throw new IOException("Error readNextChar ** ending Char***" + ( (char) endingChar) + "**is lacking");
            }
        }
    }


    /**
     * Forms an automaton from a regular expression and minimizes it.
     *
     * @param regExp String expression reguliere
     * @throws IOException
     * @return Aut
     */
    public static Aut makeAutForExpFirstCall(String regExp) throws IOException {
        // All parser state is static, so it is reset before each top-level parse, and two parses
        // cannot run interleaved.
        pendingStates = new Vector();
        automataList = new Vector();
        compilationsToDO = new Vector();
        transducer = false;

        regExp = simplify(regExp);
        // init the stack
        stack = new Stack();
        currentStringReader = new StringReader(regExp);
        Aut autom = makeAutForExp( -1);

        int i;
        int taille;

        while (compilationsToDO.size() > 0) {
            taille = compilationsToDO.size();
            for (i = 0; i < taille; i++) {
                regExp = simplify( ( (ExprAutName) compilationsToDO.elementAt(i)).expr);

                // reinit the stack
                stack = new Stack();

                // reinit the string reader
                currentStringReader = new StringReader(regExp);
                Aut autTemp = makeAutForExp( -1);
                autTemp = Automoptimize.minimizeAut(autTemp);
                autTemp.setAutName(Automutil.tempAutName());
                System.out.println("**************  autom " + autTemp.getAutName() + " minimiz\u00e9 dans parsing");
                autTemp.print();

            } //for
        } //while

        // The result is minimized and given a new temporary name before it is printed and
        // returned.
        autom = Automoptimize.minimizeAut(autom);
        autom.setAutName(Automutil.tempAutName());
        System.out.println("**************  autom fin parsing minimis\u00e9");
        autom.print();

        autom.setAutomataList(automataList);
        return autom;
    }


    /**
     * Saves an automaton
     *
     * @param tmpAut Aut
     */
    public static void saveAut(Aut tmpAut) {
        Automutil.userAutomataDirRelativePathFile.mkdir();
        File temp = new File(Automutil.userAutomataDirAbsolutePath + tmpAut.getAutName() +
                             ".aut");

        Util.printLog("Automaton saved in " + Automutil.userAutomataDirAbsolutePath + tmpAut.getAutName() + ".aut", true);
        AutomIO.save(tmpAut, Automutil.userAutomataDirAbsolutePath + tmpAut.getAutName() + ".aut");
    }


    /**
     * Constructs an automaton from a regular expression
     * A space meas a concatenation
     *
     * @return the automaton corresponding to expression supposed well formed
     * @throws IOException : illegal characters -> exception - ending char -> -1
     * @param endingChar int : the character ending the expression
     */
    public static Aut makeAutForExp(int endingChar) throws IOException {

        // is the expression not empty?
        if (nextCharIsEndingCharacter(endingChar)) {
            throw new IOException("Caution the expression is empty **");
        }

        Aut e = new Aut();

        try {

            // token expected first
            if ( ! (isLegalCharForOperand( (char) currentChar)) || ( (char) currentChar) == '_') {
                throw new IOException(" illegal character '" + ( (char) currentChar)
                                      + "' starting operand of an expression");
            }

            // deal with the first operand
            parseOp(endingChar);
            // & possible alternatives
            if (currentChar != endingChar) {
                if (currentChar == '+') {
                    parsePlus(endingChar);
                }
            }

            // The result is peeked, not popped, so it stays on the stack for the caller.
            e = (Aut) stack.peek();

        }
        catch (IOException ex5) {
            // The parse error is shown to the user and then thrown again with a generic message,
            // so callers still see an IOException.
            JOptionPane.showMessageDialog(Global.likesMainFrame,
                                          "syntax error: " + ex5 ,
                                          "Warning Window ",
                                          JOptionPane.INFORMATION_MESSAGE);
            throw new IOException("Illegal expression  character **" +
                                  ( (char) currentChar) + "** after an operand 2");
        }

        // if transducer
        if (transducer) {
            e.setIsTransducer(true);
        }
        // sorts it
        Automutil.alphabetSort(e);
        return e;
    }


    /**
     * @param endingChar
     */
    static void parsePlus(int endingChar) throws IOException {

        // This is the index of the first alternative, which parseOp has already pushed. All
        // entries from here up are joined by naryOr.
        int nbAut1 = stack.size() - 1;

        while (currentChar == '+') {

            /**
             * end of the expression?
             */
            if (nextCharIsEndingCharacter(endingChar)) {
                // Error the file has ended after +
                throw new IOException(" error expression ended after ** +  **");
            }

            /**
             *  deal with the following operand
             */
            parseOp(endingChar);

        } //while

        /**
         *  n expressions are  linked to a +
         */
        Aut e = AutomutilBuilding.naryOr(stack, nbAut1);

        stack.push(e);

    }


    public static void parseOp(int endingChar) throws IOException {
        // operands expected
        parseOperand(endingChar);

        // deal with AND/CONC (spaces)
        if(stack.size()==0) throw new IOException("Error parseOp operand is lacking");
        Aut currentSequenceAut = (Aut) stack.peek();
        // Concatenation is juxtaposition: any character that may start an operand, or '_',
        // continues the sequence until the ending character is reached.
        while ( (isLegalCharForOperand( (char) currentChar)  || ( (char) currentChar ==  '_' )) &&
                (currentChar  !=  endingChar)) {
            parseOperand(endingChar);

            //make the concatenation
            currentSequenceAut = AutomutilBuilding.and(currentSequenceAut,
                                                       (Aut) stack.peek());

            // Replaces the sequence so far and the new operand with their concatenation, so the
            // stack grows by one entry per parseOp.
            stack.pop();
            stack.pop();
            stack.push(currentSequenceAut);

        }

    }


    /**
     * deal with one operand
     */
    public static void parseOperand(int endingChar) throws IOException {
        Aut inputOp, currentAut;
        String nomAut = "";

        int sizeStack = stack.size();
        inputOp = new Aut();
        currentAut = new Aut();

        /**
         *   is the operand a negation?
         */
        if (currentChar ==  '!') {

            // make sure this is not a special wild card: !<token>
            currentStringReader.mark(10);

            // end of the expression?
            if (nextCharIsEndingCharacter( -1)) {
                throw new IOException("The character '" + ( (char) currentChar) +
                                      "' is not an ending character");
            }

            if (currentChar ==  '<') {
                StringBuffer buff = new StringBuffer();

                buff.append('!');
                while (currentChar !=  '>') {
                    buff.append( (char) currentChar);

                    // end of line?
                    if (nextCharIsEndingCharacter( -1)) {
                        throw new IOException("The character '" + ( (char) currentChar) +
                                              "' is not an > ending character");
                    }
                } //while

                buff.append( (char) currentChar); // adds the >

                // we face a !<token> wild card
                if (Automutil.testMetaChar(buff.toString()) != -1) {
                    // The token is a known !<...> wildcard rather than a negation. The reader is
                    // rewound and currentChar is restored to '!' so that makeAutForElementaryOp
                    // reparses the whole token as a meta expression.
                    currentStringReader.reset();
                    currentChar = '!';
                    currentAut = makeAutForElementaryOp(endingChar);
                }
                else {
                    // it is a real negation
                    currentStringReader.reset();
                    // After the rewind, this reads the character following '!' into currentChar so
                    // the negated operand is parsed from its first character.
                    nextCharIsEndingCharacter( -1);
                    // make the underlying temporary automaton
                    makeTempAut(makeAutForElementaryOp(endingChar));
                    // make the one edge automaton negating it
                    AutomutilBuilding.makeOneEdgeAut("!<:" + Automutil.tempAutName + ">", currentAut);
                }
            }
            else { // if not a negation wild-card

                // make the underlying temporary automaton
                makeTempAut(makeAutForElementaryOp(endingChar));
                // make the one edge automaton negating it
                AutomutilBuilding.makeOneEdgeAut("!<:" + Automutil.tempAutName + ">", currentAut);
            } //negation
        }
        else { // if not with "!"

            // analyse the operand
            currentAut = makeAutForElementaryOp(endingChar);
        }

        // push the resulting automaton
        stack.push(currentAut);

        // suppress the top of the stack
        if ( (sizeStack + 1) != stack.size()) {
            // Every operand must add exactly one stack entry so that parseOp and parsePlus can
            // count and pop them. When the stack did not grow by exactly one, the entry just
            // pushed is dropped.
            stack.pop();
        }

        return;
    }


    /**
     * Reads  sequence of characters from the current stream
     * @return string
     */
    static String readCharSeq(int endingChar) throws IOException {
        StringBuffer sb = new StringBuffer();
        boolean endOfToken;

        // Returns an empty string without reading when currentChar is not a quote. Otherwise the
        // quotes are not part of the result, and currentChar is left on the character after the
        // closing quote.
        if (currentChar ==  '\'') {
            //check the string is not empty
            if (nextCharIsEndingCharacter(QUOTE)) {
                throw new IOException("error : empty string");
            }
            endOfToken = false;

            while (endOfToken != true) {
                sb.append( (char) currentChar);
                endOfToken = nextCharIsEndingCharacter(QUOTE);
            }

            // read the next char
            readNextChar( -1);
        }
        return sb.toString();
    }


    static String readCharSeqDoubleQuote(int endingChar) throws IOException {
        StringBuffer sb = new StringBuffer();
        boolean endOfToken;

        // Expects currentChar on the opening double quote. The content up to the closing quote is
        // returned, and currentChar is left on the character after it.
        if (nextCharIsEndingCharacter(endingChar)) {
            throw new IOException("error : empty string");
        }
        endOfToken = false;

        while (endOfToken != true) {
            sb.append( (char) currentChar);

            if (nextCharIsEndingCharacter(endingChar)) {
                // read the next char
                readNextChar( -1);
                endOfToken = true;
                return sb.toString();
            }
        }

        currentChar = (char) currentStringReader.read();

        return sb.toString();
    }


    static Aut processCharSeqDoubleQuote(int endingChar) throws IOException {
        Aut tmpAut = new Aut();
        StringBuffer sb = new StringBuffer();
        boolean endOfToken;

        if (nextCharIsEndingCharacter(endingChar)) {
            throw new IOException("error : empty string");
        }
        endOfToken = false;

        while (endOfToken != true) {
            sb.append( (char) currentChar);

            if (nextCharIsEndingCharacter(endingChar)) {
                // read the next char
                readNextChar( -1);
            }
        }

        currentChar = (char) currentStringReader.read();

        return tmpAut;
    }


    /**
     * some exceptions may be thrown the caller should take care of them!
     */
    static Aut makePostUnaryOp(int endingChar) throws IOException {
        int nb;
        Aut tmpAutomaton1;

        tmpAutomaton1 = new Aut();

        // The operand is peeked, not popped; the caller owns the stack entry.
        tmpAutomaton1 = (Aut) stack.peek();

        /**
         * deal with non binary operations:   *  and *[n,m]
         */

        if (currentChar ==  '*') {

            /**
             * * is at the end of the expression
             */
            if (nextCharIsEndingCharacter(endingChar)) {
                return (AutomutilBuilding.starWithoutNumber(tmpAutomaton1));
            }

            //  a*5
            if (Character.isDigit( (char) currentChar)) {

                // star with a numeric value
                nb = 0;
                try {
                    nb = readInt();
                }
                catch (IOException ex3) {
                    Util.handleException(null, ex3, true);
                }

                return (AutomutilBuilding.starWithANumber(tmpAutomaton1, nb));

            }
            else if (currentChar ==  '[') { // a*[3..5]

                int i, j;

                i = 0;
                j = 0;

                try {
                    // read the next char
                    readNextChar(endingChar);

                    // load i, the first numeric value
                    i = readInt();

                    //  Error the file has - bad separator
                    if ( ( (char) currentChar != ' ') && ( (char) currentChar != ',') &&
                        ( (char) currentChar != ';') && ( (char) currentChar != '-')) {
                        throw new IOException(" illegal chacter '" + ( (char) currentChar) +
                                              "' between [ ] after *");
                    }

                    readNextChar(endingChar);
                    j = readInt();

                }
                catch (IOException ex4) {
                    Util.handleException(currentStringReader, ex4, true);
                    throw ex4;
                }
                //  a ] was expected
                if ( (char) currentChar !=  ']') {
                    throw new IOException( (char) currentChar + " illegal chacter between [ ] after *");
                }

                readNextChar(endingChar);
                return AutomutilBuilding.starWithTwoNumber(tmpAutomaton1, i, j);
            }
            else { //  a*asdfsdf

                return (AutomutilBuilding.starWithoutNumber(tmpAutomaton1));
            }
        }
        else { // basic case
            return tmpAutomaton1;
        }

    }


    /**
     * Reads one regular expression
     *
     * @param endingChar int
     * @throws IOException
     * @return Aut
     */
    static Aut makeAutForElementaryOp(int endingChar) throws IOException {
        Aut tmpAutomaton, tmpAutomaton1;
        // token expected
        String name = "";
        boolean symbOk = true;
        boolean parentheses = false;

        tmpAutomaton = new Aut();

        // The first character selects the operand kind: '(' a group, a form character or '_' a
        // word, a quote a quoted sequence, and '<' or '!' a meta expression.
        if (currentChar ==  '(') { // makes a sub automaton

            tmpAutomaton = makeAutFromParent(CLOSING_PARENTHESIS);
            parentheses = true;
        }
        else if ( (Characters.isFormCharacter(currentChar)) || ( (char) currentChar ==  '_')) { // exp: a*
            // ==> read the word
            tmpAutomaton = makeAutFromWord(-1);
        }
        else if (currentChar ==  '\'') { // exp 'abcd...'
            tmpAutomaton = makeAutFromSeq(QUOTE);

/// or double quote
        }
        else if (currentChar ==  '\"') { // exp "abcd..."
            tmpAutomaton = makeAutFromSeqDoubleQuotes(DOUBLE_QUOTE);


        }
        else if ( (currentChar ==  '<') || (currentChar ==  '!')) { //Meta expression

            tmpAutomaton = makeAutFromMetaExp(SUPERIOR);
        }
        else { // not an operand
            symbOk = false;
        }

        // an operand was read
        if (symbOk) {
            // An output token follows '/'. It is either quoted, double-quoted, or a word ended by
            // ';'.
            if (currentChar ==  '/') {
                transducer = true;

                String newName = "";

                // case of (...)/ output
                if (parentheses) {
                    // makeAutForExp peeks its result and never pops it, so a parenthesized group
                    // leaves its own entry on the stack. That entry is removed here before the
                    // output-labelled result is built.
                    stack.pop();

                    // read the next char
                    readNextChar( -1);

                    // read the token
                    String token;
                    if (currentChar ==  '\'') {
                        token = readCharSeq(QUOTE);
                    }
                    else if (currentChar ==  '\"') {
                        token = readCharSeqDoubleQuote(DOUBLE_QUOTE);
                    }
                    else { // word
                        if (Characters.isFormCharacter(currentChar)) { // a word
                            token = parseSymb();
                            if (currentChar !=  ';') {
                                throw new IOException(" error symbol after / ends not with ; ");
                            }
                            else {

                                // read the next char
                                readNextChar( -1);
                            }
                        }
                        else {
                            throw new IOException(" error in reading : forbidden character after / ");
                        }
                    }

                    // The label can be rewritten in place only when entry 1 of the states list
                    // holds exactly one half-arc and the list has three entries. Any other shape
                    // is wrapped through makeInsertedAut with the output token.
                    if ( (((Vector)tmpAutomaton.getStatesList().elementAt(1)).size() !=
                         1) || (tmpAutomaton.getStatesList().size() !=  3)) {
                        tmpAutomaton1 = AutomutilBuilding.makeInsertedAut("/+", tmpAutomaton, token);
                        tmpAutomaton1.setIsTransducer(true);
                        return tmpAutomaton1;
                    }
                    else {
                        HalfArc labeledArc = (HalfArc)
                                                               ( (Vector) tmpAutomaton.getStatesList().
                                 elementAt(1)).
                                                               get(0);
                        newName = labeledArc.getLabel() + '/' + token;
                        labeledArc.setLabel(newName);
                        // Alphabet entry 0 holds the old label of the single arc, so it is
                        // replaced with the new "input/output" label to keep the two in step.
                        tmpAutomaton.getAlphabet().setElementAt(newName, 0);
                        tmpAutomaton.setIsTransducer(true);
                    }

                    // normal case
                }
                else {
                    // read the next char
                    readNextChar( -1);

                    HalfArc labeledArc = (HalfArc) ( (Vector) tmpAutomaton.
                                           getStatesList().
                                           elementAt(1)).get(0);
                    name = labeledArc.getLabel();

                    //  read the token
                    String token;
                    if (currentChar ==  '\'') {
                        token = readCharSeq(QUOTE);

// read the double quotes
                    }
                    else if (currentChar ==  '\"') {
                        token = readCharSeqDoubleQuote(DOUBLE_QUOTE);

// or a symbol ended by a ;
                    }
                    else {
                        if (Characters.isFormCharacter(currentChar)) {
                            token = parseSymb();
                            if (currentChar !=  ';') {
                                throw new IOException(" error symbol after / ends not with ; ");
                            }
                            else {

                                // read the next char
                                readNextChar( -1);
                            }
                        }
                        else {
                            throw new IOException(" error in reading : forbidden character after / ");
                        }
                    }
                    // For example a/b; gives the arc label "a/b", and 'xy'/"z" gives "xy/z".
                    name = name + '/' + token;
                    labeledArc.setLabel(name);
                    tmpAutomaton.getAlphabet().setElementAt(name, 0);
                }
            }
            else if (currentChar ==  '%') { // recursive
                if (!parentheses) {
                    throw new IOException(" error in reading : variable must follow a parenthesis");
                }
                else {
                    // read the next char
                    readNextChar( -1);
                    tmpAutomaton1 = AutomutilBuilding.makeInsertedAut("%" + (char) currentChar, tmpAutomaton, "");
                    // read the next char to skip %
                    readNextChar( -1);
                    // Drops the group's entry left on the stack by makeAutForExp, as in the '/'
                    // case.
                    stack.pop();
                    return tmpAutomaton1;
                }
            } //transducer sort and recursive posts

            // makePostUnaryOp works on the stack top by peeking, so the operand is pushed first.
            // The pop at the end of this method removes it again, and parseOperand pushes the
            // final result.
            stack.push(tmpAutomaton);

            /**
             * deal with unary operations:   *
             *
             */
            if (currentChar ==  '*') {
                if (parentheses) {
                    // Removes the entry pushed just above. If the group is more than one arc, it
                    // is wrapped and pushed again so the star applies to the whole group.
                    stack.pop();
                    if ( ( (Vector) tmpAutomaton.getStatesList().
                          elementAt(1)).size() !=  1) {
                        tmpAutomaton = AutomutilBuilding.makeInsertedAut("+", tmpAutomaton, "");
                        tmpAutomaton.setIsTransducer(false);
                        stack.push(tmpAutomaton);
                    }
                }

                tmpAutomaton = makePostUnaryOp(endingChar);
                if ( (char) currentChar ==  '/') {
                    throw new IOException( (char) currentChar + " illegal chacter after *");
                }

            }

            //  end of     if (symbOk)
        }
        // Balances the push made before the star handling. After this, the operand is returned,
        // not left on the stack.
        stack.pop();
        return tmpAutomaton;
    }


    /**
     *
     * @param endingChar int
     * @throws IOException
     * @return Aut
     */
    static Aut makeAutFromParent(int endingChar) throws IOException {
        Aut currentAut = new Aut();
        try {
            // Parsing stops on ')', so on return currentChar is normally the closing parenthesis.
            currentAut = makeAutForExp(CLOSING_PARENTHESIS);

        }
        catch (IOException ex) {
            Util.handleException(currentAut, ex, true);
            throw ex;
        } ;

        if (currentChar ==  '*') { // followed by a star
            return currentAut;
        }

        // read the next char
        readNextChar( -1);
        boolean endVar = false;
        StringBuffer sort = new StringBuffer();
        // An optional sort may follow the group, as in (a)[p][q]. Each part is form characters
        // closed by ']', and end of stream inside brackets throws.
        if (currentChar ==  '[') { //  ([p])  Sort

            // read the next char
            readNextChar( -1);

            while (Characters.isFormCharacter(currentChar)) {
                sort.append( (char) currentChar);
                readNextChar(endingChar);

                if ( (char) currentChar ==  ']') {
                    endVar = true;
                    break;
                }
            } //while

            if (endVar == false) {
                throw new IOException
                        ("error in reading : error variable not finished by ] ");
            }
        }
        else {
            return currentAut;
        }

        // to be continued
        readNextChar( -1); //   ([p][
        if (currentChar != '[') {
            return currentAut;
        }
        readNextChar( -1);
        endVar = false;

        try {

            while (Characters.isFormCharacter(currentChar)) {
                sort.append( (char) currentChar);

                readNextChar(endingChar);
                if ( (char) currentChar ==  ']') {
                    endVar = true;
                    break;
                }
            } //while

            if (endVar == false) {
                throw new IOException
                        ("error in reading : error variable not finished by ] ");
            }

            // read the next char for cancelling the current ]
            readNextChar( -1);
        }
        catch (IOException ex6) {
            Util.handleException(currentStringReader, ex6, true);
        }

        return currentAut;
    }


    /**
      deals with <expressions>
     *
     * @param endingChar int
     * @throws IOException
     * @return Aut
     */
    public static Aut makeAutFromMetaExp(int endingChar) throws IOException {

        boolean parentheses = false;
        Aut tmpAutomaton = new Aut();
        StringBuffer autName = new StringBuffer();
        autName.append('<');

        if (nextCharIsEndingCharacter(endingChar)) {
            throw new IOException("error in reading : empty string between < >");
        }

        if (currentChar ==  ':') {
            parentheses = true;

            autName.append( (char) currentChar);

            if (nextCharIsEndingCharacter(endingChar)) {
                throw new IOException
                        ("error in reading : empty after : in  <: >");
            }
        }

        // Name characters may include '_', '&' and '+' besides form characters.
        autName = loopOnWordCharacters(autName);

        // ends with >?
        if (currentChar != SUPERIOR) {
            throw new IOException
                    (" error in reading a metacharacter : no ending >");
        }
        else {
            autName.append( (char) currentChar);

            // read the next
            currentStringReader.mark(10);

            readNextChar( -1);

            // A %...% recursion variable is accepted only after the <: form, for example
            // <:name>%v% or <:name>%v,w%.
            if (currentChar ==  '%') { // recur expression
                if (parentheses != true) {
                    throw new IOException(
                            " error in reading : recursive variable must follow a <  > expression");
                }

                if (nextCharIsEndingCharacter(PERCENT)) {
                    throw new IOException(
                            " error in reading : % follows %");
                }

                // now deals with %.....%
                autName = loopOnWordCharacters(autName, PERCENT);
                System.out.println(
                        " sous automate avec variable récursive = " +
                        autName.toString() + "currentChar=" + (char) currentChar);

                // deals with second variable ....%<expression>%,%..%
                if (currentChar ==  ',') {

                    if (nextCharIsEndingCharacter(PERCENT)) {
                        throw new IOException(
                                " error in reading : % folows ,");
                    }

                    autName = loopOnWordCharacters(autName.append(','));

                    System.out.println(
                            " sous automate avec 2e variable récursive = " +
                            autName.toString());
                }

                // deals with ...%
                if (currentChar !=  '%') {
                    throw new IOException
                            (" error in reading recursive var : no ending %");
                }
                else {
                    autName.append( (char) currentChar);
                }

            }
            else { // not recursive: go back
                currentStringReader.reset();
            }
        } //reading > at the beginning
        AutomutilBuilding.makeOneEdgeAut(autName.toString(), tmpAutomaton);

        // read the next
        readNextChar( -1);
        return tmpAutomaton;
    }


    /*
     * reads a quoted string
     */
    public static Aut makeAutFromSeq(int endingChar) throws IOException {
        String label = readCharSeq(QUOTE);
        Aut tmpAut = new Aut();
        AutomutilBuilding.makeOneEdgeAut(label, tmpAut);
        return tmpAut;
    }


    public static Aut makeAutFromSeqDoubleQuotes(int endingChar) throws IOException {
        String label = readCharSeqDoubleQuote(DOUBLE_QUOTE);
        Aut tmpAut = new Aut();
        AutomutilBuilding.makeOneEdgeAut(label, tmpAut);
        return tmpAut;
    }


    public static Aut makeAutFromWord(int endingChar) throws IOException {
        Aut tmpAutomaton = new Aut();
        StringBuffer sb = new StringBuffer();
        // The first character is taken as is. The loop then appends the following characters and
        // leaves currentChar on the first one outside the word, or on -1 at end of stream.
        sb.append( (char) currentChar);

        if (nextCharIsEndingCharacter(endingChar)) {
            // end of the word
            // ==>  1 letter automaton
        }
        else {
            try {
                while (Characters.isFormCharacter(currentChar) ||
                       ( (char) currentChar ==  '_')) {
                    sb.append( (char) currentChar);
                    if (nextCharIsEndingCharacter(endingChar)) {
                        break;
                    }
                } //while
            }
            catch (IOException ex6) {
                Util.handleException(currentStringReader, ex6, true);
            }
        }
        //word makeone aut
        AutomutilBuilding.makeOneEdgeAut(sb.toString(), tmpAutomaton);
        return tmpAutomaton;
    }


    /**
   deducts an automaton from a char sequence (string)
     *
     * @param expression String
     * @return Aut
     */
    public static Aut makeAutomatonFromCharSeq(String expression) {
        Aut aut = new Aut();

        // first state
        int i;
        AutomutilBuilding.makeOneEdgeAut(expression, aut);

        // One arc per character from state i to i + 1. For example "abc" gives 0-a->1, 1-b->2 and
        // 2-c->3.
        for (i = 0; i < expression.length(); i++) {
            System.out.print(" makeAutomatonFromCharSeq car courrant " +
                             expression.charAt(i) + " ");
            aut = makeNewArcI2IPlus1(aut, i, "" + expression.charAt(i));
            System.out.println("makeAutomatonFromCharSeq fin char=" +
                               expression.charAt(i));
        }
        System.out.println();

        /////////// final states
        aut.getFinalStatesList().addElement(new Integer(i));

        // verify nb states is set
        aut.setNbStates(aut.getStatesList().size() - 1);
        return aut;

    }


    static StringBuffer loopOnWordCharacters(StringBuffer sb) throws IOException {
        try {
            while (Characters.isFormCharacter(currentChar) ||
                   (currentChar ==  '_') ||
                   (currentChar ==  '&') ||
                   (currentChar ==  '+')) {

                sb.append( (char) currentChar);

                // Stops without reading past end of stream. currentChar is left on the first
                // character that is not part of a name.
                if (nextCharIsEndingCharacter( -1)) {
                    break;
                }
            }
        }
        catch (IOException ex6) {
            Util.handleException(currentStringReader, ex6, true);
        }
        return sb;
    }


    static StringBuffer loopOnWordCharacters(StringBuffer sb, int endingChar) throws IOException {
        try {
            while (Characters.isFormCharacter(currentChar) ||
                   (currentChar ==  '_') ||
                   (currentChar ==  '&') ||
                   (currentChar ==  '+')) {

                sb.append( (char) currentChar);

                // Reaching the ending character stops the loop with currentChar on it. End of
                // stream before it throws, and the exception goes to Util.handleException.
                if (nextCharIsEndingCharacter(endingChar)) {
                    break;
                }
            }
        }
        catch (IOException ex6) {
            Util.handleException(currentStringReader, ex6, true);
        }
        return sb;
    }


    /**
     * currentChar must be a digit: an empty digit string makes the Integer conversion throw
     * NumberFormatException. For example "12]" gives 12 and leaves currentChar on ']'.
     */
    static int readInt() throws IOException {
        StringBuffer sb = new StringBuffer();

        while (Character.isDigit( (char) currentChar)) {
            sb.append( (char) currentChar);

            if (nextCharIsEndingCharacter( -1)) {
                break;
            }
        }

        return (new Integer(sb.toString())).intValue();
    }


    static boolean isLegalChar(char ch) {
        if (Characters.isFormCharacter(ch) ||
            (ch ==  '+') || (ch ==  '<') || (ch ==  '(')) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * tells whether the character may start an operand
     */
    static boolean isLegalCharForOperand(char ch) {
        if (Characters.isFormCharacter(ch) ||
            (ch ==  '\'') || (ch ==  '\"') ||(ch == '!') || (ch ==  '<') || (ch ==  '(')) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
      makes the underlying automaton and registers it
     *
     * @param tmpA Aut
     */
    static void makeTempAut(Aut tmpA) throws IOException {

        // make the dir it it does not exist
        Automutil.userAutomataDirRelativePathFile.mkdir();

        // retrieve temp name
        String tempName = Automutil.tempAutName();
        // The automaton is precompiled under a fresh temporary name, which is the name the
        // negation arc refers to.
        Aut tempAut=Automutil.initializeAutAndPrecompile(tmpA,tempName);

        // add to the automata list
        int i;
        boolean replaced = false;
        // An entry with the same name is replaced; otherwise the automaton is appended.
        if (automataList.size() > 0) {
            for (i = 0; i < automataList.size(); i++) {
                if ( ( (Aut) (automataList.get(i))).getAutName().compareTo(tempName) == 0) {
                    automataList.setElementAt(tempAut, i);
                    replaced = true;
                }
            }
        }
        if (!replaced) {
            automataList.addElement(tempAut);
        }
        // add it to the list of known automatons
        Automutil.automataKnown.addElement(tempAut);
    }


    /**
      Makes an automaton representing
      a dictionary (with separator ',')
     *
     * @param dicoTer DataVector
     * @return Aut
     */
    public static Aut makeAutForDico(DataVector dicoTer) throws IOException {

        Aut tmpAut, currentAut;
        String sep = "";
        currentAut = new Aut();

        System.out.println("make aut from dictionnary");
        // first entry
        String expr = (String) dicoTer.elementAt(0);
        tmpAut = makeAutForDicoEntry(sep + modifiedString(expr));

        /////////////// for all the other entries
        for (int i = 1; i < dicoTer.size(); i++) {

            expr = (String) dicoTer.elementAt(i);
            currentAut = makeAutForDicoEntry(modifiedString(expr));
            tmpAut = AutomutilBuilding.or(tmpAut, currentAut);
        }

        return tmpAut;
    }


    /*
     * Reads a dictionary entry: one arc per character, the rest
     * of the entry from a '/' on being a single output label
     */
    public static Aut makeAutForDicoEntry(String dicoEntry) throws IOException {

        Aut aut;
        String label;
        int j = 0;
        int size;
        System.out.println("makeAutForDicoEntry");
        aut = new Aut();
        label = "";

        size = dicoEntry.length();

        for (int i = 0; i < size; i++) {

            label = dicoEntry.charAt(i) + "";

            // look for a separator
            j = i + 1;
            // From the character before a '/' on, the rest of the entry becomes a single arc
            // label. For example "ab/x" gives arcs 1-a->2 and 2-"b/x"->3, with final state 3.
            if ( (j < size) && dicoEntry.charAt(j) ==  '/') {
                label = dicoEntry.substring(i, size);
                System.out.println("arc avec sortie " + label);
                // Setting i to size ends the loop once the output label has consumed the rest of
                // the entry.
                i = size; // exit loop
            }

            aut = makeNewArcI2IPlus1(aut, j, label);
            j++;
        } //for

        // final state
        aut.getFinalStatesList().addElement(new Integer(j));

        // verify nb states is set
        aut.setNbStates(j);
        return aut;
    }


    /**
     *
     * @param word String
     * @return String
     */
    static String modifiedString(String word) {

        int used = 0;
        String str1 = "";
        String str2 = "";

        StringTokenizer st1 = new StringTokenizer(word);
        str1 = st1.nextToken(",");
        System.out.println(" chaine  " + str1);
        // The index just past the first comma.
        used = str1.length() + 1;

        // For example "cat,chat" gives "cat /(chat)". When a space follows the comma, that space
        // and the last character are dropped, so "cat, chat." also gives "cat /(chat)". The word
        // needs a comma with at least one character after it, otherwise charAt throws
        // StringIndexOutOfBoundsException.
        if (word.charAt(used) == ' ') {
            str2 = word.substring(used + 1, word.length() - 1);
        }
        else {
            str2 = word.substring(used, word.length());
        }

        return str1.substring(0, str1.length()) + " /(" + str2 + ")";
    }


    /**
      used in the construction of the automaton (starting at 0 and so on)
     *
     * @param aut Aut
     * @param k int
     * @param label String
     * @return Aut
     */
    static Aut makeNewArcI2IPlus1(Aut aut, int k, String label) {
        // Adds the arc k -> k + 1 and registers its label once in the alphabet, so repeated labels
        // do not duplicate alphabet entries.
        AutomutilBuilding.addArc(k, label, k + 1, aut);

        addAlphabetElement(aut, label);
        return aut;
    }


    static void addAlphabetElement(Aut aut, String label) {
    	aut.getAlphabet().addElementIfNotAlreadyPresent(label);
    }


    /**
     * Holds an expression waiting to be compiled together with the name it is for.
     */
    private class ExprAutName {
        String expr;
        String autName;
    }
}
