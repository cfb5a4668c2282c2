package fr.valvolio.autom;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Static helpers that build automata in place. A state is an index into getStatesList(), whose
 * slot holds a Vector of HalfArc leaving that state; the translation and copy loops here skip
 * index 0.
 */
public class AutomutilBuilding {

	//pour une insertion parenthésée - contient les informations des arcs sortants
	public static Vector outputs = new Vector(); // chaque element : [etat d'arrivee, position de la reference, nom de la reference ou null]

	/** creer un automate a partir d'un unique arc - extremites :  1 .. 2
	 *
	 */
	public static void makeOneEdgeAut(String string, Aut aut){
		// Uses states 1 and 2, so a count of 2 equals the highest index used.
		addArc(1, string,2,aut);
		aut.setNbStates(2);
		aut.getFinalStatesList().addElement(new Integer(2));
		Parsing.addAlphabetElement(aut, string);

	}



	/** ajoute un arc de etatSource a etatDest, sans gestion de l'alphabet
	 *augmente la taille de la liste des etats si necessaire.
	 */
	public static void directAddArc(int etatSource,String label,int etatDest,Aut aut) {
		Vector stateList=null;

		// Taken before growing, so only the new slots get empty arc lists and existing lists are
		// kept.
		int oldSize=aut.getStatesList().size();
		// cherche l'etat max
		int max=etatDest;
		// The list is indexed by state number, so it needs max+1 slots; e.g. an arc 3 -> 7 on a
		// list of size 5 grows it to 8 and fills slots 5..7.
		if(etatSource>etatDest) max=etatSource;
		// ajuste la taille du vecteur des etats si plus petite que max
		if(aut.getStatesList().size()<max+1)
			aut.getStatesList().setSize(max+1);
		// remplit les etats ajoutes
		for(int i=oldSize;i<aut.getStatesList().size();i++)
			aut.getStatesList().setElementAt(new Vector(),i);
		//recupere la liste des arcs du noeud etatSource
		if ((stateList=(Vector)aut.getStatesList().get(etatSource))==null)
			stateList=new Vector();
		stateList.add(new HalfArc(label,etatDest));
	}

	//ajoute les elements de sauvMotifs a la fin de sources et retourne sources

	public static Vector mergedOutGoingOrigExt (Vector sources, Vector sauvMotifs) {

		for (int i=0; i< sauvMotifs.size(); i++) {

				// Appends in order and mutates sources itself; the returned Vector is sources.
				sources.addElement(sauvMotifs.get(i));

		}


		return sources;
	}

