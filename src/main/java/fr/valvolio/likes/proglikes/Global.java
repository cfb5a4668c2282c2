package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.term.CandidateTermsList;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.CorpusList;
import fr.valvolio.likes.term.CoupleCorpusLanguage;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.likes.termwindows.CandidateTermsListFrame;
import fr.valvolio.likes.termwindows.ConceptFormFrame;
import fr.valvolio.likes.termwindows.CorpOfTerminologyFrame;
import fr.valvolio.likes.termwindows.TermFormFrame;
import fr.valvolio.likes.termwindows.TermFormsListFrame;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.likes.windows.TransducerFrame;
import fr.valvolio.util.Util;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * The <code>Global</code> class contains the class global variables and methods.
 */
public class Global {

    public static String version = "2.0.5";
    public static String lastUpdateDate = "26-3-2008";

    public static boolean outputSentences = false;
    public static boolean corpusIsDisplayed = false;
    public static BufferedTextFrame currentCorpusDisplayFrame; // displays the open corpus

    // parameters for computing an impression of the text :
    public static int contextWidthForRepSeg = 8; // width of the context of a repseg
    public static int thresholdForRepSegDisplay = 8000;
    public static int contextWidthForRelSynth = 5; // width of the context of candidate term
    public static int contextWidthForDbSearch = 7; // width of the context of a matcher

    /**
     * Relative to the working directory and ending with a separator, so that a file name can be
     * appended directly.
     */
    public static String imagesDir = "lkparam" + Util.pathSeparator + "lkdata" + Util.pathSeparator;
    /**
     * Toolkit.getImage loads the image lazily, so a missing file does not throw here.
     */
    public static Image iconLiia = Toolkit.getDefaultToolkit().getImage(imagesDir + "logoLIIA.gif");

    /**
     * Unlike most paths in this class, the graph directories are absolute, built from the user.dir
     * property.
     */
    public static String likesGraphDir = System.getProperty("user.dir") + Util.pathSeparator + "lkparam" + Util.pathSeparator + "graphs";
    public static File likesGraphDirectory;
    public static String userGraphDir = System.getProperty("user.dir") + Util.pathSeparator + "userparam" + Util.pathSeparator + "graphs";
    public static File userGraphDirectory;

    public static boolean rightToLeft = false; // orientation of languages :
	// if true language is read from
	// right to left

    // parameters concerning the languages
    public static int maxLanguageNumber = 20;
    /**
     * Holds at most maxLanguageNumber entries; slots not filled by initLanguageList stay null.
     */
    public static String[] languageList = new String[maxLanguageNumber]; // the
	// directories
	// in
	// the
	// "lkparam/"
	// repertory
    public static int languagesNumber;
    public static DefaultListModel languageListModel; // for the swing
						      // JList
    public static final String defaultLanguage = "french";

    public static String encoding = "ISO-8859-15"; // the default encoding
    // is ISO : Latin

    // parameters concerning the fonts
    public static String font = "Arial";
    public static int fontSize = 12;
    public static boolean charactersRightToLeftOrientation = false;

    public static DefaultListModel listModelForLanguages = new DefaultListModel(); // for
    // the
    // dialogbox
    // that
    // asks
    // to
    // chose
    // the
    // language

    public static String language = defaultLanguage; // default language is the

    // french


    public static ComparatorToolkit comparatorToolkit = new ComparatorToolkit();

    public static Corpus corpus;
    /**
     * Package-private; initDirectories builds the corpus directory tree from this name.
     */
    static String corpusName;
    public static String dirCorpusName;
    public static CorpusList corporaList = new CorpusList();

    public static String terminologyName = ""; // the terminology that has
	// been open

    public static CorpusList currentCorpusListOfTerminology;
    public static CandidateTermsList candidateTermsListWithContexts = new CandidateTermsList();
    public static CandidateTermsList listOfCandidateTermCreated = new CandidateTermsList();
    public static ConceptFormsList listOfConceptFormCreated = new ConceptFormsList();
    public static TermFormsList listOfTermFormCreated = new TermFormsList();

