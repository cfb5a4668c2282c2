/*
 * Static helpers for the automaton search tools, which share state through static fields rather
 * than instances. One group finds and loads automata by name: it looks first among a parent
 * automaton's sub-automata, then in the known-automata list, then on disk under lkparam and
 * userparam, trying the .aut, .rxp, .trs and .grf files in that order. A second group builds
 * result files in the corpus search directory (items, contexts, flattened sentences, expressions),
 * each fed by an offset-pair interval file. The rest covers the meta-character table, numbered
 * result names, and minimizing, precompiling and cloning automata. initMetaCharTab must run before
 * any meta-character lookup, and setSearchDir or makeSearchDir must run before the search-file
 * helpers, except getNextNumberSearchFile, which sets the directory itself.
 */
package fr.valvolio.autom;

import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.likes.proglikes.Characters;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.windows.DisplayAWTFrame;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds no instance state; every member is static, so values such as searchDir and autResuFileName
 * are shared by all callers.
 */
public class Automutil {

	/**
	 * Codes 0 to 3 for the list, first-match, last-match and all-matches modes; they are declared
	 * without final, so unlike AUT_MODE they are not compile-time constants.
	 */
	static int AUTLIST = 0;

	static int AUTFIRSTMATCH = 1;

	static int AUTLASTMATCH = 2;

	static int AUTALLMATCHES = 3;

	/**
	 * Transducer output codes continue the same numbering from 4.
	 */
	public static int TRANSDUCERINSERTION = 4;

	public static int TRANSDUCERREPLACEMENT = 5;

	public static int TRANSDUCERREPLACEMENTOFSPACE = 6;

	/**
	 * Mode codes taken by getNextNumberSearchFile and createFileName; createFileName tests for 0
	 * directly, which is AUT_MODE.
	 */
	public static  final int AUT_MODE = 0;
	public static  final int TRANSDUCER_MODE = 1;

	/**
	 * Stays null until initMetaCharTab fills it; slot 0 is never set, and each meta-character's
	 * slot number is the code that applyMetaChar and testMetaChar use.
	 */
	public static String metaCharTab[]; 

	public static Hashtable outputarray = new Hashtable();

	static char   ch;

	/**
	 * Searched by name in loadingAutomatonKnowingItsName after the caller's own sub-automata; the
	 * shown code reads this list but never adds to it.
	 */
	public static Vector automataKnown = new Vector();

	public static boolean transductionMade = false;

	public static FileOut transducerResultsFile;

	public static StringBuffer sentenceBuffer;


	/**
	 * Relative path corpora/<corpus>/search, set by setSearchDir; it is null until then, and
	 * string concatenation would then give paths starting with the text null.
	 */
	public static String searchDir;

	/**
	 * This File form ends with a separator, while userAutomataDirRelativePathFile below does not.
	 */
	public static File likesAutomataDirRelativePathFile = new File("lkparam"+
																	   Util.pathSeparator+
																   	"automata"+
																	Util.pathSeparator);

	public static String likesAutomataDirRelativePath = "lkparam"+
                                                               Util.pathSeparator+
		                            	               "automata"+
			                                           Util.pathSeparator;

	public static String likesLkParamDirRelativePath = "lkparam" +
	                                                           Util.pathSeparator;

	public static String likesLkParamDirAbsolutePath =  System.getProperty("user.dir")
		+ Util.pathSeparator
		+ "lkparam" + Util.pathSeparator;
	
	public static String likesUserparamRelativePath = "userparam" +
	                                                           Util.pathSeparator;
	public static String likesUserparamDirAbsolutePath =  System.getProperty("user.dir")
	+ Util.pathSeparator
	+ "userparam" + Util.pathSeparator;

	/**
	 * lkparam/automata/, where the "likes aut" choosers pick the automata looked up through this
	 * prefix.
	 */
	public static String likesAutomataDirAbsolutePath =  System.getProperty("user.dir")
							 + Util.pathSeparator
		                     + "lkparam"
			                 + Util.pathSeparator + "automata" + Util.pathSeparator;

	public static File userAutomataDirRelativePathFile = new File("userparam"+
																  Util.pathSeparator+
   		                                                          "automata");

	public static String userAutomataDirRelativePath =  "userparam"+
		                                                 Util.pathSeparator+
		                                                  "automata"+
			                                              Util.pathSeparator;;

	/**
	 * Built from Util.userDir, whereas the lkparam absolute paths read the user.dir system
	 * property directly.
	 */
	public static String userAutomataDirAbsolutePath =  Util.userDir
										                                        + Util.pathSeparator
		                                                                        + "userparam"
		                                                                        + Util.pathSeparator +
							                                                        "automata" + Util.pathSeparator;

	/**
	 * Base name of every search result file; searchFileName replaces it with a Util.gensym value,
	 * and all the name helpers below follow the change.
	 */
	public static String autResuFileName = "autResults";

	public static String searchTempFileName = "tmpSearch";

    public static String transSearchFileName = "transResults";

	/**
	 * Shares its name with the tempAutName() method, which overwrites this field on each call.
	 */
	public static String tempAutName = "results";

	/**
	 * Must be set, and contain a dot, before savingRegExpOnFile is called with an empty file name,
	 * because the .rxp path is then derived from it.
	 */
	public static String pathFileIntervs;

	public static FileOut lfo_intervs;

	public static DisplayAWTFrame transducerResultWindow;

	public static Vector outputs = new Vector();

	public static String rep_file_infos = "";

