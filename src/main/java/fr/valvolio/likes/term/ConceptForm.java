package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.termwindows.ConceptFormFrame;
import fr.valvolio.util.Util;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class ConceptForm implements Serializable , Comparable {

	/**
	 * Keep this fixed so that stored serialized forms can still be read.
	 */
	private static final long serialVersionUID = 4305044381567238744L;
	
	// the only unique id of a concept is its name

	private String name;
	
	private String definition; // the definition of the concept
	private String comment; // a comment on the concept
	private ConceptForm conceptFather; // if the concept has-kind concept-father
	private boolean validation;
	private Date dateValidation;
	private Date dateCreation;

	public  ConceptFormsList childrenConcepts ; // many children are possible for a concept
	public TermFormsList termsUsedForConcept; // TODO verifier
	
	// next one is for sending the created frame to the concept form
	public ConceptFormFrame myFrame ;

	/**
	 * @param n the name of the concept
	 */
	public ConceptForm(String n) {
		super();
		name = n;
		definition = "" ;
		comment = "";
		conceptFather = null;
		validation = false;
		dateValidation = null;
		setDateCreation(new Date());
		childrenConcepts = new ConceptFormsList();
		/*
		 * for creating a concept form, it is not needed to give the children of the concept.
		 * the link father to child is made when the conceptForm is given to the child
		 */

		Global.listOfConceptFormCreated.addConceptForm(this) ;
	}
	/**
	 * if the concept does not exist in listOfConceptForm, it is added to the list
	 * @param n
	 * @return return the concept created or existing
	 */
	
	public static ConceptForm createConceptForm(String n) {
		
		// The form of that name in the global list is returned; otherwise a new form is built, and
		// its constructor registers it there.
		int i = Global.listOfConceptFormCreated.indexOf(n) ;
		if (i != -1)
			return (ConceptForm)Global.listOfConceptFormCreated.elementAt(i) ;
		return (new ConceptForm(n)) ;	
	}
	
	/**
	 * create a conceptForm from only one existing term
	 * @param cn : the conceptName
	 * @param tf : a term for the concept
	 * @return
	 */
	
	public static ConceptForm createConceptFormForTerm(String cn, TermForm tf) {
		ConceptForm c = createConceptForm(cn) ;
		TermFormsList tfl = new TermFormsList() ;
		tfl.addTermForm(tf); ;
		c.setTermsUsedForConcept(tfl);
		return c ;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param n
	 * used by ConceptsFrame to erase the concept and add it with the new name
	 */
	void setName(String n) {
		name = n ;
	}

	
	public void setDefinition(String s) {
		definition = s ;
	}

	public String getDefinition() {
		return definition;
	}

	public void setConceptFather(ConceptForm cf) {
		conceptFather = cf ;
	}

	/**
	 * connect each concept of the list as a child of this concept
	 * @param cfl
	 */
	public void setChildrenConcepts(ConceptFormsList cfl) {
		for (int i = 0 ; i < cfl.size() ; i++) {
			connectChild((ConceptForm) cfl.elementAt(i)) ;
		}
	}
	

	/**
	 * create the concept-son link in the input frame
	 *
	 * TODO Maybe add a test about current concept being not in the same realm ((super|sub)?)-concepts...
	 * 
	 * @param cf
	 */
	
	void addChild(ConceptForm cf) {
		childrenConcepts.addConceptForm(cf);
	}
	
	public void setTermsUsedForConcept(TermFormsList tfl) {
		termsUsedForConcept = tfl;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String string) {
		comment = string;
	}
	/**
	 * return the name
	 */

	public String toAsciiString() {
		return name;
	}

	/** the name: shown by the concept choosers, and compared by compareTo */
	public String toString() {
		return name;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		// Compares against o.toString(), so a String argument is compared by its text.
		return name.compareTo(o.toString());
	}
	/*
	 * validate an instance of concept form
	 */
	public void validate() {
		System.out.print(" validation in concept form");
		validation = true ;
		// Every call sets the flag and replaces the validation date with the current time.
		setDateValidation(new Date());
		System.out.print(" date= " + dateValidation) ;
	}
	/**
	 * @return true if the instance is validated
	 */
	public boolean isValidated() {
		return validation;
	}
	public java.util.Date getDateValidation() {
		return dateValidation;
	}

	public java.util.Date getDateCreation() {
		return dateCreation;
	}

	public void setDateValidation(Date date) {
		dateValidation = date;
	}

	public void setDateCreation(Date date) {
		dateCreation = date;
	}

	public ConceptForm getConceptFather() {
		return conceptFather;
	}

	public ConceptFormsList getChildrenConcepts() {
		return childrenConcepts ;
	}
	
	public ConceptFormsList getConceptSonFormsList() {
		return childrenConcepts ;
	}
	
	/*
	 * connection child -> father
	 * beware of circularity! if c1 is son of c2 c2 could not be son of c1
	 * or a test is needed to check circularity
	 */
	
	public void connectChild(ConceptForm aChildConceptForm) {
		if (aChildConceptForm.conceptFather != null) { // is already a child of something yet ?
			Util.debugMessage("ConceptForm", "  child has already a father") ;
			// if yes, one would like to know if it has to be erased
			switch(JOptionPane.showConfirmDialog(Global.likesMainFrame, " do you  want really delete " +
					aChildConceptForm.conceptFather.getName() + "?", "warning ",JOptionPane.YES_NO_OPTION)) {
			case JOptionPane.NO_OPTION : default : return ; // TODO verifier
			case JOptionPane.YES_OPTION :
			Util.printLog(" the previous father " + aChildConceptForm.conceptFather + "is erased", true);
			aChildConceptForm.deleteFather() ;
			break ;
			}

		}
		
		// Both directions are set, father in the child and child in this list, so getConceptFather
		// and getChildrenConcepts agree.
		aChildConceptForm.setConceptFather(this) ; // the father is back in the child
		addChild(aChildConceptForm) ; 		// and the child is link with the father
	}
	
	
	
	/*
	 * connection child -> father
	 * one father force and save...
	 */
	
	public void connectFather(ConceptForm aFatherConceptForm) {
		if (conceptFather != null) { // is already a child of something yet ?
			Util.debugMessage("ConceptForm", " big pb  a father is already there ") ;
			// if yes, one would like to know if it has to be erased
			switch(JOptionPane.showConfirmDialog(Global.likesMainFrame, " do you  want really delete the concept" +
					conceptFather.getName() + "?", "warning ",JOptionPane.YES_NO_OPTION)) {
			case JOptionPane.NO_OPTION : default : return ; // TODO verifier
			case JOptionPane.YES_OPTION :
			Util.printLog(" the previous father " + conceptFather + "is erased", true) ;
			// deleteFather needs the old conceptFather to reach its children list, so it must run
			// before setConceptFather replaces it.
			deleteFather() ; 
			
			break ;
			}
		}

			setConceptFather(aFatherConceptForm) ;
			aFatherConceptForm.addChild(this) ;
	}
	
	
	/*
	 *connect term -> concept
	 * 
	 */
	
	public void connectTerm(TermForm aTerm) {
		TermFormsList tempTl = this.termsUsedForConcept ; // on part de tous les termes deja existant
		if (tempTl == null) { // pas terrible dans le cas ou l'on ajoute un 2eme, 3eme ...terme a un concept.                                                          smooth.faut voir. todo
			tempTl = new TermFormsList() ;
		}
		else {
				// Synonymy links are made only to terms of the same language, and before aTerm is
				// added, so aTerm is not linked to itself.
				aTerm.addSynonymyLinks(tempTl.selectList(aTerm.getLanguage())) ;
				tempTl = new TermFormsList() ; // only the new term is appended to the stored list
				// TODO make links of synonymy ...  for the terms of the concept with the new one . maybe ask  consent to the user? ...
		}
		// TODO voir ajout plus bas d'un appel a team...
		// pour etre certain d'ajouter a l'equipe.
		tempTl.addTermForm(aTerm) ; 
		aTerm.setConcept(this) ; // the link back, as inputOfConcept makes it from the term window
		updateTermsUsedForConcept(tempTl) ;
	}
	/**
	 * remove the father concept for a child concept form and remove the child for the father concept
	 * !!! no test is done to be sure that the father and  the child are exactlty the ones
	 * linked.
	 */
	
	public void deleteFather() { // attention voir si ne soit pas detruit le pere a la place... TODO
		// The father's list is reached through conceptFather, so removal comes before the
		// reference is cleared. Requires a non-null father.
		conceptFather.childrenConcepts.removeElement(this);
		setConceptFather(null) ;
	}
	
	
	/**
	   * to delete a son for a concept form. it is not possible with the interface
	   * @param cf to erase its father. Then, return null
	   * 
	   */
	  
	  public void deleteChild(ConceptForm cf) {
	  	// The child's father is cleared only when this form has a children list.
	  	if (childrenConcepts != null) {
	  		childrenConcepts.removeElement(cf) ;
	  		cf.conceptFather = null ;
	  	}
	  }

	  public void deleteTerm(int index) {
	  	// termsUsedForConcept starts null and is set only by setTermsUsedForConcept, connectTerm
	  	// or updateTermsUsedForConcept.
	  	deleteTerm((TermForm) termsUsedForConcept.elementAt(index));
	  }

	  public void deleteTerm(TermForm el) {
			termsUsedForConcept.removeTermForm(el);
	  }

	  /*
	   * delete a conceptForm 
	   * by removing it from all the concept hierarchy's lists in which it appears
	   * and removing the pointer from it on its father
	   * to be used only after a question to the user
	   * the terms still exist
	   * their concept-father will vanish by the System
	   * 
	   * the father , terms are raw
	   */
	  public void deleteThis() {
	  			// Children become roots, and terms lose their concept. This form's own children
	  			// list and term list are left as they were.
	  			for (int i =0 ; i < childrenConcepts.size() ; i++ ) {
	  			(childrenConcepts.getConceptForm(i)).setConceptFather(null) ;
	  		}
			
	  		if (conceptFather != null)
	  			conceptFather.childrenConcepts.removeElement(this);
	  		if (termsUsedForConcept != null)
	  		for (int i =0 ; i < termsUsedForConcept.size() ; i++ ) {
	  			(termsUsedForConcept.getTermForm(i)).setConceptToNull() ;
	  		}
	  }
	  
	 /**
	  * refresh the representation of the concept form in his frame 
	  */
	  
	  public void propagateInFrameIfExists() {
	  	if (myFrame != null) {
	  		myFrame.updateFrame() ;
	  	}
	  }
	  
	public ConceptFormFrame myFrame()
	{int i = 0 ;
		// Matches by identity and returns the first open frame showing this form, or null. It is
		// independent of the myFrame field.
		for (i= 0 ; i < Global.conceptFormsFramesOpened.size(); i++) {
			ConceptFormFrame cff = (ConceptFormFrame)Global.conceptFormsFramesOpened.elementAt(i) ;
		if (cff.representedConceptForm == this)
			return cff ;
		}
		return null ;
	}	  

	  /**
	   * make a line for a concept form to store it in a file without linearization
	   * @return
	   */
	  
		String makeLineToStore() {
			
			String ret = "" ;
			// Output looks like "[name=x][dateCreation=...]". Null or empty fields are left out;
			// dateCreation is always written, and the constructor sets it.
			ret = "[name=" +  name + "]" ;
			if ( ( definition != null) && (definition.compareTo("") != 0) )
				ret = ret + "[definition=" + definition + "]" ;
			if ((comment != null) && (comment.compareTo("") != 0) )
				ret = ret + "[comment=" + comment + "]" ;
			if (conceptFather != null) 
				ret = ret + "[conceptFather="  + conceptFather.getName() + "]" ;
			// The default date instance formats the date only, in the default locale, so the time
			// of day is not stored.
			DateFormat sdf= DateFormat.getDateInstance();
			if (dateValidation != null) {
				 ret = ret + "[dateValidation=" + sdf.format(dateValidation) + "]" ;
			}
			ret = ret + "[dateCreation=" + sdf.format(dateCreation) + "]" ;
			if (getConceptSonFormsList().size() != 0)
				ret = ret + "[" + "conceptChildren=" + getConceptSonFormsList().toAsciiString() + 	"]" ;
			if (termsUsedForConcept != null)
				ret = ret + "[" + "termsUsedForConcept=" + termsUsedForConcept.toAsciiString() + 	"]" ;
			return ret ;

		}
		
	  /**
	   * make a line for a concept form to visualize it
	   * without linearization
	   * still to be modified eventually
	   * 
	   * @return
	   */
	  
		String makeLineToPrettyPrint() {
			
			String ret = "" ;
			ret = "*******************\n" ;
			ret = ret + "name : " +  name + "\n";
			if ( ( definition != null) && (definition.compareTo("") != 0) )
				ret = ret + "definition : " + definition + "\n" ;
			if ((comment != null) && (comment.compareTo("") != 0) )
				ret = ret + "comment : " + comment + "\n"  ;
			if (conceptFather != null) 
				ret = ret + "conceptFather : "  + conceptFather.getName() + "\n" ;
			DateFormat sdf= DateFormat.getDateInstance();
			if (dateValidation != null) {
				 ret = ret + "dateValidation : " + sdf.format(dateValidation) + "\n" ;
			}
			ret = ret + "dateCreation : " + sdf.format(dateCreation) + "\n";
			if (this.getConceptSonFormsList().size() != 0)
				ret = ret + "conceptChildren : " + getConceptSonFormsList().toAsciiString() + 	"\n" ;
			if (termsUsedForConcept != null)
				ret = ret + "termsUsedForConcept : " + termsUsedForConcept.toAsciiString() + 	"\n" ;
			return ret ;
		}
		/**
		 * debug version of make prettyString . if no graphic interface is available
		 */
		
		void print() {
			String st = "" ;
			st = "name=" +  name + "\n" ;
			if ( ( definition != null) && (definition.compareTo("") != 0) )
				st = st +  "[definition=" + definition + "]\n" ;
			if ((comment != null) && (comment.compareTo("") != 0) )
				st = st + "[comment=" + comment + "]\n" ;
			if (conceptFather != null) 
				st = st + "[conceptFather="  + conceptFather.getName() + "]\n" ;
			DateFormat sdf= DateFormat.getDateInstance();
			if (dateValidation != null) {
				 st = st + "[dateValidation=" + sdf.format(dateValidation) + "]\n" ;
			}
			st = st + "[dateCreation=" + sdf.format(dateCreation) + "]\n";
			if (getConceptSonFormsList().size() != 0)
				st = st + "[" + "conceptChildren=" + getConceptSonFormsList().toAsciiString() + 	"]\n" ;
			if (termsUsedForConcept != null)
				st = st + "[" + "termsUsedForConcept=" + termsUsedForConcept.toAsciiString() + 	"]\n" ;
			Util.debugMessage("ConceptForm", st) ;
		}
		
	/*
	 * tout ce qui a trait aux recherche de liens dans l'arborescence des concepts
	 */
		
	// renvoie la liste de tous les sous concepts d'un concept	
	
	  public ConceptFormsList allSubconcepts() {

	   ConceptFormsList cfl = new 	ConceptFormsList() ;

	    // Each child's descendants are added before the child itself; if A has child B and B has
	    // child C, A gives [C, B]. Assumes the hierarchy has no cycles, or the recursion never
	    // ends.
	    for (int i = 0 ; i < childrenConcepts.size() ; i++) {
	      cfl.addList(((ConceptForm)childrenConcepts.elementAt(i)).allSubconcepts()) ;
	      cfl.addConceptForm((ConceptForm)childrenConcepts.elementAt(i)) ;
	    }
	    return cfl ;
	  }


	  // renvoie la liste de tous les super concepts d'un concept	
	  public ConceptFormsList allSuperconcepts() {
		  
			Util.debugMessage("ConceptForm", "ConceptForm allSuperconcepts of " + this.getName()) ;	
		  	ConceptFormsList cfl =  new ConceptFormsList() ;
		  	ConceptForm cf = this.getConceptFather() ;
		    // The nearest father comes first and the root last. This walk also never ends if the
		    // fathers form a cycle.
		    while (cf != null) {
		      cfl.addConceptForm(cf) ;
		      cf = cf.getConceptFather() ;
		    }
			Util.debugMessage("ConceptForm", "ConceptForm allSuperconcepts of " + this.getName()  + " r\u00e9su cfl.size() " + cfl.size()) ;	

		    return cfl ;
		  }

	  ConceptFormsList myFamily() {
		  ConceptFormsList theFamily =   new ConceptFormsList()  ;
		  // The order is descendants, then ancestors, then this form.
		  theFamily.addList(this.allSubconcepts()) ;
		  theFamily.addList(this.allSuperconcepts());
		  theFamily.addConceptForm(this) ;
		  return theFamily ;
	  }

	  public ConceptFormsList conceptsOutOfExistingListsAndThis() {
		  ConceptFormsList allConcepts = new  ConceptFormsList()  ;
			Util.debugMessage("ConceptForm", " listOfConceptFormCreated i") ;
			if (Global.listOfConceptFormCreated != null) {
		   // This is every created concept except this one, its descendants and its ancestors. It
		   // is empty when the global list is null.
		   allConcepts = allConcepts.computeDifferenceOfList(Global.listOfConceptFormCreated, this.myFamily());
			}
		return allConcepts ;  
	  }

		/**
		   * all the concepts Forms created but the ones which are in conflict with the current term i.e to which
		   * the antonyms belong to the same language
		   * @param tf
		   * @return
		   */	
		  public static ConceptFormsList conceptsPossibleForTerm(TermForm tf) {
				ConceptFormsList result = new ConceptFormsList() ;
				result.addList(Global.listOfConceptFormCreated) ;
				TermFormsList antonymsTfl = tf.getAntonymsList () ;
					// The result starts with all created concepts and changes only for antonyms that
					// have a concept, so with no such antonym all created concepts are returned.
					for (int i = 0 ; i < antonymsTfl.size() ; i++) {
						TermForm tf2 =  (TermForm)antonymsTfl.elementAt(i)  ;
						if (tf2.getConcept() != null)  
							result = result.substractConcept(result, tf2.getConcept());
						}	
					return result ;				
		  }
		  /**
		   * get a normalize string from a conceptname : put '_' in ascii code instead of blank and underscore.  
		   */
		  
			public static String normalizedConceptName(String s) {
				// Splits on whitespace, joins the tokens with '_', then turns every remaining
				// non-letter, non-digit character into '_'; for example "red  wine-glass" gives
				// "red_wine_glass". Empty or blank input gives "".
				StringTokenizer st = new StringTokenizer(s) ; 
				String result = "" ;
				String lastString = "" ;
		   
					// The first nextToken throws at once on empty input, so the result stays "".
					// The loop ends only through the exception.
					try {
						result = st.nextToken() ;
						while (true) {
							lastString = st.nextToken() ;
							result = result + '_' + lastString ;
						}
					}
					catch(NoSuchElementException e) {
						// no more tokens
					}	
				
				for(int i = 0 ; i < result.length() ; i++) {
					char c = result.charAt(i) ;
					 if (!Character.isLetterOrDigit(c)) {
					 // replace changes every occurrence of c, and the length stays the same, so
					 // the index loop stays within bounds.
					 result = result.replace(c,'_');
					 }
				}
				return result ;
			}
			


/*
 * definition des taches et tous warriors de traduction et synonymie
 *
 * */			

			/**
			 * make a  liste of terms from the current termFormsLists connected to the concept
			 * and all the subconcepts 
			 * @return
			 */

			
			public TermFormsList allSubterms() { // TODO refaire ceci via le natural order
				return setOfTermsFromParents(allSubconcepts()) ;
			}
			/**
			 * make a  liste of terms from the current termFormsLists connected to the concept
			 * and all the superconcepts 
			 * @return
			 */

			
			public TermFormsList allSuperterms() { // TODO refaire ceci via le natural order
				return setOfTermsFromParents(allSuperconcepts()) ;
			}
			
			/**
			 * make a TermFormList from a ConceptFormList
			 * addList termsUsedForConcept
			 * @param cfl
			 * @return
			 */
			
			  TermFormsList setOfTermsFromParents(ConceptFormsList cfl) {
					TermFormsList tfli  ;
				  	// je demarre de MAon propre termFormList
					if (termsUsedForConcept != null) {
						// Starts from a copy, so adding the other concepts' terms does not grow
						// this concept's stored list. Own terms come first, then each concept's in
						// list order.
						tfli = termsUsedForConcept.myClone() ; // il me faut une copie
					}
					else {
					tfli = new TermFormsList() ;
					}
					Util.debugMessage("ConceptForm", "cfl.size() " + cfl.size() + "tfli.size()" + tfli.size()) ;	
					
					for (int j = 0 ; j < cfl.size() ; j++) {
						ConceptForm cf2 = (ConceptForm)cfl.elementAt(j) ;
						
						tfli.addList(cf2.termsUsedForConcept) ;
						Util.debugMessage("ConceptForm", "tfli.addList for " + cf2.getName()) ;
					}
					return tfli ;
			  }

			  /**
			   * make a terms add  the new terms as an Equivalen to the existing ones
			   * /!\ attention des links pourraient ne pas avoir ete faits ?
			   * @param newTermFormList : that new ones's termFormList
			   */
			  
			  public void updateTermsUsedForConcept(TermFormsList newTermFormList) {
			  	// Creates the list on first use, so the new terms can be appended even when the
			  	// concept had none.
			  	if(termsUsedForConcept == null)
			  		termsUsedForConcept = new TermFormsList() ;
			  	// TODO faire un test pour etre sur que chaque terme c fait l'equipe
			  	termsUsedForConcept.addList(newTermFormList) ; 	
			  	}			  
			  
			  
			  /**
			   * make a term for a concept from:
			   * the concept name
			   * language
			   * create a group of terms using short names from the termsUsedForConcept
			   * 
			   */
			  
			  public TermFormsList makeSynset(String lg) {
				  
				  if (termsUsedForConcept == null) { // if no term exists for the concept at the moment
					  return null ;
				  }
				  // select in the the conceptForm termsUsedList the terms in the good language
			  	TermFormsList tfl = (this.termsUsedForConcept.selectList(lg)).myClone() ;
			    return tfl ;  
			  }
}