    public static LikesMainFrame likesMainFrame; // the main LIKES window
    public static CorpOfTerminologyFrame corpOfTerminologyFrame; // the
    // corpus of
    // the
    // terminology
    // window
    public static PatternFrame patternFrame;
    public static TransducerFrame transducerFrame;
    public static CandidateTermsListFrame candidateTermsListFrame;
    public static TermFormsListFrame termFormsListFrame; // term forms list
    // window

    // avoids to open a number of windows equal to maxOpenFrames on the screen
    public static int maxOpenFrames = 9;

    // vectors of the windows and checkFrames currently opened
    public static Vector termFormsFramesOpened = new Vector();
    public static Vector conceptFormsFramesOpened = new Vector();

    // extensions defined for the different files
    public static final String txt = "txt";
    public static final String freq = "freq";
    public static final String flt = "flt";
    public static final String alph = "alph";
    public static final String sgt = "sgt";
    public static final String rxp = "rxp";
    public static final String aut = "aut";
    public static final String trs = "trs";
    public static final String grf = "grf";
    public static final String cntx = "cntx";
    public static final String kwic = "kwic";
    public static final String lsq = "lsq";
    public static final String items = "items";
    public static final String trd = "trd";
    public static final String intervs = "intervs";
    public static final String lot = "lot";

    // the filters contain matchers and transformers
    public static Filter gramFilter = null;
    public static Filter cuttingFilter = null;
    public static Filter abbreviationFilter = null;
    public static Filter extendedFormCharactersFilter = null;

    public static Vector miscellaneousWformsVector;

    public static Vector preWformsVector;

    public static Vector allUpperCaseWforms;

    public static Vector notBeginningWithLetterVector;

    // loads the list of the language directories of lkparam
    public static void initLanguageList() {
	// Resolved against the working directory; each subdirectory that is not excluded below counts
	// as a language.
	String dirName = "lkparam"; // directories where the different
	// languages used by the transducers should
	// be
	String[] languages = new String[maxLanguageNumber]; // list of the repertories in dirName
	int j;
	String name;
	// File.list returns null when the path is not a directory or cannot be read, and gives no
	// ordering guarantee, hence the reordering below.
	languages = (new File(dirName)).list(); // this repertory contains all
	// the files that are used for each language
	// now get the directories of this repertories
	Arrays.fill(languageList, null);
	languagesNumber = 0;
	if (languages == null) {
	    Util.printLog("   No repertory found in lkparam", true);
	} else {
	    // languages result has several repertories to put in the order :
	    // french first
	    name = languages[0];

	    // put the french repertory first
	    for (int i = 0; i < languages.length; i++) {
		if (languages[i].compareTo("french") == 0) {
		    languages[0] = "french";
		    languages[i] = name;
		}
	    }
	    
	    // put the others
	    j = 0;
	    // Skips the data directories that sit beside the languages in lkparam, as well as hidden
	    // entries whose names start with a dot. The kept names must fit in languageList, which has
	    // maxLanguageNumber slots.
	    for (int i = 0; i < languages.length; i++)
		if (languages[i].compareTo("lkdata") != 0)
		if (languages[i].compareTo("ttab") != 0)
		if (languages[i].compareTo("automata") != 0)
		if (languages[i].compareTo("locgram") != 0)
		if (! languages[i].startsWith("."))
		if (languages[i].compareTo("graphs") != 0)
		if (languages[i].compareTo("other") != 0)
		if (languages[i].compareTo("markups") != 0)
		if (new File(dirName, languages[i]).isDirectory())
		if (j < languageList.length) {
		    languageList[j] = languages[i];
		    j++; // number of directories
		}
	    languagesNumber = j;
	}
	// construction of the JList for choosing the language


	    languageListModel = new DefaultListModel();

	for (int i = 0; i < languagesNumber; i++) {
	    languageListModel.addElement(languageList[i]);
	}

    }