	/**
	 * Prints, for each state from index 1 up, one line per outgoing arc: origin state number,
	 * label and target; then the final states and the alphabet. Index 0 of the state list is not
	 * treated as a state, which is why the header shows size minus one.
	 */
	public static void printAut(Aut A) {

		int size = A.getStatesList().size();
		int finalSize = A.getFinalStatesList().size();
		
		System.out.println("\nDisplay Aut ( "+
						    A.getNbStates() +
			                " states " + (A.getStatesList().size()-1) +
			                ") de l'autom: "+ A.getAutName() );

		System.out.println("Orig - Label - Extr");

		Vector state;
		HalfArc arc ;

		// Starts at 1 because slot 0 of the state list is not a state; null slots are skipped.
		for(int i=1;i<size;i++) {
			state = (Vector)(A.getStatesList().elementAt(i));
			if(state!=null){
				for(int j=0;j < state.size() ;j++)
				{
					if(state.get(j) instanceof HalfArc) {
						arc = (HalfArc) state.get(j);
						System.out.println(i + " - " + arc.getLabel()+
						" - " +  arc.getExt());
					}
					else
						System.out.println("Automutil.displayAut() : "+
							"erreur de cast - l'instance n'est pas du type HalfArc");

				}
			}
		}
	
		
		System.out.print("Final States :");
		for(int i=0;i<finalSize;i++)
		{
			System.out.print(" "+ A.getFinalStatesList().elementAt(i));
		}
		System.out.println();
		System.out.print("alphabet : ");
		for(int i=0; i < A.getAlphabet().size(); i++)
			System.out.print(" " + A.getAlphabet().elementAt(i)+"|");
		System.out.println();
		
		
	
	
	}

	/* chargement d'un automate chargé d'un fichier exprssion rationnelle (.rxp)*/
	public static Aut loadAutFromFileRxp (String filename, Corpus corpus)
		throws IOException{
			Util.debugMessage("Automutil", "filename : " + filename);
		Aut _aut;
		FileIn fi = new FileIn(filename, Global.encoding);
		String fin = fi.skipComments();
		fi.close();
		Util.debugMessage("Automutil", "Expression régulière " + fin);
		_aut = Parsing.makeAutForExpFirstCall(fin);
		Parsing.saveAut(_aut);
		Util.debugMessage("Automutil", ">>>>>> load fileName nom de l'autom ="+filename);
		_aut.setAutName(filename);
		return(_aut);
	}


	/**
	 * Charge un automate et ses sous-automates connaissant le nom de Automaton.
	 * @param expressionName
	 * @param aut
	 * @return Aut
	 * @throws IOException
	 */
	public static Aut loadingAutomatonKnowingItsName( String expressionName,Aut aut) throws IOException {


		Aut aut1;
		Aut aut2 = aut;
		Corpus corpus = Global.corpus;

		if(aut.getAutomataList().size()>0){
			Util.debugMessage("Automutil", ">>> Nb de sous aut = "+aut.getAutomataList().size());
		}
		// on regarde si l'automate appelé a déja appeler un autre automate
		for (int i = 0 ; i < aut.getAutomataList().size() ; i++) {
			aut1 = (Aut)aut.getAutomataList().elementAt(i);
			if (aut1.getAutName().compareTo(expressionName) == 0) {
				return aut1;
			}
		}
		// on regarde si l'automate appelé existe déja dans la mémoire
		Util.debugMessage("Automutil", ">>> Nb d'aut connus= "+automataKnown.size());
		for (int j = 0 ; j < automataKnown.size() ; j++) {
			aut1 = (Aut)automataKnown.elementAt(j);
			Util.debugMessage("Automutil", "aut.getAutName()= "+aut1.getAutName()+ " expressionName ="+expressionName);
			if (aut1.getAutName().compareTo(expressionName) == 0) {
				return aut1;
			}
		}

		//Sinon, on charge l'automate associé au nom de la macro
		aut1 = loadingAutomatonKnowingItsWholeName(likesAutomataDirAbsolutePath + expressionName,aut2);
		if (aut1 == aut2) {  //sans résultats. suite aux méthodes précédente.
		 	aut1 = loadingAutomatonKnowingItsWholeName (userAutomataDirAbsolutePath + expressionName, aut2);
			// then the local grammars that LocalGrammarsApplicationFrame picks in lkparam/locgram and userparam/locgram
			for (int d = 0; aut1 == aut2 && d < 2; d++)
				aut1 = loadingAutomatonKnowingItsWholeName(Util.userDir + Util.pathSeparator + (d == 0 ? "lkparam" : "userparam") + Util.pathSeparator + "locgram" + Util.pathSeparator + expressionName, aut2);
			// Reaching here means all four directories failed; the user is warned and an
			// IOException without a message is thrown.
			if (aut1 == aut2) {
				JOptionPane.showMessageDialog(Global.likesMainFrame,"this automaton *"+expressionName+"* doesn't exist , sorry , please declare it!","warning window ",JOptionPane.INFORMATION_MESSAGE);
				throw new IOException();
			}
		}

		// Records the loaded automaton as a sub-automaton of the caller, so the first loop finds
		// it next time.
		aut2.getAutomataList().addElement(aut1);
		aut1.setAutName(expressionName);
		return(aut1);
	}