	public static void addArc(int extInitial, String label, int extTerminal, Aut aut, int positionNo, Vector sauvMotifs){

		// -1 means no bracketing; sauvMotifs is then never read.
		if (positionNo ==  -1) { //pas de mise entre parenthèses, tout simplement
			addArc(extInitial, label,extTerminal, aut);
			return;
		}

		// cherche si la reference est deja enregistree dans outputs

        boolean item = false;

		// Stops at the first entry whose stored name matches the string form of the reference at
		// positionNo.
		for (int i=0;i<outputs.size() && item==false;i++) {

				Vector parametreStockage = (Vector)outputs.get(i);

				if (sauvMotifs.get(positionNo).toString().equals(parametreStockage.get(2)))

						item=true; }

		Vector parametrePourOutputs =new Vector();
				parametrePourOutputs.add(new Integer (extTerminal));
				parametrePourOutputs.add(new Integer (positionNo));

		// The name is stored only the first time a reference is met; later entries for the same
		// reference carry null in slot 2.
		if (item==false) {

						parametrePourOutputs.add(sauvMotifs.get(positionNo).toString());

						System.out.println(  "Liste des infos pour l'arc sortant num : " +  extTerminal + " Réferences : " + positionNo + " || : " +  sauvMotifs.get(positionNo).toString() );
						}
		else

						parametrePourOutputs.add(null);

										// An entry is added on every bracketed call and outputs is
										// never cleared here. The arc label gets the position
										// appended, e.g. "a" with position 3 becomes a/'3'.
										outputs.addElement(parametrePourOutputs) ;

		// l'arc porte la position de la reference dans son label
		addArc(extInitial, label + "/'" + positionNo + "'", extTerminal, aut);

	} // end addArc



/** ajoute un arc de etatSource a etatDest
 * etend la taille du tableau des etats si etatSource ou etatDest depasse le nombre actuel d'etats
 */
public static void addArc(int etatSource,String label,int etatDest,Aut aut) {

	Vector<Object> stateList=null;

	//index minimal des nouveaux états créés
	int oldSize=aut.getStatesList().size();
	// cherche l'etat max utilisé
	int max=etatDest;
	if(etatSource>etatDest) max=etatSource;

	// ajuste la taille du vecteur des etats si plus petite que max + 1
	if(aut.getStatesList().size()<max+1)
		aut.getStatesList().setSize(max+1);

	// remplit les etats ajoutes
	for(int i=oldSize;i<aut.getStatesList().size();i++)
		aut.getStatesList().setElementAt(new Vector<Object>(),i);
	//recupere la liste des arcs du noeud etatSource
	if ((stateList=(Vector)aut.getStatesList().get(etatSource))==null)
		stateList=new Vector<Object>();

	// ajout de l'arc

	stateList.add(new HalfArc(label,etatDest));

	// Registers the label in the alphabet; the star operators later drop repeated symbols with
	// withoutEqualChars.
	Parsing.addAlphabetElement(aut, label);
} //end addArc

/** ne fait rien */

void addAlphabetElement(Aut aut, String string) {}

/** ajoute un demi-arc de etatSource à etatDest sans modifier la taille de la liste des etats */
public static void addDirectArc(int  etatSource,
		String label,
		int etatDest,
		Aut aut) {

	// The states list is never grown here, so etatSource must already be within it or get()
	// throws.
	Vector<Object> stateList=null;

	int oldSize=aut.getStatesList().size();
	for (int j=oldSize;j<aut.getStatesList().size();j++)
		aut.getStatesList().setElementAt(new Vector<Object>(),j);
	//recupere la liste des arcs du noeud etatSource
	if ((stateList=(Vector)aut.getStatesList().get(etatSource))==null)
		stateList=new Vector<Object>();
	// ajout de l'arc
	stateList.add(new HalfArc(labels(label),etatDest));
	Parsing.addAlphabetElement(aut, label);
}

private static String labels(String label) {
	return label;
}

/** ajoute un arc ; le remplissage des nouveaux etats commence a l'ancienne taille de la liste */
public static void addtranlatedArc(int etatSource,String labels,
		int etatDest,
		Aut aut,int translat) {
	Vector<Object> stateList=null;
	// taille avant extension
	int oldSize=aut.getStatesList().size();
	// cherche l'etat max
	int max=etatDest;
	if (etatSource>etatDest) max=etatSource;
	//ajuste la taille du vecteur des etats si plus petite que max
	if (aut.getStatesList().size()<max+1)
		aut.getStatesList().setSize(max+1);
	//remplit les etats intermediaires
	for (int j=oldSize;j<aut.getStatesList().size();j++)
		aut.getStatesList().setElementAt(new Vector<Object>(),j);
	//recupere la liste des arcs du noeud etatSource
	if ((stateList=(Vector<Object>)aut.getStatesList().get(etatSource))==null)
		stateList=new Vector<Object>();
	// ajout de l'arc
	stateList.add(new HalfArc(labels,etatDest));
	Parsing.addAlphabetElement(aut, labels);
}

/**
 * ajoute les arcs de aut2 dans aut1 a partir du noeud External
 */
public static void addArcs(Aut aut1, Aut aut2,int External) {
	Vector stateList;
	// Both counts plus one, taken before copying; e.g. 3 and 4 states give 8.
	int liaise=aut1.getNbStates()+aut2.getNbStates()+1;
	stateList=aut2.getStatesList();
	// State numbers are copied unchanged, so aut2 must already be translated past aut1's states;
	// null slots are skipped.
	for(int k=External;k<stateList.size();k++) {
		Vector pthStateList=(Vector)stateList.get(k);
		if(pthStateList!=null) {
			for(int l=0;l<pthStateList.size();l++) {
				HalfArc degal=(HalfArc)pthStateList.get(l);
				addArc(k,degal.getLabel(),degal.getExt(),aut1);
			}
		}
	}
	aut1.setNbStates(liaise);
}

/**
 * Etoile - ajout des arcs <E> finalstates -> init,
 * puis l'etat 1 devient l'etat initial et l'unique etat final
 */
public static Aut starWithoutNumber(Aut aut)
		throws NumberFormatException,IOException {
	int init=new Integer(aut.getInitState()).intValue();
	int finstate=0;
	int fstates=aut.getFinalStatesList().size();
	for(int j=0;j<fstates;j++) {
		finstate=((Integer)aut.getFinalStatesList().elementAt(j)).intValue();
		addArc(finstate,"<E>", init,aut);
	}
	aut.setFinalStatesList(new Vector());
	aut.getFinalStatesList().addElement(new Integer(1));
	aut.setInitState(1);
	withoutEqualChars(aut);
	return aut;
} /* end starWithoutNumber */

/** Suppression des symboles en double dans l'alphabet de l'automate aut */
private static void withoutEqualChars (Aut aut) {

	int sizeAlpha=aut.getAlphabet().size();

	// Removing at j shifts later symbols left, so j and the bound step back to recheck the same
	// index; the first occurrence of each symbol is kept.
	for (int i=0;i<sizeAlpha;i++) {
		for (int j=i+1;j<sizeAlpha;j++) {
			if ((aut.getAlphabet().elementAt(i)).equals(aut.getAlphabet().elementAt(j))) {

				aut.getAlphabet().removeElementAt(j);
				sizeAlpha = sizeAlpha -1 ;
				j = j -1 ;
			}
		}
	}

} /* withoutEqualChars */

/** decale de translat l'etat initial, les arcs et les etats finals */
public static void translateStates(Aut aut, int translat) throws NumberFormatException {
	aut.setInitState(translat+aut.getInitState());
	translateIthEdge(aut,translat);
	int fstates=aut.getFinalStatesList().size();
	for(int j=0;j<fstates;j++) {
		// Read through toString, so entries may be Integer or numeric strings; each is stored back
		// as an Integer.
		int fin=Integer.parseInt(aut.getFinalStatesList().elementAt(j).toString())+translat;
		aut.getFinalStatesList().setElementAt(new Integer(fin),j);
	}
}

/** deplace les arcs de chaque etat p > 0 vers l'etat p + translat et decale leurs extremites */
public static void translateIthEdge(Aut aut, int translat) {
	int last=aut.getStatesList().size()-1;
	if (aut.getStatesList().size()<last+translat+1)
		aut.getStatesList().setSize(last+translat+1);
	// Runs from the highest state down so that moving p to p+translat never overwrites a list not
	// yet moved; e.g. last 3, translat 2: lists 3,2,1 go to 5,4,3 and slots 1,2 become empty.
	for(int p=last;p>0;p--) {
		Vector stateList=aut.getStatesList();
		Vector pthStateList;
		if (stateList.get(p)!=null)
			pthStateList=(Vector)stateList.get(p);
		else
			pthStateList=new Vector();
		aut.getStatesList().set(p+translat,pthStateList);
		for(int l=0;pthStateList!=null && l<pthStateList.size();l++) {
			HalfArc arc=(HalfArc)pthStateList.get(l);
			// Shifts the HalfArc objects themselves.
			arc.setExt(arc.getExt()+translat);
		}
		aut.getStatesList().setElementAt(new Vector(),p);
	}
}

/**
 * Combine deux automates
 */
public static Aut and(Aut aut1, Aut aut2)
		throws NumberFormatException, IOException {

	int offset=1;
	//Simulation d'un passage par valeur
	Aut output=Automutil.cloneAut(aut1);
	aut2 =Automutil.cloneAut(aut2);
	int t=output.getFinalStatesList().size();
	// Puts aut2's states after output's; e.g. with 3 states in output, aut2's state 1 becomes 4.
	translateStates(aut2,output.getNbStates());
	for(int j=0;j<t;j++) {
		int finstate = ((Integer)output.getFinalStatesList().elementAt(j)).intValue();
		addArc(finstate,"<E>", aut2.getInitState(),output);
	}
	// After translation aut2's low slots are empty, so only its own arcs are copied.
	addArcs(output,aut2,offset);
	//La condition pour ne garder comme état acceptables de la fusion que ceux de aut2...
	output.setFinalStatesList(aut2.getFinalStatesList());
	// Highest state index.
	output.setNbStates(output.getStatesList().size()-1);
	return output;
}

public static boolean isFinal(Aut aut, int finstate) {
	int lim=aut.getFinalStatesList().size();

	for(int i=0;i<lim;i++) {
		if( ((Integer)aut.getFinalStatesList().elementAt(i)).intValue()
				==finstate)
			return true;
	}
	return false;
}

/**
 * disjonction
 */
public static Aut or(Aut aut1, Aut aut2) throws NumberFormatException,
		IOException {

	int offset=1;

	// Both arguments are modified in place. Shifting aut1 by 1 frees state 1 as the new entry, and
	// aut2 is placed after aut1's shifted states.
	translateStates(aut1,1);
	translateStates(aut2,aut1.getNbStates()+1);
	addArc(1, "<E>",aut1.getInitState(), aut1);
	addArc(1, "<E>",aut2.getInitState(), aut1);

	addArcs(aut1, aut2, offset);
	aut1.setInitState(1);
	addFinalStates(aut1, aut2);
	return aut1 ;
}

/**
 * Appends to aut1's own list without checking duplicates.
 */
static void  addFinalStates(Aut aut1,Aut aut2) {
	int  fin2 = aut2.getFinalStatesList().size();
	for(int j=0;j<fin2;j++) aut1.getFinalStatesList().addElement(aut2.getFinalStatesList().elementAt(j));
									}
	/**
	 * disjonction n-aire des automates depiles jusqu'a ce que la pile ait la taille size
	 */
	public static Aut naryOr(Stack participants, int size)
			throws NumberFormatException, IOException {
		Aut output=new Aut();
		Aut input=null;
		// Pops the top size-count automata, top first; with count <= 0 nothing is popped and an
		// empty automaton is returned. Each popped automaton is shifted in place.
		int count=participants.size()-size;
		for(int i=1;i<=count;i++) {
			input=(Aut)participants.pop();
			translateStates(input,output.getNbStates()+1);
			addArc(1, "<E>",input.getInitState(), output);
			addArcs(output, input, 1);
			addFinalStates(output, input);
		}
		return output;
	}

