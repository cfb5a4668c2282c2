package fr.valvolio.autom;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegmentList;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.TextRepresentation;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Execution contexte de la recherche d'une expression r&eacutegulire java dans un
 * corpus donn&eacute;
 */
public class JavaExpEnvironment {

  private Corpus randomSetOfTexts;  // corpus qui va &ecirc;tre utilis&eacute;
  private int maxOffset; // longueur du corpus
  private OffsetPair op;

  public static String searchDir; // r&eacutepertoire dans lequel seront
                           // sauvegard&eacutees automates et tables

  public static File likesJavaRegexpDir = new File("lkparam"
		  										   +Util.pathSeparator+"javaregexp"+Util.pathSeparator);
  public static String likesJavaRegexpDirName = System.getProperty("user.dir")
	  										   +Util.pathSeparator+"lkparam"
	  										   +Util.pathSeparator+"automata"+Util.pathSeparator;
  public static File userJavaRegexpDir = new File("userparam"
		  										  +Util.pathSeparator+"javaregexp"
		  										  +Util.pathSeparator);          
  public static String userJavaRegexpDirName = System.getProperty("user.dir")
                                          +Util.pathSeparator+"userparam"
                                          +Util.pathSeparator+"javaregexp"
                                          +Util.pathSeparator;	
  public static String autResuFileName = "autResults"; // nom du fichier
           // contenant les r&eacutesultats d'un automate
  public static String transSearchFileName = "transResults"; // nom du fichier
           // contenant les r&eacutesultats de la transduction
  public static String searchTempFileName = "tmpSearch"; // nom temporaire utilis&eacute;
           // pour la recherche (par la transduction
  public static String tempAutName = "results"; // nom du fichier temporaire utilis&eacute;
           // pour buffer les r&eacutesultats intermediaires de la recherche
           // d'un automate
  public String javaRegExp; // expr r&eacutegulière traditionelle java stock&eacutee dans cet automate

  // programmCommands
  int searchMode; // mode de recherche en fonction du nombre d'iterations max
  int launchMode; // mode de lancement de l'automate
  boolean sequenceMode;

  public static Vector outputs; // stockage des sorties d'une paire intervalle
                                // n'est plus utilisé pour les
                                // automates, mais peut servir dans la sauvegarde
                                // d'annotations

	private FileOut fileOfList;

	/**
	 * AUT_MODE, SEARCH_MODE_SMALL and RUN_ON_CHAR all equal 0, so a mode value alone does not tell
	 * which family it belongs to.
	 */
	public static final int AUT_MODE       = 0,
				            SEARCH_MODE_SMALL     = 0, // intervales (0,0) et
				            SEARCH_MODE_BIG       = 1, // que les intervales
				            SEARCH_MODE_ALL       = 2, // (0,0) et (0,1)
				            RUN_ON_CHAR           = 0,
				            RUN_ON_WORD_BEGINNING = 1;

	private static TextRepresentation textRep;

	int offset; // position actuelle dans le corpus
	int percent=0;  // pourcentage du traitement sur le corpus complet
	int nbIntervales;

	public JavaExpEnvironment() {
		// The path is relative to the working directory, and an existing directory is left as is.
		userJavaRegexpDir.mkdir() ; // creation si necessaire du repetoire des javaregexp
		percent=0;
		nbIntervales = 0;
		Automutil.makeSearchDir();
		// This field is static, so every instance shares the directory last produced by Automutil.
		searchDir = Automutil.searchDir;
	}

