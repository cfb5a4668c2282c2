package fr.valvolio.autom.dico;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.AutomutilBuilding;
import fr.valvolio.likes.windows.DictionarySettingsFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


/**
 * Building a dictionary automaton.
 *  <p>
 *  It uses an algorithm incremental  and detministic. This algorithm contructs
 *  an automaton starting from
 *  a simple taken and adding a form at each iteration
 *  Here we don't have the necessity to contruct and after to minimize the
 *  obtained automaton.
 */
public class Dico2Automaton{
	/**
	 * Static, so every instance shares one automaton, and each compilation replaces the one built
	 * before.
	 */
	public static Summit startSummit;
	/**
	 * Output strings indexed by Edge.outputRef. Like startSummit, this is shared by all instances.
	 */
	public static Vector outputs ;
	/**
	 * Bit d is set when the form on the current path ends at depth d.
	 */
	private BitSet isTerminal ;
	DictionarySettingsFrame dsf ;
	
	Vector finalstat = new Vector();

	/**
	 * Default constructor
	 */
	public Dico2Automaton () {
	}


	/**
	 * Constructor compiling the dictionary read from the given file
	 */
	public Dico2Automaton (String fileName, boolean applyFlexion) {
		try{
		      DataVector dv = new DataVector(fileName);
			if (applyFlexion) {
				compileDicoWithOutputs(dv);
			}else{
				compileDicoWithoutOutputs(dv);
			}

		}
		catch (IOException e){
		     // On IOException nothing is compiled, and startSummit keeps its previous value, which
		     // is null if nothing was compiled before.
		     System.out.println(e) ;
		}
	}

	/**
	 * Constructor compiling the dictionary read from the given file,
	 * reporting progress to the given frame
	 */
	public Dico2Automaton (String fileName, boolean applyFlexion , DictionarySettingsFrame dsf ) {
		this.dsf = dsf ;
		try{
		    DataVector dv = new DataVector(fileName);

			if (applyFlexion) {
				compileDicoWithOutputs(dv);
			}else{
				compileDicoWithoutOutputs(dv);
			}

		}
		catch (IOException e){
		     Util.handleException(this,e,true) ;	
		}
	}



	public Aut creation_aut_from_dico2automaton() {

	long timeStart = System.currentTimeMillis();
	Aut aut = new Aut();
	aut.setNbStates(1);

	String labelS;
	System.out.println("fonction creation aut depuis dico2automaton" ) ;
	Hashtable hTable=new Hashtable();


	System.out.println(getStartSummit().size() );

	// we create the first transition before launching the
	// recursive traverse

	for (int i= 0; i<getStartSummit().size() ; i++){

		Edge first=(Edge)getStartSummit().get(i);
		labelS=first.getLabel() + "";

		// Edges leaving the start summit always get a fresh state, final when a one-character form ends there.
		if (first.terminal) finalstat.add(new Integer(aut.getNbStates()+1));
		AutomutilBuilding.addArc(1,labelS,aut.getNbStates()+1,aut, first.terminal?first.getOutputRef():-1,first.terminal?this.get_vector_Outputs():null);
		System.out.println("ajout d'un arc : origine :1 label :"+labelS+" Extremitée :"+(aut.getNbStates()+1));

		aut.setNbStates(aut.getNbStates()+1);

		this.traverse( first.extremity,aut.getNbStates(), aut,hTable);


		} //  end for 

		Automutil.alphabetSort(aut);
	
		aut.setFinalStatesList(finalstat);

		aut.setInitState(1);
		if (dsf!=null) dsf.percentFinished(getStartSummit().size(),System.currentTimeMillis()- timeStart); 
		return aut;
	}