    // a language is a directory on the parameter repertory
    public static boolean isInLanguageList(String lang) {
	// Exact, case-sensitive match on the directory name.
	boolean isIn = false;

	for (int i = 0; i < languageList.length; i++) {
	    // unused slots of the list are null
	    if (languageList[i] != null && languageList[i].compareTo(lang) == 0) {
		isIn = true;
		break;
	    }
	}

	return isIn;
    }

    /**
     * Matches on the corpus name only; the language stored in each couple is ignored. crpName must
     * not be null.
     */
    public static boolean isInCorporaList(String crpName) {
	boolean isIn = false;
	for (int i = 0; i < corporaList.size(); i++) {
	    isIn = crpName.equals(((CoupleCorpusLanguage)(corporaList.get(i))).corpusName);
	    if (isIn)
		break;
	}
	return isIn;
    }

    /**
     * Ends with a separator so that a file name can be appended, e.g.
     * "userparam/french/cutfilter.flt" when language is "french".
     */
    public static String userParamDirLanguage() {
	return "userparam" + Util.pathSeparator + language + Util.pathSeparator;
    }

    public static String corporaParamDirLanguage() {
	return "corpora" + Util.pathSeparator + Util.pathSeparator;
    }

    /**
     * File.mkdir creates a single level, so the corpus directory is made before its
     * subdirectories, and "corpora" must already exist. A directory that already exists is left as
     * it is, and the boolean results are ignored.
     */
    public static void initDirectories() {
	String dirPath;

	dirPath = "corpora" + Util.pathSeparator + corpusName;
	File dir = new File(dirPath);
	Util.debugMessage("Global", "directory created =" + dirPath);
	dir.mkdir();

	dirPath = "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "user";
	dir = new File(dirPath);
	dir.mkdir();

	dirPath = "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal";
	dir = new File(dirPath);
	dir.mkdir();

	dirPath = "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "param";
	dir = new File(dirPath);
	dir.mkdir();

	dirPath = "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "html";
	dir = new File(dirPath);
	dir.mkdir();
    }

    public static String fileHTMLFilter() {
	// the HTML filter is in the markups directory without language
	return "lkparam" + Util.pathSeparator + "markups" + Util.pathSeparator + "htmlfilter.flt";
    }

    public static String fileHTMLFolder(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "html" + Util.pathSeparator;
    }

    // in the language repertory
    public static String fileSentenceDelimiterFilter(Corpus corpus) {
	// Uses the language of the corpus's set of texts, not the global language field.
	return "lkparam" + Util.pathSeparator + corpus.setOfTexts.getLanguage() + Util.pathSeparator + "sentencedelim.flt";
    }

    public static String defaultChunkerPath() {
	// Absolute path, built from user.dir and the global language.
	return System.getProperty("user.dir") + Util.pathSeparator + "lkparam" + Util.pathSeparator + language + Util.pathSeparator + "defaultchunker.txt";
    }

    /**
     * E.g. corpus "demo" saved in XML gives "corpora/demo/internal/demo.rsl.xml"; otherwise the
     * name ends in ".rsl".
     */
    public static String fileRepSegListHashName(Corpus corpus) {
	if (corpus.getSaveInXml()) {
	    return likesResultPrefix(corpus.getCorpusName()) + "." + "rsl.xml";
	} else {
	    return likesResultPrefix(corpus.getCorpusName()) + "." + "rsl";
	}
    }

    public static String brutRepSegFile(Corpus corpus) {
	String fileName = likesResultPrefix(corpus.getCorpusName()) + "." + "rsgt";
	if (corpus.getSaveInXml()) {
	    fileName += ".xml";
	}
	return fileName;
    }

    public static String fileRepSegs(String corpusName, boolean inXml) {
	String fileName;

	// Repeated segments go under the "user" directory, not "internal"; e.g.
	// "corpora/demo/user/demo.rs".
	fileName = userResultPrefix(corpusName) + "." + "rs";
	if (inXml) {
	    fileName = fileName + ".xml";
	} 
	return fileName;
    }

    public static String fileListofTexts(String corpusName, boolean inXml) {

	if (inXml) {
	    return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + corpusName + "." + lot + ".xml";
	} else {
	    return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + corpusName + "." + lot;
	}

    }