	/**
	 * Charge un automate et ses sous-automates connaissant le nom complet d'Automaton.
	 * @param autname
	 * @param aut
	 * @return Aut
	 * @throws IOException
	 */
	public static Aut loadingAutomatonKnowingItsWholeName(String autname,Aut aut)
																throws IOException{
		Util.debugMessage("Automutil", ">>>  Load the aut corresponding to : "+autname);
		Aut aut1;
 		Aut aut2 = aut;
		Corpus corpus = Global.corpus;
		// dans le cas où un automate à été appellé et non deffini alors qu'un aut avait été demandé
		if(autname.equals("")){
			Util.debugMessage("Automutil", ">>> aut demandé n'existe pas");
			return(aut);
		}
		
		Util.debugMessage("Automutil", ">>> nb sous aut = "+aut.getAutomataList().size());
		// on regarde si l'automate appelé a déja appeler un autre automate
		for (int i = 0 ; i < aut.getAutomataList().size() ; i++) {
			aut1 = (Aut)aut.getAutomataList().elementAt(i);
			if (aut1.getAutName().compareTo(autname) == 0) {
				return aut1;
			}
		}
		
		String f_aut = autname+"."+"aut";
		String f_rxp = autname+"."+"rxp";
		String f_trs = autname+"."+"trs";
		String f_grf = autname+"."+"grf";
		File ff_aut = new File(f_aut);
		File ff_rxp = new File(f_rxp);
		File ff_trs = new File(f_trs);
		File ff_grf = new File(f_grf);
		
		Util.debugMessage("Automutil", " f_grf est = "+f_grf);
		
		if (ff_aut.exists()) {
			Util.debugMessage("Automutil", f_aut + " existe bien !");
		aut1 = AutomIO.loadAutFromFile(f_aut);

		
		Util.debugMessage("Automutil", " loadée de Dir "+f_aut+" :");
	}
		else {
			if (ff_rxp.exists()) {
				System.out.print(f_rxp + " existe bien !");
		aut1 = loadAutFromFileRxp (f_rxp, corpus);
		Util.debugMessage("Automutil", " loadée de Dir "+f_rxp+" :");
	} else {
				if (ff_trs.exists()) {
					System.out.print(f_trs + " existe bien !");
		aut1 = AutomIO.loadAutFromFile(f_trs);
		Util.debugMessage("Automutil", " loadée de Dir "+f_trs+" :");
		}
					else {
				if(ff_grf.exists()) {
					Util.debugMessage("Automutil", f_grf + " existe bien mais pas compilé");
		aut1 = Autgrapherutil.makeAutFromChoosenGraph(ff_grf);
		// A graph yields an automaton that has not been minimized, so it is minimized here while
		// keeping the name it came with.
		aut1 = simpleInitializeAut(aut1,aut1.getAutName());
					Util.debugMessage("Automutil", "  compilé minimisé OK");
					// Begins at state 1, as in printAut; each state with two or more arcs has its
					// arc list sorted against the alphabet, and single-arc states need no sorting.
					for(int a=1;a<(aut1.statesList.size());a++) {
					
						Vector v = (Vector)aut1.statesList.get(a);
						System.out.println("******** etat n° =" + a + " v.size()=" + v.size());
						if(v.size()>1)
							Autgrapherutil.sortHalfArcList(v,aut1.alphabet);
					}
		}
		else {
					Util.debugMessage("Automutil", autname + " n'existe pas ! impossible de loader l'aut") ;
        	Util.debugMessage("Automutil", "erreur table des trans non trouvée");
					return(aut);
	}
		}
	}
		}
		Util.debugMessage("Automutil", "ajout du nouvel aut dans Automatalist de l'aut courant");
		aut.getAutomataList().addElement(aut1);
		return(aut1);
	}

	/**
	 * compare un vector2 à toutes les tailles vector2 de la liste de vectors de vectors (lists)
	 *
	 * @param		v2 		un vector a comparé à chaque vector de lists
	 * @param 		lists 	un vector de vector
	 * @return		i 		num du vector identique
	 * 				-1		si aucun n'egale v2
	 */
	public static int vectorInclusion (Vector v2, Vector lists) {
		int size = lists.size();
		int i,j;

		for (i = 1; i < size ; i++){
			if (Automutil.vectorEgality(v2, (Vector)lists.elementAt(i)))
				return (i);
		}
		return (-1);
	}

	/**
	 *
	 * @param v1
	 * @param v2
	 * @return v2 egalité à v1
	 */
	public static boolean vectorEgality(Vector v1, Vector v2){
	int i,j;
	int size1 = v1.size();

		for (i = 0 ; i < size1 ; i++){
		 if (!v2.contains(v1.elementAt(i)))
		 		return (false);
		}
		for (i = 0 ; i < v2.size() ; i++){
			 if (!v1.contains(v2.elementAt(i)))
			 		return (false);
		}
		return (true);

	}

	/**
	 * toString d'un alphabet
	 * @param A
	 */
	public static void printAlphabet(Aut A){
		StringBuffer labelsBuffer = new StringBuffer();
		labelsBuffer.append(" [ ");
		for (int i = 0 ; i < A.getAlphabet().size() ; i++ )
			labelsBuffer.append(A.getAlphabet().elementAt(i)+ " , ");
		labelsBuffer.append(" ] ");
		Util.debugMessage("Automutil", labelsBuffer.toString());
	}

	/**
	 * After the sort, counts the leading labels that do not start with '<' and, if there are at
	 * least two, reverses that leading run, then moves each later label starting with <E> to the
	 * front. For example, sorted [a, b, c, <E>, <L>] stops at index 3, so i becomes 2; the run is
	 * reversed to [c, b, a, <E>, <L>] and <E> then goes first: [<E>, c, b, a, <L>]. With fewer
	 * than two such leading labels, only the sort is applied.
	 */
	public static void alphabetSort(Aut A){
		int i = 0 ;
		A.getAlphabet().specialQuickSortCollAlpha(0, A.getAlphabet().size()-1);
		SortableDataVector alph = A.getAlphabet();
		String s = "";
		i = 0;
		// Each label must be non-empty, since charAt(0) is read; if no label starts with '<', i
		// ends at the list size and the whole list counts as the leading run.
		while ((i < alph.size()) && ( ((String)alph.elementAt(i)).charAt(0) != '<'))
		{ i++; }
		i = i - 1;

		if(i >= 1)
		{
			// Swaps positions j and i - j up to the midpoint; when i is even, the middle swap at j
			// = i / 2 swaps an element with itself.
			for(int j = 0 ; j <= i / 2 ; j++)
			{
				s = (String)alph.elementAt(j);
				alph.set(j, alph.get(i -j));
				alph.set(i -j, s);
			}
			// Starts at the last leading label. Removing at j and inserting at 0 shifts the
			// earlier elements right by one, so the next index still holds an element not yet
			// examined.
			for(int j = i ; j < alph.size(); j++)
			{
				String es = (String)alph.elementAt(j);
				if( (es.length() >= 3) && (es.substring(0, 3).compareTo("<E>") == 0) )
				{
					alph.removeElementAt(j);
					alph.insertElementAt(es, 0);
				}
			}
		}
		A.setAlphabet(alph);
	}