	public void  traverse(Summit lesommet,int xOr, Aut autom,Hashtable hTable){
		String labelS="";
		int nbN=0;
		boolean ref=false;

		System.out.println("fonction traverse");


		for (int j=0; j<lesommet.size() ;j++){
			System.out.println("Je rentre dans la boucle") ;
			ref=false;
			
			labelS=((Edge)lesommet.get(j)).getLabel()+ "";
			int terminal=0;				;
			if (((Edge)lesommet.get(j)).terminal){
				terminal=1;

				if( ((Edge)lesommet.get(j)).extremity.size()<1){
				
					System.out.println("Nous voila en presence d'un état terminal qui ne possede pas de terme suivant");
					}
				}


		
			nbN=autom.getNbStates()+1;
			// a state is shared only between edges that agree on finality
			Vector key=new Vector();
			key.add(((Edge)lesommet.get(j)).extremity);
			key.add(Boolean.valueOf(terminal==1));
			// an empty summit hashes to 1, so states without outgoing edges are never shared
			if ( ( hTable.get(key)!=null) &&  (((Edge)lesommet.get(j)).extremity.hashCode()!=1)  ) {

				// Integer's hashCode is its value, so this reads back the state number stored in
				// the else branch.
				nbN=(hTable.get(key)).hashCode();
				
				ref=true;
				System.out.println("On vien de trouver un ref deja existante : "+nbN);
			}else {
			
	
				hTable.put(key,
					new Integer(autom.getNbStates() +1));
				if (terminal==1) finalstat.add(new Integer(autom.getNbStates()+1));

				nbN=autom.getNbStates() +1;
			}
	

			if (terminal==0){
				AutomutilBuilding.addArc(xOr,labelS,nbN,autom, -1,null);
			}else {			
				System.out.println("origine : "+xOr+" Extremité : "+nbN);
				AutomutilBuilding.addArc(xOr,labelS,nbN,autom,((Edge)lesommet.get(j)).getOutputRef(),this.get_vector_Outputs());

			} 

			System.out.println("ajout d'un arc : origine :"+xOr+" label :"+labelS+" Extremitée :"+(nbN)+" Reference :"+((Edge)lesommet.get(j)).getOutputRef());
			autom.setNbStates(autom.getNbStates()+1);
			// A reused state was already expanded, so its subtree is emitted only once.
			if (!ref)traverse(((Edge)lesommet.get(j)).extremity, nbN,autom,hTable);


		} //fin boucle for 
		 }

	// fin méthode traverse 




 public Summit getStartSummit(){

	return startSummit;
}

 public Vector get_vector_Outputs(){

return outputs;
}


 /**
 * Compilation dico with inflectional morphologic information extracted or computed in (string,inf) pairs
 * @param       DataVector  
 */
 public void compileDicoWithOutputs(DataVector lestring) {
	long timeStart = System.currentTimeMillis();
	// Depth runs up to the form length, so a form of 55 or more characters overflows mots and
	// backOutputs.
	int maxSizeWord=55;
	int suffSize=0;
	outputs = new Vector();
	int[] backOutputs = new int [maxSizeWord];
	for (int k=0; k< backOutputs.length;k++) backOutputs[k]=-1;
	int symbolouts=-1;
	Summit[] mots = new Summit[maxSizeWord];
	String s2="";
	String s3="";
	Vector vst=new Vector();	
	StringBuffer deb=new StringBuffer();
	StringBuffer pref=new StringBuffer();
	StringBuffer mot=new StringBuffer("$");
	int d=0;
	mots[0]=null;
	isTerminal = new BitSet(maxSizeWord);
	isTerminal.clear(0);
	
	
	for (int i=0; i< lestring.size(); i++){

		// Pauses 100 ms every 500 entries, so 10,000 entries add about 2 s.
		if (i%500==0){
		 if (dsf!=null) dsf.percentMessage(i,lestring.size());
		 try { Thread.sleep(100);} catch (InterruptedException ex) { ex.printStackTrace();}

		}

		// Each line must hold a form and, after a comma, its analysis, or nextToken throws.
		StringTokenizer stord=new StringTokenizer((String)lestring.elementAt(i),",");
		if (!stord.hasMoreTokens()) continue; // an empty line, e.g. a trailing one, is skipped
		String s1=stord.nextToken();
		String s4=stord.nextToken();

		StringBuffer sb=new StringBuffer(s1);
		int l=sb.length();
		sb.append("$");
		int d1;
		// Finds the length of the prefix shared with the previous form. The '$' ending both stops
		// a form from matching its own extension: after "try", "trying" gives 3.
		for ( d1=0; d1<Math.min(sb.length(), mot.length());d1++)
			if (mot.charAt(d1)!=sb.charAt(d1)) break;
		if ((d1==d+1)&&(d1==l+1)){
			// same form as the previous one (its '$' matched too): the form gets the entry of both
			// outputs, as the previous entry may be shared with other forms
			symbolouts = referenceOutput(outputs.get(symbolouts)+" "+computeOutput(s1,s4));
		}
		else symbolouts = referenceOutput(computeOutput(s1,s4));
		// States deeper than the shared prefix can no longer change. Each is replaced by an
		// equivalent registered state and attached to its parent. This relies on sorted input;
		// otherwise a parent can receive the same label twice.
		while (d>d1) {
		Summit t;

			t=newMakeState(mots[d], vst,true);   
			

			d--;

			if (mots[d]==null)  mots[d]= new Summit();
			// The edge into depth d+1 is terminal when a form ended there, and it carries that
			// form's output index.
			mots[d].addEdge(mot.charAt(d),t,isTerminal.get(d+1), backOutputs[d+1]);		
			// Clears the slot so the next form reaching this depth starts without an output.
			backOutputs[d+1]=-1;

		}
		while (d<l) {
			// mot is reused, so characters left after the new '$' are stale. They are never
			// compared, because the comparison stops where the forms differ, at the latest at a
			// '$'.
			if (d<mot.length())mot.setCharAt(d,sb.charAt(d));
			else mot.append(sb.charAt(d));
			d++;
			// New depths start without a state. The Summit is created when its child is popped.
			mots[d]=null;
			isTerminal.clear(d);
		}
		if (l<mot.length()) mot.setCharAt(l,'$');
		else mot.append('$');
		isTerminal.set(l);
		backOutputs[l]=symbolouts;
	}
	while (d>0) {

	Summit t;
		t=newMakeState(mots[d], vst,true);   
		d--;
		if (mots[d]==null)  mots[d]=new Summit();		
		mots[d].addEdge(mot.charAt(d),t,isTerminal.get(d+1), backOutputs[d+1]);		
		backOutputs[d+1]=-1;
	}	
	startSummit=newMakeState(mots[0],vst,true);
	printRecognizer(startSummit);
	if (dsf!=null) dsf.percentFinished(vst.size(),System.currentTimeMillis()- timeStart);	
}

 
 /**
 * Compilation dico for forms without inflectional morphologic information
 * @param       DataVector  
 */