	/**
	 *     Kleene star with a number
	 * @param aut
	 * @param k
	 * @return
	 */
	public static Aut starWithANumber(Aut aut, int k)
			throws NumberFormatException,IOException {
		//Simulation d'un passage par valeur
		Aut output=Automutil.cloneAut(aut);

		int fstates=output.getFinalStatesList().size();
		// Collects the final states after each of the 1..k copies, so every partial repetition
		// ends in a final state.
		Vector fsL=new Vector();
		for(int j=0;j<fstates;j++)
			fsL.addElement(output.getFinalStatesList().elementAt(j));
		for(int i=1;i<k;i++) {
			output = and(output,aut);

			fstates=output.getFinalStatesList().size();
			for(int j=0;j<fstates;j++) fsL.addElement(output.getFinalStatesList().elementAt(j));
		}
		// The initial state is also made final.
		fsL.addElement(new Integer(output.getInitState()));
		output.setFinalStatesList(fsL);
		// The added <E> arcs need <E> in the alphabet; duplicates are removed just after.
		output.getAlphabet().addElement("<E>");
		withoutEqualChars(output);
		return output;
	}//end starWithANumber

	/** double numbers k, l iteration, k au moins et l au plus */
	public static Aut starWithTwoNumber(Aut aut, int k, int l)
			throws NumberFormatException,IOException {
		//Simulation d'un passage par valeur
		Aut output=Automutil.cloneAut(aut);
		Vector fsL=new Vector();
		// Builds k copies; k <= 1 leaves the single clone.
		for(int i=2;i<=k;i++) {
			output = and(output, aut);

				}

		// Before each extra copy up to l, the current finals are saved and re-added, so ends of
		// k..l copies are final; fsL accumulates, so entries can repeat.
		for (int j=k+1; j<=l;j++) {
			for(int e=0;e<output.getFinalStatesList().size();e++)
				fsL.add(output.getFinalStatesList().elementAt(e));

			output = and(output, aut);
			output.getFinalStatesList().addAll(fsL);

		}

		output.getAlphabet().addElement("<E>");
		withoutEqualChars(output);
		return output;
	}//end starWithTwoNumber