	/**
	 * Verifie si le nom de fichier mot er l'extension spécifie existe dans le repertoir userautomatadir ou dans le repertoire
	 * lkautmatadir
	 * @param string
	 * @param extension
	 * @return String
	 */
	public static String existsAutFile(String string,String extension){
		File file;
		String filename = likesAutomataDirAbsolutePath + string + extension ;
		file = new File(filename);
		if(file.exists()){
			return filename;
		}
		filename = userAutomataDirAbsolutePath + string + extension ;
		file = new File(filename);
		Util.debugMessage("Automutil", "existe? " + filename + " " + file.exists()  );
		if(file.exists()){
			return filename;
		}
		return null;
	}
	/*******************
	 * Save Items file
	 ************/
	public static boolean writeItemsFile(String fileIntervs, String fileSearch){
		String  pathFile;
		OffsetPairList op = new OffsetPairList();
		FileOut lfo = null;
		Global.likesMainFrame.overDisplayConsole("    saving items file in progress ...");
		try{
			op.load(fileIntervs); // has we make load on the file indexes, we must have a filter which returns
		}					  // only the last title

		catch(IOException e){
			Global.likesMainFrame.overDisplayConsole("    saving items file - error");

			Util.handleException(op, e, true);
			return false; // in case of...
		}

		if(fileSearch.compareTo("") == 0){
			int index1 = fileIntervs.lastIndexOf('.');
			String pathFileIntervs_tmp= fileIntervs.substring(0,index1);
			pathFile = (pathFileIntervs_tmp + "." + "items");
		}
		else{
			pathFile = createSearchFile(fileSearch+"."+"items");
		}
		if(pathFile != null){
			try{
				lfo = new FileOut(pathFile, Global.encoding, true);
				lfo.printHeader();

				int i;
				OffsetPair op_tmp;

				for(i = 0; i<op.size(); i++){
					op_tmp = (OffsetPair)op.get(i);

					// The upper bound passed is the pair's end plus one, matching the one-past end
					// that makeFlattenedContextForSentence gives its fallback Sentence.
					lfo.println(Global.corpus.setOfTexts.readString(op_tmp.getBegin(), op_tmp.getEnd()+1));
				}
			lfo.close();
				Util.debugMessage("Automutil", "save items file - OK");
			}
			catch(IOException e){
				Global.likesMainFrame.overDisplayConsole("    save items file - error");
				Util.handleException(lfo, e, true);
				return false;
			}
		Global.likesMainFrame.overDisplayConsole("    save items file - complete");
			return true;
		}
        else{
        Global.likesMainFrame.overDisplayConsole("    save items file - error");
        Util.debugMessage("Automutil", "save items file - FAILURE");
        return false;
        }
	}

	/*******************
	 * Save contexts
	 ************/
	public static boolean writeCntxFile(String fileIntervs, String fileSearch){
		String pathFileCntx_tmp;
		String  pathFile;
		OffsetPairList op = new OffsetPairList();
		FileOut lfo = null;
		Global.likesMainFrame.overDisplayConsole("    save contexts file in progress ...");
		try{
			op.load(fileIntervs); // has we make load on the file indexes, we must have a filter which returns
		}					  // only the last title


		catch(IOException e){
			Util.handleException(op, e, true);
			return false; // in case of...
		}

		if(fileSearch.compareTo("") == 0){
			int index1 = fileIntervs.lastIndexOf('.');
			pathFileCntx_tmp= fileIntervs.substring(0,index1);
			pathFile = (pathFileCntx_tmp + "." + "cntx");
		}
		else{
			pathFile = createSearchFile(fileSearch+"."+"cntx");
		}
		if(pathFile != null){
			System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% pathFileCntx ="+pathFile);
			File file = new File(pathFile);
			if(file.exists()){
				System.out.println ("%%%%%  pathFileCntx  existe");}
			try{
				lfo = new FileOut(pathFile, Global.encoding, true);
				lfo.printHeader();

				Corpus corpus = Global.corpus;

				int i;
				OffsetPair op_tmp;
				String label_cntxt;
				Sentence s;
				int begin,end;

				for(i = 0; i < op.size(); i++){
					op_tmp = (OffsetPair)op.get(i);
					Global.likesMainFrame.overDisplayConsole("    save contexts file in progress ...");
					begin = op_tmp.getBegin();
					end = op_tmp.getEnd();

					s = corpus.getSentenceByOffset(begin, end);

					// When no corpus sentence contains the offsets, a Sentence built from the pair
					// itself still supplies an identifier, so every pair produces a line.
					if(s == null){
						s = new Sentence(begin, end);
					}
					label_cntxt = corpus.getSentenceIdentifier(s);
					final String ctx = corpus.makeKWIC(begin, end);
					lfo.println( label_cntxt + "\t" + ctx );
				}
				lfo.close();
				Util.debugMessage("Automutil", "saving Contexts file - OK");
			}
			catch(IOException e){
				Global.likesMainFrame.overDisplayConsole("    save contexts file - error1");
				Util.handleException(lfo, e, true);
				return false;
			}
		Global.likesMainFrame.overDisplayConsole("    save contexts file - complete");
			return true;
		}
		else{
			Global.likesMainFrame.overDisplayConsole("    save contexts file - error2");
			Util.debugMessage("Automutil", "saving Contexts file - FAILURE");
			return false;
		}
	}