 public void compileDicoWithoutOutputs(DataVector lestring) {

	long timeStart = System.currentTimeMillis();
	int maxSizeWord=55;
	Summit[] mots = new Summit[maxSizeWord];
	String s2="";
	int d2=0;
	Vector vst=new Vector();	
	StringBuffer mot=new StringBuffer("$");
	int d=0;
	mots[0]=null;
	isTerminal = new BitSet(maxSizeWord);
	isTerminal.clear(0);
	for (int i=0; i< lestring.size(); i++){
		if (i%5000==0)System.out.println(i);
		StringTokenizer stord=new StringTokenizer((String)lestring.elementAt(i),",");
		if (!stord.hasMoreTokens()) continue;
		String s1=stord.nextToken();
		StringBuffer sb=new StringBuffer(s1);
		int l=sb.length();
		sb.append("$");
		int d1;
		for ( d1=0; d1<Math.min(sb.length(), mot.length());d1++)
			if (mot.charAt(d1)!=sb.charAt(d1)) break;
		while (d>d1) {
		Summit t;
			t=newMakeState(mots[d], vst,false);   
			d--;
			if (mots[d]==null)  mots[d]= new Summit();
			mots[d].addEdge(mot.charAt(d),t,isTerminal.get(d+1), -1);		
		}
		while (d<l) {
			if (d<mot.length())mot.setCharAt(d,sb.charAt(d));
			else mot.append(sb.charAt(d));
			d++;
			mots[d]=null;
			isTerminal.clear(d);
		}
	
		if (l<mot.length()) mot.setCharAt(l,'$');
		else mot.append('$');
		isTerminal.set(l);
	
	}
	while (d>0) {
		Summit t;
		t=newMakeState(mots[d], vst,false);   
		d--;
		if (mots[d]==null)  mots[d]=new Summit();		
		mots[d].addEdge(mot.charAt(d),t,isTerminal.get(d+1),-1);		
	}	
	startSummit=newMakeState(mots[0],vst,false);
	printRecognizer(startSummit);
	long processTime=System.currentTimeMillis() - timeStart;
	System.out.println("Processed in "+processTime+" ms");
}


 /**
 * Add a new state in the automaton 
 *  and return state newly added or preexisting equivalent state
 * @param        (Summit) state, (Vector) automaton, (boolean) withOutput
 * @return      (Summit) state
 */

private Summit  newMakeState( Summit state, Vector vstate, boolean withOutput) {
	// A form end with no continuation becomes an empty Summit, shared by every such leaf.
	if (state==null) state=new Summit();
   	if (vstate==null) vstate=new Vector();
	// This is a linear scan over every registered state, so n states cost about n*n/2 comparisons.
	for (int k=0; k< vstate.size(); k++){
		Summit retourSummit=(Summit)vstate.get(k);
		if (state.equal(retourSummit)) return retourSummit;
	}
	vstate.add(state);
	return state;
	}
	