	/** ajoute un arc init -> chaque etat final - labele <E> */
	private static void makeLoopEdge(Aut aut) {
		// One <E> arc from the initial state to each final state.
		int fin = 0;
		for(int j=0;j<aut.getFinalStatesList().size();j++) {
			fin =((Integer)aut.getFinalStatesList().elementAt(j)).intValue();
			addArc(aut.getInitState(),"<E>",fin,aut);
		}
	}

/*******************************INSERTION********** */
/** construit l'automate
 *   1 --<E>label(--> aut (etats decales de 2) --<E>label)label2--> 2
 * l'etat 2 est l'unique etat final
 */
public static Aut makeInsertedAut(String label, Aut aut, String label2) {

	Aut output = new Aut();
	String labels = "<E>"+label+"(";
	try{
		 // On IOException aut keeps its unminimized value.
		 aut = Automoptimize.minimizeAut(aut);
	}catch(IOException e){}

	// Frees states 1 and 2 for the entry and the exit; aut's former state 1 becomes 3.
	translateStates(aut,2);

	int ensemblePoints = aut.getNbStates()+2;
	addArcs(output,aut,2);
	// The entry arc targets 3, which assumes aut started in state 1. addArcs has already grown
	// output's list past 3.
	addDirectArc(1, labels,3, output);
	String closeParen="<E>"+label+")";
	String extra_label=label2;
	if(extra_label!="")
		closeParen+=extra_label;

	//close parenthesis from each final state
	Vector fStates = aut.getFinalStatesList();
	for(int i=0;i<fStates.size();i++) {
				// Final states are already shifted by 2; each one gets a closing arc to 2.
				addDirectArc((Integer)aut.getFinalStatesList().elementAt(i),
					closeParen ,2,output);}
	output.setNbStates(ensemblePoints);
	Vector old=new Vector();
	old.addElement(new Integer(2));
	output.setFinalStatesList(old);
	return output;
}
}