	/*******************
	 * Save Lsq
	 ************/
	public static boolean writeLsqFile(String fileIntervs, String fileSearch){
		String  pathFile;
		OffsetPairList op = new OffsetPairList();
		FileOut lfo = null;
		Global.likesMainFrame.overDisplayConsole("    save lsq file in progress ...");
		try{
			op.load(fileIntervs); // has we make load on the file indexes, we must have a filter which returns
		}					  // only the last title

		catch(IOException e){
			Global.likesMainFrame.overDisplayConsole("    save lsq file - error");

			Util.handleException(op, e, true);
			return false;
		}

		if(fileSearch.compareTo("") == 0){
			int index1 = fileIntervs.lastIndexOf('.');
			String pathFileIntervs_tmp= fileIntervs.substring(0,index1);
			pathFile = (pathFileIntervs_tmp + "." + "lsq");
		}
		else{
			pathFile = createSearchFile(fileSearch+"."+"lsq");
		}
		if(pathFile != null){
			try{
				lfo = new FileOut(pathFile, Global.encoding, true);
				lfo.printHeader();

				int i;
				OffsetPair op_tmp;
				int debut,fin;

				for(i = 0; i < op.size(); i++){
					op_tmp = (OffsetPair)op.get(i);

					debut = op_tmp.getBegin();
					fin = op_tmp.getEnd();

					final String ctx = Automutil.makeFlattenedContextForSentence(debut, fin);

					lfo.println( ctx );

				}
				lfo.close();
				Util.debugMessage("Automutil", "saving Lsq file - OK");
			}
			catch(IOException e){
				Global.likesMainFrame.overDisplayConsole("    save lsq file - error");
				Util.handleException(lfo, e, true);
				return false; // in case of...
			}
		}
		else{
      Global.likesMainFrame.overDisplayConsole("    save lsq file - error");
      Util.debugMessage("Automutil", "saving Lsq file - FAILURE");
      return false;
    }
	Global.likesMainFrame.overDisplayConsole("    save lsq file - complete");
		return true;
	}

	/**
	 * Returns File.delete's result, which is false when the file is missing or cannot be removed.
	 */
	public static boolean deleteSaveFile(String fileName){
		File file = new File(fileName);
		return file.delete();
	}

	public static String autExistInFile(String string){
		return existsAutFile(string,".aut");
	}

	public static String trsExistInFile(String string){
		return existsAutFile(string,".trs");
	}

	public static String rxpExistInFile(String string){
		return existsAutFile(string,".rxp");
	}

	
	/**
	 * Relative to the working directory under userparam/automata, unlike the result-file helpers
	 * below, which use searchDir.
	 */
	public static String autFile() {
		return "userparam"+Util.pathSeparator+
 	       "automata"+Util.pathSeparator+
	       autResuFileName+"."+
		   "aut";

	}

	/**
	 * Built from searchDir and the current autResuFileName, so both must be set first; the same
	 * holds for the sibling name helpers that follow.
	 */
	public static String regExpSearchFileName(){
		return searchDir +Util.pathSeparator+
						  autResuFileName+"."+
						  "rxp";
	}

	public static String entitiesSearchFileName(){
		return searchDir+ Util.pathSeparator+
						  autResuFileName+"."+
						  "items";
	}

	public static String contextsSearchFileName(){
		return searchDir+ Util.pathSeparator+
						  autResuFileName +"."+
						  "cntx";
	}

	public static String kwicSearchFileName(){
		return searchDir+ Util.pathSeparator+
						  autResuFileName+"."+
						  "kwic";
	}

	/**
	 * Each call advances the tempAutName field through Util.gensym and returns the new value.
	 */
	public static String tempAutName(){
		    return tempAutName = Util.gensym(tempAutName);
	}

	public static String transducerFile() {
	    return searchDir+ Util.pathSeparator+
				  autResuFileName+"."+
				  "trd";
	}

	/**
	 * Changes the base name shared by every search-file name helper and by the AUT_MODE number
	 * scan.
	 */
	public static void searchFileName(){
		autResuFileName = Util.gensym(autResuFileName);
	}

	/**
	 * Hands result's alphabet, final-state list and state list to a new Aut, which is then saved
	 * under a fresh temporary name. The initial state and state count are not passed over.
	 */
	public static Aut tempSave(Aut result) throws IOException{
		System.out.print(" ** TempSave in **");
		Aut resultbis = new Aut();

		// Sauvegarde l'automate sous un nom temporaire
		resultbis.setAlphabet(result.getAlphabet());
		resultbis.setFinalStatesList(result.getFinalStatesList());

		System.out.print(" result.arcsList.size()= "+ result.getStatesList().size() +
								 " result.nbStates= "+result.getNbStates()+"finalStates "+resultbis.getFinalStatesList());

		resultbis.setStatesList(result.getStatesList());

		// This call and the next each advance the name. Because tempAutName() also stores its
		// result in the field, the automaton's name and the saved file name are the same second
		// value.
		tempAutName();
		resultbis.setAutName(tempAutName());

		AutomIO.save(resultbis, tempAutName);

		return resultbis;
	}

	public static String listOfSequencesFile(){
		return searchDir+ Util.pathSeparator+
						  autResuFileName+"."+
						  "lsq";
	}

	//*********************************************** sert pour tester les meta-caractères

	public static void initMetaCharTab() {
		metaCharTab = new String[36];
		metaCharTab[1] = "<L>";
		metaCharTab[2] = "<C>";
		metaCharTab[3] = "<D>";
		metaCharTab[4] = "<NB>";
		metaCharTab[5] = "";   //réservée
		metaCharTab[6] = "!<NB>";
		metaCharTab[7] = "<MAJ>";
		metaCharTab[8] = "<UP>";
		metaCharTab[9] = "!<MAJ>";
		metaCharTab[10] = "!<UP>";
		metaCharTab[11] = "<MIN>";
		metaCharTab[12] = "<LO>";
		metaCharTab[13] = "!<MIN>";
		metaCharTab[14] = "!<LO>";
		metaCharTab[15] = "<LD>";
		metaCharTab[16] = "!<LD>";
		metaCharTab[17] = "<SPCT>";
		metaCharTab[18] = "!<SPCT>";
		metaCharTab[19] = "<PCT>";
		metaCharTab[20] = "!<PCT>";
		metaCharTab[21] = "<SEP>";
		metaCharTab[22] = "!<SEP>";
		metaCharTab[23] = "<BTK>";
		metaCharTab[24] = "<BW>";
		metaCharTab[25] = "<ETK>";
		metaCharTab[26] = "<EW>";
		metaCharTab[27] = "<BS>";
		metaCharTab[28] = "<ES>";
		metaCharTab[29] = "<BT>";
		metaCharTab[30] = "<ET>";
		metaCharTab[31] = "<BC>";
		metaCharTab[32] = "<TK>";
		metaCharTab[33] = "<WD>";
		metaCharTab[34] = "<T>";
		metaCharTab[35] = "<CT>";
	}