    public static String fileSegmentName(Corpus corpus) {
	String suffix = "";

	if (corpus.getSaveInXml())
	    suffix = ".xml";
	return likesResultPrefix(corpus.getCorpusName()) + "." + sgt + suffix;
    }

    /**
     * Prefix without an extension; callers append "." and the extension, e.g.
     * "corpora/demo/internal/demo" + ".sgt".
     */
    public static String likesResultPrefix(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + corpusName;
    }

    public static String userResultPrefix(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "user" + Util.pathSeparator + corpusName;
    }

    public static String getResultDirectory(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "user" + Util.pathSeparator;
    }

    /**
     * "terminologies" is created first because mkdir makes one level only; existing directories
     * are kept.
     */
    public static void createsNewDirForTerminology(String terminologyName) {
	File dir;
	String name;

	name = "terminologies";
	dir = new File(name);
	dir.mkdir();
	name += Util.pathSeparator + terminologyName;
	dir = new File(name);
	dir.mkdir(); // a directory per terminology, for storing all the new
	// files of the terminology
	Util.printLog("   Create a directory for the new Terminology : "
		+ terminologyName, true);
    }

    /**
     * Every element of termFormsFramesOpened must be a TermFormFrame, or the cast throws
     * ClassCastException.
     */
    public static void updateTermFormsFrames() {
	TermFormFrame et;

	for (int i = 0; i < termFormsFramesOpened.size(); i++) {
	    et = (TermFormFrame) (termFormsFramesOpened.elementAt(i));
	    et.updateFrame();
	}
    }

    public static void saveContentOfTermFormsFramesOpened() {
	TermFormFrame et;

	for (int i = 0; i < termFormsFramesOpened.size(); i++) {
	    et = (TermFormFrame) (termFormsFramesOpened.elementAt(i));
	    et.propagatesChangesInTermForm();
	}
    }

    /**
     * Every element of conceptFormsFramesOpened must be a ConceptFormFrame, or the cast throws
     * ClassCastException.
     */
    public static void updateConceptFormsFrames() {
	ConceptFormFrame ef;

	for (int i = 0; i < conceptFormsFramesOpened.size(); i++) {
	    ef = (ConceptFormFrame) (conceptFormsFramesOpened.elementAt(i));
	    ef.updateFrame();
	}
    }

    public static void saveContentOfConceptFormsFramesOpened() {
	ConceptFormFrame ef;

	Util.debugMessage("Global", "updateConceptFormsFrames nbframes is "
		+ conceptFormsFramesOpened.size());
	for (int i = 0; i < conceptFormsFramesOpened.size(); i++) {
	    ef = (ConceptFormFrame) (conceptFormsFramesOpened.elementAt(i));
	    ef.propagatesChangesInConceptForm();
	}
    }

    /**
     * At most one frame is disposed per call, and patternFrame is checked first. The fields keep
     * their references after dispose.
     */
    public static void closeExistingSearchFrames() {
	if (Global.patternFrame != null) {
	    patternFrame.dispose();
	} else {
	    if (Global.transducerFrame != null) {
		transducerFrame.dispose();
	    }
	}
    }

    public static String languagePath(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + "language";
    }

    public static String encodingPath(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + "encoding";
    }

    public static String segmentationStatusPath(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + "segmentation";
    }

    /**
     * Same path as fileListofTexts(corpusName, false).
     */
    public static String lotPath(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "internal" + Util.pathSeparator + corpusName + "." + lot;
    }

    // in the language repertory of lkparam
    public static String fileGramFilter() {
	return "lkparam" + Util.pathSeparator + language + Util.pathSeparator + "gramfilter.flt";
    }

    // in the language repertory of lkparam
    public static String fileCuttingFilter() {
	return "lkparam" + Util.pathSeparator + language + Util.pathSeparator + "cutfilter.flt";
    }

    // in the language repertory of lkparam
    public static String fileAbbreviationFilter() {
	return "lkparam" + Util.pathSeparator + language + Util.pathSeparator + "abbreviationlist.flt";
    }

