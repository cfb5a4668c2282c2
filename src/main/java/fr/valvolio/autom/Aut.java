package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Segmentable;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.likes.windows.TransducerFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Stoppable;
import fr.valvolio.util.TextRepresentation;
import fr.valvolio.util.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Aut implements Stoppable {
    /* Attributes of a Aut */
    public TextRepresentation textRep;
    /**
     * Exclusive upper bound for the offsets runAutOnChars reads, since its main loop runs while
     * tmpOff < maxOffset. The constructor takes it from the corpus text length, the flow drivers
     * set it to their end argument, and initialiseSearch copies the caller's value into a called
     * automaton so both stop at the same place.
     */
    int maxOffset; // autom's max offset
    /**
     * Source offset from which text still waits to be copied to the transducer output: in
     * REPLACE_MODE an output moves it to the end of the matched text, so that text is not copied;
     * in INSERT_MODE it moves to the output's start, so the matched text is copied after the
     * output. The drivers copy from it to the end once their loop is over.
     */
    private int beginOfZone;// permet de recopier les output de la zone
    // d'origine jusqu'à l'offset de fin
    // de la position courante.

    SortableDataVector alphabet; // symbols
    /**
     * Number of states. States are numbered from 1 (runAutOnChars starts at state 1), so element 0
     * of statesList is not a state and the list-based constructor sets this to size() - 1.
     */
    int nbStates;
    /**
     * Kept for callers through the getter and setter; runAutOnChars starts every run at state 1
     * itself rather than reading this field.
     */
    int initState = 1;
    Vector finalStatesList; // contains a list of states
    /**
     * Indexed by state number. runAutOnChars tries a state's HalfArcs in Vector order and
     * backtracks to the next one, so that order decides which alternatives are explored first.
     */
    Vector statesList; // contains a list of vectors (one vector per state). The
    // vector statesList.elementAt(i) contains one HalfArc per
    // outgoing transition of
    // the corresponding state.

    /* displaying properties */
    String autName; // the name of the automaton in memory.
    Vector automataList; // sub automaton list

    /* process variables */
    public static final int RUN_ON_CHAR = 0; // specifies that search occurs
    // every where.
    public static final int RUN_ON_WORD_BEGINNING = 1; // specifie that the
    // search occurs
    // only on the tokens'
    // beginnings
    public static final int TRANSDUCER_MODE = 1;
    /**
     * The output-mode values are compared with outputTransMode. REPLACE_MODE shares the value 1
     * with RUN_ON_WORD_BEGINNING and TRANSDUCER_MODE, which belong to other settings, so the
     * constants must not be mixed across fields.
     */
    public static final int INSERT_MODE = 0; // out sequence is inserted
    // before the matched item.
    public static final int REPLACE_MODE = 1; // out sequence replaces the
    // matched item
    public static final int TRANSFORMATION_MODE = 2; // the out sequence
    // replaces the matched
    // item
    public static final int OUTPUT_OFFSETS_MODE = 3;
    /**
     * Named variables filled by sub-automaton calls: precompileAlphab recreates the list and
     * registers each type-37 variable through memoRecursiveVar; case 37 of runAutOnChars assigns a
     * value and case 38 substitutes the values into its output.
     */
    public RecursiveVarList innerRecursiveVarList;
    /**
     * Set by precompileAlphab when any symbol carries an output after '/' or calls a sub-automaton
     * that is itself a transducer; it changes how sub-automaton outputs are merged in case 3 and
     * makes runAutOnChars raise Automutil.transductionMade when zones are found.
     */
    boolean isTransducer;
    /**
     * Set by precompileAlphab for type 37 and type 38 symbols; launchTransOnOffset then places
     * each output at the start offset of the run instead of at the output's own begin.
     */
    boolean isSpecialRecursiveTranducer;
    /**
     * Defaults to INSERT_MODE in the constructor; the launchTrans*OnOffset methods move
     * beginOfZone according to it, and case 3 of runAutOnChars uses it to choose between merging
     * the callee's outputs and adding one covering output.
     */
    int outputTransMode; // specified one of the 4 output modes: INSERT_MODE,
    // REPLACE_MODE, TRANSFORMATION_MODE,
    // OUTPUT_OFFSETS_MODE.
    OutputList outputs;
    /**
     * Next source offset not yet copied to the output; the recop methods raise it by one per char
     * written and the launchTrans*OnOffset methods reset it to beginOfZone after each output.
     */
    int offsetOnOutputSeg;
    /**
     * Used by launchAutOnOffset to hold the zones of its last run; the other launch methods
     * declare a local of the same name.
     */
    ZonesFoundVector vr; // Zones foundes dans le texte sont entassées dans ce
    // vector
    OffsetPair op;
    /**
     * Loop index of launchAutOnOffset, kept as a field; methods with their own j shadow it.
     */
    int j;
    ZoneFound bp;// zone utilisée dans la boucle sur le vector de zones
    int firstOffset;
    int offsetReached;
    boolean charToRead;
    /**
     * Created by the constructor; runAutOnChars keeps its own local stack, zone vector, variable
     * list and output-zone starts, so a run at a later offset or on a called automaton starts from
     * empty ones.
     */
    Stack stack;

    // Variables for the automata regulated by the offset
    ZonesFoundVector zonesFoundVect;
    ZonesFoundVector zonesFoundVectAfterCall;

    VarList varList;
    String transOutput;
    /**
     * Outgoing HalfArcs of the state being worked on. runAutOnChars loads it for the current
     * state, and jumpTransition replaces it with the target state's list, so the inner loop of
     * runAutOnChars goes on over the new state's transitions.
     */
    Vector transitions;
    Vector debOutputZone;

    /**
     * The four arrays below run parallel to the alphabet, index i describing symbol i, and are
     * built by precompileAlphab. This one holds the text after '/' for symbols with an output, the
     * variable name for variable markers, and null for a symbol with neither.
     */
    String[] alphaOutput; // Outputs of the alphabet elements
    /**
     * The symbol with its "/output" part removed, or null when it has none; runAutOnChars matches
     * against it so the output text never takes part in matching.
     */
    String[] symboleAlone; // Alphabet element without associated output
    /**
     * Type code from precompileAlphab; codes 11 to 15 are codes 1 to 5 for a symbol that also
     * carries an output, and runAutOnChars handles each pair in the same switch case.
     */
    int[] alphaType;
    /**
     * The automaton loaded for a call symbol (codes 3, 13, 7 and 37), already compiled by
     * precompileAlphab; null for other symbols.
     */
    Aut[] alphaAutName;

    /**
     * SEARCH_MODE_SMALL keeps the first zone found and ends the run at once, SEARCH_MODE_BIG keeps
     * the zone reaching furthest, SEARCH_MODE_ALL keeps every zone;
     * ZonesFoundVector.updateZonesFoundVector applies these rules.
     */
    public static final int SEARCH_MODE_SMALL = 0;
    public static final int SEARCH_MODE_BIG = 1;
    public static final int SEARCH_MODE_ALL = 2;
    /**
     * Set through setSearchMode or initialiseAut; initialiseSearch forces SEARCH_MODE_ALL on a
     * called automaton.
     */
    int searchMode;

    /**
     * Set to true by updateZonesFoundVector in SEARCH_MODE_SMALL once a zone is kept, which ends
     * the main loop of runAutOnChars; each runAutOnChars call clears it first. ZonesFoundVector is
     * an inner class, so it sets the flag of the Aut that created the vector.
     */
    boolean endOfLoop;
    /**
     * Incremented per zone by launchAutOnOffset and per output by the transducer methods; the
     * driver loops detect that a try matched by comparing it before and after the call.
     */
    int nbMatches;
    boolean seqMode; // the SEQ mode is used for lexicons
    /**
     * Start offset of the current try, stored by the methods that call runAutOnChars at a given
     * offset; tokenMatch also advances it.
     */
    int offset;
    int currentState;

    /**
     * Index of the next transition to try in the current state: jumpTransition resets it to 0 on
     * entering a state, and backtracking restores it from a BackPoint so the popped state resumes
     * at the saved alternative.
     */
    int numTransition;

    public Vector results; // results of the research
    int kk;
    String c;

    Vector piecesOfEdge;
    HalfArc poe;
    String symbole;
    int zoneLength;
    int newState;
    int currentChar;
    int newOffset;
    /**
     * Maps the first token of each line of the info file to the rest of that line; filled by
     * loadInfoDictionary and read by launchRuleTransducerOnToken, which makes no lookup while it
     * is null.
     */
    public Hashtable infosDico;

    /**
     * Set by stop(); the loops of launchAutExhaustiveOnIntervalOnFlow and of the transducer
     * drivers test it before each new try, so a try already inside runAutOnChars still completes.
     */
    boolean stop = false;
    /**
     * What run() produced, the intervals file path from launchAut or the transducer results file
     * path; null until run() sets it.
     */
    Object result;
    String regExp;
    /**
     * Passed as the mode argument of launchAut or launchTrans: RUN_ON_CHAR tries every non-blank
     * offset, RUN_ON_WORD_BEGINNING only the starts of words.
     */
    int launchMode;
    /**
     * Segment handed to launchAut by run(); the two-argument launchAut replaces it with the whole
     * corpus.
     */
    Segmentable seg;
    int begin;
    int end;
    int context; /* context can be LAUNCH_AUT_FROM_CONSOLE ou LAUNCH_AUT_FROM_SEARCH_PATTERN_WINDOW or LAUNCH_TRANS_FROM_CONSOLE or LAUNCH_TRANS_FROM_SEARCH_PATTERN_WINDOW */

    public static final int LAUNCH_AUT_FROM_CONSOLE = 0;

    public static final int LAUNCH_AUT_FROM_SEARCH_PATTERN_WINDOW = 1;

    public static final int LAUNCH_TRANS_FROM_CONSOLE = 2;

    public static final int LAUNCH_TRANS_FROM_SEARCH_PATTERN_WINDOW = 3;

    /* Constructors of an automaton Aut */

    public Aut() {
        super();
        statesList = new Vector();
        finalStatesList = new Vector();
        alphabet = new SortableDataVector();
        nbStates = 1;
        setInitState(1);
        isTransducer = false;
        isSpecialRecursiveTranducer = false;
        seqMode = false;
        autName = new String();
        automataList = new Vector();
        outputs = new OutputList();
        outputTransMode = Aut.INSERT_MODE; // default processing
        if (Global.corpus != null) { // none when a dictionary is compiled with no corpus open
            textRep = Global.corpus.setOfTexts;
            maxOffset = textRep.length();
        }
        // statesList is rebuilt here with two empty vectors, replacing the one made above: element
        // 0 is not a state and element 1 is the initial state, still without transitions.
        statesList = new Vector();
        statesList.addElement(new Vector());
        statesList.addElement(new Vector());
        stack = new Stack();
        outputs = new OutputList();
        varList = new VarList();
        debOutputZone = new Vector();
        zonesFoundVect = new ZonesFoundVector();
    }

    /**
     * Wraps prebuilt parts: alfa is the alphabet, s holds one HalfArc vector per state with
     * element 0 unused, f the final states. With s of 4 elements the automaton has states 1 to 3,
     * so nbStates is 3.
     */
    public Aut(SortableDataVector alfa, Vector s, Vector f) {
        this();
        alphabet = alfa;
        statesList = s;
        finalStatesList = f;
        nbStates = statesList.size() - 1;
    }

    public boolean getIsTransducer() {
        return isTransducer;
    }

    public boolean getIsSpecialRecursiveTransducer() {
        return isSpecialRecursiveTranducer;
    }

    public void setSearchMode(int n) {
        searchMode = n;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setOutputTransMode(int outputTransMode) {
        this.outputTransMode = outputTransMode;
    }

    public int getOutputTransMode() {
        return outputTransMode;
    }

    public int getNbMatches() {
        return nbMatches;
    }

    public void setAlphabet(SortableDataVector alphabet) {
        this.alphabet = alphabet;
    }

    public void setFinalStatesList(Vector a) {
        finalStatesList = a;
    }

    public Vector getFinalStatesList() {
        return finalStatesList;
    }

    public SortableDataVector getAlphabet() {
        return alphabet;
    }

    public Vector getAutomataList() {
        return automataList;
    }

    public String getAutName() {
        return autName;
    }

    public void setAutName(String n) {
        autName = n;
    }

    public Vector getStatesList() {
        return statesList;
    }

    public void setStatesList(Vector statesList) {
        this.statesList = statesList;
    }

    public int getNbStates() {
        return nbStates;
    }

    public void setNbStates(int nbStates) {
        this.nbStates = nbStates;
    }

    public int getInitState() {
        return initState;
    }

    public void setInitState(int initState) {
        this.initState = initState;
    }

    public void setIsTransducer(boolean b) {
        isTransducer = b;
    }

    public void setSeqMode(boolean b) {
        seqMode = b;
    }

    public boolean getSeqMode() {
        return seqMode;
    }

    public void setAutomataList(Vector alist) {
        automataList = alist;
    }

    public String[] getAlphaOutput() {
        return alphaOutput;
    }

    public void setAlphaOutput(String[] alphaOutput) {
        this.alphaOutput = alphaOutput;
    }

    @Override
    public Object getResult() {
        return result;
    }

    /* ------- Launching processes : Options ------- */
    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    /* launchMode specifies how the process is launched */
    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public void setSeg(Segmentable seg) {
        this.seg = seg;
    }

    public void setContext(int context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            switch (context) {
                case LAUNCH_AUT_FROM_CONSOLE:
                    result = launchAut(regExp, launchMode, seg);
                    break;
                case LAUNCH_AUT_FROM_SEARCH_PATTERN_WINDOW:
                    result = launchAut(regExp, launchMode, seg);
                    break;
                case LAUNCH_TRANS_FROM_CONSOLE:
                case LAUNCH_TRANS_FROM_SEARCH_PATTERN_WINDOW:
                    result = launchTrans(regExp, launchMode, seg);
                    // The transducer result is replaced by the results file path, so result holds
                    // that path whatever launchTrans returned.
                    result = Automutil.transducerResultsFile.getAbsolutePath();
                    System.out
                            .println("*********************************** rsesult="
                                    + result);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Only raises the flag; the search stops when the running driver loop next tests it.
        stop = true;
    }


    /*
      launchAut(regularExpression, mode) launches the automaton on the whole
      corpus and writes the found intervals to the search file.
      precompileAlphab() is done before and makeSearchDir and createFileName
      are needed to build the search file path.
     */
    public String launchAut(String regularExpression, int mode)
            throws IOException {
        // The alphabet is compiled first because runAutOnChars reads the arrays it builds. Only
        // RUN_ON_WORD_BEGINNING runs the automaton here; with another mode the intervals file is
        // created empty and its path is returned.
        precompileAlphab();
        Automutil.makeSearchDir();
        String searchFileName = Automutil.createFileName(0);

        Util.debugMessage("Aut", "AutEnvironment.searchFileName : "
                + searchFileName);
        Automutil.pathFileIntervs = Automutil.createSearchFile(searchFileName + "."
                + "intervs");
        // Opening in overwrite mode and closing at once empties any file left at that path; the
        // writer kept open for the run then appends, one interval per line.
        new FileOut(Automutil.pathFileIntervs, false).close();
        Automutil.lfo_intervs = new FileOut(Automutil.pathFileIntervs, true);

        // The search covers the whole corpus, which also becomes seg.
        seg = Global.corpus;
        if (mode == Aut.RUN_ON_WORD_BEGINNING)
            this.launchAutOnSeg(seg);
        Automutil.lfo_intervs.close();
        return (Automutil.pathFileIntervs);
    }

    public String launchAut(String regularExpression, int mode,
                            Segmentable segment) throws IOException {

        // Same setup as the two-argument form, but the automaton runs on the given segment and the
        // mode decides how offsets are tried.
        precompileAlphab();
        Automutil.makeSearchDir();
        String searchFileName = Automutil.createFileName(0);

        Util.debugMessage("Aut", "AutEnvironment.searchFileName : "
                + searchFileName);
        Automutil.pathFileIntervs = Automutil.createSearchFile(searchFileName + "."
                + "intervs");
        new FileOut(Automutil.pathFileIntervs, false).close();
        Automutil.lfo_intervs = new FileOut(Automutil.pathFileIntervs, true);
        // RUN_ON_WORD_BEGINNING tries only the first non-blank of each word, RUN_ON_CHAR every
        // non-blank offset; any other mode closes the file and returns null with no save file
        // written.
        if (mode == Aut.RUN_ON_WORD_BEGINNING)
            launchAutOnSeg(segment);
        else if (mode == Aut.RUN_ON_CHAR)
            launchAutExhaustiveOnSeg(segment);
        else {
            Util.debugMessage("Aut", "any automaton is run");
            Automutil.lfo_intervs.close();
            return null;
        }
        // The intervals writer is closed before its path is handed to the save helpers below.
        Automutil.lfo_intervs.close();

        //Saving
        Util.debugMessage("Aut", "avant sauvegarde regExp");
        // The regular expression is saved under the search file name when the pattern window asks
        // for save files.
        if (PatternFrame.makeSaveFiles == true) {
            Automutil.savingRegExpOnFile(searchFileName, regularExpression);
        }
        Util.debugMessage("Aut", "avant makeItemsSaveFile");
        // Items, context and lsq files are written only when the corpus has sub-segments, each
        // behind its own PatternFrame flag.
        if ((Global.corpus.getSubSegments() != null)
                && (Global.corpus.getSubSegments().size() != 0)) {
            if (PatternFrame.makeItemsSaveFile == true) {
                Automutil.writeItemsFile(Automutil.pathFileIntervs, searchFileName);
            }
            Util.debugMessage("Aut", "avant makeCntxSaveFile");
            if (PatternFrame.makeCntxSaveFile == true) {
                Automutil.writeCntxFile(Automutil.pathFileIntervs, searchFileName);
            }
            Util.debugMessage("Aut", "avant .makeLsqSaveFile");
            if (PatternFrame.makeLsqSaveFile == true) {
                Automutil.writeLsqFile(Automutil.pathFileIntervs, searchFileName);
            }
        }
        Global.likesMainFrame.overDisplayConsole("    processing  finished");
        if (Global.patternFrame != null)
            Global.patternFrame.messageDisplayLine(nbMatches + " Matches "
                    + "\n   processing  finished");
        return (Automutil.pathFileIntervs);
    }

    /* In launchTrans, the first parameter regularExpression
      is written to a file when saving mode is on
     */
    public String launchTrans(String regularExpression, int mode,
                              Segmentable segment) throws IOException {
        // Compiles the alphabet, then appends intervals to Automutil.pathFileIntervs, which must
        // already name a file, since nothing here creates one as launchAut does.
        precompileAlphab();

        Automutil.lfo_intervs = new FileOut(Automutil.pathFileIntervs, true);
        String itemsFile = "";
        // Word-beginning mode runs over the whole corpus through launchTransducerOnWordsOnSeg;
        // RUN_ON_CHAR tries every offset from 0 to the corpus length; another mode closes the
        // writer and returns null.
        if (mode == Aut.RUN_ON_WORD_BEGINNING)
            launchTransducerOnWordsOnSeg(regularExpression,
                    Global.corpus);
        else if (mode == Aut.RUN_ON_CHAR) {
            launchTransExhaustiveOnIntervalOnFlow(0, Global.corpus.length());
        } else {
            Util.debugMessage("Aut", "no automaton");
            Automutil.lfo_intervs.close();
            return null;
        }
        Automutil.lfo_intervs.close();

        //Saving
        Util.debugMessage("Aut", "avant sauvegarde regExp");
        if (PatternFrame.makeSaveFiles == true) {
            Automutil.savingRegExpOnFile("", regularExpression);
        }
        Util.debugMessage("Aut", "avant makeItemsSaveFile");
        if ((Global.corpus.getSubSegments() != null)
                && (Global.corpus.getSubSegments().size() != 0)) {
            if (PatternFrame.makeItemsSaveFile == true) {
                Automutil.writeItemsFile(Automutil.pathFileIntervs, "");
            }
            Util.debugMessage("Aut", "avant makeCntxSaveFile");
            if (PatternFrame.makeCntxSaveFile == true) {
                Automutil.writeCntxFile(Automutil.pathFileIntervs, "");
            }
            Util.debugMessage("Aut", "avant .makeLsqSaveFile");
            if (PatternFrame.makeLsqSaveFile == true) {
                Automutil.writeLsqFile(Automutil.pathFileIntervs, "");
            }
        }
        Global.likesMainFrame.overDisplayConsole("    processing  finished");
        if (Global.transducerFrame != null)
            Global.transducerFrame.messageDisplayLine("" + nbMatches
                    + " Matches= " + "\n   processing  finished");
        // Returns the path of the results file the drivers wrote the transformed text into.
        return (Automutil.transducerResultsFile.getAbsolutePath());
    }

    /**
     * Entry of a word-beginning transducer run: it clears Automutil.transductionMade, which
     * runAutOnChars sets once a transducer finds a zone, runs the pass over the segment, saves the
     * regular expression when the transducer window asks for it and returns the results file path.
     */
    public String launchTransducerOnWordsOnSeg(String regularExpression,
                                               Segmentable segment) throws IOException {
        // this is where exec enters first to launch a transducer
        Automutil.transductionMade = false;
        Util
                .debugMessage("Aut", " >>>>>> transducteur à lancer "
                        + getIsTransducer() + " " + getAutName());
        launchTransOnWordBeginningOnSeg(segment);
        if (TransducerFrame.makeSaveFiles == true) {
            Automutil.savingRegExpOnFile("", regularExpression);
        }
        Global.likesMainFrame
                .overDisplayConsole("   launchTransducer finished on retourne "
                        + Automutil.transducerResultsFile.getAbsolutePath());
        return (Automutil.transducerResultsFile.getAbsolutePath());
    }

    /**
     * Runs the word-beginning search over the segment's offsets, then shows the final 100 %
     * message in the pattern window.
     */
    public void launchAutOnSeg(Segmentable segment) throws IOException {
        launchAutExhaustiveOnIntervalOnFlow(segment.getBeginOfSegment(),
                segment.getEndOfSegment(), true);
        percentMessageEndPattern(segment.getEndOfSegment());
    }

    /**
     * Word-beginning transducer pass. Each try starts at a non-blank; launchTransOnOffset returns
     * the offset after the last zone or the tried offset plus one, and the loop then steps over
     * the rest of the word holding the last examined char, so words are tried from their start.
     * Source text between outputs is copied to the results file as the pass goes.
     */
    public void launchTransOnWordBeginningOnSeg(Segmentable seg)
            throws IOException {
        int beginOfSegment = seg.getBeginOfSegment();
        int endOfSegment = seg.getEndOfSegment();

        // Fresh buffer and copy pointers: output copying starts at the segment's beginning, and
        // beginOfZone marks it as the first text still to copy.
        Automutil.sentenceBuffer = new StringBuffer();
        offsetOnOutputSeg = beginOfSegment;
        beginOfZone = beginOfSegment;

        outputs = new OutputList();

        int beginSegPosition = seg.firstWord().getBeginOfSegment();
        int position = beginSegPosition;
        int endSegPosition = seg.getEndOfSegment();
        int currentMatches = 0;
        long oldTime = System.currentTimeMillis();

        while ((position < endSegPosition) && stop == false) {
            // skip the blanks at the beginning of the zone
            while ((Characters.isSpace((char) currentChar))
                    && (position < endOfSegment - 1)) {
                // Skips blanks before the try, but stops at endOfSegment - 1, so position stays
                // inside the segment here.
                ++position;
                textRep.seek(position);
                currentChar = textRep.read();
            }
            // launchTransOnOffset writes any outputs and returns one past the last zone's end, or
            // position + 1 when nothing matched.
            position = launchTransOnOffset(position);
            // Stepping back one lands on the last char matched or, with no match, on the char
            // tried; whether it is a word character decides below whether the rest of its word is
            // skipped.
            position--;
            // the char tried, or the last char matched
            textRep.seek(position);
            boolean isFormCharacter = Characters.isStrictlyFormCharacter(textRep.read());
            // nbMatches grew, so a zone was found and the next try begins right after it.
            if (currentMatches != nbMatches) { // a solution was found
                position++;
                textRep.seek(position);
                currentChar = textRep.read();
                if (position >= endOfSegment)
                    break;
                currentMatches = nbMatches;
                textRep.seek(position);
                currentChar = textRep.read();
            } else { // no solution: read and move one character forward
                position++;
                if (position >= endOfSegment)
                    break;
                textRep.seek(position);
                currentChar = textRep.read();
            }
            // move beyond the word that char belongs to
            if (isFormCharacter == true) {
                // Skips the rest of the word. With "le chat" and no match at the 'c' of offset 3,
                // launchTransOnOffset returns 4, the tried 'c' is a word char, so 'h', 'a' and 't'
                // are passed; the loop stops on the blank at 7, which the next pass skips.
                while (Characters.isStrictlyFormCharacter(currentChar) == true) {
                    position++;
                    if (position >= endOfSegment)
                        break;
                    textRep.seek(position);
                    currentChar = textRep.read();
                }
            }
            // Progress is shown when position is a multiple of 500 or equals maxOffset.
            percentMessageTransducer(position);
        }

        percentMessageEnd(endSegPosition);

        Util.printLog("   Time process : "
                + (System.currentTimeMillis() - oldTime) / 1000f + " sec", true);
        // copy from the last copied zone up to the end of the segment
        if (this.beginOfZone >= beginOfSegment) {
            // Copies the source text still pending, from beginOfZone to endOfSegment, so the rest
            // of the segment reaches the results file after the last output, then closes the file.
            textRep.seek(this.beginOfZone);
            recopFromToResultsFile(this.beginOfZone, endOfSegment);
            Automutil.transducerResultsFile.close();
        }
        percentMessageEndTransducer(position);
    }

    /**
     * In-memory variant over offsets b to end: results go into Automutil.sentenceBuffer through
     * launchTransOnOffsetSpecialOnFlow and no interval is written. The bound tests use i >
     * maxOffset, so the char at end itself can still be read and copied.
     */
    public void launchTransOnTokenBeginningOnFlow(int b, int end)
            throws IOException {
        int i = b;
        int j;

        Automutil.sentenceBuffer = new StringBuffer();
        beginOfZone = b;
        maxOffset = end;

        // nbMatches is reset so the before/after comparison and the final count cover this flow
        // alone.
        nbMatches = 0;

        int token, word;
        token = word = 0;

        offsetOnOutputSeg = b;
        outputs = new OutputList();

        while ((i < maxOffset) && stop == false) {

            textRep.seek(i);
            currentChar = textRep.read();
            // Skips blanks before each try; unlike the segment pass, this loop can run until i
            // passes maxOffset.
            while (Characters.isSpace((char) currentChar)) {
                ++i;
                if (i > maxOffset)
                    break;
                textRep.seek(i);
                currentChar = textRep.read();
            }
            int nbMatchesTMP = nbMatches;
            j = launchTransOnOffsetSpecialOnFlow(i);
            // After a match the next try starts directly at the returned offset, one past the
            // zone, with no word skipped.
            if (nbMatchesTMP != nbMatches) {
                i = j;
                textRep.seek(i);
                if (i > maxOffset)
                    break;
                continue;
            }
            i = j;
            if (i > maxOffset)
                break;

            textRep.seek(i);
            currentChar = textRep.read();
            // With no match the rest of the token is passed, that is the letters counted by
            // isStrictlyFormCharacter and underscores; a currentChar of -1 means the text has
            // ended.
            if (currentChar != -1) {
                // skip the rest of the current token
                while ((Characters.isStrictlyFormCharacter(currentChar) == true)
                        || (currentChar == '_')) {
                    i++;
                    if (i > maxOffset)
                        break;
                    textRep.seek(i);
                    currentChar = textRep.read();
                }
            }
        }
        // copy from the last copied zone up to the end
        if (this.beginOfZone >= b) {
            // Copies the pending tail, from beginOfZone through maxOffset, into the buffer.
            textRep.seek(this.beginOfZone);
            recopFromToSentenceBuffer(this.beginOfZone, maxOffset);
        }
        percentMessageEndTransducer(i);

        Util.debugMessage("Aut", "résultat final **************\n"
                + Automutil.sentenceBuffer.toString());
    }

    /**
     * Character-mode search over the segment: every non-blank offset is tried and no word is
     * skipped.
     */
    public void launchAutExhaustiveOnSeg(Segmentable segment)
            throws IOException {
        launchAutExhaustiveOnIntervalOnFlow(segment.getBeginOfSegment(),
                segment.getEndOfSegment(), false);
    }

    /**
     * A match is tried at every non-space. With onWordBeginning, it is tried only at the first
     * non-space of each word: after a match, or after a failed try, the rest of the current word
     * is skipped. Each zone's interval goes to Automutil.lfo_intervs, which must be open.
     */
    public void launchAutExhaustiveOnIntervalOnFlow(int begin, int end, boolean onWordBeginning)
            throws IOException {
        Util.debugMessage("Aut",
                ">>>>>>launchAutExhaustiveOnIntervalOnFlow");
        int i = begin;
        boolean isFormCharacter;
        int nbMatchesSave = 0;
        int percent = 0;
        Global.likesMainFrame
                .overDisplayConsole("    " + nbMatches + " matches percent " + percent
                        + " %");
        Global.likesMainFrame.toFront();
        while ((i < end) && stop == false) {
            textRep.seek(i);
            currentChar = textRep.read();

            // skip the blanks at the beginning
            while (Characters.isSpace((char) currentChar) && i < end - 1) {
                // Skips blanks but stops at end - 1, so i stays inside the interval even when it
                // ends in blanks.
                ++i;
                textRep.seek(i);
                currentChar = textRep.read();
            }
            // k is the end of the last zone found at i, or i itself when none was; matched zones
            // were already written by launchAutOnOffset.
            int k = launchAutOnOffset(i);

            // The next try starts one past the end k. On word beginnings, if the char at k was a
            // word character, the rest of that word is skipped as well.
            if (nbMatchesSave != nbMatches) { // a solution was found
                // The char at the zone end decides whether a word is still to be skipped; the next
                // try starts one past the zone, at k + 1.
                textRep.seek(k);
                currentChar = textRep.read();
                isFormCharacter = Characters
                        .isStrictlyFormCharacter(currentChar);
                i = k + 1;
                if (i >= end)
                    break;
                nbMatchesSave = nbMatches;
                textRep.seek(i);
                currentChar = textRep.read();
            } else {
                // With no match currentChar still holds the char at i, since runAutOnChars works
                // on its own local char.
                isFormCharacter = Characters
                        .isStrictlyFormCharacter(currentChar);
                i++;
                if (i >= end)
                    break;
                textRep.seek(i);
                currentChar = textRep.read();
            }
            // move beyond the word the current character belongs to
            if ((currentChar != -1) && isFormCharacter == true && onWordBeginning) {

                // Only with onWordBeginning: the rest of the word is passed so the next try falls
                // on a word start.
                while (Characters.isStrictlyFormCharacter(currentChar) == true) {
                    i++;
                    if (i >= end)
                        break;
                    textRep.seek(i);
                    currentChar = textRep.read();
                }
            }

            // progress indicator
            int percentSave = (int) (((float) i / end) * 100);
            // Redraws only when the whole percent changes; for i = 250 and end = 1000 it shows 25
            // %.
            if (percentSave != percent) {
                percent = percentSave;
                Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                        + " matches percent " + percent + " %");
            }
        }
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                + " matches percent " + 100 + " %");
    }

    /**
     * Token-beginning search that also goes through launchTransOnOffsetSpecialOnFlow, so any
     * outputs go to Automutil.sentenceBuffer and no interval is written. It resets nbMatches and
     * sentenceBuffer, while offsetOnOutputSeg and beginOfZone keep the values a previous run left.
     */
    public void launchAutOnTokenBeginningOnFlow(int begin, int end)
            throws IOException {
        int i = begin;
        int j;

        Automutil.sentenceBuffer = new StringBuffer();
        maxOffset = end;

        nbMatches = 0;

        int token, word;
        token = word = 0;

        while (i < maxOffset) {

            textRep.seek(i);
            currentChar = textRep.read();

            while (Characters.isSpace((char) currentChar)) {
                ++i;
                if (i > maxOffset)
                    break;
                textRep.seek(i);
                currentChar = textRep.read();
            }
            int nbMatchesTMP = nbMatches;
            // Same rule as the transducer flow: after a match the next try starts at the returned
            // offset.
            j = launchTransOnOffsetSpecialOnFlow(i);
            if (nbMatchesTMP != nbMatches) {
                i = j;
                textRep.seek(i);
                if (i > maxOffset)
                    break;
                continue;
            }
            i = j;
            if (i > maxOffset)
                break;

            textRep.seek(i);
            currentChar = textRep.read();
            // The token skip here uses Characters.isFormCharacter plus underscores, where the
            // transducer flow uses isStrictlyFormCharacter.
            if (currentChar != -1) {
                // skip the rest of the current token
                while ((Characters.isFormCharacter(currentChar) == true)
                        || (currentChar == '_')) {
                    i++;
                    if (i > maxOffset)
                        break;
                    textRep.seek(i);
                    currentChar = textRep.read();
                }

            }

        }

        Util.debugMessage("Aut", "résultat final **************\n"
                + Automutil.sentenceBuffer.toString());
    }

    /**
     * Character-mode transducer pass over begin to end: offsets are tried in turn, with outputs
     * and the copied source written to the results file, which is closed at the end.
     */
    public void launchTransExhaustiveOnIntervalOnFlow(int begin, int end)
            throws IOException {
        int i = begin;

        beginOfZone = begin;
        maxOffset = end;

        offsetOnOutputSeg = begin;

        outputs = new OutputList();

        while ((i < maxOffset) && stop == false) {

            textRep.seek(i);
            currentChar = textRep.read();

            if (Characters.isSpace((char) currentChar) == true) {
                // Leaves i on the first non-blank: with blanks at 5 and 6 and 'x' at 7, the loop
                // reads 5, 6 and 7 while i climbs to 8, and the decrement below brings it back to
                // 7.
                while (Characters.isSpace((char) currentChar) == true) {
                    textRep.seek(i);
                    ++i;
                    currentChar = textRep.read();
                }
                --i;
            }

            // Returns one past the last zone or i + 1, and the next try starts there, so no word
            // skipping takes place.
            i = launchTransOnOffset(i);

            percentMessageTransducer(i);

        }

        // copy from the last copied zone up to the end of the interval
        if (beginOfZone >= begin) {
            // Copies the source left after the last output into the results file.
            textRep.seek(beginOfZone);
            recopFromToResultsFile(beginOfZone, maxOffset);
        }
        Automutil.transducerResultsFile.close();
        percentMessageEndTransducer(i);
    }

    /**
     * Reads the info file: every line that is non-empty and does not start with '#' or '/' gives a
     * key, its first space-separated token, and a value, the remaining tokens joined by single
     * spaces. A line "12 -3er.V -2.N" maps "12" to "-3er.V -2.N"; a key seen again replaces the
     * earlier value, as Hashtable.put does. An IOException is printed and the map keeps the lines
     * read so far.
     */
    public void loadInfoDictionary(String dicoPath) {
        infosDico = new Hashtable();

        try {
            FileIn intermediaireFileBuffer = new FileIn(dicoPath,
                    Global.encoding);
            String line;
            StringBuffer s = new StringBuffer("");

            boolean premiersParcours = true;

            while ((line = intermediaireFileBuffer.readLine()) != null) {
                if ((line != null) && (line.length() > 0) && (line.charAt(0) != '#')
                        && (line.charAt(0) != '/')) {

                    premiersParcours = true;

                    StringTokenizer st = new StringTokenizer(line, " ");
                    String numeroInfo = st.nextToken();

                    while (st.hasMoreTokens()) {
                        if (premiersParcours == true) {
                            premiersParcours = false;
                            s.append(st.nextToken());
                        } else {
                            s.append(" " + st.nextToken());
                        }
                    }
                    System.out.println("Number : " + numeroInfo + " Sortie : "
                            + s.toString());
                    infosDico.put(numeroInfo, s.toString());

                    // Empties the shared buffer for the next line.
                    s = s.delete(0, s.length());
                }
            }
            intermediaireFileBuffer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("Chargement fichier d'infos reussi :)");
    }

    /**
     * For the token at i, returns a pair of vectors, canonical forms then grammatical infos. Each
     * output of each zone found at i is stripped of its first and last char and looked up in
     * infosDico; every rule in the found entry is applied by ruleApplication to the text from i to
     * the output's end, and the first and second tokens of the result go to the two vectors. No
     * zone, or a key missing from the dictionary, adds null and "???".
     */
    public Vector launchRuleTransducerOnToken(int i) throws IOException {

        Object result = null;
        String mf = "";

        textRep.seek(i);

        Vector formeCanonique = new Vector();
        Vector infosGrammaticales = new Vector();

        Vector vectorMfdMf = new Vector(); // contains the canonical forms and
        // the grammatical infos (returned by this method)

        try {
            offset = i;
            ZonesFoundVector vr = runAutOnChars(offset);
            int vrSize = vr.size();
            System.out
                    .println("nous sommes dans launchRuleTransducerOnToken : i="
                            + i + " size=" + vrSize);
            int n1 = i;
            int n2;
            String stringToRecognize;
            String outputString;

            if (vrSize > 0) {
                for (int vectorIndex = 0; vectorIndex < vr.size(); vectorIndex++) {
                    ZoneFound z = ((ZoneFound) vr.elementAt(vectorIndex));
                    OffsetPair op = z.op;

                    for (int j = 0; j < z.outputs.size(); j++) {

                        OutputMemo out = (OutputMemo) z.outputs.elementAt(j);

                        n1 = i;
                        n2 = out.getEnd();

                        // The text handed to the rules starts at i and ends at this output's end.
                        stringToRecognize = textRep.readString(n1, n2);
                        System.out.println("n1 : " + n1 + " n2 : " + n2);
                        System.out.println("Le recognizedString : "
                                + stringToRecognize);

                        outputString = out.output;

                        System.out.println("le outputstring : "
                                + outputString.substring(1, outputString.length() - 1));

                        // With no dictionary loaded, an output adds nothing to either vector.
                        if ((infosDico) != (null)) {

                            System.out
                                    .println("le dico n'est pas null::: infosdico : "
                                            + infosDico.get(outputString.substring(1,
                                            outputString.length() - 1)));

                            // For an output "x12y" the key looked up is "12".
                            if (infosDico.get(outputString.substring(1, outputString
                                    .length() - 1)) != null) {

                                StringTokenizer st = new StringTokenizer(infosDico
                                        .get(
                                                outputString.substring(1,
                                                        outputString.length() - 1)).toString(),
                                        " ");
                                while (st.hasMoreTokens()) {
                                    StringTokenizer subSt = new StringTokenizer(
                                            ruleApplication(stringToRecognize,
                                                    st.nextToken()), " ");

                                    // An empty rule result adds nothing, and a one-token result
                                    // adds a form with no info, so the two vectors can differ in
                                    // length.
                                    if (subSt.hasMoreTokens()) {
                                        // Add the forme canonique

                                        formeCanonique.addElement(subSt
                                                .nextToken());
                                        System.out
                                                .println("Apres application forme canonique: "
                                                        + formeCanonique
                                                        .lastElement());

                                        if (subSt.hasMoreTokens()) {

                                            infosGrammaticales.addElement(subSt
                                                    .nextToken());
                                            System.out
                                                    .println("Apres application forme infos: "
                                                            + infosGrammaticales
                                                            .lastElement());
                                        }
                                    }
                                }
                            } else {// le dico existe mais cette entrée n'est
                                // pas dedans
                                formeCanonique.addElement(null);
                                infosGrammaticales.addElement("???");
                            }
                        }
                    }
                }
            } else {
                formeCanonique.addElement(null);
                infosGrammaticales.addElement("???");
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        vectorMfdMf.addElement(formeCanonique);
        vectorMfdMf.addElement(infosGrammaticales);
        return vectorMfdMf;
    }

    /**
     * A rule has the form part.infos. When part starts with an optional '-' and then a digit from
     * 1 to 9, that single digit n counts characters: the result drops the last n chars of word
     * and appends the rest of part. Word "chantons" with rule "-3er.V" gives "chant" + "er" + " V"
     * = "chanter V". Otherwise part is appended to the trimmed word. A rule that does not split
     * into exactly two tokens on '.' yields the trimmed word and its first token.
     */
    public String ruleApplication(String word, String rule) {
        String resultat = "";

        int offset = 0;

        StringTokenizer st = new StringTokenizer(rule, ".");

        // The rule part and the infos are the two tokens around the '.'.
        if (st.countTokens() == 2) { // rule followed by the infos

            String tmp = st.nextToken().toString();

            // A leading '-' is skipped, so "-3er" and "3er" remove the same number of chars.
            if (tmp.charAt(offset) == '-') {
                offset++;
            }

            if ((tmp.charAt(offset) > '0') && (tmp.charAt(offset) <= '9')) {
                // the rule starts with the number of chars to remove
                System.out.println("la regle :" + tmp.substring(offset, tmp.length()));

                // Only one digit is read, so "12x" removes 1 char and appends "2x"; rule and tmp
                // agree at this offset because tmp is the start of rule.
                int nbOfCharToRemove = Integer.parseInt(rule.substring(offset,
                        offset + 1));

                // The count is capped at the word length: "ab" with "-5x.N" gives "x N".
                if (nbOfCharToRemove > word.length())
                    nbOfCharToRemove = word.length();

                // Unlike the other branches, the word is not trimmed here.
                resultat = word.substring(0, word.length() - nbOfCharToRemove)
                        + tmp.substring(offset + 1);
            } else {

                // Without a count the part is appended: "chat" with "s.N" gives "chats N". A '0'
                // is not taken as a count, so "0x.N" gives "chat0x N".
                resultat = word.trim() + tmp;

            }
            resultat = resultat + " " + st.nextToken();
        } else {

            // The rule must hold a char other than '.', since nextToken throws
            // NoSuchElementException when there is no token; "chat" with "N" gives "chat N".
            resultat = word.trim() + " " + st.nextToken();
        }

        return resultat;
    }

    /**
     * Runs the automaton at d and writes each zone's interval as a line to Automutil.lfo_intervs,
     * which must be open. Returns the end of the last zone, or d when nothing matched; the
     * exhaustive driver starts its next try one past that.
     */
    public int launchAutOnOffset(int d) throws IOException {
        int k = 0;
        try {
            offset = d;
            k = offset;
            vr = runAutOnChars(offset);

            for (j = 0; j < vr.size(); j++) {
                bp = ((ZoneFound) vr.elementAt(j));
                op = bp.op;
                k = op.getEnd();

                // A zone ending at d - 1 has consumed no char, as when only empty transitions led
                // to a final state; it is counted but not written.
                if (k != d - 1)
                    Automutil.lfo_intervs.println(op.toString());
                nbMatches++;
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        return k;
    }

    /**
     * Runs the automaton at d, writes each zone's interval to Automutil.lfo_intervs, which must be
     * open, and writes to transducerResultsFile the source text not yet copied,
     * up to the start of each output, followed by the output itself. REPLACE_MODE moves
     * beginOfZone past the matched text, so that text is skipped. INSERT_MODE sets beginOfZone to
     * the output's start, so the matched text is copied later, after the output. Returns one past
     * the end of the last zone, or d+1 when nothing matched.
     */
    public int launchTransOnOffset(int d) throws IOException {
        // lastOp keeps the last zone visited; k starts at 0, which the no-match branch below
        // compares with d.
        OffsetPair lastOp = null;
        int k = 0;
        textRep.seek(d);
        try {
            offset = d;
            ZonesFoundVector vr = runAutOnChars(offset);
            int vrSize = vr.size();
            if (vrSize > 0) {
                for (int vectorIndex = 0; vectorIndex < vrSize; vectorIndex++) {
                    ZoneFound z = ((ZoneFound) vr.elementAt(vectorIndex));
                    lastOp = z.op;
                    Automutil.lfo_intervs.println(lastOp.toString());

                    for (int j = 0; j < z.outputs.size(); j++) {
                        OutputMemo out = (OutputMemo) z.outputs.elementAt(j);

                        int s = out.getBegin();
                        k = out.getEnd();
                        String e;
                        e = out.output;
                        // For recursive transducers the output is placed at the start of the run,
                        // so the copy below stops just before the tried offset.
                        if (isSpecialRecursiveTranducer == true)
                            s = offset;
                        // Writes the pending source up to s - 1 and advances offsetOnOutputSeg
                        // with it: with offsetOnOutputSeg at 10 and s at 14, chars 10 to 13 are
                        // written and offsetOnOutputSeg ends at 14.
                        recopFromToResultsFile(offsetOnOutputSeg, s - 1);
                        textRep.seek(offsetOnOutputSeg);

                        // These copies into Automutil.sentenceBuffer act only while
                        // offsetOnOutputSeg is still below beginOfZone or s; when the file copy
                        // above has already reached s, the second one has nothing left to copy.
                        if (offsetOnOutputSeg < beginOfZone)
                            recopFromToSentenceBuffer(offsetOnOutputSeg, beginOfZone);

                        if (offsetOnOutputSeg <= s - 1)
                            recopFromToSentenceBuffer(offsetOnOutputSeg, s - 1);

                        // REPLACE_MODE resumes copying at the output's end, dropping the matched
                        // text; INSERT_MODE resumes at its start, so the matched text follows the
                        // output; other modes leave beginOfZone as it was.
                        if (outputTransMode == Aut.REPLACE_MODE)
                            beginOfZone = k;
                        else if (outputTransMode == Aut.INSERT_MODE)
                            beginOfZone = s;
                        Automutil.transducerResultsFile.print(e);
                        // The next copy of source text starts where beginOfZone now points.
                        offsetOnOutputSeg = beginOfZone;

                        int auxOff = k;
                        k = lastOp.getEnd();
                        if (k != auxOff - 1)
                            textRep.seek(auxOff);
                        nbMatches++;
                    }
                    d = lastOp.getEnd();
                }
                // Returns one past the end of the last zone visited.
                k = lastOp.getEnd() + 1;
            } else if (d == k) {
                // Both no-match branches return d + 1; this one is taken only when d is 0, because
                // k is still 0.
                d = d + 1;
                k = d;
            } else
                k = d + 1;

            // Leaves the text positioned at d, which after a match is the end of the last zone.
            if (k != d - 1)
                textRep.seek(d);
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }

        return k;
    }

    /**
     * Same as launchTransOnOffset for the in-memory flow: nothing goes to the intervals file, the
     * pending source and each output go to Automutil.sentenceBuffer, TRANSFORMATION_MODE drops the
     * matched text as REPLACE_MODE does, and the output start is not moved for recursive
     * transducers. Returns one past the last zone, or d + 1.
     */
    public int launchTransOnOffsetSpecialOnFlow(int d) throws IOException {
        OffsetPair lastOp = null;
        int k = 0;
        textRep.seek(d);
        try {
            offset = d;
            ZonesFoundVector vr = runAutOnChars(offset);
            if (vr.size() > 0) {
                for (int vectorIndex = 0; vectorIndex < vr.size(); vectorIndex++) {
                    ZoneFound z = ((ZoneFound) vr.elementAt(vectorIndex));
                    lastOp = z.op;
                    for (int j = 0; j < z.outputs.size(); j++) {
                        OutputMemo out = (OutputMemo) z.outputs.elementAt(j);

                        int s = out.getBegin();
                        k = out.getEnd();
                        String e;
                        e = out.output;

                        // Text between offsetOnOutputSeg and beginOfZone is flushed first.
                        if (offsetOnOutputSeg < beginOfZone)
                            recopFromToSentenceBuffer(offsetOnOutputSeg, beginOfZone);
                        // everything between the last copied source zone and the
                        // beginning of the matched zone is copied to the output
                        recopFromToSentenceBuffer(offsetOnOutputSeg, s - 1);

                        if ((outputTransMode == Aut.REPLACE_MODE)
                                || (outputTransMode == Aut.TRANSFORMATION_MODE))
                            beginOfZone = k;
                        else if (outputTransMode == Aut.INSERT_MODE) {
                            Util.debugMessage("Aut", ">>> INSERT_MODE");
                            beginOfZone = s;
                        }
                        Automutil.sentenceBuffer.append(e);
                        offsetOnOutputSeg = beginOfZone;

                        // d follows the last output's end, where the text is positioned before
                        // returning.
                        d = k;

                        nbMatches++;
                    }
                }
                k = lastOp.getEnd() + 1;
                Util.debugMessage("Aut",
                        ">>>solution trouvées lastOffset= "
                        + k);

            } else
                k = d + 1;
            if (k != d - 1)
                textRep.seek(d);
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        return k;
    }

    /*
      Runs the automaton from the offset off and returns the zones found,
      according to the search mode. Alternatives are explored by backtracking
      on a stack of BackPoints.
     */
    public ZonesFoundVector runAutOnChars(int off) throws IOException {

        // Clears the SEARCH_MODE_SMALL stop flag left by an earlier run.
        endOfLoop = false;
        int firstOff = off; // start of the zones found from this offset
        int nbOfChars = 1;
        // Local char, shadowing the field, so the drivers' currentChar survives the run.
        int currentChar = -1;
        boolean toRead = true; // false when an epsilon transition must not consume the char
        String charLu = "";
        // Every run starts in state 1.
        int currentState = 1;
        // Stack, zones, variables and output-zone starts belong to this call, so each offset
        // starts with none.
        Stack stack = new Stack();
        ZonesFoundVector zonesFoundVect = new ZonesFoundVector();
        // outputs is a field because jumpTransition records it with each zone; it is replaced here
        // so no output of an earlier try leaks into this one. Zones keep a reference to this one
        // list, so outputs added after a zone was recorded appear in it too.
        outputs = new OutputList();
        VarList varList = new VarList();

        Vector debOutputZone = new Vector();

        try {
            // Start with the first transition of state 1.
            numTransition = 0;
            int offsetReached = off;
            int tmpOff = off;

            l2:
            while (tmpOff < maxOffset && !endOfLoop) {
                // Each pass reads the char at tmpOff, unless an empty transition has just been
                // taken, then tries the transitions of currentState from index numTransition on.
                textRep.seek(tmpOff);
                // Empty transitions clear toRead without moving tmpOff, so the char already in
                // charLu is kept instead of being read again.
                if (toRead == true) {
                    currentChar = textRep.read();
                    charLu = "" + (char) currentChar;
                } else
                    toRead = true;
                transitions = (Vector) statesList.get(currentState);
                int m = numTransition;
                // Left by continue l2 when a transition succeeds, by the break after a matched
                // strict char, or through the backtracking code once every transition of the state
                // has failed.
                while (true) {
                    if (m < transitions.size()) {
                        HalfArc halfArcDepart = (HalfArc) transitions.get(m);
                        String symb1 = halfArcDepart.getLabel();
                        int ext = halfArcDepart.getExt();
                        textRep.seek(tmpOff);
                        // The label must be in the alphabet: indexOf would give -1 and the arrays
                        // below would be indexed out of range.
                        int kk = alphabet.indexOf(symb1); // position in the alphabet
                        int s = tmpOff;
                        String e = "";
                        // For a symbol with an output, matching uses the bare symbol and e holds
                        // the output text.
                        if (symboleAlone[kk] != null) {
                            // the symbol carries an output
                            symb1 = symboleAlone[kk];
                            e = alphaOutput[kk];
                        }

                        if (tmpOff != maxOffset + 1 || symb1.compareTo("<E>") == 0) {
                            l3:
                            {
                                // Codes from precompileAlphab; codes 11 to 15 reuse the cases of 1
                                // to 5.
                                switch (alphaType[kk]) {
                                    case 1: // strict character, tested after the switch
                                    case 11:
                                        break;
                                    case 2: // meta character or token
                                    case 12: {
                                        // <BK+> takes a run of blanks in one transition.
                                        if (symb1.compareTo("<BK+>") == 0) {
                                            s = tmpOff;
                                            Util.debugMessage("Aut", "dansBK+ car= "
                                                    + charLu.charAt(0) + " offsetBeforeTrans=" + s);
                                            if (Characters.isSpace(charLu.charAt(0))) {
                                                // The text was positioned at tmpOff above, so this
                                                // read gets the same blank again and the loop reads
                                                // on. With blanks at 5 and 6 and 'a' at 7, starting
                                                // at 5, offsetReached ends at 6, the last blank, and
                                                // tmpOff at 7, where the next pass reads.
                                                currentChar = textRep.read();
                                                while (Characters.isSpace((char) currentChar)) {
                                                    currentChar = textRep.read();
                                                    Util.debugMessage("Aut", "dansBK+ boucle car= "
                                                            + currentChar);
                                                    offsetReached = tmpOff;
                                                    ++tmpOff;
                                                    if (tmpOff == maxOffset + 1)
                                                        break;
                                                }
                                                Util.debugMessage("Aut", "dansBK+  offsetReached="
                                                        + offsetReached + " offset " + tmpOff);
                                                if (e != "")
                                                    outputs.addOutput(s, offsetReached, e);
                                                // No BackPoint is pushed here, so a shorter run of
                                                // blanks is not tried.
                                                currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                        offsetReached, searchMode);
                                                Util.debugMessage("Aut", "apr\u00e9s jumpTransition currentstate="
                                                        + currentState + " Offset= " + tmpOff);
                                                continue l2;
                                            }
                                            // Not a blank: leaving the switch leads to the
                                            // strict-char test, which the multi-char label "<BK+>"
                                            // cannot pass, so the transition fails.
                                            break;
                                        }
                                        // Automutil.applyMetaChar tests the char read against the
                                        // meta character; on success tmpOff moves one past the
                                        // text position and the target state is entered.
                                        if (Automutil.workOnCharMetaChar(symb1)) {
                                            if (Automutil.applyMetaChar(currentChar, symb1) == true) {
                                                tmpOff = offsetReached = textRep.getCurrentOffset();
                                                tmpOff = tmpOff + 1;
                                                if (e != "")
                                                    outputs.addOutput(s, tmpOff, e);
                                                currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                        offsetReached, searchMode);
                                                continue l2;
                                            }
                                            break l3;
                                        }
                                        // <TK>, <WD> or other token symbols
                                        int currentOffset = textRep.getCurrentOffset();
                                        // Token symbols collect chars from the current position up
                                        // to a separator by Automutil.isSep or to maxOffset;
                                        // offsetReached then marks the token's last char. A
                                        // separator in first position makes the transition fail.
                                        tmpOff = currentOffset;
                                        offsetReached = currentOffset;
                                        int tokenStart = currentOffset;
                                        if (!Automutil.isSep(currentChar)) {
                                            StringBuffer sb = new StringBuffer();
                                            sb.append((char) currentChar);
                                            tmpOff++;
                                            textRep.seek(tmpOff);
                                            currentChar = textRep.read();
                                            for (; !Automutil.isSep(currentChar) && tmpOff < maxOffset;
                                                 tmpOff++, currentChar = textRep.read()) {
                                                sb.append((char) currentChar);
                                            }
                                            String charsLus = sb.toString(); // chars read up to the separator
                                            offsetReached = tmpOff - 1;
                                            // <TK> accepts any token, <WD> asks isInDictionary,
                                            // and any other token label passes when tokenMatch
                                            // finds only form characters.
                                            if (symb1.equals("<TK>")
                                                    || (symb1.equals("<WD>")
                                                    ? isInDictionary(charsLus, tokenStart)
                                                    : tokenMatch(symb1, charsLus, tokenStart))) {
                                                if (e != "")
                                                    outputs.addOutput(s, offsetReached, e);
                                                currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                        offsetReached, searchMode);
                                                continue l2;
                                            }
                                        }
                                        break l3;
                                    }
                                    case 3: // sub-automaton
                                    case 13: {
                                        // Saved so the caller's offset and state can be restored
                                        // after the call.
                                        int savedTransition = m;
                                        int extStateSave = ext;
                                        int tmpMSaveOff = tmpOff;
                                        int tmpCurrentState = currentState;
                                        // The called automaton shares this text and bound and
                                        // searches in SEARCH_MODE_ALL, whatever searchMode is
                                        // here.
                                        alphaAutName[kk].initialiseSearch(maxOffset, textRep, searchMode);
                                        ZonesFoundVector zonesFoundVectAfterCall = alphaAutName[kk]
                                                .runAutOnChars(tmpOff);
                                        // runAutOnChars leaves the text one past its first zone,
                                        // so tmpOff follows that zone; when nothing matched the
                                        // position is wherever the call stopped.
                                        offsetReached = tmpOff = textRep.getCurrentOffset();
                                        currentState = tmpCurrentState;
                                        int size = zonesFoundVectAfterCall.size();
                                        // In SEARCH_MODE_SMALL only the first sub-zone is used. In
                                        // SEARCH_MODE_BIG, when this transducer calls a
                                        // non-transducer, the last sub-zone is moved to index 0
                                        // and used alone.
                                        if (searchMode == Aut.SEARCH_MODE_SMALL
                                                && zonesFoundVectAfterCall.size() > 0) {
                                            size = 1;
                                        } else if (searchMode == Aut.SEARCH_MODE_BIG
                                                && zonesFoundVectAfterCall.size() > 0 && isTransducer
                                                && !alphaAutName[kk].isTransducer) {
                                            zonesFoundVectAfterCall.setElementAt(
                                                    (ZoneFound) zonesFoundVectAfterCall.elementAt(size - 1), 0);
                                            size = 1;
                                        }
                                        if (size > 0) {
                                            for (int zoneIndex = 0; zoneIndex < size; zoneIndex++) {
                                                // finalOff is one past the sub-zone: a sub-zone
                                                // ending at 12 gives 13.
                                                int finalOff = zonesFoundVectAfterCall
                                                        .extremityOfZoneAt(zoneIndex);
                                                finalOff++;
                                                // In insertion mode, and for a non-transducer, the
                                                // called automaton's outputs are merged with this
                                                // symbol's output placed at the run's start;
                                                // REPLACE_MODE and TRANSFORMATION_MODE instead add
                                                // one output covering s to finalOff.
                                                if (isTransducer) {
                                                    if (outputTransMode != Aut.REPLACE_MODE
                                                            && outputTransMode != Aut.TRANSFORMATION_MODE) {
                                                        Util.debugMessage("Aut", ">>> INSERTION_MODE");
                                                        // getOutputs gives the called automaton's own output
                                                        // list, since ZonesFoundVector reads the outputs
                                                        // field of the Aut that built it.
                                                        outputs.updateOutputs(zonesFoundVectAfterCall.getOutputs(),
                                                                e, firstOff);
                                                    } else {
                                                        outputs.addOutput(s, finalOff, e);
                                                    }
                                                } else {
                                                    Util.debugMessage("Aut", ">>> solution mais pas transducteur");
                                                    outputs.updateOutputs(zonesFoundVectAfterCall.getOutputs(),
                                                            e, firstOff);
                                                }
                                                int auxTransition = savedTransition;
                                                // The caller reaches state ext with a zone ending at
                                                // the sub-zone's last char, recorded if ext is
                                                // final.
                                                currentState = jumpTransition(zonesFoundVect, extStateSave,
                                                        firstOff, finalOff - 1, searchMode);
                                                Util.debugMessage("Aut", " pouss\u00e9 nouv offset = "
                                                        + finalOff + "stat= " + extStateSave + "trans= "
                                                        + auxTransition + " outputs= ");
                                                for (int i = 0; i < outputs.size(); i++) {
                                                    OutputMemo t = (OutputMemo) outputs.elementAt(i);
                                                }
                                                // Each sub-zone is pushed, so backtracking can
                                                // resume the caller in state ext just after any of
                                                // them; the loop itself then goes on with the next
                                                // transition.
                                                stack.push(new BackPoint(finalOff, extStateSave,
                                                        savedTransition));
                                            }
                                            break l3;
                                        }
                                        // The call found nothing: the offset is restored and the
                                        // transition fails.
                                        tmpOff = tmpMSaveOff;
                                        break l3;
                                    }
                                    case 4: // sequence of characters
                                    case 5:
                                    case 14:
                                    case 15:
                                        // testSeq compares the label with the text from tmpOff on.
                                        if (testSeq(charLu, symb1) == true) {
                                            // offsetReached becomes the char before the current
                                            // text position, the sequence's last char, and tmpOff
                                            // the one after it.
                                            offsetReached = tmpOff = textRep.getCurrentOffset() - 1;
                                            tmpOff++;
                                            if (e != "")
                                                outputs.addOutput(s, tmpOff, e);
                                            currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                    offsetReached, searchMode);
                                            if (zonesFoundVect.size() > 0)
                                                Util.debugMessage("Aut", " case 15 zonesFoundVect  "
                                                        + "zonesFoundVect.size()=" + zonesFoundVect.size());
                                            continue l2;
                                        }
                                        break l3;
                                    case 6: // negated sub-automaton: the transition is taken only if it fails
                                    case 7: {
                                        // Negated call: the transition is taken only where the
                                        // called automaton, run in SEARCH_MODE_BIG, finds no zone.
                                        int tmpExtState = ext;
                                        int tmpMSaveOff = tmpOff;
                                        int tmpCurrentState = currentState;
                                        int value = kk;
                                        // The callee's bound, text and mode are set directly here
                                        // instead of through initialiseSearch, which would force
                                        // SEARCH_MODE_ALL.
                                        alphaAutName[value].maxOffset = maxOffset;
                                        alphaAutName[value].textRep = textRep;
                                        alphaAutName[value].searchMode = Aut.SEARCH_MODE_BIG;
                                        ZonesFoundVector zonesFoundVectAfterCall = alphaAutName[value]
                                                .runAutOnChars(tmpOff);
                                        currentState = tmpCurrentState;
                                        tmpOff = tmpMSaveOff;
                                        // Any zone blocks the transition.
                                        if (zonesFoundVectAfterCall.size() > 0) {
                                            offsetReached = tmpOff;
                                            break l3;
                                        }
                                        // Nothing is consumed: the zone end is the char before the
                                        // offset, and the next pass reads the same char in state
                                        // ext.
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpMSaveOff - 1, searchMode);
                                        continue l2;
                                    }
                                    case 30: { // start of a variable
                                        // The next transition of this state, at the same offset,
                                        // stays available for backtracking.
                                        stack.push(new BackPoint(tmpOff, currentState,
                                                m + 1));
                                        // Variables are named by one char; the start is the
                                        // current offset.
                                        varList.memoStart(alphaOutput[kk], tmpOff);
                                        toRead = false;
                                        offsetReached = tmpOff - 1;
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                offsetReached, searchMode);
                                        continue l2;
                                    }
                                    case 31: { // end of a variable
                                        offsetReached = tmpOff - 1;
                                        // The variable ends on the char before the current offset:
                                        // opened at 10 and closed at 15, it covers 10 to 14.
                                        varList.memoEnd(alphaOutput[kk], tmpOff - 1);
                                        toRead = false;
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpOff - 1, searchMode);
                                        continue l2;
                                    }
                                    case 32: { // start of an output zone
                                        Util.debugMessage("Aut", "cas 32 currentChar =" + charLu
                                                + "newstate =" + ext);
                                        Util.debugMessage("Aut", "mis sur pile numTrans+1="
                                                + (numTransition + 1) + "transitionsize" + transitions.size());
                                        // Output zone start: the offset is remembered in
                                        // debOutputZone for the matching end marker, and the next
                                        // transition stays on the stack.
                                        stack.push(new BackPoint(tmpOff, currentState,
                                                m + 1));
                                        toRead = false;
                                        offsetReached = tmpOff;
                                        debOutputZone.addElement(Integer.valueOf(offsetReached));
                                        Util.debugMessage("Aut", " offsetReached mis sur debOutputZone="
                                                + offsetReached);
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpOff - 1, searchMode);
                                        continue l2;
                                    }
                                    case 33: { // end of an output zone
                                        Util.debugMessage("Aut", "cas 33 currentChar =" + charLu);
                                        System.out.println("*************   cas 33 currentChar =" + charLu);
                                        toRead = false;
                                        offsetReached = tmpOff;
                                        // The output covers the latest start remembered, up to the
                                        // current offset; debOutputZone must hold a start, or
                                        // lastElement throws.
                                        int debOutputZoneOffset = (Integer) debOutputZone.lastElement();
                                        int zoneEnd = offsetReached;
                                        System.out.println("*************  debOutputZone ="
                                                + debOutputZoneOffset + " offstReached=" + offsetReached);
                                        String output = alphaOutput[kk];
                                        Util.debugMessage("Aut", "cas  33 la sortie est " + output);
                                        if (output != "")
                                            outputs.addOutput(debOutputZoneOffset, zoneEnd, output);
                                        System.out.println("*********  offset-1=" + (tmpOff - 1));
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpOff - 1, searchMode);
                                        System.out.println("*********  zonesFoundVect.size()="
                                                + zonesFoundVect.size());
                                        continue l2;
                                    }
                                    case 34: { // <E> with an output
                                        Util.debugMessage("Aut", "cas 34");
                                        // Empty transition that emits this symbol's output,
                                        // zero-width at the current offset; the next transition
                                        // stays on the stack.
                                        stack.push(new BackPoint(tmpOff, currentState,
                                                m + 1));
                                        // $x references are replaced by the text the variables
                                        // cover; containsVar ignores a '$' in first position.
                                        if (containsVar(alphaOutput[kk]) != -1) {
                                            Util.debugMessage("Aut", "sortie avec variable");
                                            e = processStringWithVars(alphaOutput[kk], varList);
                                        }
                                        Util.debugMessage("Aut", " transOutput=" + e
                                                + "firstOffset= " + firstOff);
                                        if (e != "")
                                            outputs.addOutput(tmpOff, tmpOff, e);
                                        toRead = false;
                                        offsetReached = tmpOff - 1;
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                offsetReached, searchMode);
                                        continue l2;
                                    }
                                    case 35: { // start of a zone
                                        // Zone start as in case 32, for the marker codes 35 and
                                        // 36.
                                        stack.push(new BackPoint(tmpOff, currentState,
                                                m + 1));
                                        toRead = false;
                                        offsetReached = tmpOff;
                                        debOutputZone.addElement(Integer.valueOf(offsetReached));
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpOff - 1, searchMode);
                                        continue l2;
                                    }
                                    case 36: { // end of a zone
                                        toRead = false;
                                        offsetReached = tmpOff;
                                        int debOutputZoneOffset = (Integer) debOutputZone.lastElement();
                                        int zoneEnd = offsetReached;
                                        String output = alphaOutput[kk];
                                        if (output != "")
                                            outputs.addOutput(debOutputZoneOffset, zoneEnd, output);
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                tmpOff - 1, searchMode);
                                        continue l2;
                                    }
                                    case 37: { // sub-automaton whose output is stored in a recursive variable
                                        Util.debugMessage("Aut", "cas 37");
                                        // Calls the sub-automaton and stores its first output in
                                        // the recursive variable named by this symbol's output.
                                        int savedTransition = m;
                                        Util.debugMessage("Aut", ">>> sous-aut 37 ");
                                        int extStateSave = ext;
                                        int tmpMSaveOff = tmpOff;
                                        int tmpCurrentState = currentState;
                                        alphaAutName[kk].initialiseSearch(maxOffset, textRep, searchMode);
                                        ZonesFoundVector zonesFoundVectAfterCall = alphaAutName[kk]
                                                .runAutOnChars(tmpOff);
                                        offsetReached = tmpOff = textRep.getCurrentOffset();
                                        Util.debugMessage("Aut",
                                                ">>>  retour de sous-app autom recurs offset= " + tmpOff
                                                        + " zonesFoundVectAfterCall.size()"
                                                        + zonesFoundVectAfterCall.size());
                                        currentState = tmpCurrentState;
                                        int size = zonesFoundVectAfterCall.size();
                                        if (size > 0) {
                                            // only the last zone found is kept
                                            zonesFoundVectAfterCall.setElementAt(
                                                    (ZoneFound) zonesFoundVectAfterCall.elementAt(size - 1), 0);
                                            // The loop body runs once, for the kept zone.
                                            int seek = 1;
                                            for (int c11 = 0; c11 < seek; c11++) {
                                                int finalOffOvoOnOutputSegment = zonesFoundVectAfterCall
                                                        .extremityOfZoneAt(c11);
                                                Util.debugMessage("Aut",
                                                        ">>> intervalle r\u00e9su := "
                                                                + firstOff
                                                                + " "
                                                                + finalOffOvoOnOutputSegment
                                                                + " isspecialTransducer="
                                                                + isSpecialRecursiveTranducer);
                                                finalOffOvoOnOutputSegment++;

                                                // The first output of the call becomes the value to
                                                // store.
                                                e = ((OutputMemo) zonesFoundVectAfterCall
                                                        .getOutputs().elementAt(0)).output;
                                                Util.debugMessage("Aut", ">>> transoutput =" + e);
                                                outputs.updateOutputs(zonesFoundVectAfterCall.getOutputs(),
                                                        e, firstOff);
                                                Util.debugMessage("Aut",
                                                        ">>>  outputs.size() " + outputs.size());

                                                int auxTransition = savedTransition;
                                                currentState = jumpTransition(zonesFoundVect, extStateSave,
                                                        firstOff, finalOffOvoOnOutputSegment - 1, searchMode);

                                                Util.debugMessage("Aut", " pouss\u00e9 nouv offset = "
                                                        + finalOffOvoOnOutputSegment + "stat= "
                                                        + extStateSave + "trans= "
                                                        + auxTransition + " outputs= ");
                                                // The caller goes on one past the sub-zone; the
                                                // BackPoint resumes state ext there from its first
                                                // transition.
                                                tmpOff = finalOffOvoOnOutputSegment;
                                                for (int i = 0; i < outputs.size(); i++) {
                                                    OutputMemo t = (OutputMemo) outputs.elementAt(i);
                                                }
                                                stack.push(new BackPoint(finalOffOvoOnOutputSegment,
                                                        extStateSave, 0));
                                            }
                                        } else {
                                            tmpOff = tmpMSaveOff;
                                        }

                                        Util.debugMessage("Aut", "alphaOutput[kk]= " + alphaOutput[kk]);
                                        Util
                                                .debugMessage("Aut",
                                                        "affectation de la var "
                                                                + alphaOutput[kk]
                                                                + "  avec " + e);
                                        // Stored even when the call found nothing, e then being
                                        // this symbol's own output or the empty string. The name
                                        // must be registered, since setValueOf with -1 throws.
                                        int num = innerRecursiveVarList.findVar(alphaOutput[kk]);
                                        innerRecursiveVarList.setValueOf(num, e);
                                        break l3;
                                    }
                                    case 38: { // output of a recursive automaton
                                        Util.debugMessage("Aut", "cas 38");
                                        // The target state must be final; otherwise the
                                        // IOException is caught below and the run returns the
                                        // zones found so far.
                                        if (!AutomutilBuilding.isFinal(this, ext)) {
                                            throw new IOException(
                                                    " error use of <E>/\u00a4 not with a extremity state which is final    ");
                                        }
                                        stack.push(new BackPoint(tmpOff, currentState,
                                                m + 1));
                                        if (containsRecursiveVar(alphaOutput[kk]) != -1) {
                                            Util.debugMessage("Aut",
                                                    "sortie avec variable r\u00e9cursive");
                                            // %name% references take the values the recursive
                                            // variables hold.
                                            e = processStringWithRecursiveVars(
                                                    alphaOutput[kk], innerRecursiveVarList);
                                        }

                                        Util.debugMessage("Aut", " transOutput=" + e);

                                        // The outputs collected so far are dropped and replaced by
                                        // this one, zero-width at the current offset.
                                        if (e != "") {
                                            outputs.removeAllElements();
                                            outputs.addOutput(tmpOff, tmpOff, e);
                                        }
                                        toRead = false;
                                        offsetReached = tmpOff - 1;
                                        currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                                offsetReached, searchMode);
                                        continue l2;
                                    }
                                    // Codes with no case, including 0, make the transition fail.
                                    default:
                                        break l3;
                                }
                                // strict character: it must be the char read
                                if (symb1.equals(charLu)) {
                                    // A strict char matches when it equals the char read; its
                                    // output spans s to s + 1.
                                    offsetReached = tmpOff;
                                    tmpOff = tmpOff + 1;
                                    if (e != "") {
                                        outputs.addOutput(s, s + 1, e);
                                    }
                                    currentState = jumpTransition(zonesFoundVect, ext, firstOff,
                                            offsetReached, searchMode);
                                    // This unlabeled break leaves the while (true) loop, so l2
                                    // reads the next char in the target state.
                                    break;
                                }
                            }
                            // Try the next transition of the state.
                            m++;
                            continue;
                        }
                    }

                    // no more transition: backtrack
                    if (stack.isEmpty() == true)
                        break l2;
                    // Backtrack: resume at the offset, state and transition index of the latest
                    // BackPoint; an empty stack ends the run.
                    BackPoint bpForLoop = (BackPoint) stack.pop();
                    Util.debugMessage("Aut", "popage de la pile:  retour arri\u00e8re stack.size= "
                            + stack.size() + "bp.state=" + bpForLoop.state
                            + "bp.numTrans=" + bpForLoop.numTrans);
                    numTransition = bpForLoop.numTrans;
                    transitions = ((Vector) statesList.get(bpForLoop.state));

                    // A saved index past the state's list ends the run outright, even if older
                    // BackPoints remain.
                    if (numTransition >= transitions.size())
                        break l2;
                    tmpOff = bpForLoop.offset;
                    currentState = bpForLoop.state;
                    break;
                }
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }

        // The text is left one past the first zone's end; the callers in cases 3 and 37 read this
        // position through getCurrentOffset.
        if (zonesFoundVect.size() > 0) {
            int end = zonesFoundVect.extremityOfZoneAt(0) + 1;
            textRep.seek(end);
            if (isTransducer == true)
                Automutil.transductionMade = true;
        }

        return zonesFoundVect;
    }

    /**
     * Moves to extState. When that state is final, the zone from offsetFirst to offsetEnd is
     * recorded with the current outputs according to searchMode, which in SEARCH_MODE_SMALL may
     * also set endOfLoop. The caller adopts the returned state as its current state.
     */
    int jumpTransition(ZonesFoundVector zonesFoundVect, int extState,
                       int offsetFirst, int offsetEnd, int searchMode) {
        // The target state is explored from its first transition.
        numTransition = 0;
        if (AutomutilBuilding.isFinal(this, extState)) {// a zone ends here
            try {
                zonesFoundVect.updateZonesFoundVector(offsetFirst, offsetEnd, outputs,
                        searchMode);
            } catch (IOException e) {
            }
        }
        // The caller's inner loop reads this field, so it now walks the target state's
        // transitions.
        transitions = ((Vector) statesList.get(extState));
        return extState;
    }

    /**
     * Shows progress when i is a multiple of 500, as (i % 500) * 500 is 0 just then, or when i
     * equals maxOffset: i = 1500 with maxOffset = 6000 shows 25 %.
     */
    public void percentMessage(int i) {
        if (((i % 500) * 500 == 0) || (i == maxOffset)) {
            int percentCurrent = (int) (((float) i / maxOffset) * 100);
            Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                    + " matches percent " + percentCurrent + " %");
            if (Global.patternFrame != null)
                Global.patternFrame.messageDisplayLine("    " + nbMatches
                        + " matches percent " + percentCurrent + " %");
        }
    }

    /**
     * Shows the end message at 100 % whatever i is.
     */
    public void percentMessageEnd(int i) {
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                + " matches percent " + 100 + " %");
        if (Global.patternFrame != null)
            Global.patternFrame.messageDisplayLine("    " + nbMatches
                    + " matches percent " + 100 + " %");
    }

    /**
     * Same rule and messages as percentMessage.
     */
    public void percentMessagePattern(int i) {

        if (((i % 500) * 500 == 0) || (i == maxOffset)) {

            int percentCurrent = (int) (((float) i / maxOffset) * 100);
            Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                    + " matches percent " + percentCurrent + " %");
            if (Global.patternFrame != null)
                Global.patternFrame.messageDisplayLine("    " + nbMatches
                        + " matches percent " + percentCurrent + " %");
        }
    }

    /**
     * Same 100 % message as percentMessageEnd.
     */
    public void percentMessageEndPattern(int i) {
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                + " matches percent " + 100 + " %");
        if (Global.patternFrame != null)
            Global.patternFrame.messageDisplayLine("    " + nbMatches
                    + " matches percent " + 100 + " %");
    }

    /**
     * Same rule as percentMessage, reported to the transducer window instead of the pattern
     * window.
     */
    public void percentMessageTransducer(int i) {
        if (((i % 500) * 500 == 0) || (i == maxOffset)) {
            int percentCurrent = (int) (((float) i / maxOffset) * 100);
            Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                    + " matches percent " + percentCurrent + " %");
            if (Global.transducerFrame != null)
                Global.transducerFrame.messageDisplayLine("    " + nbMatches
                        + " matches percent " + percentCurrent + " %");
        }
    }

    /**
     * 100 % message for the transducer window.
     */
    public void percentMessageEndTransducer(int i) {
        Global.likesMainFrame.overDisplayConsole("    " + nbMatches
                + " matches percent " + 100 + " %");
        if (Global.transducerFrame != null)
            Global.transducerFrame.messageDisplayLine("    " + nbMatches
                    + " matches percent " + 100 + " %");
    }

    /*
     * The output zone is [from, to]: the chars are copied up to "to" included.
     */
    void recopFromToSentenceBuffer(int from, int to) throws IOException {

        textRep.seek(from);
        // The bound is tested on offsetOnOutputSeg, not on from, so to - offsetOnOutputSeg + 1
        // chars are copied, read from from onward; with both at 10 and to at 13, chars 10 to 13
        // are copied and offsetOnOutputSeg ends at 14. The end of the text stops the copy early.
        while (((currentChar = textRep.read()) != -1) && (offsetOnOutputSeg <= to)) {

            Automutil.sentenceBuffer.append((char) currentChar);

            ++offsetOnOutputSeg;
        }
    }

    /*
     * Same as recopFromToSentenceBuffer, but the chars are written to the
     * transducer results file.
     */
    void recopFromToResultsFile(int from, int to) throws IOException {
        // Same as the buffer copy, written to the results file; a from beyond the text length
        // writes nothing.
        textRep.seek(from);
        if (from > textRep.length())
            return;
        while (((currentChar = textRep.read()) != -1)
                && (offsetOnOutputSeg <= to)) {
            Automutil.transducerResultsFile.print((char) currentChar);
            ++offsetOnOutputSeg;
            if (from > textRep.length())
                return;
        }
    }

    /**
     * currentChar is the char already read at the text position; the label's first char must equal
     * it, and then as many chars as the label has are read from that position, the first read
     * taking the same char again. The text ending before the whole label is read gives false.
     */
    public boolean testSeq(String currentChar, String symb1) throws IOException {
        StringBuffer sb = new StringBuffer();
        if (symb1.charAt(0) == currentChar.charAt(0)) {
            int c;
            sb.append((char) textRep.read());
            for (int ie = 2; ie <= symb1.length(); ie++) {
                c = textRep.read();
                if (c == -1)
                    return false;
                sb.append((char) c);
            }

            // Success leaves the text just after the sequence, which runAutOnChars uses to place
            // tmpOff.
            if (symb1.compareTo(sb.toString()) == 0)
                return true;
        }
        return false;
    }

    public boolean isInDictionary(String expression, int offsetMarqueur) {
        // not implemented: no word is in the dictionary
        return false;

    }

    /**
     * True when every char of expression is a form character, and for an empty expression; each
     * form char passed also increments the offset field.
     */
    public boolean tokenMatch(String symb1, String expression, int offsetMarqueur) {
        int i;
        boolean result = true;

        for (i = 0; i < expression.length(); i++) {
            if (Characters.isFormCharacter(expression.charAt(i)) != true) {
                result = false;
                break;
            } else {
                offset++;
            }
        }
        return (result);
    }

    /**
     * Needs precompileAlphab first, since the arrays are built there.
     */
    public void printTypesAndOutputsOfAlphabet() {
        int i;
        int taille = alphaType.length;
        for (i = 0; i < taille; i++) {
            System.out.print("Aut(type : " + alphaType[i]);
            if (alphaOutput[i] != null) {
                Util.debugMessage("Aut", "(type : " + alphaType[i] + "output =*"
                        + alphaOutput[i] + "*)");
                System.out.println("output =*" + alphaOutput[i] + "*)");
            } else
                System.out.println();
        }
    }

    public void print() {
        Automutil.printAut(this);
    }

    /* Methods of the Automata Aut class */
    public void initialiseAut(int searchMode, boolean seqMode,
                              TextRepresentation textRep) {

        this.searchMode = searchMode;
        this.seqMode = seqMode;
        this.textRep = textRep;
    }

    void initialiseSearch(int maxOffset, TextRepresentation textRep,
                          int searchMode) {// the search mode of a called automaton is always SEARCH_MODE_ALL
        // The called automaton shares the caller's text and bound so their offsets agree.
        this.maxOffset = maxOffset;
        this.textRep = textRep;
        this.searchMode = Aut.SEARCH_MODE_ALL;
    }

    /**
     * Reads comma-separated names up to a '%', registers each in innerRecursiveVarList and returns
     * a "0" per name joined by commas: "a,b%" gives "0,0". The string must contain '%', or the
     * scan runs past its end.
     */
    String processRecursiveVar(String s) {
        String res = "";
        int c1 = 0;
        char c = 0;
        boolean stop = false;
        String var;
        int val = 0;

        var = "";
        while (stop == false) {
            c = s.charAt(c1);
            c1++;
            if ((c == ',') || (c == '%')) {
                val = 0;
                res = res + String.valueOf(val);
                innerRecursiveVarList.addVariable(var);
                Util.debugMessage("Aut", "ajout à "
                        + "innerRecurisveVarList");
                if (c == '%')
                    stop = true;
                else {
                    var = "";
                    res = res + ',';
                }
            } else
                var = var + c;
        }
        Util.debugMessage("Aut", "processRecursiveVar res= " + res);
        return res;
    }

    /*
      Computes the type and the output of each symbol of the alphabet:
      1 single char, 2 meta character or token, 3 sub-automaton,
      5 sequence, 7 negated sub-automaton (+10 when the symbol has an output),
      30/31 variable start/end, 32/33 output zone start/end, 34 <E> with output,
      35/36 zone start/end, 37 sub-automaton with recursive variable,
      38 output of a recursive automaton.
     */
    public void precompileAlphab() throws IOException {
        // A fresh list drops the variables of an earlier compile.
        innerRecursiveVarList = new RecursiveVarList();
        int longueur = 0;
        int i;
        int type;
        int j;
        String interpClasseOrInputOrOuput;
        int alphaLen = alphabet.size();
        alphaType = new int[alphaLen];
        alphaAutName = new Aut[alphaType.length];
        alphaOutput = new String[alphaType.length];
        symboleAlone = new String[alphaType.length];
        boolean sep;

        for (i = 0; i < alphabet.size(); i++) {
            String symb = (String) alphabet.elementAt(i);
            longueur = symb.length();
            int difType = 0;
            sep = false;
            // A symbol with an output: "a/x" becomes "a" with output "x", and the 10 added by
            // difType later makes its code 11.
            if ((interpClasseOrInputOrOuput = extractOutputString(symb)) != null) {
                // the symbol has an output
                difType = 10;
                isTransducer = true;
                symb = symb.substring(0,
                        longueur - interpClasseOrInputOrOuput.length() - 1);
                symboleAlone[i] = symb;
                longueur = symb.length();

                // <E> with an output: "+(" opens an output zone (32), "+)" closes one (33) keeping
                // what follows as output, a leading '¤' marks the output of a recursive automaton
                // (38), and any other output is an empty transition emitting it (34). sep skips
                // the typing below.
                if (symb.compareTo("<E>") == 0) {
                    if (interpClasseOrInputOrOuput.charAt(0) == '+') {
                        if (interpClasseOrInputOrOuput.charAt(1) == '(') {
                            Util.debugMessage("Aut", "cas 32 +(");
                            alphaType[i] = 32;
                            interpClasseOrInputOrOuput = "";
                        } else if (interpClasseOrInputOrOuput.charAt(1) == ')') {
                            alphaType[i] = 33;
                            interpClasseOrInputOrOuput = interpClasseOrInputOrOuput
                                    .substring(2, interpClasseOrInputOrOuput.length());
                            Util.debugMessage("Aut", "cas 33 )+ output="
                                    + interpClasseOrInputOrOuput);
                        }

                    }

                    else if (interpClasseOrInputOrOuput.length() > 0) {
                        if (interpClasseOrInputOrOuput.charAt(0) == '¤') {
                            Util.debugMessage("Aut",
                                    " cas 38 sortie d'un automate récursif ");
                            alphaType[i] = 38;
                            interpClasseOrInputOrOuput = interpClasseOrInputOrOuput
                                    .substring(1, interpClasseOrInputOrOuput.length());
                            Util.debugMessage("Aut", "on met  "
                                    + interpClasseOrInputOrOuput + " dans l'output");

                            isSpecialRecursiveTranducer = true;
                        } else
                            alphaType[i] = 34;
                    }
                    sep = true;
                }
            } else if (longueur >= 4) {
                // "<E>$" markers name a one-char variable: "<E>$n(" starts variable n (30) and
                // "<E>$n)" ends it (31).
                if (symb.substring(0, 4).compareTo("<E>$") == 0) {
                    interpClasseOrInputOrOuput = symb.substring(4, symb.length());
                    if (interpClasseOrInputOrOuput.charAt(1) == '(') {
                        alphaType[i] = 30;
                        interpClasseOrInputOrOuput = interpClasseOrInputOrOuput
                                .charAt(0)
                                + "";
                    } else if (interpClasseOrInputOrOuput.charAt(1) == ')') {
                        alphaType[i] = 31;
                        interpClasseOrInputOrOuput = interpClasseOrInputOrOuput
                                .charAt(0)
                                + "";
                    }
                    sep = true;
                } else if (symb.substring(0, 4).compareTo("<E>+") == 0) {
                    interpClasseOrInputOrOuput = symb.substring(4, symb.length());
                    if (interpClasseOrInputOrOuput.charAt(0) == '(') {
                        alphaType[i] = 32;
                        interpClasseOrInputOrOuput = "";
                    } else if (interpClasseOrInputOrOuput.charAt(0) == ')') {
                        alphaType[i] = 33;
                        interpClasseOrInputOrOuput = "";
                    }
                } else if (symb.substring(0, 4).compareTo("<E>!") == 0) {
                    interpClasseOrInputOrOuput = symb.substring(4, symb.length());
                    if (interpClasseOrInputOrOuput.charAt(0) == '(') {
                        alphaType[i] = 35;
                        interpClasseOrInputOrOuput = "";
                    } else if (interpClasseOrInputOrOuput.charAt(0) == ')') {
                        alphaType[i] = 36;
                        interpClasseOrInputOrOuput = "";
                    }
                }

            }

            // null when the symbol has no output and no marker.
            alphaOutput[i] = interpClasseOrInputOrOuput;
            // Other symbols are typed by form: one char is strict (1), "<:name>" a call (3) or,
            // with text after the '>', a call stored in a recursive variable (37), "<BK+>" and
            // known meta characters code 2, other "<...>" labels sequences (5), and "!<:name>" a
            // negated call (7).
            if (sep == false) {
                if (longueur == 1) {
                    type =
                            difType + 1;
                    alphaType[i] = type;
                } else if (symb.charAt(0) == '<') {
                    Util.debugMessage("Aut", " ************** symbole=" + symb);
                    if (symb.charAt(1) == ':') {
                        j = symb.indexOf(">");
                        String ss =
                                symb.substring(2, j);
                        // The called automaton is loaded by name and compiled, then set to search
                        // the same text in SEARCH_MODE_ALL.
                        Aut aut = Automutil.loadingAutomatonKnowingItsName(ss, this);
                        aut.precompileAlphab();
                        aut.initialiseSearch(this.maxOffset, textRep,
                                Aut.SEARCH_MODE_ALL);
                        alphaAutName[i] = aut;
                        // Calling a transducer makes this automaton one as well.
                        if (symb.endsWith(">")) {
                            alphaType[i] = difType + 3; // sub-automaton
                            if (aut.isTransducer == true)
                                isTransducer = true;

                        } else {
                            // "<:NP>v%" stores the call's output in recursive variable "v": the
                            // trailing '%' is dropped and the name registered.
                            String out = symb.substring(j + 1, symb.length());
                            Util.debugMessage("Aut", "cas 37 ss =" + out
                                    + " avant process");
                            alphaType[i] = 37;
                            if (out.endsWith("%"))
                                out = out.substring(0, out.length() - 1);
                            alphaOutput[i] = out;
                            Util.debugMessage("Aut", "cas 37 sortie =" + out);

                            isSpecialRecursiveTranducer = true;
                            memoRecursiveVar(out);
                        }
                    } else if (symb.compareTo("<BK+>") == 0) {
                        alphaType[i] = difType + 2;
                    } else if (Automutil.testMetaChar(symb) >= 0) {
                        alphaType[i] = difType + 2;
                    } else {
                        alphaType[i] = difType + 5;
                    }
                } else {
                    if (symb.charAt(0) == '!') {
                        if (symb.charAt(1) == '<' && symb.charAt(2) == ':') {
                            // "!<:DET>" loads "DET"; code 7 is kept even when the symbol has an
                            // output.
                            String name =
                                    symb.substring(3, symb.length() - 1);
                            Aut aut = Automutil.loadingAutomatonKnowingItsName(name, this);
                            aut.precompileAlphab();
                            aut.autName =
                                    name;
                            alphaType[i] = 7;
                            alphaAutName[i] = aut;
                        } else if (symb.charAt(1) == '<')
                            alphaType[i] = difType + 2;
                    } else
                        alphaType[i] = difType + 5;
                }
            }
        }
    }

    /**
     * Returns the text after the first '/' found from index 1, or null when there is none:
     * "le/DET" gives "DET".
     */
    String extractOutputString(String symb) {
        String r = "";

        int slash;// index of the slash separating the symbol from its output
        slash = containsChar(symb, '/');
        if (slash == -1) {
            return null;
        }
        r = symb.substring(slash + 1, symb.length());

        return r;
    }

    /**
     * Index of the first c at index 1 or later, or -1; index 0 is not searched, so a symbol
     * starting with '/', such as the slash alone, has no output.
     */
    int containsChar(String s, char c) {
        int index = -1;
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                index = i;
                break;
            }
        }
        return index;
    }

    int containsVar(String s) {
        return containsChar(s, '$');
    }

    int containsRecursiveVar(String s) {
        return containsChar(s, '%');
    }

    /**
     * Replaces each %name% with the variable's value: "x%v%y" with v = "N" gives "xNy". Every name
     * must be registered and every '%' closed, or get(-1) or charAt past the end throws.
     */
    String processStringWithRecursiveVars(String s, RecursiveVarList recursiveVarList) {
        // replaces each %name% by the value of the recursive variable
        int f, founf;
        String r = "";// resultat
        MemoRecursiveVar a;

        String var = "";// variable
        char c;
        for (f = 0; f < s.length(); f++) {
            c = s.charAt(f);
            if (c != '%')
                r = r + c;
            else {// variable trouvée
                f++;
                c = s.charAt(f);
                var = "" + c;
                while (c != '%') {
                    f++;
                    c = s.charAt(f);
                    var = var + c;
                }
                var = var.substring(0, var.length() - 1);// nom de la var
                founf = recursiveVarList.findVar(var);
                if (founf == -1) {
                    Util.debugMessage("Aut", "P****** var " + var
                            + "non trouvée dans liste des variables récursives de taille "
                            + recursiveVarList.size());
                }
                a = (MemoRecursiveVar) recursiveVarList.get(founf);
                r = r + a.val;
            }
        }
        return r;
    }

    /**
     * Replaces each $x, x being one char, with the text textRep.readString gives for the
     * variable's interval. The variable must have been opened in this run, or get(-1) throws.
     */
    String processStringWithVars(String s, VarList varList) {
        // replaces each $x by the text of the variable x
        int f;
        String r = "";// resultat
        MemoVar a;

        String var = "";// variable
        char c;
        for (f = 0; f < s.length(); f++) {
            c = s.charAt(f);
            if (c != '$')
                r = r + c;
            else {// variable trouvée
                f++;
                c = s.charAt(f);
                var = "" + c;
                a = ((MemoVar) varList.get(varList.findVar(var)));
                int debInterv = a.debInterv;
                int extInterv = a.extInterv;

                try {

                    r = r + textRep.readString(debInterv, extInterv);
                } catch (IOException e1) {

                    Util.handleException(this, e1, true);
                }
            }
        }
        return r;
    }

    /**
     * Runs a Java regular expression over each text of the corpus list and writes one interval per
     * match to fo1, from the match start to its last char: a match over 5 to 9, end excluded, is
     * written as 5 to 8. Offsets are positions inside each text string; no per-text base is added.
     */
    public void launchJavaExpOnWordBeginning(String input, FileOut fo1)
            throws IOException {
        nbMatches = 0;

        Pattern p = Pattern.compile(input);
        Matcher m;
        DataVector textList = Global.corpus.setOfTexts.getListOfTexts();

        for (int texte = 0; texte < textList.size(); texte++) {

            String processedText = (String) textList.get(texte);
            Util.debugMessage("Aut", "traitement fichier: " + processedText);
            m = p.matcher(processedText);

            while (m.find()) {
                OffsetPair iv = new OffsetPair(m.start(), m.end() - 1);
                fo1.println(iv.toString());
                nbMatches++;
            }
        }

    }

    /**
     * Maps the whole file read-only and decodes it as ISO-8859-1. The mapping stays valid after
     * the stream is closed in finally, since a FileChannel mapping does not depend on its channel
     * once made.
     */
    public CharSequence fromFile(String filename) throws IOException {
        FileInputStream f = new FileInputStream(filename);
        try {
            FileChannel ch = f.getChannel();
            MappedByteBuffer mb = ch.map(FileChannel.MapMode.READ_ONLY, 0L, (int) ch
                    .size());
            Charset cs = Charset.forName("8859_1");
            CharsetDecoder cd = cs.newDecoder();
            CharBuffer cb = cd.decode(mb);
            return (cb);
        } finally {
            f.close();
        }
    }

    /**
     * Registers the name once; a name already in the list is left as it is.
     */
    public void memoRecursiveVar(String out) {
        // registers a recursive variable associated with a sub-automaton output

        String variableRecursiveName = out;
        if (innerRecursiveVarList == null)
            innerRecursiveVarList = new RecursiveVarList();
        innerRecursiveVarList
                .addVariable(variableRecursiveName);

    }

    /**
     * One zone found: from the run's start to the last char given to jumpTransition, with the
     * OutputList of the run.
     */
    class ZoneFound {
        private OffsetPair op;
        private Vector outputs; // all the outputs of the zone

        public ZoneFound(int debInterv, int extInterv,
                         Vector outputs) {
            op = new OffsetPair(debInterv,
                    extInterv);

            // Stored by reference, not copied.
            this.outputs = outputs;
        }
    }

    /*
      According to the search mode (small, big or all), the zones found
      are added to or replace the previous results.
     */
    class ZonesFoundVector extends Vector {

        void addZoneFound(int debInterv, int extInterv,
                          Vector outputs) {
            add(new ZoneFound(debInterv, extInterv, outputs));
        }

        /**
         * End offset of zone i.
         */
        int extremityOfZoneAt(int i) {
            return ((ZoneFound) elementAt(i)).op.getEnd();
        }

        int originOfZoneAt(int i) {
            return ((ZoneFound) elementAt(i)).op.getBegin();
        }

        /**
         * Returns the outputs field of the Aut that created this vector; for a vector returned by
         * a called automaton, that is the callee's output list.
         */
        Vector getOutputs() {
            return outputs;
        }

        void setZoneFoundAt(int off, int currentOffset, Vector outputs, int m) {
            setElementAt(new ZoneFound(off, currentOffset, outputs), m);
        }

        /**
         * Records a zone according to the mode. The first zone is added in every mode, and ends
         * the run in SEARCH_MODE_SMALL. SEARCH_MODE_ALL appends the rest; SEARCH_MODE_BIG replaces
         * zone 0 only by one ending strictly further, so zones ending at 5, 8 and 7 leave the one
         * at 8; SEARCH_MODE_SMALL replaces it by one ending earlier.
         */
        void updateZonesFoundVector(int off, int currentOffset, Vector outputs,
                                    int searchMode)
                throws IOException {
            endOfLoop = false;
            if (size() == 0) {
                addZoneFound(off, currentOffset, outputs);
                if (searchMode == Aut.SEARCH_MODE_SMALL)
                    endOfLoop = true;
            }
            else if (searchMode == Aut.SEARCH_MODE_ALL) {
                addZoneFound(off, currentOffset, outputs);
            } else if ((searchMode == Aut.SEARCH_MODE_BIG)
                    && (currentOffset > extremityOfZoneAt(0))) {
                setZoneFoundAt(off, currentOffset, outputs, 0);
            } else if ((searchMode == Aut.SEARCH_MODE_SMALL)
                    && (currentOffset < extremityOfZoneAt(0))) {
                setZoneFoundAt(off, currentOffset, outputs, 0);
                endOfLoop = true;
            }

        }
    }

    /**
     * A recursive variable's name and value; the value is null until assigned.
     */
    class MemoRecursiveVar {

        String varName, val;

        MemoRecursiveVar(String varName, String val) {
            this.varName = varName;
            this.val = val;
        }

        void print() {
            Util.debugMessage("Aut", "var: " + varName + " val: " + val);
        }

        void setVar(String val) {
            this.val = val;
        }
    }

    /**
     * Recursive variables, looked up by name, the first match winning.
     */
    class RecursiveVarList extends Vector {
        /**
         * Num must be a valid index; findVar's -1 makes get throw.
         */
        public void setValueOf(int Num, String out) {
            MemoRecursiveVar m;
            m = ((MemoRecursiveVar) get(Num));
            m.val = out;
        }

        private static final long serialVersionUID = 1L;

        /**
         * Adds the name only if it is absent.
         */
        void addVariable(String var) {

            int found;
            found = findVar(var);
            if (found == -1) {
                addElement(new MemoRecursiveVar(var,
                        null));
            }
        }

        /**
         * Appends without checking the name.
         */
        void memoStartRecursiveVarList(String var, String val) {
            addElement(new MemoRecursiveVar(var, val));
        }

        /**
         * Sets the value of the first entry with that name; an unknown name only logs a message.
         */
        void memoEnd(String var, String t) {
            int found;
            found = findVar(var);
            if (found == -1) Util.debugMessage("Aut", " grave erreur  variable pas trouvée dans la pile");
            else ((MemoRecursiveVar) get(found)).val = t;
        }

        int findVar(String var) {
            for (int i = 0; i < size(); i++)
                if (((MemoRecursiveVar) get(i)).varName.compareTo(var) == 0)
                    return (i);
            return (-1);
        }

        void print() {
            MemoRecursiveVar a;
            Util.debugMessage("Aut", " recursiveVarList");
            for (int i = 0; i < size(); i++) {
                a = ((MemoRecursiveVar) get(i));
            }
        }

    }

    /**
     * A variable's start and end offsets; extInterv stays 0 until memoEnd sets it.
     */
    class MemoVar {

        String varName;
        int debInterv, extInterv;

        MemoVar(String varName, int debInterv) {
            this.varName = varName;
            this.debInterv = debInterv;
        }

    }

    /**
     * Variables opened during a run.
     */
    class VarList extends Vector {
        private static final long serialVersionUID = 1L;

        /**
         * Appends even when the name exists, and findVar returns the earliest entry, so memoEnd
         * and processStringWithVars act on the first opening of a name.
         */
        void memoStart(String s, int debInterv) {
            addElement(new MemoVar(s, debInterv));
        }

        void memoEnd(String s, int i) {
            int found;
            found = findVar(s);
            if (found == -1) Util.debugMessage("Aut", " grave erreur  variable pas trouvée dans la pile");
            else ((MemoVar) get(found)).extInterv = i;
        }

        int findVar(String s) {
            for (int i = 0; i < size(); i++)
                if (((MemoVar) get(i)).varName.compareTo(s) == 0)
                    return (i);
            return (-1);
        }

    }

    /**
     * Outputs collected during a run, each an interval with its text.
     */
    class OutputList extends Vector {
        private static final long serialVersionUID = 1L;

        public OutputList() {
        }

        void addOutput(int arg1, int arg2, String arg3) throws IOException {
            addElement(new OutputMemo(new OffsetPair(arg1, arg2), arg3));
        }

        // adds the outputs of a called automaton, with the output of the
        // calling transition inserted at offset arg2
        void updateOutputs(Vector e, String expressionOfTheOutput, int arg2)
                throws IOException {
            Util.debugMessage("Aut", "***** updateOutputs begin=" + arg2
                    + " sortie=" + expressionOfTheOutput);
            // With an empty output the callee's outputs are appended as they are. Otherwise e's
            // first output is kept only when it starts at arg2, the new output covers arg2 to arg2
            // + 1, and the rest of e follows: e = [(3,5,"A"), (6,7,"B")] with "X" and arg2 = 3
            // gives (3,5,"A"), (3,4,"X"), (6,7,"B").
            int sizeOfVector = e.size();
            if (expressionOfTheOutput == "") {
                Util.debugMessage("Aut", "***** output vide size= "
                        + sizeOfVector);
                for (int iei = 0; iei < sizeOfVector; iei++) {

                    addElement(e.elementAt(iei));
                    OutputMemo memo;
                    memo = (OutputMemo) e.elementAt(iei);
                    Util.debugMessage("Aut", "\n");
                }
            }
            else {
                if (sizeOfVector != 0) {
                    if (((OutputMemo) e.elementAt(0)).getBegin() == arg2) {
                        addElement(e.elementAt(0));
                    }

                    addOutput(arg2, arg2 + 1, expressionOfTheOutput);
                    for (int iei = 1; iei < sizeOfVector; iei++) {
                        addElement(e.elementAt(iei));
                    }
                } else addOutput(arg2, arg2 + 1, expressionOfTheOutput);
            }
        }
    }

    /**
     * An output text with the interval it applies to.
     */
    private class OutputMemo {
        private OffsetPair ip;
        private String output;

        public OutputMemo(OffsetPair ip, String output) {
            this.ip = ip;
            this.output = output;
        }

        public int getBegin() {
            return ip.getBegin();
        }

        public int getEnd() {
            return ip.getEnd();
        }

        void print() {
            System.out.print(" OutputMemo [ " + ip.getBegin() + " , " + ip.getEnd()
                    + " ] ");
        }
    }

    /**
     * Where backtracking resumes: the offset to read from, the state and the index of its next
     * transition to try.
     */
    class BackPoint {
        private int offset;
        private int state;
        private int numTrans;
        private BackPoint(int offset, int state, int numTrans) {
            this.offset = offset;
            this.state = state;
            this.numTrans = numTrans;
        }
        int outputsSize;
        int zoneFoundSize;
        int varListSize;
    }
}