	// METACH
	public static boolean workOnCharMetaChar(String metaChar) {
	    int ind = -1;
	    for  (int j = 0; j < metaCharTab.length; j++) {
	        if (metaCharTab[j] != null) {
	            if ( metaCharTab[j].equals(metaChar)) {
	                ind = j;
	                break;
	            }
	        }
	    }
	    return ((!metaChar.equals("<TK>")) &&
	            (!metaChar.equals("<WD>")) &&
	            ind != -1);
	}

	// METACH
	public static boolean isAMetaChar(String metaChar) {
		int ind = -1;
		for (int j = 0; j < metaCharTab.length; j++) {
		    if (metaCharTab[j] != null) {
		        if ( metaCharTab[j].equals(metaChar)) {
		            ind = j;
		            break;
		        }
		    }
		}
		return ((!metaChar.equals("<TK>")) &&
		        (!metaChar.equals("<WD>")) &&
		        ind != -1);
	}

	// METACH
	public static boolean applyMetaChar(int intChar, String metaChar) {
		int j;

		for (j = 1; j < metaCharTab.length; j++) {
			String present = metaCharTab[j];
			if (present == null) {
					continue;
			}
			if (metaChar.compareTo(present) == 0) {
					break;
			}
		}

		if (! (j == metaCharTab.length)) {
			switch (j) {

				// <L> accepts letters and also the hyphen.
				case 1:
					// les lettres et le tiret
					return Character.isLetter((char) intChar) || ((char) intChar == '-');

				// <C> accepts every character.
				case 2:
					// test du meta-caractere <C> - caractere
					return true;

				case 3:
					  // les digits
					return Character.isDigit((char) intChar);

				case 4:
					return Character.isDigit((char) intChar);

				case 5:
					return Character.isDigit((char) intChar);

				case 6:
					return !Character.isDigit((char) intChar);

				// Character.isUpperCase is false for non-letters, so the negated forms in cases 9
				// and 10 accept digits, spaces and punctuation; cases 13 and 14 behave the same
				// way for lowercase.
				case 7:
					return Character.isUpperCase((char) intChar);

				case 8:
					return Character.isUpperCase((char) intChar);

				case 9:
					 // il ne faut pas etre en maj
					return !Character.isUpperCase((char) intChar);

				case 10:
					// il ne faut pas etre en maj
					return !Character.isUpperCase((char) intChar);

				case 11:
					// <MIN> : les minuscules
					return Character.isLowerCase((char) intChar);

				case 12:
					// <LO> : les minuscules
					return Character.isLowerCase((char) intChar);

				case 13:
					// il ne faut pas etre en minuscule
					return !Character.isLowerCase((char) intChar);

				case 14:
					 // il ne faut pas etre en minuscule
					return !Character.isLowerCase((char) intChar);

				case 15:
					return Character.isLetterOrDigit((char) intChar);

				case 16:
					return !Character.isLetterOrDigit((char) intChar);

				case 17:
					return Characters.isStrongPonct(intChar);

				case 18:
					return !Characters.isStrongPonct(intChar);

				case 19:
					return Characters.isPonct(intChar);

				case 20:
					return !Characters.isPonct(intChar);

				case 21:
					return isSep(intChar);

				// Excludes space, punctuation and strong punctuation only, so a form separator
				// accepted by isSep can still pass !<SEP>.
				case 22:
					return (intChar!=' ') && ! Characters.isPonct(intChar) && !Characters.isStrongPonct(intChar);

			}
		}
		return false;
	}

	// METACH
	public static boolean isSep(int i_Char) {
		return (i_Char == ' ') ||
				Characters.isPonct(i_Char) ||
				Characters.isStrongPonct(i_Char) ||
				Characters.isFormSeparator(i_Char);
	}

	// METACH
	public static int testMetaChar(String string) {
		int j;
		// METACHAR : obtenir le code du metacaractere
		for (j = 1; j < metaCharTab.length; j++) {
	  String present = metaCharTab[j];
	  if (present == null)
	      continue;
	  if (string.compareTo(present) == 0)
	      break;
		}
		if (! (j == metaCharTab.length))
		return j;
	    else
		return -1;
	}

