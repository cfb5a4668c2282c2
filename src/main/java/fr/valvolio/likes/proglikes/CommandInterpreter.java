/*
 * Turns one console command line into a sequence of Command objects and runs them in order on a
 * ConsoleFrame. The constructor rebuilds the shared text styles and the registry of prototype
 * commands. getCommands then cuts the line at each "|" and tokenizes each segment. It handles a
 * trailing "&" (output to another console) and "> file" or ">> file" redirection, and queues a
 * configured copy of the named prototype. Only after the whole line is parsed does the constructor
 * execute each queued command and close its file output. The private command classes work on
 * shared state in Global, chiefly the current corpus and the main frame's menus, and several of
 * them build a nested interpreter to run "prws" before their own work.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Automoptimize;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.Parsing;
import fr.valvolio.autom.TransducersList;
import fr.valvolio.autom.autlaunch.LaunchTransducerFiles;
import fr.valvolio.likes.term.CandidateTerm;
import fr.valvolio.likes.term.CoupleCorpusLanguage;
import fr.valvolio.likes.termwindows.CandidateTermsListFrame;
import fr.valvolio.likes.windows.ConsoleFrame;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.likes.windows.RepSegTreeFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.Displayer;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.Html2Text;
import fr.valvolio.util.ThreadLaunchAut;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Interpreter for console commands.
 */
public class CommandInterpreter {

    /**
     * Prototype commands, rebuilt by every constructor call. getCommands clones the entry found by
     * indexOf, and ComHelp lists the entries in this order. Because the field is static, a nested
     * interpreter created by a running command replaces it while the outer interpreter is still
     * executing its own queued commands.
     */
    private static Vector commandList;
    /**
     * In getCommands ">>" never arrives as one token: '>' is a single-character delimiter there,
     * so ">>" is read as two ">" tokens.
     */
    private static String[] globalParamList = {">", ">>", "&", "|"};     // Command global parameter list
    /**
     * Commands parsed from this line, one per "|" segment that parsed without error, in
     * left-to-right order; the constructor runs them in this order.
     */
    private Vector commands;
    /**
     * Console given to the constructor. Every parse error is printed here, and it also receives
     * command output unless the segment ends with "&" or redirects with ">".
     */
    private ConsoleFrame defaultOutput;
    /**
     * Both styles are static and recreated by every constructor call; the commands pass them to
     * print and append, as ComHelp and ComMkcps do.
     */
    public static SimpleAttributeSet errorAttribute;        // Atribute for error messages
    public static SimpleAttributeSet systemAttribute;       // Atribute for system messages

    /**
     * Runs synchronously: each execute returns before the next command starts, although ComAut
     * hands its search to a background thread. A segment that fails to parse is not queued and
     * stops parsing of the segments after it, while the segments before it still run: for "cls |
     * foo | prws" only cls executes.
     */
    public CommandInterpreter(ConsoleFrame defaultOutput, String commandLine) {
        initInterpreter();
        this.defaultOutput = defaultOutput;
        commands = new Vector();
        getCommands(commandLine);
        for (int i = 0; i < commands.size(); i++) {
            Command com = (Command) commands.get(i);
            // The separator goes to standard output, not to the console.
            System.out.println("   ");
            com.execute();
            // closeFileOutput follows each execute at once, so a command's redirection target is
            // done with before the next command begins.
            com.closeFileOutput();
        }
    }

    /**
     * Interpreter initialization.
     */
    private void initInterpreter() {
        // Error attributes
        errorAttribute = new SimpleAttributeSet();
        // Red text on black in 14-point SansSerif; systemAttribute below differs only by its white
        // text.
        StyleConstants.setForeground(errorAttribute, Color.RED);
        StyleConstants.setBackground(errorAttribute, Color.BLACK);
        StyleConstants.setFontFamily(errorAttribute, "SansSerif");
        StyleConstants.setFontSize(errorAttribute, 14);
        // System attributes
        systemAttribute = new SimpleAttributeSet();
        StyleConstants.setForeground(systemAttribute, Color.WHITE);
        StyleConstants.setBackground(systemAttribute, Color.BLACK);
        StyleConstants.setFontFamily(systemAttribute, "SansSerif");
        StyleConstants.setFontSize(systemAttribute, 14);
        // List of commands
        commandList = new Vector();
        commandList.addElement(new ComMkcps());
        commandList.addElement(new ComCps());
        commandList.addElement(new ComPrws());
        commandList.addElement(new ComSort());
        commandList.addElement(new ComPrs());
        commandList.addElement(new ComCterm());
        commandList.addElement(new ComAtf());
        commandList.addElement(new ComRsynt());
       
        commandList.addElement(new ComCls());
        commandList.addElement(new ComHelp());
        commandList.addElement(new ComPrompt());
        commandList.addElement(new ComCaret());
        commandList.addElement(new ComExit());
        commandList.addElement(new ComSave());
        commandList.addElement(new ComLoad());
        commandList.addElement(new ComAut());
        commandList.addElement(new ComLtfw());
        commandList.addElement(new ComLtfs());
        
    }