    // in the language repertory of lkparam
    public static String fileExtendedFormsCharactersFilter() {
	return "lkparam" + Util.pathSeparator + language + Util.pathSeparator + "unseparableChar.flt";
    }

    // checked in order : corpus, user, lkparam
    public static String currentFileCuttingFilter(Corpus corpus) {
	if (Util.fileExists(localToCorpusFileCuttingFilter(corpus.getCorpusName()))) {
	    return localToCorpusFileCuttingFilter(corpus.getCorpusName());
	} else {
	    if (Util.fileExists(localToUserFileCuttingFilter())) {
		return localToUserFileCuttingFilter();
	    } else {
		return fileCuttingFilter();
	    }
	}
    }

    // checked in order : corpus, user, lkparam
    public static String currentFileGramFilter(Corpus corpus) {
	if (Util.fileExists(localToCorpusFileGramFilter(corpus.getCorpusName()))) {
	    return localToCorpusFileGramFilter(corpus.getCorpusName());
	} else {
	    if (Util.fileExists(localToUserFileGramFilter())) {
		return localToUserFileGramFilter();
	    } else {
		return fileGramFilter();
	    }
	}
    }

    // checked in order : corpus, user, lkparam
    public static String currentFileAbbreviationFilter(Corpus corpus) {
	if (Util.fileExists(localToCorpusFileAbbreviationFilter(corpus.getCorpusName()))) {
	    return localToCorpusFileAbbreviationFilter(corpus.getCorpusName());
	} else {
	    if (Util.fileExists(localToUserFileAbbreviationFilter())) {
		return localToUserFileAbbreviationFilter();
	    } else {
		return fileAbbreviationFilter();
	    }
	}
    }

    // checked in order : corpus, user, lkparam
    public static String currentFileExtendedFormCharactersFilter(Corpus corpus) {
	if (Util.fileExists(localToCorpusFileExtendedFormCharactersFilter(corpus.getCorpusName()))) {
	    return localToCorpusFileExtendedFormCharactersFilter(corpus.getCorpusName());
	} else {
	    if (Util.fileExists(localToUserFileExtendedFormCharactersFilter())) {
		return localToUserFileExtendedFormCharactersFilter();
	    } else {
		return fileExtendedFormsCharactersFilter();
	    }
	}
    }

    // in the corpus param repertory
    public static String localToCorpusFileCuttingFilter(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "param" + Util.pathSeparator + "cutfilter.flt";
    }

    // in the corpus param repertory
    public static String localToCorpusFileGramFilter(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "param" + Util.pathSeparator + "gramfilter.flt";
    }

    // in the corpus param repertory
    public static String localToCorpusFileAbbreviationFilter(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "param" + Util.pathSeparator + "abbreviationlist.flt";
    }

    // in the corpus param repertory
    public static String localToCorpusFileExtendedFormCharactersFilter(String corpusName) {
	return "corpora" + Util.pathSeparator + corpusName + Util.pathSeparator + "param" + Util.pathSeparator + "unseparableChar.flt";
    }

    // in the user param repertory
    public static String localToUserFileCuttingFilter() {
	return userParamDirLanguage() + "cutfilter.flt";
    }

    // in the user param repertory
    public static String localToUserFileGramFilter() {
	return userParamDirLanguage() + "gramfilter.flt";
    }

    // in the user param repertory
    public static String localToUserFileAbbreviationFilter() {
	return userParamDirLanguage() + "abbreviationlist.flt";
    }

    // in the user param repertory
    public static String localToUserFileExtendedFormCharactersFilter() {
	return userParamDirLanguage() + "unseparableChar.flt";
    }

    /**
     * Reports only when current is a multiple of size/total and past the first step. E.g. with
     * total 10 and size 1000, division is 100; messages appear at current 200, 300 and so on, and
     * 300 shows "30 %". total must be nonzero.
     */
    public static void generatePercentMessage(int total, int size, int current, String message) {
	int division = Math.max(1, size / total);
	if ((current > division) && (current % division == 0))
	    likesMainFrame.overDisplayConsole(message + ((current * 100) / size) + " %");
    }

}