	//récuperer le prochain numero de fichier
	public static int getNextNumberSearchFile (int transdMode) {
		int i, val;
		int maxIdx = 0;
		if (searchDir == null)
			setSearchDir();
			File f = new File(searchDir);
			FilenameFilter fnf = null;
		if(transdMode == AUT_MODE) {
			fnf = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return
						name.startsWith(autResuFileName)
						&& (name.indexOf("_") != -1)
						&& (name.indexOf(".") != -1);
	}
			};
		}
		else if(transdMode == TRANSDUCER_MODE) {

			fnf = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return
		                   name.startsWith(transSearchFileName)
		                   && (name.indexOf("_") != -1)
		                   && (name.indexOf(".") != -1);
				}
			};
		}
		else
		{
			// An unknown mode accepts every file in the directory, so all numbered names count
			// toward the maximum.
			Util.debugMessage("Automutil", "Error - Nothing filenamefilter is define\ndefault filter is applicate");
			fnf = new FilenameFilter(){
				public boolean accept(File dir, String name){
					return true;
				}
			};
		}

		String[] lf = f.list(fnf);
		if ((lf == null)|| lf.length==0) {
			return (maxIdx);
		}

		int lg = lf.length;
		String fic = null;
		for (i = 0; i < lg; i++) {
			fic = lf[i];
			try {
				Integer v = new Integer(fic.substring(fic.lastIndexOf("_")+1,
													  fic.lastIndexOf(".")));
				val = v.intValue();
				if (val > maxIdx) {
					maxIdx = val;
				}
			}
		catch (java.lang.NumberFormatException esc) {
			// en principe, va arriver, mais c'est normal et sera géré (chaîne ne contenant pas de nombre en suffixe)
			}
		}
		return (maxIdx + 1);
	}

	/**
	 * Paths are relative to the working directory. The .aut file is renamed without checking the
	 * result, and the .rxp file only if it exists.
	 */
	public static void renameUserAutomaton (String anc_name, String new_name) {
		String dir_aut = "userparam"+
 	             Util.pathSeparator+
	             "automata"+Util.pathSeparator;
	    String ancien_autName = anc_name;
		Util.debugMessage("Automutil", " name= "+ancien_autName);
		File old_fich = new File(dir_aut+ancien_autName+".aut");
		Util.debugMessage("Automutil", " existe "+old_fich.exists()+ " chemin absolu "+old_fich.getAbsoluteFile());
		File new_fich = new File(dir_aut+new_name+".aut");
		Util.debugMessage("Automutil", " existe "+new_fich.exists()+ " chemin absolu "+new_fich.getAbsoluteFile());
		old_fich.renameTo(new_fich);
		old_fich = new File(dir_aut+ancien_autName+".rxp");
		new_fich = new File(dir_aut+new_name+".rxp");
		if (old_fich.exists())
		   old_fich.renameTo(new_fich);
	}

	/**
	 * Same as renameUserAutomaton, but for the .trd file plus its .rxp.
	 */
	public static void renameUserTransducer (String anc_name, String new_name) {
		String dir_aut = "userparam"+
		 	             Util.pathSeparator+
			             "automata"+Util.pathSeparator;
		    String ancien_autName = anc_name;
			Util.debugMessage("Automutil", " name= "+ancien_autName);
			File old_fich = new File(dir_aut+ancien_autName+"."+"trd");
			Util.debugMessage("Automutil", " existe "+old_fich.exists()+ " chemin absolu "+old_fich.getAbsoluteFile());
			File new_fich = new File(dir_aut+new_name+".trd");
			Util.debugMessage("Automutil", " existe "+new_fich.exists()+ " chemin absolu "+new_fich.getAbsoluteFile());
			old_fich.renameTo(new_fich);
			old_fich = new File(dir_aut+ancien_autName+"."+"rxp");
			new_fich = new File(dir_aut+new_name+"."+"rxp");
			if (old_fich.exists())
			   old_fich.renameTo(new_fich);
		}

	/**
	 * Mode 0 gives the automaton base name and any other value gives the transducer base name,
	 * each followed by '_' and the next free number; existing autResults_7.cntx gives
	 * autResults_8.
	 */
	public static String createFileName (int case_value) {
		/* nom de fichier suivi du numero suivant le plus grand numero
		 * trouve dans le repertoire de recherche
		 */
		int nextNb = getNextNumberSearchFile(case_value);
		if(case_value == 0) {
			return (autResuFileName + "_" + nextNb);
		}
		else{
			return (transSearchFileName + "_" + nextNb);
		}
	}

	/**
	 * Creates or reuses <name>.trd inside searchDir and returns its absolute path, or null.
	 */
	public static String createResultFile(String fileResultName) {
		return createSearchFile(fileResultName+"."+"trd");
	}

	/**
	 * With an empty fileName the .rxp path is derived from pathFileIntervs; otherwise the file is
	 * created in searchDir. The expression is written as one line. A null path is only logged, not
	 * thrown.
	 */
	public static void savingRegExpOnFile(String fileName, String regExp) throws IOException{
		//SAUVEGARDE DE L'EXPRESSION REGULIERE
		FileOut lfo_expReg = null;
		String pathFileRxp = null;

		if (fileName.compareTo("") == 0 ) {

			int index1 = pathFileIntervs.lastIndexOf('.');
			String pathFileIntervs_tmp = pathFileIntervs.substring(0,index1);
			pathFileRxp = pathFileIntervs_tmp + "." + "rxp";

		}
		else {
			pathFileRxp = createSearchFile(fileName+"."+"rxp");
		}
		if(pathFileRxp != null) {
			//  pathFileRxp calcule
			lfo_expReg = new FileOut(pathFileRxp, Global.encoding, false);
			lfo_expReg.close();
			lfo_expReg = new FileOut(pathFileRxp, Global.encoding, true);

			lfo_expReg.println(regExp);
			lfo_expReg.close();
			Util.debugMessage("Automutil", "saving regular expression file - OK");
		}
		else {
			Util.debugMessage("Automutil", "saving regular expression file - FAILURE");
		}
	}

	/**
	 * Relative to the working directory, and requires Global.corpus to be set.
	 */
	public static void setSearchDir() {
		searchDir ="corpora" +
					Util.pathSeparator+
					Global.corpus.getCorpusName() +
				    Util.pathSeparator+
					"search";
	}

	/**
	 * File.mkdir creates only the last level, so corpora/<corpus> must already exist; its result
	 * is not checked.
	 */
	public static void makeSearchDir(){

		setSearchDir();
		File fileSearch = new File(searchDir);
		fileSearch.mkdir();
	}

	public static void printLaunchmode(int i){

		if(i == 0) {
			System.out.print("RUN_ON_CHAR");
		}
		else if(i == 1) {
			System.out.print("RUN_ON_WORD_BEGINNING");
		}
		else {
			System.out.print("any run mode");
		}

	}

	public static void printSearchMode(int i){
		System.out.print(stringMode(i));
	}
	public static String stringMode(int i){
		String ret = "";

		if(i == 0) {
			ret = "SEARCH_MODE_SMALL";
		}
		else if(i == 1) {
			ret = "SEARCH_MODE_BIG";
		}
		else if(i == 2) {
			ret = "SEARCH MODE_ALL";
		}
		else {
			ret =  "ANY SEARCH MODE";
		}


		return (ret);
	}
	/**
	 * Code 1 means replace and 0 means insert; any other value is reported as transformation.
	 */
	public static String stringReplaceMode(int i){
		String ret = "";

		if(i == 1) {
			ret = "REPLACE_MODE";
		}
		else if(i == 0) {
			ret = "INSERT_MODE";
		}
		else {
			ret =  "TRANSFORMATION_MODE";
		}


		return (ret);
	}

	public static void printOutputTransMode(int i){
		System.out.print(stringReplaceMode(i));
	}

	/**
	 * Argument order differs from the printed order: i is the search mode, i1 the launch mode and
	 * i2 the replace mode.
	 */
	public static void printLaunchParam(String str,int i,int i1,boolean b,int i2){
		System.out.print(">>> Automutil"+str+" de Automutil :"+
			"- launchMode : ");
		Automutil.printLaunchmode(i1);
		System.out.print(" - searchMode : ");
		Automutil.printSearchMode(i);
		System.out.print(" - sequenceMode : "+  b);
		System.out.print("\n- replaceMode : ");
		Automutil.printOutputTransMode(i2);

	}

	/**
	 * Minimizes, then precompiles the alphabet. An IOException from either step is dropped, and
	 * the automaton as it stands is still named and returned; if minimizing fails, the input
	 * object is returned.
	 */
	public static  Aut initializeAutAndPrecompile(Aut aut, String name){

		try{
			aut = Automoptimize.minimizeAut(aut);
			aut.precompileAlphab();
		}
		catch(IOException ie){

		}
		aut.setAutName(name);
		return aut;
	}

	/**
	 * Minimization only, with no alphabet precompilation; an IOException leaves the input
	 * unchanged apart from its new name.
	 */
	public static  Aut simpleInitializeAut(Aut aut, String name){

		try{
	Util.debugMessage("Automutil", "\n");
			Util.debugMessage("Automutil", "minimisation");
			aut = Automoptimize.minimizeAut(aut);
		}
		catch(IOException ie){

		}
		aut.setAutName(name);
		return aut;
	}

	/**
	 * Same steps and failure handling as the two-argument initializeAutAndPrecompile.
	 */
	public static  Aut initializeAut(Aut aut, String name){

		try{
			aut = Automoptimize.minimizeAut(aut);
			aut.precompileAlphab();
		}
		catch(IOException ie){

		}
		aut.setAutName(name);
		return aut;
	}

	/**
	 * Precompiles the alphabet without minimizing; an IOException is dropped.
	 */
	public static Aut initializOnlyAut(Aut aut, String name){

		try{
			aut.precompileAlphab();
		}
		catch(IOException ie){

		}
		aut.setAutName(name);
		return aut;
	}

	public static  Aut initializeAutAndPrecompile(Aut aut, String name,int searchMode){
		aut = initializeAutAndPrecompile(aut, name);
		aut.setSearchMode( searchMode);
		return(aut);
	}

	//**************************************************************************
	public static  String  createSearchTempFile(String prefix, String extension){
		try{
			File fichier =File.createTempFile(prefix, extension,
				new File(searchDir));
			String filenamepath = fichier.getAbsolutePath();
			Util.debugMessage("Automutil", "file temp : "+filenamepath);
			fichier.deleteOnExit() ;
			return(filenamepath);
		}catch(IOException ioe){
			Util.handleException(null, ioe, true);
			return(null);
		}
	}


	//*************************************************************************
	public static String createSearchFile(String fileName){
		File fileSearch_tmp =
		new File(searchDir+Util.pathSeparator+fileName);

		try{
			if(fileSearch_tmp.exists() != true) {
				fileSearch_tmp.createNewFile();
			}
			return(fileSearch_tmp.getAbsolutePath());
		}
		catch(IOException e){
			Util.handleException(fileSearch_tmp, e, true);
			return (null);
		}
	}


	/**
	 * Returns the text of the sentence that contains the offsets, or of a Sentence spanning SOL to
	 * socle plus one, with every control character, such as tab or newline, replaced by a space so
	 * the result fits on one line.
	 */
	public static String makeFlattenedContextForSentence(int SOL, int socle){
		StringBuffer ctx0 = new StringBuffer();
		Sentence s = Global.corpus.getSentenceByOffset(SOL, socle);
		if(s == null){
			s = new Sentence(SOL, socle + 1);
		}
		// The text is encoded in Global.encoding and decoded back through a reader. Decoding
		// cannot yield more chars than there are bytes, so the loop always reaches end of stream
		// and breaks.
		byte [] tab = s.readAll().getBytes(java.nio.charset.Charset.forName(Global.encoding));
		ByteArrayInputStream is = new ByteArrayInputStream(tab);
		InputStreamReader lbr;
		try{
		lbr = new InputStreamReader(is, Global.encoding);

		int r;
		char tampon;

		for(int j=0;j<=tab.length;j++) {
			r = lbr.read();
			// fin du flux atteinte
			if(r == -1) {
				break;
			}
			tampon = (char) r;
			if(Character.getType(tampon) == Character.CONTROL) {
				tampon = ' ';
			}
			ctx0.append(tampon);

		}
       }
	catch(IOException ouess_exht){
			Util.handleException(ouess_exht, true);
	       	}
		return(ctx0.toString());
	}

	/**
	 * Builds an independent automaton: the alphabet and final-state vectors are cloned, and each
	 * state's arc list is rebuilt from HalfArc clones. Null state slots such as slot 0 stay null.
	 * The name and the sub-automaton list are not set on the copy.
	 */
	public static Aut cloneAut (Aut aut) throws IOException{

		Aut result = new Aut();
		result.setAlphabet((SortableDataVector)aut.getAlphabet().clone());
		result.setNbStates(aut.getNbStates());
		result.setStatesList(new Vector());
		result.setInitState(aut.getInitState());
		result.setIsTransducer(aut.getIsTransducer());
		result.setFinalStatesList((Vector)aut.getFinalStatesList().clone());

		for(int j=0; j<aut.getStatesList().size();j++){
			Vector v_arcsList = (Vector)aut.getStatesList().get(j);
			Vector v_dest = null;
			if(v_arcsList != null)
			{
				v_dest = new Vector(v_arcsList.size());
				for(int i=0;i<v_arcsList.size();i++)
				{
					try
					{
						v_dest.add(((HalfArc)(v_arcsList.get(i))).clone());
					}
					catch(ClassCastException cce) {
						Util.handleException(v_dest, cce, true);
					}
				}
			}
			result.getStatesList().add(v_dest);
		}
		return (result);
	}
}