	public JavaExpEnvironment(String aJavaRegExp) throws IOException {
		this();

		randomSetOfTexts = Global.corpus;
		int length = randomSetOfTexts.setOfTexts.length();
		// maxOffset is set only here. With the no-argument constructor it stays 0, and
		// percentMessage then divides by zero in float.
		maxOffset = length;
		System.out.println(">>> JavaExpEnvironment.java :77 : Length of the corpus is : "+ length);

		javaRegExp = aJavaRegExp;
	}
// fin de constructeurs
// Methodes

public String launchJavaRegExpr(String regExp, int searchMode, int launchMode,
						 boolean sequenceMode) throws IOException {
  this.searchMode = searchMode;
  this.sequenceMode = sequenceMode;
  System.out.println(" >>>>>> java expression à lancer "+regExp);
  // The number gives the base name, e.g. 3 gives autResults_3.
  int nbSearch = Automutil.getNextNumberSearchFile(0);
  String searchFileName =
                    autResuFileName+"_"+nbSearch;
  System.out.println("JavaExpEnvironment.searchFileName : "+searchFileName);
  String intervsFileName = null;
  // The intervals file keeps the search name only when both save flags are set; otherwise a
  // temporary file is used. Its name is returned either way.
  if (PatternFrame.makeSaveFiles && PatternFrame.makeIntervsSaveFile) {
      intervsFileName = Automutil.createSearchFile(searchFileName + "." +
                                    "intervs");
  }
  else {
      intervsFileName = Automutil.createSearchTempFile(searchTempFileName,
                                                       ".intervs");
  }
  // Opening without append and closing at once empties any earlier content, so the appending
  // writer below starts from an empty file.
  new FileOut(intervsFileName, Global.encoding, false).close();
  FileOut fileOfInterv = new FileOut(intervsFileName, Global.encoding, true);

  // Both searches run the javaRegExp field set by the constructor; regExp is only printed and
  // saved to the .rxp file.
  try {
  if (launchMode == RUN_ON_WORD_BEGINNING) {
    launchJavaRegExpOnWordBeginning(fileOfInterv);
  }
  else if (launchMode == RUN_ON_CHAR) {
    launchJavaRegExpOnChars(fileOfInterv);
  }
  else {
    // An unknown launch mode returns null and leaves the emptied intervals file behind.
    System.out.println("any expre is run ?????????????");
    return null;
  }
  } finally {
    fileOfInterv.close();
  }
 if (PatternFrame.makeSaveFiles) {
  // Sauvegarde du Fichier des expressions rationnelles
  String exprFileName = Automutil.createSearchFile(searchFileName + "." +
      "rxp");
  // A null name means the file could not be created, and the expression is then not saved.
  if (exprFileName != null) {
      (new FileOut(exprFileName, Global.encoding, false)).close();
      fileOfInterv = new FileOut(exprFileName, Global.encoding, true);
			fileOfInterv.println(regExp);
      fileOfInterv.close();
      System.out.println("saving regular expression file - OK");
  }
  else{
  		System.out.println("saving regular expression file - FAILURE");
  }

  // The intervals file already exists under the search name, so this block only reports progress.
  if (PatternFrame.makeIntervsSaveFile) {
    Global.likesMainFrame.overDisplayConsole("    save intervs file in progress ...");
    System.out.println("saving intervs file - OK");
    Global.likesMainFrame.overDisplayConsole("    save intervs - complete");
  }
  // Sauvegarde du fichier items, si demand&eacute
  if (PatternFrame.makeItemsSaveFile) {
    // The items, context and lsq files are built from the intervals file name, so they come after
    // that file was closed above.
    Automutil.writeItemsFile(intervsFileName, searchFileName);
  }
  // Sauvegarde du fichier context, si demand&eacute
  if (PatternFrame.makeCntxSaveFile) {
    Automutil.writeCntxFile(intervsFileName, searchFileName);
  }
  if (PatternFrame.makeLsqSaveFile) {
    Automutil.writeLsqFile(intervsFileName, searchFileName);
  }
 }
  Global.likesMainFrame.overDisplayConsole("    process complete");
  return intervsFileName;
}

public void launchJavaRegExpOnWordBeginning(FileOut fileOfInterv) throws IOException {
  launchJavaRegExpOnWordBeginning(javaRegExp, fileOfInterv);
}

public void launchJavaRegExpOnWordBeginning(String regExp,
                                     FileOut fileOfInterv) throws IOException {
  int index = 0; // indice du mot
  int offset;
  Corpus corpus = Global.corpus;
  int indiceMot=0;

  SegmentList listAllMots = corpus.getWordsInOrderOfCorpus();
  int nbMots = listAllMots.size();
  offset = listAllMots.getBeginOfNthSegment(indiceMot);
  long timeBegin = System.currentTimeMillis();
  nbIntervales = 0;

  // An invalid expression throws PatternSyntaxException here, after the intervals file was already
  // emptied.
  Pattern pat = Pattern.compile(regExp);
  // Words are visited in corpus order, and the loop also ends through the break after the last
  // word.
  while(offset < maxOffset - 1){ //on parcourt le corpus mot apr&egrave mot dans l'ordre du corpus
	  String motCourant = Global.corpus.getWordByOffset(offset).getString();
	  Matcher mat = pat.matcher(motCourant);
	  boolean result = mat.find();

	  while (result) {
		  // The end is inclusive: a match spanning [4,7) is stored as 4,6, and a zero-length match
		  // at 5 gives 5,4.
		  OffsetPair op= new OffsetPair(offset + mat.start(), offset + mat.end()-1);
		  fileOfInterv.println(op.toString());

		  nbIntervales++;
		  result=mat.find();
	  }


	  // The index advances only while words remain, so the last word is matched once and never
	  // re-read.
	  if(indiceMot+1<nbMots){//si on a pas fini de parcourir les mots du corpus
		  indiceMot++;
		  offset = listAllMots.getBeginOfNthSegment(indiceMot);
		  percentMessage(offset);}
	  else{break;}
  }

  long time = System.currentTimeMillis();
  time -= timeBegin;

  // Milliseconds are divided by 1000F, so 1500 ms prints 1.5 sec.
  Util.printLog("   Time process : "+ time/1000F+" sec", true);
  // Passing maxOffset always meets the display condition and forces a final 100 % message.
  percentMessage(maxOffset);
 }

public void launchJavaRegExpOnChars(FileOut fileOfInterv) throws IOException {
  launchJavaRegExpOnChars(javaRegExp, fileOfInterv);
}

public void launchJavaRegExpOnChars(String regExp,
                             FileOut fileOfInterv) throws IOException {
  long countBytes = 0;
  int offset = 0;

  long timeBegin = System.currentTimeMillis();
  nbIntervales = 0;

  Pattern pat=Pattern.compile(regExp);
  DataVector filesList = Global.corpus.setOfTexts.getListOfTexts();
  for(int i=0;i<filesList.size();i++){
	  String filename=(String)filesList.get(i);
	  System.out.println("traitement fichier: "+filename);
	  // The text is read where the corpus puts it, and its matches are moved by its start.
	  OffsetPair text = (OffsetPair) Global.corpus.setOfTexts.getTextOffsetPairList().get(i);
	  offset = text.getBegin();
	  Matcher mat = pat.matcher(Global.corpus.setOfTexts.readString(offset, text.getEnd() + 1));
	  while(mat.find()){
		  // The end is inclusive here too, as in the word search.
		  OffsetPair op= new OffsetPair(offset + mat.start(), offset + mat.end()-1);
		  fileOfInterv.println(op.toString());
		  nbIntervales++;
	  }

	  File fl = new File(filename);
	  long fileSize = fl.length();
	  countBytes += fileSize;
	  // Progress here is the running total of file sizes in bytes.
	  percentMessage(countBytes);
  }

  long time = System.currentTimeMillis();
  time -= timeBegin;

  Util.printLog("   Time process : "+ time/1000F+" sec", true);
  percentMessage(maxOffset);
 }

  public void percentMessage(long offset) {
    // (offset % 500) * 500 is zero only for multiples of 500, so the message shows every 500 units
    // and at maxOffset.
    if ((offset % 500) * 500 == 0 || offset == maxOffset) {
      // For example, offset 250 of maxOffset 1000 gives 25.
      int percent = (int) ( (float) offset / maxOffset * 100f);
      Global.likesMainFrame.overDisplayConsole("    " + nbIntervales +
          " matches percent " + percent + " %");
    }
  }

}