 /**
 * Method that makes flexionnal morphological transformation
 * @param        (String) forme, (String) transformation
 * @return      (String) transformation
 */
private String computeOutput(String a, String b){
 // Example: a="trying", b="try.V:G" gives "-3.V,G", meaning drop 3 characters, then append ".V,G".
 // With a="defied" and lemma "defy", the result is "-3y.V".
 StringTokenizer st=new StringTokenizer(b,":.");
 String sinf=st.nextToken(); 
 StringBuffer de=new StringBuffer();
 int cut=0;
 int i,j;
 int taillinf=sinf.length();
 int tailt=a.length();
 for( i=0,j=0;i<tailt && j<taillinf;i++,j++)
 if (a.charAt(i)!=sinf.charAt(j)) {cut=tailt-j;;break;}
 if ((i<tailt)&&(j==taillinf)) de.append("-"+(tailt-j)) ;
 if ((i==tailt)&&(j<taillinf)) de.append(sinf.substring(j)) ;
 // The kept lemma tail must not start with a digit, or the decoder reads it as part of the cut
 // count.
 if (cut>0) de.append("-"+cut+sinf.substring(j));
 // b must contain at least two tokens split on ':' or '.', or nextToken throws.
 de.append("."+st.nextToken());
 while (st.hasMoreTokens())de.append(","+st.nextToken());
 return de.toString();
}

 /**
 * Method that store inflectionnal morphological transformation
 * @param        (String) flexional transformation
 * @return      (int) index of the transformation in outputs
 */
private int referenceOutput(String output){
 int symbol=-1;
 // Identical outputs share one index. Entries are only ever appended or replaced in place, so
 // indices stay stable.
 if (outputs.indexOf(output) ==-1) outputs.add(output);
 symbol=outputs.indexOf(output);
 return symbol;
}


 /**
 * Inner class
 *  state of the automaton, holding its outgoing edges
 *
 */
public class Summit extends Vector {

 /**
 * Method that add a new edge in a Summit 
 * @param        arcchar, state, terminal , output
 * @see edge
 */

	public void addEdge(char a, Summit b , boolean c , int outV){
	
		Edge edgae = new Edge(a,b,c);
	
		addElement(edgae);
		if (c) edgae.setOutputRef(outV);
		else edgae.setOutputRef(-1);
	}


 /**
 * Method that compare state with equivalent state 
 * @param        Summit
 * @return      equal (boolean)
 * @see edge
 */
	
	boolean equal(Summit ls ){
		int sizet=ls.size();
		boolean rep =true;
		// Edges are compared position by position, so equal states must list their labels in the
		// same order.
		if (sizet==size())  
		for (int k=0;k<sizet ;k++){
			Edge ee= (Edge)ls.elementAt(k);
			if (!(ee.equal((Edge)elementAt(k)))) {rep=false;break;}
		}
	        else rep=false;
	        return rep;
	}


 /**
 * Method that print content of a state
 * @param       void()
 * @return      String
 * @see edge
 */	
	public String toPrint(){
	StringBuffer rep= new StringBuffer("State n°."+hashCode()+"\n");
	for (int i=0; i<size();i++)	rep.append(((Edge)get(i)).toPrint()+"\n"); 
	return rep.toString();
	}



} 	// end of inner class Summit
 

 /**
 * Inner class
 *  definition of Edge
 *
 */

 
class Edge{
	char   label;
	Summit extremity;
	boolean terminal;
	int outputRef; 

 /**
 * constructor of Edge 
 * @param        (char) label, (Summit) extremity , boolean terminal
 */
Edge(char label,Summit extremity , boolean terminal){
	this.label=label;
	this.extremity= extremity;
	this.terminal=terminal;
	outputRef=-1;
	}


	
 /**
 * label of Edge 
 * @param       void
 * @return  character
 */
public char getLabel(){

  return label;
}

 /**
 * compare edges 
 * @param       Edge object
 * @return      equal (boolean)
 * @see edge
 */
boolean equal (Edge autre) {
	return (label==autre.label)&&(terminal==autre.terminal)&&(outputRef==autre.outputRef)&&extremity.equal(autre.extremity) ;
}

 /**
 * set the output reference of Edge 
 * @param       (int) outputRef
 * @see edge
 */
public void  setOutputRef(int outputRef){
	this.outputRef=outputRef;
}
 /**
 * output reference of Edge
 * @param       void
 * @return      OutputRef(int)
 * @see edge
 */
public int  getOutputRef(){
	return outputRef;
}

