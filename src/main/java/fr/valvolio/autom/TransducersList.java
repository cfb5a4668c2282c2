/*
 * Reads a text file of automaton definitions, turns each definition into a regular expression,
 * builds an automaton from it with Parsing and Automutil, and stores one QuadrupletsForAut per
 * definition in this list. dataLoad(FileIn) is a line-by-line state machine driven by the flags
 * inComment, reading and longListMode: a header line sets the type and name, then either one
 * expression line follows or, for list types, several string lines closed by a line starting with
 * "//". The three normalizing helpers rewrite spaces and quotes into the expression syntax before
 * parsing. readSequence shares the line reader and current character with dataLoad, so it is only
 * meaningful while a line is being scanned.
 */
package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Each element added is a QuadrupletsForAut of name, type code, final expression and automaton, in
 * the order the definitions appear in the file.
 */
public class TransducersList extends DataVector {

    /**
     * The header line sets automType and automName, and they are used by the lines that follow. A
     * code not recognised below leaves automType at -1 or at the previous definition's value.
     * Lines starting with a space are skipped in every state. A line starting with '/' is checked
     * before the reading state, so it can open a comment or close a list but is never an
     * expression or list element.
     */
    public void dataLoad(FileIn lfi) throws IOException {
        String automName = "";
        int automType = -1;
        // The shared automataKnown vector is replaced at each load, so it holds only the automata
        // from simple expressions in the current file.
        Automutil.automataKnown = new Vector<>();
        String exp;
        Aut minAutom;
        boolean reading = false;
        boolean longListMode = false;
        boolean inComment = false;
        Vector strList = new Vector();
        try {
            for (line = lfi.skipComments(); line != null; line = lfi.readLine()) {
                currentLineReader = new StringReader(line);
                // The first character is consumed here and kept in ch. readSequence starts from
                // ch, so it still returns the whole line.
                ch = currentLineReader.read();

                if (inComment) {// on est deja dans un commentaire  on y reste sauf si on a */
                    if (ch == '*') {
                        ch = currentLineReader.read();
                        if (ch == '/') inComment = false;
                    }
                }

                else if (ch == ' ') {// ligne commencant par un espace : ignoree
                    ch = currentLineReader.read();
                }

                else if (ch == '/') {// debut de commentaire /* ou fin de liste //
                    ch = currentLineReader.read();
                    if (ch == '*') inComment = true;
                    else if (ch == '/') { if (longListMode) {  // on est a la fin de la definition d'une liste
                        System.out.println("  fin lecture liste REPLACEMENTOFSPACE="+( automType == Automutil.TRANSDUCERREPLACEMENTOFSPACE));
                        // la liste de chaines lue est ds strList, deux cas possibles:
                        // mots composes : les mots simples de l'expression sont separes par \"_\"
                        // sinon les chaines sont simplement reunies par +
                        if (automType == Automutil.TRANSDUCERREPLACEMENTOFSPACE) {//lecture des mots composes
                            String tmpS;
                            // This runs only after at least one string was collected. Element 0 is
                            // read unconditionally, and an empty list would throw. Elements are
                            // never empty because of the length check when they are added. With
                            // strings "a b" and "c", the joined expression is "a<BK+>b+c"
                            // (assuming letters are form characters).
                            exp = normalizedExp((String) strList.elementAt(0));
                            for (int i = 1; i < strList.size(); i++) {
                                tmpS = normalizedExp((String) strList.elementAt(i));
                                exp = exp + ("+") + tmpS;
                            } // for
                            System.out.println(" rg exp  avant pour mots compos\u00e9s  " + exp);
                            // For compound words, each space marker also accepts an underscore.
                            // The type is then switched to TRANSDUCERREPLACEMENT, and that is the
                            // type the quadruplet records.
                            String tpm1 = normalizedExpForCoumpounds(exp);
                            exp = "(" + tpm1 + ")<SEP>";
                            System.out.println(" **********************************************************");
                            System.out.println(" rg exp pour mots compos\u00e9s  " + exp);
                            automType = Automutil.TRANSDUCERREPLACEMENT;

                        } //(automType == TRANSDUCERREPLACEMENTOFSPACE)
                        else {
                            String tmpS;
                            exp = normalizedExp((String) strList.elementAt(0));
                            for (int i = 1; i < strList.size(); i++) {
                                tmpS = normalizedExp((String) strList.elementAt(i));
                                exp = exp + ("+") + tmpS;
                            } // for
                            System.out.println(" rg exp  avant pour mots compos\u00e9s  " + exp);
                            exp = "(" + exp + ")<SEP>";
                            System.out.println(" expression \u00e0 traiter pas mots compos\u00e9s " + exp + "*********");
                        }
                        // The list automaton is fully initialized and written to the user automata
                        // directory as name.aut. Unlike simple expressions, it is not added to
                        // automataKnown.
                        Aut aut = Parsing.makeAutForExpFirstCall(exp);
                        System.out.println(" automate pars\u00e9 " + automName);
                        minAutom = Automutil.initializeAut(aut, automName);
                        System.out.println(" automate minimalis\u00e9 initialis\u00e9 " + automName);
                        String fileName = Automutil.userAutomataDirAbsolutePath + automName + ".aut";
                        File f1 = new File(fileName);
                        System.out.println(">>>>File " + fileName + " cr\u00e9\u00e9e");
                        // je sauve l'automate sous son nom
                        AutomIO.save(minAutom, fileName);
                        System.out.println(" automate" + automName + " sauv\u00e9 dans " + automName);
                        minAutom.print();
                        // The reset returns the reader to the header state, so the next
                        // non-comment line is read as a new definition.
                        longListMode = false; reading = false;
                        strList = new Vector();
                        // je mets le quadruplet
                        this.add(new QuadrupletsForAut(automName, automType, exp, minAutom));
                        System.out.println(" ajout d'un quadruplet  automate" + automName + " type= " + automType);
                    } // longListMode
                    }
                }//fin lecture liste
                else if (!reading) {
                    // The type code is read up to ':'. Only >AL and >TS switch to list mode, and
                    // every other code expects one expression line next.
                    String typef = readSequenceUntilChar(':');
                    if (typef.compareTo(">AL") == 0) { // <name> aut list
                        automType = Automutil.AUTLIST;
                        longListMode = true;
                    } //AUTLIST
                    else if (typef.compareTo(">AS") == 0) {
                        automType = Automutil.AUTFIRSTMATCH;
                    } //AUTFIRSTMATCH
                    else if (typef.compareTo(">AB") == 0) {
                        automType = Automutil.AUTFIRSTMATCH;
                    } //AUTFIRSTMATCH
                    else if (typef.compareTo(">AA") == 0) {
                        automType = Automutil.AUTALLMATCHES;
                    } //AUTALLMATCHES
                    else if (typef.compareTo(">TI") == 0) {
                        automType = Automutil.TRANSDUCERINSERTION;
                    } // transducerinsertion
                    else if (typef.compareTo(">TR") == 0) {
                        automType = Automutil.TRANSDUCERREPLACEMENT;
                    } //transducerreplacement
                    else if (typef.compareTo(">TS") == 0) {
                        // mots composes
                        automType = Automutil.TRANSDUCERREPLACEMENTOFSPACE;
                        longListMode = true;
                    } //transducerreplacementofspace
                    // The rest of the line becomes the name, with its first character dropped.
                    String name = this.readSequence().substring(1);
                    System.out.print(" nom d'automate lu: " + name);
                    automName = name;
                    reading = true;
                }//!reading
                else if (longListMode) // element d'une liste de chaines
                {
                    String registerName = this.readSequence();
                    if (registerName.length() > 0) strList.add(registerName);
                }
                else { // expression simple
                    exp = this.readSequence();
                    System.out.print("  lecture expression" + exp);
                    // Expressions of type >TS outside list mode are parsed as written, without
                    // space normalization.
                    if (automType != Automutil.TRANSDUCERREPLACEMENTOFSPACE) {
                    StringBuffer buffExp = new StringBuffer(exp);
                    StringBuffer nExp = normaliseCharSeqInQuotes(buffExp);
                    
                    exp = nExp.toString();}
                    System.out.println("  nouvelle  RegExp ="+exp );
                    Aut aut = Parsing.makeAutForExpFirstCall(exp);
                    // This only names the automaton; it is not saved to disk here. It is then
                    // registered in automataKnown before being stored.
                    minAutom = Automutil.initializOnlyAut(aut, automName);// je nomme l'automate sans faire les arcs
                    System.out.print(" automate minimalis\u00e9  \u00a7\u00a7\u00a7 " + automName);
                    // j'ajoute aux automates connus
                    Automutil.automataKnown.addElement(minAutom);

                    System.out.print("  add(new QuadrupletsForAut " + automName + "type=replacement" + (automType == Automutil.TRANSDUCERREPLACEMENT));
                    this.add(new QuadrupletsForAut(automName, automType, exp, minAutom));
                    reading = false;
                } //not longlist
            } // for
        }// try

        catch (IOException e) {
            System.out.println("erreur lecture  dans load de transducerlist file lfi" + lfi.toString());
            // The error is reported and the partly filled list is kept, holding every definition
            // completed before the failure.
            Util.handleException(this, e, true);
        }
    } //Load 