    /**
     * Looks for a command.
     *
     * @param com the command name.
     * @return the command position.
     */
    private int indexOf(String com) {
        // Returns the position of the first prototype whose compareTo gives 0 for the name, or -1,
        // which getCommands reports as an unknown command. Matching rules are those of
        // Command.compareTo.
        for (int i = 0; i < commandList.size(); i++) {
            if (((Command) commandList.get(i)).compareTo(com) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the command line.
     * Builds the list of the commands to execute.
     *
     * @param line the command line.
     */
    private void getCommands(String line) {

        Command command;
        Vector commArgs = new Vector();
        String str, commName;
        // Only the first "|" is handled in this call; the text after it is parsed by the recursive
        // call at the end. For "cps news | prws" this call parses "cps news " and the recursion
        // parses "prws".
        int index = line.indexOf("|");
        ConsoleFrame outPut;

        // Creation of a string of the current command line
        if (index != -1) {
            str = line.substring(0, index);
        } else {
            str = line;
        }

        // Extracting tokens
        StringTokenizer st = new StringTokenizer(str, "&> ", true);
        // The first token is taken as the command name, so the name must open the segment; the
        // recursive call trims its segment so that a leading space does not become the name.
        commName = st.nextToken();
        int i = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Lone space tokens are dropped here; spaces inside a quoted argument are kept by the
            // joining below.
            if (!token.equals(new String(" "))) {

                // Putting together tokens between double quotes
                if (token.startsWith("\"")) {
                    while (!token.endsWith("\"") && st.hasMoreTokens()) {
                        String checkToken = st.nextToken();
                        token += checkToken;
                    }
                }

                commArgs.addElement(token);
            }
            i++;
        }

        // Looking for background execution
        if (commArgs.indexOf("&") == commArgs.size() - 1 && commArgs.size() > 0) {
            // Removing '&' from command name or command arguments
            if (commName.endsWith("&")) {
                commName = commName.substring(0, commName.length() - 1);
            } else if (commArgs.size() >= 1) {
                // remove(Object) drops the first equal element; indexOf already showed the first
                // "&" is the last argument, so the trailing "&" is what goes and the command never
                // sees it.
                commArgs.remove(commArgs.lastElement());
            }
            // Creation of a new console
            outPut = ConsoleFrame.getInstance(defaultOutput.getCorpus());
        } else {
            outPut = defaultOutput;
        }

        // Verification of command name
        if (indexOf(commName) == -1) {
            // This return also skips the recursive call, so no segment after an unknown name is
            // parsed.
            defaultOutput.print("unknown command " + commName, errorAttribute);
            return;
        }

        // Creation of a new command instance
        command = ((Command) commandList.get(indexOf(commName))).cloneCommand();
        command.setArguments(commArgs);
        command.setConsole(outPut);

        // Verification of output redirection
        if (commArgs.contains(">") && command.command.compareToIgnoreCase("aut") != 0) {
            int redirIndex;
            // A second ">" after the first means ">>". Example: ["-a", ">", ">", "log.txt"] has
            // its second ">" at 2, which equals size-2, so setOuput gets "log.txt" with true and
            // the last three tokens are removed.
            if ((redirIndex = commArgs.indexOf(">", commArgs.indexOf(">") + 1)) >= 0) {
                // Verification operator syntax
                if (redirIndex != commArgs.size() - 2) {
                    defaultOutput.print("syntax error with operator >>", errorAttribute);
                    return;
                }
                command.setOuput((String) commArgs.lastElement(), true);
                commArgs.remove(commArgs.lastElement());
                commArgs.remove(commArgs.lastElement());
                commArgs.remove(commArgs.lastElement());
            } else if ((redirIndex = commArgs.indexOf(">")) == commArgs.size() - 2) {
                command.setOuput((String) commArgs.lastElement(), false);
                commArgs.remove(commArgs.lastElement());
                commArgs.remove(commArgs.lastElement());
            } else {
                // Any other position, as in "prws > a b" where ">" sits at 0 of three, is a syntax
                // error and the segment is dropped.
                defaultOutput.print("syntax error with operator >", errorAttribute);
                return;
            }
        } else {
            // Without redirection the output is the console chosen above, either the background
            // one or the default one.
            command.setOuput(outPut);
        }

        // Adding the command to the current command list
        commands.addElement(command);

        // Verification of command chaining
        if (index != -1) {
            // "|" only chains commands: nothing written by one command is passed to the next,
            // which gets its arguments from its own segment.
            getCommands(line.substring(index + 1).trim());
        }

    }

    // verify if encoding is correct
    boolean verifyEncoding(String enc) {
        // True when the name is in Util.getEncodingList(). The ltfs and ltfw commands set
        // Global.encoding only on true; an unlisted name is passed over without a message and the
        // command goes on.
        return Util.myContains(Util.getEncodingList(), enc);
    }

    /**
     * Options come in a fixed order: -f transducers.trf -ft textfile N [N [N]] [-enc name]. The
     * text file becomes a one-text corpus, on which LaunchTransducerFiles.launchTransducerFile
     * runs at level 3, limited to the listed sentence numbers.
     */
    private class ComLtfs extends Command {

        Corpus corpus;

        public ComLtfs() {

            command = "ltfs";
            help = " ltfs: launch transducer file on particulars sentence of a file \n"
                    + "DESCRIPTION : load a transducer file  and launch it on some sentences of a given text(debugging)\n"
                    + "SYNTAXE \n"                   
                    + " -f first argument a path indicates the file of trans  \n"
                    + " -ft a path indicates the given file of text \n"
                    + "  <NB> {<NB>}  {<NB>}  (three sentences max) "
                    + "        -enc must be followed by a correct encoding name like"
                    + "ISO-8859-15"
                    + " or a macOS encoding ";
            parameters = new String[]{"-f", "-ft", "-enc"};
        }

        @Override
        public void execute() {
            String path = "";
            String encoding;
            String fileToSave = "";
            int level = 0;
            int argNumber = 0;
            // nbrArg bounds the reads below; the check for at least two arguments covers the path
            // read right after -f.
            int nbrArg = getNbArguments();
            int sent1 = -1;
            int sent2 = -1;
            int sent3 = -1;
            // end turns true when the arguments run out after a sentence number, which skips the
            // -enc test and its "not allowed" error.
            boolean end = false; // end of succesive arguments if previous = x end = true

            if (getNbArguments() < 2) {
                errorMessageAndHelp("missing arguments");
                return;
            }
            // Stays the global corpus unless -ft replaces it.
            Corpus corpus = Global.corpus;

            String argument = getArgumentAt(argNumber);
            // The first argument must pass isValidParameter; the -f test below then rejects a
            // valid "-ft" or "-enc" in first place.
            if (!isValidParameter(argument)) {

                errorMessageAndHelp("syntax error");
                return;
            }

            if (argument.compareTo("-f") == 0) { // transducer load  1st mandatory argument
                argNumber++;
                path = getArgumentAt(argNumber);
                // The path is checked against ".trf"; an empty result from verifyExtensionFileName
                // ends the command.
                if (verifyExtensionFileName(path, ".trf") == "") {
                    return;
                }
                argNumber++;
                // Unlike ltfw, ltfs needs something after the transducer path.
                if (argNumber >= nbrArg) {
                    errorMessageAndHelp("missing arg after  -f ");
                    return;
                } else {
                    argument = getArgumentAt(argNumber);
                }
                System.out.println(">>>> argument  =" + argument);
                // determine what text (s) to apply files of transducers 
                if (!end && argument.compareTo("-ft") == 0) { // data text after -f
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no file  of data text after  -ft");
                        return;
                    }
                    String txPath = getArgumentAt(argNumber);
                    // This path is only checked for existence; no extension is required.
                    if (!(new File(txPath).exists())) {
                        errorMessage("no file  " + txPath);
                        return;
                    }
                    DataVector txl = new DataVector();
                    txl.add(txPath);
                    try {
                        // The text is wrapped in a corpus named "temp" in French.
                        corpus = new Corpus("temp", "french", true, txl);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        errorMessage("[ERROR] creating corpus (" + ex + ")");
                        return;
                    }

                    // Creates the corpora/temp directory, one level only, if it is missing.
                    new File("corpora" + Util.pathSeparator + "temp").mkdir();
                    // sentence numbers (three at most)
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessageAndHelp("error missing sentence number");
                        return;
                    }
                    argument = getArgumentAt(argNumber);
                    System.out.println("fin de -ft end =" + end + "arg =" + argument);
                    // Sentence numbers go through Integer.parseInt, so each must be a plain
                    // integer or a NumberFormatException is raised. Trace: "-ft t.txt 4 7 -enc
                    // UTF-8" gives sent1 = 4 and sent2 = 7, and "-enc" ends the list and is
                    // handled below.
                    sent1 = Integer.parseInt(argument);
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        // The arguments ended right after the first number: end skips the -enc
                        // test and one sentence is used.
                        end = true;
                    } else if ((argument = getArgumentAt(argNumber)).compareTo("-enc") != 0) {
                        // next argument
                        argument = getArgumentAt(argNumber);
                        sent2 = Integer.parseInt(argument);
                        argNumber++;
                        if (argNumber >= nbrArg) {
                            end = true;
                        } else if ((argument = getArgumentAt(argNumber)).compareTo("-enc") != 0) {
                            // next argument
                            argument = getArgumentAt(argNumber);
                            sent3 = Integer.parseInt(argument);
                            argNumber++;
                            if (argNumber >= nbrArg) {
                                // After a third number only "-enc" may follow; anything else
                                // reaches the "not allowed" error.
                                end = true;
                            } else {
                                // next argument
                                argument = getArgumentAt(argNumber);
                            }
                        }
                    }
                }
                // The encoding goes into Global.encoding, which is not reset afterwards, so it
                // stays in effect for later commands too.
                if (!end && argument.compareTo("-enc") == 0) {
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no encoding   after  -enc");
                        return;
                    } else {
                        encoding = getArgumentAt(argNumber);
                        // stockage de l'encoding 
                        if (verifyEncoding(encoding)) {
                            Global.encoding = encoding;
                            // The confirmation is printed through errorMessage.
                            errorMessage("encoding to read texts is now " + encoding);
                        }
                    }
                } else if (!end) {
                    errorMessage(" parameter " + argument + " not allowed");
                    return;
                }
                // This can only happen without -ft, when no corpus is open globally.
                if (corpus == null) {
                    errorMessage("no corpus opened");
                    return;
                }
                // The temporary corpus is current only while the command runs.
                Corpus openCorpus = Global.corpus;
                Global.corpus = corpus;

                String searchFileName, searchFileName1;
                Automutil.makeSearchDir();
                // With no output path the result name is "<transSearchFileName>_<nbr>.trd"; with
                // nbr 5 the suffix is "_5.trd". ltfs leaves fileToSave empty, so this first branch
                // is the one taken.
                int nbr = Automutil.getNextNumberSearchFile(1);
                // calcul du futur numero du fichier positionnement du bon numero dans le futur nom du fichier fichier resultat de la recherche  
                if (fileToSave == "") {
                    searchFileName = Automutil.transSearchFileName + "_" + nbr;
                    searchFileName1 = Automutil.createSearchFile(searchFileName + "." + "trd");
                } else {
                    searchFileName1 = fileToSave;
                    System.out.println("file de sortie =" + searchFileName1);
                }

                Util.debugMessage("Automutil", ">>> Automutil.java fichier resultat de recherche : " + searchFileName1);
                System.out.println(">>> Automutil.java fichier resultat de recherche : " + searchFileName1);
                DataVector texts = corpus.setOfTexts.getListOfTexts();
                // ltfs has no debug option; the level is fixed at 3.
                level = 3 ; //fixe ! pas de level en entree 
                System.out.println(">>> level is =" + level);
                try {
                    // Sentence numbers keep their given order; sent3 is only set after sent2, so
                    // the list holds one, two or three entries.
                    Vector numSentence = new Vector();
                    numSentence.add(sent1);
                    if (sent2 != -1) {
                        numSentence.add(sent2);
                        if (sent3 != -1) {
                            numSentence.add(sent3);
                        }
                    }
                    LaunchTransducerFiles.launchTransducerFile(path, texts, level, numSentence);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Global.corpus = openCorpus;

            } else {
                // Reached when a valid parameter other than -f, such as "-ft", comes first.
                errorMessageAndHelp("syntax error first arg not facultative must be -f ");
            }

        }
    }

    /**
     * Options come in a fixed order: [-deb1|-deb2] -f transducers.trf [-dt list.txl | -c]
     * [-of|-ofs file | -od|-ods dir] [-enc name]. Each option is recognized only at its place in
     * that order, and a word found where only -enc may stand is an error. The transducers are then
     * launched on the chosen corpus's list of texts through
     * LaunchTransducerFiles.launchTransducerFile. The launch writes to the given output or to a
     * numbered .trd search file.
     */
    private class ComLtfw extends Command {

        Corpus corpus;

        public ComLtfw() {

            command = "ltfw";
            help = " ltfw: launch transducer file on flow on sentence\n"
                    + "DESCRIPTION : load a transducer file  and launch each transducer inside...\n"
                    + "SYNTAXE  [-deb1|-deb2] omissible indicates level of debugging (in a frame) each step or each sentence\n"
                    + " -f first argument a path indicates the file of trans  \n"
                    + "[-c|-dt]   -dc defines the data default -c  (the corpus)...                  \n"
                    + " -dt (data texts )must be followed by a path (a file where are a list of path)\n"                  
                    + " [-of{s}|-od{s}] "
                    + "-of (outputfile) must be followed by a file path  the defined outputfile\n"
                    + " in both cases if s  -ofs or -ods r\u00e9sults are printed with the sentence number in the file (to help debugging) "
                    + "-od (output directory) must be followed by a directory path \n"
                    + "-enc must be followed by a good encoding name like"
                    + "ISO-8859-15"
                    + " or a macOS encoding  where there will be so many output files as input files (conservation of the structure\n";           
            parameters = new String[]{"-deb1", "-deb2", "-f", "-c", "-dt", "-of", "-ofs", "-od", "-ods", "-enc"};
        }

        @Override
        public void execute() {
            String path = "";
            String encoding;
            String fileToSave = "";
            int level = 0;
            int argNumber = 0;
            int nbrArg = getNbArguments();
            boolean deb1 = false;
            boolean deb2 = false;
            boolean end = false; // end of succesive arguments if previous = x end = true
            // Set by -ofs or -ods and passed to the launch together with the output path.
            boolean saveLineNumbers = false;  // a mettre true si sortie -ofs

            if (getNbArguments() < 2) {
                errorMessageAndHelp("missing arguments");
                return;
            }
            Corpus corpus = Global.corpus;

            String txlPath = "";
            String argument = getArgumentAt(argNumber);
            if (!isValidParameter(argument)) {

                errorMessageAndHelp("syntax error");
                return;
            }

            // A debug flag, if any, must come first and only sets the level: -deb1 gives 1, -deb2
            // gives 2, and none leaves 0.
            if (argument.compareTo("-deb1") == 0) { // debuggage arret a chaque etape
                deb1 = true;
                argNumber++;
                if (argNumber >= nbrArg) {
                    end = true;
                }
            } else {
                if (argument.compareTo("-deb2") == 0) { // debuggage arret a chaque phrase
                    deb2 = true;
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        end = true;
                    }
                }
            }
            //  2eme arg= mandatory argument 
            if (!end && (deb1 || deb2)) {
                argument = getArgumentAt(argNumber);
            }

            if (argument.compareTo("-f") == 0) { // transducer load  1st mandatory argument
                argNumber++;
                path = getArgumentAt(argNumber);
                if (verifyExtensionFileName(path, ".trf") == "") {
                    return;
                }
                // Unlike ltfs, "-f path" alone is complete: end is set, and the global corpus and
                // a generated output file are used.
                argNumber++;
                if (argNumber >= nbrArg) {
                    end = true;
                } else {
                    argument = getArgumentAt(argNumber);
                }
                System.out.println(">>>> argument  =" + argument);
                // -dt names a .txl file loaded into a DataVector, whose entries are text paths.
                if (!end && argument.compareTo("-dt") == 0) { // data  after -f
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no file   .txl after  -dt");
                        return;
                    }
                    txlPath = getArgumentAt(argNumber);
                    if (verifyExtensionFileName(txlPath, ".txl") == "") {
                        return;
                    } else {
                        DataVector txl = new DataVector();
                        try {
                            txl.load(txlPath);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            errorMessage("[ERROR] loading file " + txlPath + " (" + ex + ")");
                            return;
                        }
                        // A trailing empty entry is dropped so that it is not checked as a path.
                        if (txl.size() > 0 && ((String) txl.get(txl.size() - 1)).compareTo("") == 0) {
                            txl.remove(txl.size() - 1);
                        }
                        // Every entry must exist, and one missing path stops the command. Relative
                        // entries are replaced by their absolute form, so "texts/a.txt" is
                        // resolved against the working directory.
                        for (int j = 0; j < txl.size(); j++) {
                            File f = new File((String) txl.get(j));
                            if (!f.exists()) {
                                errorMessage("a filepath is wrong in file " + txlPath);
                                return;
                            } else if (!(f.getAbsolutePath().compareTo((String) txl.get(j)) == 0)) {
                                txl.setElementAt(f.getAbsolutePath(), j);
                            }
                        }
                        try {
                            // The listed texts form a corpus named "temp" in French, made current
                            // only for the launch.
                            corpus = new Corpus("temp", "french", true, txl);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            errorMessage("[ERROR] creating corpus (" + ex + ")");
                            return;
                        }

                        new File("corpora" + Util.pathSeparator + "temp").mkdir();
                        argNumber++;
                        if (argNumber >= nbrArg) {
                            end = true;
                        } else {
                            // next argument
                            argument = getArgumentAt(argNumber);
                        }
                        System.out.println("fin de -dt end =" + end + "arg =" + argument);

                    }
                } else if (!end && argument.compareTo("-c") == 0) {
                    if (Global.corpus == null) {
                        errorMessage("no corpus opened");
                        return;
                    } else {
                        argNumber++;
                        if (argNumber >= nbrArg) {
                            end = true;
                        } else {
                            // next argument
                            argument = getArgumentAt(argNumber);
                        }
                        System.out.println("fin de -c end =" + end + "arg =" + argument);
                    }
                }
                // output file or output directory
                String dirToSave = "";
                // -of and -ofs name an output file, which is used by its absolute path and created
                // if missing. A failure to create it is only printed on standard error, and the
                // command goes on.
                if (!end && (argument.compareTo("-of") == 0 || argument.compareTo("-ofs") == 0)) {
                    System.out.println(" en cours d'impl.");
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no file   after  -of");
                        return;
                    }
                    fileToSave = getArgumentAt(argNumber);
                    File f = new File(fileToSave);
                    if (!(f.getAbsolutePath().compareTo(fileToSave) == 0)) {
                        fileToSave = f.getAbsolutePath();
                    }
                    if (!f.exists()) {
                        try {
                            f.createNewFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (argument.compareTo("-ofs") == 0) {
                        saveLineNumbers = true;
                    }
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        end = true;
                    } else {
                        // next argument 
                        argument = getArgumentAt(argNumber);
                    }
                } else if (!end && (argument.compareTo("-od") == 0 || argument.compareTo("-ods") == 0)) {
                    // -od and -ods name a directory, created with mkdir (one level) if missing;
                    // its path goes to the launch in the same place as an output file.
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no file   after  -od");
                        return;
                    }
                    dirToSave = getArgumentAt(argNumber);
                    File f1 = new File(dirToSave);
                    if (!f1.exists()) {
                        f1.mkdir();
                    }
                    fileToSave = dirToSave;
                    if (argument.compareTo("-ods") == 0) {
                        saveLineNumbers = true;
                    }
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        end = true;
                    } else {
                        // next argument
                        argument = getArgumentAt(argNumber);
                    }
                }

                // As in ltfs, -enc may only come last; after "-f t.trf -of out.txt -c" the "-c" is
                // not -enc and is refused below.
                if (!end && argument.compareTo("-enc") == 0) {
                    argNumber++;
                    if (argNumber >= nbrArg) {
                        errorMessage("no encoding   after  -enc");
                        return;
                    } else {
                        encoding = getArgumentAt(argNumber);
                        // stockage de l'encoding 
                        if (verifyEncoding(encoding)) {
                            Global.encoding = encoding;
                            errorMessage("encoding to read texts is now " + encoding);
                        }
                    }
                } else if (!end) {
                    errorMessage(" parameter " + argument + " not allowed");
                    return;
                }
                if (corpus == null) {
                    errorMessage("no corpus opened");
                    return;
                }
                // The temporary corpus is current only while the command runs.
                Corpus openCorpus = Global.corpus;
                Global.corpus = corpus;

                String searchFileName, searchFileName1;
                Automutil.makeSearchDir();
                int nbr = Automutil.getNextNumberSearchFile(1);
                // calcul du futur numero du fichier positionnement du bon numero dans le futur nom du fichier fichier resultat de la recherche  
                if (fileToSave == "") {
                    searchFileName = Automutil.transSearchFileName + "_" + nbr;
                    searchFileName1 = Automutil.createSearchFile(searchFileName + "." + "trd");
                } else {
                    searchFileName1 = fileToSave;
                    System.out.println("file de sortie =" + searchFileName1);
                }

                Util.debugMessage("Automutil", ">>> Automutil.java fichier resultat de recherche : " + searchFileName1);
                System.out.println(">>> Automutil.java fichier resultat de recherche : " + searchFileName1);
                DataVector texts = corpus.setOfTexts.getListOfTexts();
                // The two debug flags exclude each other, since only the first argument is read
                // for them.
                if (deb1) {
                    level = 1;
                }
                if (deb2) {
                    level = 2;
                }
                System.out.println(">>> level is =" + level);
                try {
                    LaunchTransducerFiles.launchTransducerFile(path, texts, searchFileName1, level, saveLineNumbers);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                Global.corpus = openCorpus;

            } else {
                errorMessageAndHelp("syntax error first arg not facultative must be -f ");
            }

        }
    }

    /**
     * Prints every line of each named file to the console, in argument order.
     */
    private class ComLoad extends Command {

        public ComLoad() {
            command = "load";
            help = "load : Loads any text file(s)\n"
                    + "Syntaxe : LOAD  {file1, [file2,file3,...]}\n\t"
                    + "file1, file2,... : The file paths\n";
        }

        @Override
        public void execute() {

            if (getNbArguments() == 0) {
                errorMessageAndHelp("missing arguments");
                printHelp(systemAttribute);
                return;
            }
            String str;
            String line;
            FileIn file;
            for (int i = 0; i < getNbArguments(); i++) {
                str = getArgumentAt(i);
                // verifyFileName returns "" for a rejected name. That return also skips the
                // remaining files, while an IOException on one file is reported and the loop goes
                // on.
                if (verifyFileName(str) == "") {
                    return;
                }
                try {
                    // The name returned by verifyFileName, not the raw argument, is opened.
                    file = new FileIn(verifyFileName(str));
                    try {
                        while ((line = file.readLine()) != null) {
                            print(line);
                        }
                    } finally {
                        file.close();
                    }
                } catch (IOException e) {
                    errorMessage(str + "[ERROR] loading file" + " (" + e + ")");
                }
            }

        }
    }

    /**
     * Copies the console's document text to a file, placed under the corpora folder unless the
     * path is absolute.
     */
    private class ComSave extends Command {

        public ComSave() {
            command = "save";
            parameters = new String[]{"-a", "-o"};
            help = "save : Saves the screen text to the specified file\n"
                    + "Syntaxe : SAVE {path} [-a] [-o]\n\t"
                    + "path : The file path\n\t"
                    + "-a : Appends the screen text to the end of file\n\t"
                    + "-o : Overwrites existing files\n";
        }

        @Override
        public void execute() {

            if (getNbArguments() < 1) {
                errorMessageAndHelp("missing arguments");
                return;
            }

            // The path is argument 0, and every later argument must be a listed parameter, so
            // "save a b" is refused.
            for (int i = 1; i < getNbArguments(); i++) {
                if (!isValidParameter(getArgumentAt(i))) {
                    errorMessageAndHelp("syntax error");
                    return;
                }
            }

            File f;
            String fileName;
            FileOutputStream out;

            fileName = getArgumentAt(0);
            // Relative names go under corpora/<corpus>/Console/ when a corpus is open, else under
            // corpora/Console/: "save out.txt" with corpus "news" writes
            // corpora/news/Console/out.txt.
            if (new File(fileName).isAbsolute()) {
                f = new File(fileName);
            } else {
                if (Global.corpus != null) {
                    fileName = "corpora"
                            + Util.pathSeparator
                            + Global.corpus.getCorpusName()
                            + Util.pathSeparator
                            + "Console"
                            + Util.pathSeparator
                            + fileName;
                } else {
                    fileName = "corpora" + Util.pathSeparator
                            + "Console" + Util.pathSeparator
                            + fileName;
                }
            }
            f = new File(fileName);
            // Verifies the folders exists
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdir();
            }
            // Refuses an existing file unless -o or -a is given
            if (f.exists() && !hasArgument("-o") && !hasArgument("-a")) {
                errorMessage("file " + fileName + " already exists");
                return;
            }
            try {
                // -a opens the stream in append mode, and -o alone truncates; with both given, -a
                // wins because only -a reaches the stream.
                out = new FileOutputStream(f, hasArgument("-a"));
                // The document text is encoded with the platform default charset by getBytes().
                out.write(getConsole().getDocument().getText(0, getConsole()
                        .getDocument().getLength()).getBytes());
                out.close();
            } catch (Exception e) {
                errorMessage("[ERROR] saving file (" + e + ")");
            }

        }
    }

    private class ComExit extends Command {

        public ComExit() {
            command = "exit";
            help = "exit : Exit the frame\n"
                    + "Syntaxe : EXIT\n";
        }

        @Override
        public void execute() {

            // Any argument makes exit refuse and report each one; only a bare "exit" disposes the
            // console that ran it.
            if (args.size() > 0) {
                for (int i = 0; i < args.size(); i++) {
                    errorMessage("Invalid parameter " + getArgumentAt(i) + " for command exit");
                }
            } else {
                getConsole().dispose();
            }
        }
    }

    private class ComCaret extends Command {

        public ComCaret() {
            command = "caret";
            help = "caret : Sets the caret blink rate to default\n"
                    + "Syntaxe : CARET [value]\n\t"
                    + "value : Sets the new blink rate\n";
        }

        @Override
        public void execute() {

            if (args.size() > 0) {
                // The value must parse as an int or a NumberFormatException is raised; without a
                // value the rate goes back to 100.
                getConsole().setCaretBlinkRate(Integer.parseInt(getArgumentAt(0)));
            } else {
                getConsole().setCaretBlinkRate(100);
            }
        }
    }

    private class ComPrompt extends Command {

        public ComPrompt() {
            command = "prompt";
            help = "prompt : Resets prompt to default\n"
                    + "Syntaxe : PROMPT [string]\n\t"
                    + "string : Sets the new string as prompt\n";
        }

        @Override
        public void execute() {

            if (args.size() > 0) {
                // Only the first argument becomes the prompt; a prompt with spaces needs quotes,
                // and getCommands keeps the quote characters in it.
                getConsole().setPrompt(getArgumentAt(0));
            } else {
                getConsole().setPrompt("likes>");
            }

        }
    }

    private class ComHelp extends Command {

        public ComHelp() {
            command = "help";
            help = "help : Displays the list of commands\n"
                    + "Syntaxe : HELP [command]\n\t"
                    + "command : Shows help for the specified command\n";
        }

        @Override
        public void execute() {
            int ind;

            for (int i = 0; i < args.size(); i++) {

                // Each name is looked up in the shared registry through the outer indexOf, so help
                // accepts the same names that can be run.
                if ((ind = CommandInterpreter.this.indexOf(getArgumentAt(i))) != -1) {
                    print(((Command) commandList.get(ind)).getHelp(), systemAttribute);
                } else {
                    errorMessage("No help available for " + getArgumentAt(i));
                }
            }

            // With no argument the names are listed three per line: a break follows i = 2, 5, 8
            // and so on, so the eighteen names fill six lines.
            if (args.size() == 0) {
                print("List of available commands:\n", systemAttribute);
                for (int i = 0; i < commandList.size(); i++) {
                    append(((Command) commandList.get(i)).getCommand() + "\t", systemAttribute);
                    if ((i + 1) % 3 == 0 && i != 0) {
                        print("");
                    }
                }
            }

        }
    }

    private class ComCls extends Command {

        public ComCls() {
            command = "cls";
            help = "cls : Clears the screen\n"
                    + "Syntaxe : CLS\n";
        }

        @Override
        public void execute() {

            // Like exit, cls only reports when given any argument.
            if (args.size() > 0) {
                for (int i = 0; i < args.size(); i++) {
                    errorMessage("Invalid parameter " + getArgumentAt(i) + " for command cls");
                }
            } else {
                getConsole().clear();
            }
        }
    }

    /**
     * Runs the relation synthesis of the two keys on the current corpus and prints each result.
     */
    private class ComRsynt extends Command {

        public ComRsynt() {
            command = "rsynt";
            help = "rsynt {key1} {key2}: relssynthesis\n"
                    + "Syntaxe : RSYNT\n\tkey1 : First occurence\n\t"
                    + "key2 : Second occurence\n";
        }

        @Override
        public void execute() {
            Vector segInContexts;

            // Needs an open corpus and two keys; arguments after the second are ignored.
            if (Global.corpus == null) {
                print("no corpus opened", errorAttribute);
                return;
            } else if (getNbArguments() < 2) {
                errorMessageAndHelp("missing arguments");
                return;
            } else if (Global.likesMainFrame.relationSynthesisMenu.isEnabled()) {
                segInContexts = WordFormsRelSynth.getRelationSynthesis(Global.corpus, getArgumentAt(0), getArgumentAt(1)).toStringList();
            } else {
                CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "prws");

                segInContexts = WordFormsRelSynth.getRelationSynthesis(Global.corpus, getArgumentAt(0), getArgumentAt(1)).toStringList();
            }

            // The count comes first, then one line per entry of toStringList.
            systemMessage("Relation synthesis: " + segInContexts.size());
            for (int i = 0; i < segInContexts.size(); i++) {
                print((String) segInContexts.get(i));
            }

        }
    }

    private class ComAtf extends Command {

        public ComAtf() {
            command = "atf";
            parameters = new String[]{"-i", "-r", "-n", "-e", "-f", "-l"};
            help = "atf : Loads and Applies trandsucers from a TransducerFile\n"
                    + "Syntaxe : ATF {path}"
                    + "\tpath : The TransducerFile path , if no path the dafault path is lkaparam\\<language>\\defaultchunker.txt \n";
        }

        @Override
        public void execute() {

            // With no argument the path from Global.defaultChunkerPath() is used, and a lone "-r"
            // is treated the same way.
            if (getNbArguments() == 0) {
                Vector args = new Vector();
                args.addElement(Global.defaultChunkerPath());
                setArguments(args);
            }
            if ((getNbArguments() == 1) && (getArgumentAt(0).compareTo("-r") == 0)) {
                Vector args = new Vector();
                args.addElement(Global.defaultChunkerPath());
                setArguments(args);
            }
            String str;
            int regExp = 0;
            if (regExp != 0) {
                return;
            } else if (Global.corpus == null) {
                errorMessage("no corpus opened");
                return;
            } else if (Global.likesMainFrame.applyTransducerMenu.isEnabled()) {

            } else {
                CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "prws");
            }
            // Only argument 0 is read, as the transducer file path.
            str = getArgumentAt(0);
            TransducersList transducersList = new TransducersList();
            if (verifyFileName(str) == "") {
                return;
            }
            String transducerFile = verifyFileName(str);
            System.out.println("%%%%%%%%%%%%%%%%%%%%%%  transducerFIle= " + transducerFile);
            try {
                // The whole file is loaded into transducersList before launchFileOfTransducers
                // applies it.
                transducersList.dataLoad(transducerFile);
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%  chargement termin\u00e9 transducerFIle= " + transducerFile);
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");

                LaunchTransducerFiles.launchFileOfTransducers(transducersList);

            } catch (Exception e) {
                errorMessage("[ERROR] loading transducer file" + (transducerFile));
                System.out.println(" erreur de chargement file de transducteurs " + transducerFile);
                Util.handleException(transducersList, e, true);
            }

        }
    }

    private class ComCterm extends Command {

        public ComCterm() {
            command = "cterm";
            help = "cterm : Displays and manipulates the candidate term list\n"
                    + "Syntaxe : CTERM [term1, term2, ...]\n\t"
                    + "term1, term2, term3 : Terms to add to the candidate list\n";
        }

        @Override
        public void execute() {

            CandidateTerm cTerm;

            // Without arguments the global candidate terms are listed with their count; no corpus
            // is needed for that.
            if (getNbArguments() == 0) {
                // There are no arguments
                for (int i = 0; i < Global.candidateTermsListWithContexts.size(); i++) {
                    print(Global.candidateTermsListWithContexts.getCandidateTerm(i));
                }
                systemMessage("Candidate terms: "
                        + Global.candidateTermsListWithContexts.size());
            } else {
                if (Global.corpus == null) {
                    errorMessage("no corpus opened");
                    return;
                }
                // Adds terms to the current candidate list
                for (int i = 0; i < getNbArguments(); i++) {
                    cTerm = new CandidateTerm(getArgumentAt(i),
                            Global.corpus.setOfTexts.getLanguage());
                    Global.candidateTermsListWithContexts.addCandidateTerm(cTerm);
                }
                // Rebuilds the candidate list window
                if (Global.candidateTermsListFrame != null) {
                    if (Global.candidateTermsListFrame.isVisible()) {
                        Global.candidateTermsListFrame.dispose();
                        Global.candidateTermsListFrame =
                                new CandidateTermsListFrame(Global.corpus);
                    }
                }
            }

        }
    }

    private class ComPrs extends Command {

        public ComPrs() {
            command = "prs";
            parameters = new String[]{"-win"};
            help = "prs : Displays the repeated segment list\n"
                    + "Syntaxe : PRS [-win]\n\t"
                    + "-win : Display the result in a window\n";
        }

        @Override
        public void execute() {
            Corpus corpus;
            RepSegList repSegList;
            SegInContextsList segInContextsList;

            // An argument "help" prints the help and stops before any processing.
            if (args.contains("help")) {
                errorMessageAndHelp("help");
                return;
            } else if (Global.likesMainFrame.RSProcessingMenu.isEnabled()) {

            } else {
                CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "prws");
            }

            if (args.contains("-win")) { // Displays the results in a window

                if (Global.corpus == null) {
                    errorMessage("no corpus opened");
                } else {
                    corpus = Global.corpus;
                    // The window mode builds the list with processRepSeg and shows it as a tree;
                    // the RS file menu item is enabled in both modes whenever a corpus is open.
                    repSegList = corpus.processRepSeg();
                    new RepSegTreeFrame("Repeated segments in tree form", repSegList, corpus);
                    Global.likesMainFrame.RSFileMenuItem.setEnabled(true);
                }

            } else if (Global.corpus == null) {
                if (args.size() == 0) {
                    errorMessageAndHelp("help");
                } else {
                    errorMessage("no corpus opened");
                }
            } else {
                // The console mode builds repeated segments from the words sorted by frequency and
                // attaches their contexts in the corpus. It then prints each with
                // toCompleteAsciiString, followed by the count.
                repSegList = WordFormsRepSeg.processRepSegsAsList(WordFormsSort.sortByFreq(Global.corpus.getWords()));
                segInContextsList = WordFormsRepSeg.buildSegInContextsList(Global.corpus, repSegList);
                for (int i = 0; i < segInContextsList.size(); i++) {
                    print(segInContextsList.getSegInContextsAt(i).toCompleteAsciiString());
                }
                print("Repeated Segments: " + segInContextsList.size(), systemAttribute);
                Global.likesMainFrame.RSFileMenuItem.setEnabled(true);
            }
        }
    }

    private class ComSort extends Command {

        public ComSort() {
            parameters = new String[]{"-a", "-f", "-win"};
            command = "sort";
            help = "sort : Sorts and displays the Words list\n"
                    + "Syntaxe : SORT [-a|-f] [-win]\n\t"
                    + "-a|-f : Sort by alpha|Sorts by frequences (Default: alpha)\n\t"
                    + "-win : Display the result in a window";
        }

        @Override
        public void execute() {
            Vector list = null;
            Corpus corpus;

            if (Global.corpus == null) {
                errorMessage("no corpus opened");
                return;
            } else if (getNbArguments() > 0) {
                // At most two arguments are allowed, and the first must be a listed parameter; the
                // second is not checked here.
                if (getNbArguments() > 2 || !isValidParameter(getArgumentAt(0))) {
                    errorMessageAndHelp("Syntaxe error");
                    return;
                }
            }

            // prws always runs first here, whatever the state of the menus.
            CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "prws");
            if (args.contains("-win")) { // Displays the results in a window
                corpus = Global.corpus;
                // In window mode, alpha order is chosen when "-win" is the only argument or either
                // argument is "-a"; "sort -f -win" and "sort -win -f" give frequency order.
                // getArgumentAt(1) is reached only with two arguments.
                if (getNbArguments() == 1 || getArgumentAt(0).compareToIgnoreCase("-a") == 0
                        || getArgumentAt(1).compareToIgnoreCase("-a") == 0) {
                    list = (SetOfWordsList) WordFormsSort.sortByAlpha(corpus.getWords());
                    new ListResultsWindow("Alpha sorting",
                            (SetOfWordsList) list, corpus, "Forms",
                            Global.iconLiia, new Font("Dialog", Font.BOLD, 12));
                } else {
                    list = (SetOfWordsList) WordFormsSort.sortByFreq(corpus.getWords());
                    new ListResultsWindow("Freq sorting",
                            (SetOfWordsList) list, corpus, "Forms",
                            Global.iconLiia, new Font("Dialog", Font.BOLD, 12));
                }
            } else {
                // On the console, no argument or a first argument "-a" gives alpha order, while
                // "sort -f" gives frequency order.
                if (getNbArguments() == 0 || getArgumentAt(0).compareToIgnoreCase("-a") == 0) {
                    list = WordFormsSort.sortByAlpha(Global.corpus.getWords());
                } else {
                    list = WordFormsSort.sortByFreq(Global.corpus.getWords());
                }
                // Each element is a List of Word objects; the line shows its size and the string
                // of its first Word, as in "3 table".
                for (int i = 0; i < list.size(); i++) {
                    List wordGroup = (List) list.get(i);
                    print(wordGroup.size() + " " + ((Word) wordGroup.get(0)).getString());
                }
                print(list.size() + " words sorted", systemAttribute);
            }
        }
    }

    private class ComAut extends Command {

        public ComAut() {
            command = "aut";
            // Option values such as "l", "w" and "items" are listed too, so they pass the validity
            // check on each argument after the pattern; no other word may appear there.
            parameters = new String[]{"-smode", "-rmode", "-wrd", "-seq",
                "-s", "l", "f", "a", "s", "w", "intervs", "items", "cntx", "lsq", "c"};
            help = "aut : Search the pattern\n"
                    + "Syntaxe : AUT \"pattern\" [-smode l|f|a] [-rmode w|c] [-wrd|-seq] [-s [inters][items][cntx][lsq]]\n\t"
                    + "pattern: the pattern we want to search; must be between double quote\n\t"
                    + "-smode l|f : search mode - type of match large|first; by default l\n\t"
                    + "-rmode [w|c]: select the run mode on word|char begining; by default word\n\t"
                    + "-wrd|-seq : run the aut by word|sequence; by default word\n\t"
                    + "-s [inters][items][cntx][lsq] : to save the results with options;\n"
                    + "\t\tinters : save the offsets of the results;\n\t\t"
                    + "items : save the results of the pattern;\n\t\t"
                    + "cntx : save the contexts of the results;\n\t\t"
                    + "lsq : save the sentences which contains the results;\n";

        }

        /**
         * Writes the five saved values back into the global PatternFrame flags.
         */
        private void restoreSaveFlags(boolean files, boolean intervs, boolean items, boolean cntx, boolean lsq) {
            PatternFrame.makeSaveFiles = files;
            PatternFrame.makeIntervsSaveFile = intervs;
            PatternFrame.makeItemsSaveFile = items;
            PatternFrame.makeCntxSaveFile = cntx;
            PatternFrame.makeLsqSaveFile = lsq;
        }

        @Override
        public void execute() {
            if (args.size() < 1) {
                errorMessageAndHelp("missing arguments");
                return;
            }

            // The PatternFrame save flags are global. Their current values are kept here, cleared
            // for this run, set from the -s words, and written back when the search ends (at the
            // end if it could not start). The returns on invalid arguments skip the write-back.
            boolean fileMessage = PatternFrame.makeSaveFiles;
            boolean saveIntervFileMessage = PatternFrame.makeIntervsSaveFile;
            boolean saveItemsFileMessage = PatternFrame.makeItemsSaveFile;
            boolean saveCntxFileMessage = PatternFrame.makeCntxSaveFile;
            boolean saveLsqFileMessage = PatternFrame.makeLsqSaveFile;

            PatternFrame.makeSaveFiles = false;
            PatternFrame.makeIntervsSaveFile = false;
            PatternFrame.makeItemsSaveFile = false;
            PatternFrame.makeCntxSaveFile = false;
            PatternFrame.makeLsqSaveFile = false;

            // The defaults are large search mode (1), word launch mode (1) and word run mode. An
            // open corpus that is not segmented switches the launch mode to char (0), unless
            // -rmode sets it again.
            int searchMode = 1;
            int launchMode = 1; // 1 : launch by word, 0 : launch by char
            boolean seqMode = false;
            Aut aut = null;
            int k = 0;
            if (Global.corpus != null && !Global.corpus.isSegmented()) // if the corpus not segmented can't include specific items
            {
                launchMode = 0;
            }
            String pattern = args.elementAt(0);
            if (pattern.compareTo("help") == 0) {
                errorMessageAndHelp("help");
                return;
            }
            // The pattern arrives as one quoted token, joined by getCommands, and must keep both
            // quotes, as in "\"big cat\"".
            if (!pattern.startsWith("\"") || !pattern.endsWith("\"")) {
                errorMessage(pattern + " : invalid arguments, pattern must be between double quote");
                return;
            }
            k++;

            for (int i = 1; i < args.size(); i++) {
                if (!isValidParameter(args.elementAt(i))) {
                    errorMessage(args.elementAt(i) + " is not valid parameter");
                    return;
                }
            }

            int index;
            // -smode maps l to 1, f to 0 and a to 2; a missing value or any other letter ends the
            // command.
            if ((index = args.indexOf("-smode")) >= 0) {
                if (!(args.size() > index + 1)) {
                    errorMessage("missing arguments for the parameter -mode");
                    return;
                }
                String argMode = args.elementAt(index + 1);
                searchMode = argMode.equalsIgnoreCase("l")
                        ? 1
                        : argMode.equalsIgnoreCase("f")
                                ? 0
                                : argMode.equalsIgnoreCase("a")
                                        ? 2
                                        : -1;

                if (searchMode == -1) {
                    errorMessage(argMode + " is not a valid parameter for the argument -smode");
                    return;
                }
            }

            // -rmode maps w to 1 and c to 0; a -rmode with no value after it is skipped, leaving
            // the launch mode as it was.
            if ((index = args.indexOf("-rmode")) != -1 && args.size() > index + 1) {
                // mode by word or by char 
                String argRmode = args.elementAt(index + 1);
                launchMode = argRmode.equalsIgnoreCase("w")
                        ? 1
                        : argRmode.equalsIgnoreCase("c")
                                ? 0
                                : -1;

                if (launchMode == -1) {
                    errorMessage(argRmode + " is not a valid parameter for the argument -rmode");
                    return;
                }
            }

            // -seq turns sequence mode on; -wrd matters only here, where it cannot be combined
            // with -seq.
            if (args.contains("-seq")) {
                if (args.contains("-wrd")) {
                    errorMessage("-w and -s are not compatibles parameters");
                    return;
                }
                seqMode = true;
            }

            int tmp;
            // Any -s sets makeSaveFiles, even with no keyword after it.
            if ((tmp = args.indexOf("-s")) != -1) {
                PatternFrame.makeSaveFiles = true;

                int max = 0;
                // Reads at most four words after -s and stops at the first one outside the four
                // keywords. For example, "-s items cntx lsq intervs" sets all four.
                for (int j = tmp; j + 1 < args.size() && max < 4; j++, max++) {
                    String curArgument = args.elementAt(j + 1);
                    if (curArgument.equals("intervs")) {
                        PatternFrame.makeIntervsSaveFile = true;
                    } else if (curArgument.equals("items")) {
                        PatternFrame.makeItemsSaveFile = true;
                    } else if (curArgument.equals("cntx")) {
                        PatternFrame.makeCntxSaveFile = true;
                    } else if (curArgument.equals("lsq")) {
                        PatternFrame.makeLsqSaveFile = true;
                    } else {
                        break;
                    }
                }
            }
            // Checked only after the options are parsed, so the flags set from -s are undone on
            // this path.
            if (Global.corpus == null) {
                errorMessage("no corpus opened");
                restoreSaveFlags(fileMessage, saveIntervFileMessage, saveItemsFileMessage, saveCntxFileMessage, saveLsqFileMessage);
                return;
            } else if (!Global.corpus.isCorpusSegmented) {
                // "prws" runs first when the corpus is not segmented yet: the results are saved
                // only from its sentences.
                CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "prws");
            }
            // take away starting and final quote marks before aut construction 
            pattern = pattern.substring(1, pattern.length() - 1);
            print("pattern::" + pattern + "\n");
            try {
                // An IOException from parsing or saving leaves aut null, which leads to the
                // syntax-error message below.
                aut = Parsing.makeAutForExpFirstCall(pattern);
                Parsing.saveAut(aut);
                System.out.println("The aut constructed is :");
            } catch (IOException e) {
                aut = null;
                Util.handleException(this, e, true);
            }

            if (aut == null) {

                print(" Syntax error please try one more time or consult the documentation");
                restoreSaveFlags(fileMessage, saveIntervFileMessage, saveItemsFileMessage, saveCntxFileMessage, saveLsqFileMessage);
                return;
            } else {
                try {
                    // Precompiles with the chosen search mode; an automaton that accepts the empty
                    // word is refused before launch.
                    aut = Automutil.initializeAutAndPrecompile(aut, aut.getAutName(), searchMode);
                    if (Automoptimize.recognizeEmptyWord(aut)) {
                        print("you have an aut which recognizes <E> \n" +
                        " it can't be launched");
                        restoreSaveFlags(fileMessage, saveIntervFileMessage, saveItemsFileMessage, saveCntxFileMessage, saveLsqFileMessage);
                        return;
                    }
                    // Run mode, pattern, launch mode and corpus are set on the automaton before
                    // the thread starts.
                    aut.setSeqMode(seqMode);
                    aut.setRegExp(pattern);
                    aut.setLaunchMode(launchMode);
                    aut.setSeg(Global.corpus);
                    aut.setContext(0); // by default only the word and location is given

                    // The search reads the save flags when it ends: they are given back then.
                    ThreadLaunchAut pr = new ThreadLaunchAut(aut, new Displayer() {
                        public void printResults(String s) {
                            restoreSaveFlags(fileMessage, saveIntervFileMessage, saveItemsFileMessage, saveCntxFileMessage, saveLsqFileMessage);
                            console.printResults(s);
                        }
                    });
                    // A daemon thread does not keep the JVM alive on its own; its priority is set
                    // to the minimum.
                    pr.setDaemon(true);
                    pr.setPriority(Thread.MIN_PRIORITY); 
                    pr.start();

                    print("processing...");
                    print("to stop the process, close this window.");
                    // Returning here skips the final restore, which the Displayer performs when
                    // the results arrive.
                    return;
                } catch (Exception e) {
                    // An exception while preparing or starting the search ends here, and the flags
                    // are restored below.
                    Util.handleException(this, e, true);
                }
            }

            restoreSaveFlags(fileMessage, saveIntervFileMessage, saveItemsFileMessage, saveCntxFileMessage, saveLsqFileMessage);
        }
    }

    private class ComPrws extends Command {

        public ComPrws() {
            command = "prws";
            help = "prws : Starts the word process\n"
                    + "Syntaxe : PRWS [-win]\n\t"
                    + "-win : Display the results in a window\n";
        }

        @Override
        public void execute() {
            Corpus corpus;

            // Every mode needs an open corpus.
            if (Global.corpus == null) {
                errorMessage("no corpus opened");
                return;
            }

            // -win runs processWForm and opens two result windows, frequency first, then alpha;
            // without it processConsoleWForm is used. Any other argument is ignored, and both
            // modes enable the corpus task menus and the simple result menus.
            if (args.contains("-win")) { // Displays the results in a window
                corpus = Global.corpus;
                corpus.processWForm();
                new ListResultsWindow("Freq sorting",
                    (SetOfWordsList) WordFormsSort.sortByFreq(corpus.getWords()), corpus, "Forms",
                    Global.iconLiia, new Font("Dialog", Font.BOLD, 12));
                new ListResultsWindow("Alpha sorting",
                    (SetOfWordsList) WordFormsSort.sortByAlpha(corpus.getWords()), corpus, "Forms",
                    Global.iconLiia, new Font("Dialog", Font.BOLD, 12));

                Global.likesMainFrame.enableTasksNeedingACorpusMenus(true);
                Global.likesMainFrame.enableSimpleResultsMenus(true);

            } else {
                Global.corpus.processConsoleWForm();

                Global.likesMainFrame.enableTasksNeedingACorpusMenus(true);
                Global.likesMainFrame.enableSimpleResultsMenus(true);

            }
        }
    }

    private class ComCps extends Command {

        public ComCps() {
            command = "cps";
            help = "cps : Opens a corpus or list existing corpus\n"
                    + "Syntaxe : cps [[corpus] | [corpus] [-win]]\n\t"
                    + "corpus : The name of the corpus to open\n\t"
                    + "-win : Display the result in a window\n";
        }

        @Override
        public void execute() {
            int index = -1;

            // An empty corpus list is reported, but the command goes on: the listing prints
            // nothing and a named corpus is reported as missing.
            if (Global.corporaList.size() == 0) {
                errorMessage("There is no corpus available");
            }
            // Without a name, or with "-win" first, the known corpora are listed with their
            // language.
            if (args.size() == 0 || args.elementAt(0).equals("-win")) {
                for (int i = 0; i < Global.corporaList.size(); i++) {
                    CoupleCorpusLanguage ccl = (CoupleCorpusLanguage) Global.corporaList.get(i);
                    print(ccl.corpusName + " (" + ccl.language + ")", systemAttribute);
                }
            } else {
                // The name is matched ignoring case by corpusExists.
                if ((index = corpusExists(getArgumentAt(0))) < 0) {
                    errorMessage("corpus " + getArgumentAt(0) + " don't exist");
                } else {
                    // Before the corpus opens, every frame from index 1 on that is not a
                    // ConsoleFrame is disposed; the frame at index 0 and all consoles stay.
                    Frame[] frames = LikesMainFrame.getFrames();
                    for (int i = 1; i < frames.length; i++) {
                        if (!(frames[i] instanceof ConsoleFrame)) {
                            frames[i].dispose();
                        }
                    }

                    CoupleCorpusLanguage ccl = (CoupleCorpusLanguage) Global.corporaList.get(index);
                    // Global.language is set before the Corpus is built; the third constructor
                    // argument tells whether the corpus text-list file exists.
                    Global.language = ccl.language;
                    try {
                        Global.corpus = new Corpus(ccl.corpusName,
                            ccl.language,
                            Util.fileExists(Global.fileListofTexts(ccl.corpusName, true)));
                        // The console that ran cps is bound to the new corpus.
                        this.getConsole().setCorpus(Global.corpus);
                        if (Global.corpus.setOfTexts.getListOfTexts().size() > 0 
                            && args.contains("-win")) { // Displays the results in a window
                            Global.corpus.displayWholeCorpusTexts();
                        }
                        Global.likesMainFrame.corpusField.setText(
                            ccl.corpusName + " " + ccl.language);

                        // Term-collecting menus are enabled only for a non-null, non-empty
                        // terminology name.
                        if (Global.terminologyName != null) {
                            if (Global.terminologyName.compareTo("") != 0) {
                                Global.likesMainFrame.enableCollectingTermsMenus(true);
                            }
                        }
                        Global.likesMainFrame.formProcessingMenuItem.setEnabled(true);
                        // Form processing is enabled while the tasks needing a corpus are
                        // disabled; prws enables them again once it has run.
                        Global.likesMainFrame.enableTasksNeedingACorpusMenus(false);
                    } catch (IOException e) {
                        errorMessage("[ERROR] opening corpus (" + e + ")");
                    }
                }
            }
        }

        /**
         * Returns the index of the first entry whose name equals the argument, ignoring case, or
         * -1.
         */
        private int corpusExists(String corpus) {
            for (int i = 0; i < Global.corporaList.size(); i++) {
                if (((CoupleCorpusLanguage) Global.corporaList.get(i)).corpusName.compareToIgnoreCase(corpus) == 0) {
                    return i;
                }
            }
            return -1;
        }
    }

    private class ComMkcps extends Command {

        /**
         * Files gathered from -r, -f and -d during execute, as absolute paths, in the order they
         * are found.
         */
        Vector fileList = new Vector();

        public ComMkcps() {
            command = "mkcps";
            parameters = new String[]{"-o", "-x", "-r", "-f", "-d", "-win"};
            help = "mkcps : Makes a new corpus\n"
                    + "Syntaxe : MKCPS {corpus} {language} [-o] [-x] [-r {dir1, dir2,...}]|[-f {file1, file2,...}]|[-d {dir1, dir2,...}]>\n\t"
                    + "corpus : The name of the corpus to create\n\t"
                    + "language : The language of the corpus\n\t"
                    + "-o : Overwrites corpus if it already exists\n\t"
                    + "-x : Secifies if the corpus in saveable in XML\n\t"
                    + "-r dir1, dir2,... : Specifies a list of directories and includes all the subdirectories\n\t"
                    + "-f file1, file2,... : Specifies a list of files\n\t"
                    + "-d dir1, dir2,... : Specifies a list of directories\n\t"
                    + "-win : display the result in a window\n";
        }

        @Override
        public void execute() {
            String corpus, language;
            int index;
            File f;
            Corpus corp;

            // Name and language come first, and a corpus build already running in the main frame
            // blocks another one.
            if (args.size() < 2) {
                errorMessageAndHelp("missing arguments");
                return;
            } else if (Global.likesMainFrame.selectionStateInProgress) {
                errorMessage("corpus building already in progress");
                return;
            }

            corpus = getArgumentAt(0);
            language = getArgumentAt(1);
            // An existing name, matched ignoring case, is refused unless -o is given; with -o the
            // old directory is passed to File.delete and its list entry is dropped.
            if ((index = corpusExists(corpus)) != -1) {
                if (!args.contains("-o")) {
                    errorMessage("corpus " + corpus + " already exists");
                    return;
                } else {
                    f = new File("corpora" + Util.pathSeparator + corpus);
                    if (f.exists() && f.isDirectory()) {
                        f.delete();
                    }
                    Global.corporaList.remove(index);
                }
            }

            // The language must be in Global.languageListModel; this check comes after the -o
            // removal above.
            if (!Global.languageListModel.contains(language)) {
                errorMessage("unknown language " + language);
                return;
            }

            // From here on the open corpus is closed and the other frames are disposed, as in cps,
            // before any option is read.
            Global.likesMainFrame.closeCorpus();
            Frame[] frames = LikesMainFrame.getFrames();
            for (int i = 1; i < frames.length; i++) {
                if (!(frames[i] instanceof ConsoleFrame)) {
                    frames[i].dispose();
                }
            }

            // Lecture des options
            for (int i = 0; i < args.size(); i++) {
                if (getArgumentAt(i).startsWith("-")) {
                    switch (getArgumentAt(i).charAt(1)) {
                        case 'O':
                        case 'o':
                            //Overwrites corpus if it already exists
                            break;

                        case 'R':
                        case 'r':
                            //Specifies a list of directories and includes all the subdirectories
                            addDirectoriesContent(getArgsForParameterAt(i), true);
                            break;

                        case 'F':
                        case 'f':
                            // Specifies a list of files
                            addFiles(getArgsForParameterAt(i));
                            break;
                        case 'D':
                        case 'd':
                            // Specifies a list of directories
                            addDirectoriesContent(getArgsForParameterAt(i), false);
                            break;
                        case 'X':
                        case 'x':
                        case 'W':
                        case 'w':
                            // XML saving and the result window are read below
                            break;

                        default:
                            print("invalid argument " + getArgumentAt(i), errorAttribute);
                            return;
                    }
                }
            }

            // Supported types are added to the main frame's fileCorpusList, and others are
            // reported and left out. Any HTML path sets Util.type to "xml", which is stored with
            // the corpus entry below.
            for (int i = 0; i < fileList.size(); i++) {
                String filePath = (String) fileList.get(i);
                if (Util.isFileTypeSupported(filePath)) {
                    Global.likesMainFrame.fileCorpusList.addElement(filePath);
                    print(filePath + " added to corpus " + corpus, systemAttribute);
                } else {
                    print(filePath + " file type not supported", errorAttribute);
                }
                if (Util.isHtmlFile(filePath)) {
                    Util.type = "xml";
                }
            }
            
            String filePath = "";
            // Global.corpusName is set before initDirectories runs, and fileHTMLFolder is used
            // only after both.
            Util.printLog(" dir " + "corpora" + Util.pathSeparator + corpus, true);
            Global.corpusName = corpus;
            Global.initDirectories();

            // Each HTML input is converted to a .txt file in the corpus HTML folder, and its entry
            // in fileCorpusList is replaced. This means the entry is found by its path.
            for (int i = 0; i < fileList.size(); i++) {
                filePath = (String) fileList.get(i);
                if (Util.isHtmlFile(filePath)) {
                    String textPath = Global.fileHTMLFolder(corpus)
                            + new File(filePath).getName()
                            + ".txt";

                    Html2Text.convertHtmlFile2TextFile(filePath, textPath);

                    Global.likesMainFrame.fileCorpusList.setElementAt(textPath,
                            Global.likesMainFrame.fileCorpusList.indexOf(filePath));
                }
            }

            // The entry joins Global.corporaList before the Corpus is created, so it is listed
            // even if creation fails.
            Global.corporaList.addElement(new CoupleCorpusLanguage(corpus, language, Util.type));

            // -x or -X asks for XML saving.
            boolean saveXML = (args.contains("-x") || args.contains("-X")) ? true : false;
            try {
                // The corpus is built from fileCorpusList, which now holds the converted .txt
                // paths, then saved and made current.
                corp = new Corpus(corpus, language, saveXML, Global.likesMainFrame.fileCorpusList);
                corp.save();
                Global.corpus = corp;
            } catch (IOException e) {
                errorMessage("[ERROR] creating corpus (" + e + ")");
            }
            // Term-collecting menus are enabled unless the main frame's terminology field reads
            // "none".
            if (Global.likesMainFrame.terminologyField.getText().compareTo("none") != 0) {
                Global.likesMainFrame.enableCollectingTermsMenus(true);
            }

            // With -win the texts are displayed. Otherwise a nested "cps <name>" reopens the new
            // corpus, which binds this console and sets the menus as cps does.
            if (args.contains("-win")) { // Displays the results in a window
                try {
                    Global.corpus.displayWholeCorpusTexts();
                } catch (IOException e) {
                    errorMessage("[ERROR] displaying corpus (" + e + ")");
                }
            } else {
                systemMessage("corpus " + corpus + " (" + language + ") created");
                CommandInterpreter ci1 = new CommandInterpreter(this.getConsole(), "cps " + corpus);
            }
        }

        private int corpusExists(String corpus) {
            for (int i = 0; i < Global.corporaList.size(); i++) {
                if (((CoupleCorpusLanguage) Global.corporaList.get(i)).corpusName.compareToIgnoreCase(corpus) == 0) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Stops at the first path that is not an existing regular file; the files added before it
         * stay in fileList.
         */
        private void addFiles(List list) {
            File f;
            for (int i = 0; i < list.size(); i++) {
                f = new File((String) list.get(i));
                System.out.println(list.get(i));
                if (!f.exists() || !f.isFile()) {
                    print(list.get(i) + " is not a file", errorAttribute);
                    return;
                } else {
                    fileList.addElement(f.getAbsolutePath());
                }
            }
        }

        /**
         * include is true for -r, which takes subdirectories too, and false for -d, which takes
         * the top level only.
         */
        private void addDirectoriesContent(List list, boolean include) {
            for (int i = 0; i < list.size(); i++) {
                getFilesOfDir(new File((String) list.get(i)), include);
            }
        }

        /**
         * Walks the directory, recursively when include is set, and adds every regular file by its
         * absolute path. A path that is not a directory is reported and skipped.
         */
        private void getFilesOfDir(File f, boolean include) {
            File current;

            if (f.isDirectory() && f.exists()) {
                // Entries are taken in the order File.listFiles returns them, and subdirectories
                // are passed over when include is false.
                for (int i = 0; i < f.list().length; i++) {
                    current = f.listFiles()[i];
                    if (current.isDirectory()) {
                        if (include) {
                            getFilesOfDir(current, include);
                        }
                    } else {
                        fileList.addElement(current.getAbsolutePath());
                    }
                }
            } else {
                print(f.getName() + " is not a directory", errorAttribute);
            }
        }
    }

}