 /**
 * printable form of Edge
 * @param       void
 * @return      (String)
 * @see edge
 */
String toPrint(){
	String rep= "( "+label+" , ";
	if (extremity==null)rep+="null )";
	else rep+= extremity.hashCode()+")";
	if (terminal) rep+=" terminal ";
  	// Only edges with an output index read outputs, so forms compiled without outputs never touch
  	// it.
  	if (outputRef!=-1) rep+=outputs.get(outputRef);
	rep+="\n";
	return rep;
    } 
}

 /**
 * Print the states reachable from the given state
 * @param       (Summit) state
 * @return      void
 */

public void printRecognizer(Summit t)
{
   Summit tt = t;
   System.out.print("\nState : "+t.hashCode());

   if (tt.size()>0) System.out.println("\n  Outgoing edges :");
   else System.out.println("\n  No outgoing edges ");
   for (int i=0; i<tt.size(); i++) {
     Edge t2 = ((Edge)tt.elementAt(i));
     System.out.println(t2.toPrint());
   }
   // A shared state is printed once for every path that reaches it.
   for (int i=0; i<tt.size(); i++) {
    printRecognizer(((Edge)tt.elementAt(i)).extremity);
   }
}



 /**
 * Method  use for recognize form arelay the spared automaton. 
 * @param       (String) form to recognize
 * @return      (String) recognized form
 */
public String launchRecognizerOnForm(String form) {
	System.out.println("** Recognizing form "+form);
	int i;
	char ch;
	Summit t = startSummit;
	boolean is_present=true;
	boolean isTerminal = false;
	int output = -1;
	for (i=0;i<form.length();i++) {
	   ch = form.charAt(i);
	   System.out.println("    ->Current char : "+ch);
	   is_present=false;
	   System.out.println("      Nb transitions "+t.size());
	   for (int k=0; k<t.size();k++ ) {
	    Edge edge=((Edge)t.elementAt(k));
	    System.out.println("      Edge label : "+edge.label);
	    if (edge.label == ch) {
		 t = edge.extremity;
		 isTerminal = edge.terminal ;
		 output=edge.getOutputRef();
		 is_present=true ;
		 break;
	    }
	  }
	  if (!is_present)break;
	}
	// An empty form matches no edge, so isTerminal stays false and the form is reported unknown.
	if (!isTerminal)return form+" ?";
	else if (!is_present) return form+" ?";
	else if (output != -1) return this.morphoSyntacticTag(form,output);
	else return form;
}


 /**
 * Method  use for  make the tag of form recognize with radical rapel the spared automaton. 
 * @param       (String)form to recognize, (int) the way where decode the recognized form
 * @return      (String)form tagged
 */
private String morphoSyntacticTag(String form, int output) {
	String transfo=null;
	StringBuffer res=new StringBuffer();
	transfo=(String)outputs.get(output);
	StringTokenizer st= new StringTokenizer (transfo, " ");
	while (st.hasMoreTokens()){
		// A stored entry may hold several transformations separated by spaces. Each is decoded and
		// the results are joined with " | ".
		res.append(this.morphoSyntacticTag(form,st.nextToken()));
		if (st.hasMoreTokens())res.append(" | ");
	}
	return form+res.toString();
}


 /**
 * Method that decode form whith automaton 
 * @param       (String) the parsed form, (String)flexional transformation
 * @return      (String) the parsed form
 */
private String morphoSyntacticTag(String form, String transfo) {
	System.out.println("      Apply dico to \""+form+"\"");
	int i=0,cut=0;
	String res="/";
	System.out.println("      apply transformation : "+transfo);	
	if (transfo.charAt(0)=='-'){
		i=1;
		while (i<transfo.length()){
			// Reads the digits after '-' as the cut count. The first non-digit ends the count and
			// keeps the form minus the cut, so "trying" with "-3.V,G" gives "/try.V,G".
			try{cut=(cut*10)+Integer.parseInt(transfo.substring(i,i+1));
			i++;
			}catch(Exception ne){res+=form.substring(0,form.length()-cut);break;}
		}
	} else res+=form;
	res+=transfo.substring(i);
	return res;
}

// -----------------
// Testing program
// -----------------
public static void main(String[] args) {

	// Input sample
	DataVector lestring = new DataVector();
	lestring.add("defied");
	lestring.add("defies");
	lestring.add("deny");
	lestring.add("try");
	lestring.add("trying");

	System.out.println("Compiling");

	Dico2Automaton dico2automaton = new Dico2Automaton("dic.cpf",true);
	System.out.println("\n************************\n");
	for (int i=0; i<lestring.size(); i++){
		System.out.println("Input : "+ (String)lestring.get(i));
		String tag = dico2automaton.launchRecognizerOnForm((String)lestring.get(i));
		System.out.println("-> Result : "+tag+"\n");
	}
} 
}