    // on normalise par rapport aux espaces pour la lecture de mots composés
    String normalizedExp(String name) {//des espaces
        // Form characters and '_' are copied unchanged, and each space becomes <BK+>. A single
        // quote becomes "'" inside double quotes, and '<', '>' and '+' pass through as operators.
        // Any other character is wrapped in single quotes, so with '-' taken as not a form
        // character, "x-y" gives "x'-'y".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Characters.isFormCharacter(c) || (c == '_')) {
                buffer.append(c);
            } else if (c == ' ') {
                buffer.append("<BK+>");
            } // des quotes simples
            else if (c == '\'') {
                buffer.append('\"');
                buffer.append("\'");
                buffer.append('\"');
            } else if (c == '<') {
                buffer.append("<");
            } else if (c == '>') {
                buffer.append(">");
            } else if (c == '+') {
                buffer.append("+");
            } else {
                buffer.append("\'");
                buffer.append(c);
                buffer.append("\'");
            }
        }
        // This drops one trailing '+' so a string cannot end with a dangling union. The name must
        // not be empty, or charAt(-1) throws.
        if (buffer.charAt(buffer.length() - 1) == '+') {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }// public String normalizedExp(String name)
    // pour les mots composes chaque <BK+> devient <BK+>/\"_\"

    String normalizedExpForCoumpounds(String exp) { //traitement de <BK+>
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < exp.length(); i++) {
            char c = exp.charAt(i);
            // The bound check keeps substring(i, i + 5) inside the string. i += 4 plus the loop
            // increment skips the whole marker, so "a<BK+>b" becomes "a<BK+>/"_"b".
            if ((c == '<') && (i + 4 < exp.length()) && (exp.substring(i, i + 5).compareTo("<BK+>") == 0)) {
                buffer.append("<BK+>/\"_\"");

                i += 4;
            } else {
                buffer.append(c);
            }

        }
        System.out.println(">>>>>>>>>> expression normalis\u00e9e " + buffer.toString());

        return buffer.toString();
    }

    /**
     * StringBuffer.delete, replace and insert change the buffer they are called on and return it.
     * The argument itself is therefore edited in place and returned, and the local buffer is never
     * used.
     */
    static StringBuffer normaliseCharSeqInQuotes(StringBuffer tmpBuffer) {//traitement des <BK>
        StringBuffer buffer = new StringBuffer();
        int j;
        String tmp = "";
        boolean spaceSeq = false;
        int beginSeq = 0;
        int endSeq = 0;
        int openQuote2 = -1;
        int openQuote1 = -1;

        //1-reduire les suites d'espaces successifs a un seul espace
        for (j = 0; j < tmpBuffer.length(); j++) {
            char c = tmpBuffer.charAt(j);
            if (Characters.isSpace(c)) {
                if (!spaceSeq) {
                    spaceSeq = true;
                    beginSeq = j;
                }
            } else if (spaceSeq) { // fin d'une suite d'espaces
                spaceSeq = false;
                // Removing beginSeq to j-1 keeps the last space of the run. j is then set to
                // beginSeq+1, the new index of the current non-space character. For "a   b", j=4
                // and beginSeq=1, which gives "a b" with j=2 on 'b'.
                tmpBuffer = tmpBuffer.delete(beginSeq, j - 1);
                j = j - (j - 1 - beginSeq);
            }
        } //for
        // This handles a run of spaces at the end of the buffer the same way, keeping only its
        // last space.
        if (spaceSeq && (j - 1 > beginSeq)) {
            tmpBuffer = tmpBuffer.delete(beginSeq, j - 1);
        }

        //2- remplacer les espaces hors quotes par <BK+>
        boolean outOfDQuotes = true;// on n'est pas dans une suite entre quotes doubles
        boolean outOfQuotes1 = true;// on n'est pas dans une suite entre quotes simples
        for (j = 0; j < tmpBuffer.length(); j++) {
            char c = tmpBuffer.charAt(j);

            {
                if ((outOfDQuotes && outOfQuotes1)) {
                    if (Characters.isSpace(c)) {
                        // The space becomes "<" and "BK+>" is inserted after it. j += 4 plus the
                        // loop increment steps past the marker, so "a b" becomes "a<BK+>b". Spaces
                        // inside quotes are left as they are, as in "\"a b\" c", which becomes
                        // "\"a b\"<BK+>c".
                        tmpBuffer = tmpBuffer.replace(j, j + 1, "<").insert(j + 1, "BK+>");
                        j = j + 4;
                    } else if (outOfDQuotes && (c == '\"')) //exp entre quotes doubles
                    {
                        outOfDQuotes = false;
                        openQuote2 = j;
                  }//exp entre quotes simples
                    if (outOfQuotes1 && (c == '\'')) {
                        outOfQuotes1 = false;
                        openQuote1 = j;
                    }
                } else if (!outOfDQuotes && outOfQuotes1) {
                    // A matching double quote closes the run. Quotes of the other kind inside the
                    // run are ignored, because only one branch is active at a time.
                    if (c == '\"') {
                        int h = openQuote2 + 1;
                        while (tmpBuffer.charAt(h) != '\"') {
                            h++;
                        }
                        outOfDQuotes = true;
                        openQuote2 = -1;

                    } // if (c=='\"')

                } else if (!outOfQuotes1 && outOfDQuotes) {
                    if (c == '\'') {
                        int h = openQuote1 + 1;
                        while (tmpBuffer.charAt(h) != '\'') {
                            h++;
                        }
                        outOfQuotes1 = true;
                        openQuote1 = -1;

                    }
                }
            }
        }//for (caractere suivant

        // quote double ouverte mais jamais fermee : on remplace les espaces depuis la quote
        if (outOfDQuotes == false && openQuote2 != -1) {
            for (j = openQuote2; j < tmpBuffer.length(); j++) {
                char c = tmpBuffer.charAt(j);
                if (Characters.isSpace(c)) {
                    tmpBuffer = tmpBuffer.replace(j, j + 1, "<").insert(j + 1, "BK+>");
                    j = j + 4;
                }
            }

        }

        // quote simple ouverte mais jamais fermee : on remplace les espaces depuis la quote
        if (outOfQuotes1 == false && openQuote1 != -1) {
            for (j = openQuote1; j < tmpBuffer.length(); j++) {
                char c = tmpBuffer.charAt(j);
                if (Characters.isSpace(c)) {
                    tmpBuffer = tmpBuffer.replace(j, j + 1, "<").insert(j + 1, "BK+>");
                    j = j + 4;
                }
            }

        }

        //3- eliminer les <BK+><BK+> successifs
        for (j = tmpBuffer.length() - 1; j >= 9; j--) {
            char c = tmpBuffer.charAt(j);
            if ((c == '>') && (tmpBuffer.substring(j - 9, j + 1).compareTo("<BK+><BK+>") == 0)) {
                tmpBuffer.delete(j - 4, j + 1);
                // Setting j back by 4 leaves the next step on the '>' of the kept marker, so
                // longer runs also collapse. For example, "<BK+><BK+><BK+>" is reduced in two
                // deletions to "<BK+>".
                j = j - 4;
            }
        }

        System.out.println(" fin normaliseCharSeqInQuotes " + tmpBuffer.toString());

        return tmpBuffer;
    }

    /**
     * It returns the current character plus everything left on the line and leaves ch at -1. After
     * this call, nothing more can be read from the line.
     */
    String readSequence() throws IOException {
        String gmStr = "";
        while (ch != -1) {
            gmStr += (char) ch;
            ch = currentLineReader.read();
        }
        return gmStr;
    }

    /**
     * The file is opened as a FileIn and handed to the reader method. Because that method also
     * catches IOException, this handler only sees failures raised while opening.
     */
    public void dataLoad(String name) throws IOException {
        System.out.print("dataLoad  fileName " + name);
        try {
            dataLoad(new FileIn(name));
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("erreur lecture  dans dataLoad file " + name);
            Util.handleException(this, e, true);
        }
    }//dataLoad 
}
