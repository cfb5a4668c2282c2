/*
 * Keeps a list of term forms ordered by the text "name language", with duplicates of that key
 * dropped on insertion, and builds filtered, regrouped or reduced copies of it. The language
 * grouping and pretty printing follow the order of Global.currentCorpusListOfTerminology. The list
 * is saved either as one Java-serialized object or as ascii lines. interpretLine and
 * interpretOneCouple read those lines back through the inherited helpers, sharing the cursor ch,
 * which each helper leaves on the character that stopped it. Deleting a term also detaches it from
 * its concept and from the synonym, antonym and association links that point to it.
 */
package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.termwindows.TermFormFrame;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
* TermFormsList est une liste de termes et par extension est utilisée pour gérer
* une terminologie.
*
* @see TermForm, TermFormFrame, CorpusList, ConceptForm
*/
public class TermFormsList extends TermItemsList implements Serializable,ClickableVector {


  /**
   * Inserts before the first element whose "name language" key sorts after the new one, and
   * returns without adding when the key is already present. Example: with [arbre fr, chat fr],
   * adding bois fr finds "chat fr" greater and lands at index 1, while adding chat fr again
   * changes nothing.
   */
  public void addTermForm(TermForm tf) {
    String s="",newS=tf.getName()+" "+tf.getLanguage();
    for (int i=0;i<size();i++) {
      TermForm tt= (TermForm) elementAt(i);
      s=tt.getName()+" "+tt.getLanguage();
      if (s.compareTo(newS)>0) {
        insertElementAt(tf,i);
        return;
      }
      if (s.compareTo(newS)==0) return;
    }
    addElement(tf);
  }

  public void removeTermForm(int i) {removeElementAt(i);}

  public void removeTermForm(TermForm tf) {removeElement(tf);}

  public TermForm getTermForm(int i) {return (TermForm) elementAt(i);}

  public String getIthTermName(int i) {
    TermForm m= (TermForm) elementAt(i);
    return m.getName();
  }


  public String ithStringForJList(int i) {
    TermForm tf= (TermForm) elementAt(i);
    return tf.getName()+"oo "+tf.getLanguage();
  }

// ne retrouve que si l'objet est le même véritable objet
  public int indexOf(Object tf){
    // Name and language are compared with ==, so a match needs the very String instances held by
    // the stored term; equal text in other String objects gives -1. Any argument that is not a
    // TermForm fails at this cast.
    TermForm theTf = (TermForm) tf;
    String name=theTf.getName(),lang=theTf.getLanguage();
    for (int i=0;i<size();i++) {
      TermForm myTf= (TermForm) elementAt(i);
      if ( name == myTf.getName() && lang == myTf.getLanguage()) return i;
    }
    return -1;
  }


  /** Compute a TermFormsList in which the terms are
   * classed by language, according to the current corpus list of the terminology
   * */

  public TermFormsList classTermFormsList(){
    // Builds a new list: for each corpus couple in order, it appends this list's terms of that
    // language, keeping their current order. Example: with corpus languages en then fr, [a fr, b
    // en, c de] becomes [b en, a fr, c de]. A null corpus list gives a plain copy.
    CorpusList cl = Global.currentCorpusListOfTerminology;
    TermFormsList classedTfl=new TermFormsList();
    String lang2Add="";
    for (int i=0;cl!=null && i<cl.size();i++) {
      lang2Add = ((CoupleCorpusLanguage) cl.elementAt(i)).language;
      for (int j=0;j<size();j++) {
        TermForm tf= (TermForm) elementAt(j);
        if ( lang2Add.compareTo(tf.getLanguage())==0 && classedTfl.indexOf(tf)==-1)
          classedTfl.addElement(tf);
      }
    }
    for (int j=0;j<size();j++) // the terms of the other languages come last: none is dropped
      if (classedTfl.indexOf(elementAt(j))==-1) classedTfl.addElement(elementAt(j));
    return classedTfl;
  }

      /**
  * this method computes and returns a TermFormsList from the current terminology
  * (this=a specific terminology, and/or this = difference between two terminologies)
  * for a given Selected  language
  * @param  l the language
  * @return the TermFormsList for the given language
  */

  public TermFormsList selectList(String l) {
    // Goes through addTermForm, so the result stays key-sorted and without duplicates; the
    // language must match exactly.
    TermFormsList tfl = new TermFormsList();
    for (int i=0;i<size();i++) {
      TermForm m= (TermForm) elementAt(i);
      if (m.getLanguage().compareTo(l)==0) {
        tfl.addTermForm(m);
      }
    }
    return tfl;
  }

  
  
    /**
     * Merges toAdd into this list in sorted order, then removes each element of toRemove that
     * indexOf(Object) finds in it, so removal needs the same name and language String instances.
     */
    void differenceOfList(TermFormsList toAdd, TermFormsList toRemove) {
    TermForm tf;
    for (int i=0;i<toAdd.size();i++) {
      tf = (TermForm) toAdd.elementAt(i);
      addTermForm(tf);
    }
    for (int i=0;toRemove!=null && i<toRemove.size();i++) { // a concept without terms has a null list
      tf = (TermForm) toRemove.elementAt(i);
      int n=indexOf(tf);
      if (n!=-1)
        removeTermForm(n);
    }
  }

  /**
   * Only the copy of tfl1 is changed; this list and both arguments are left unmodified.
   */
  public TermFormsList computeDifferenceOfList(TermFormsList tfl1, TermFormsList tfl2) {
    TermFormsList ntfl= tfl1.myClone();
    ntfl.printList();
    // Passing the copy as toAdd adds nothing, since every element finds its own key and
    // addTermForm returns early. Only the removal half acts. Example: [a, b, c] minus [b] gives
    // [a, c].
    ntfl.differenceOfList(ntfl,tfl2);
    return ntfl;
  }


  /**
   * The result depends only on the two arguments; the receiver is never read.
   */
  public TermFormsList substractTerm(TermFormsList tfl, TermForm tf) {
    TermFormsList tfl2=new TermFormsList();
    tfl2.addTermForm(tf);
    TermFormsList ntfl = computeDifferenceOfList(tfl,tfl2);
    return ntfl;
  }

  /**
   * Removes tf from this list in place, because adding this list to itself is a no-op.
   */
  void differenceOfList(TermForm tf) {
    TermFormsList tfl=new TermFormsList();
    tfl.addTermForm(tf);
    differenceOfList(this,tfl);
  }



  public void printList() {
    String s="";
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      s+=" "+tf.getName();
    }
    // s is compared by reference with the literal it started as; it is still that literal only
    // when the loop never ran, so an empty list prints nothing.
    if (s!="") System.out.println("liste= "+s);
  }

  public void printFullList() {
    String s="";
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      s+=" "+tf.getName()+" "+tf.getLanguage();
    }
    if (s!="") System.out.println("liste= "+s);
  }

		/**
	* sauve la liste des formes de termes (the TermFormsList=this) dans un fichier binaire
	*/
  public void saveTermFormsList(File f) {
    System.out.println(" saveTermFormsList");
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      System.out.print(" terme= "+tf.getName());
    }
    try {
      // Writes the whole list, with the TermForm objects it refers to, as a single serialized
      // object; loadTermFormsList reads it back. An IOException is reported through
      // Util.handleException, not thrown.
      ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
      oos.writeObject(this);
      oos.flush();
      oos.close();
    } catch (IOException e) {
      System.out.println("Erreur de sauvegarde ds TermFormList");
      Util.handleException(this, e, true);
    }
  }

  public void save(String sfin, String msg) throws IOException {
    System.out.println(" saveTermFormsList");
    // Writes a "//" header line carrying msg, then one line per term from makeLineToStore, in list
    // order; bakSave calls this after keeping the previous file.
    FileOut fo=new FileOut (sfin, Global.encoding, false);
    fo.println("//  "+msg);
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      String s= tf.makeLineToStore ();
      fo.println(s);
    }
    fo.close();
  }

    /**
  * sauve la liste des formes de termes (the TermFormsList=this)
  * dans un fichier ascii pretty pour examen humain
  */

  public void prettySave(String sfin, String msg) throws IOException {
    System.out.println(" prettySave TermFormsList");
    FileOut fo=new FileOut (sfin, Global.encoding, false);
    fo.println("//  "+msg);
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      String s= tf.makeLineToPrettyPrint ();
      fo.println(s);
    }
    fo.close();
  }

   /**
    * Puts the language of the first element only, then every name joined by " , ", so it suits a
    * single-language list such as selectList returns. Example: [chat fr, chien fr] gives "fr chat
    * , chien\n", and an empty list gives "".
    */
   public String prettyPrint() {
       String result="";
       if (size() >0) {
            TermForm tf= (TermForm) elementAt(0);
            String s= tf.getLanguage() + " "+tf.getName();
            for (int i=1;i<size();i++) {
                 tf= (TermForm) elementAt(i);
                 s= s+" , "+tf.getName();
              }
           result=s+"\n";
        }
    return result;
    }

   public String generalPrettyPrint() {
       String result="";
       // The corpus list must not be null here. Terms whose language is absent from it are left
       // out, and a language with no terms adds an empty string.
       for (int idx=0; idx<Global.currentCorpusListOfTerminology.size();idx++) {
        CoupleCorpusLanguage cc = (CoupleCorpusLanguage) Global.currentCorpusListOfTerminology.elementAt(idx);
        TermFormsList tfl=selectList(cc.language);
        result=result+tfl.prettyPrint();
      }
    return result;
    }

    	/**
	* charge une liste des formes de termes
	*  à partir d'un fichier binaire
	*/
  public static TermFormsList loadTermFormsList(File f) {
    // On any read or class failure the empty list created here is returned after the error is
    // shown.
    TermFormsList res= new TermFormsList();
    try {
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
      res=  (TermFormsList) ois.readObject();
      ois.close();
    } catch (IOException e) {
      System.out.println("Erreur de chargement TermFormsList\n");
      Global.likesMainFrame.displayWindow("Erreur de chargement TermFormsList\n");
      Util.handleException(e, true);
    } catch (ClassNotFoundException ec) {
      System.out.println("Classe introuvable");
      Util.handleException(ec, true);
    }
    return res;
  }


  


  @Override
  void interpretLine() throws IOException {
        // Parses one line such as "[name=chat][language=fr][comment=animal]". readWform stops at
        // '=', readText collects "chat" up to ']', the optional second bracket gives the language,
        // and each further '[' starts an attribute couple. A line not starting with '[', or a name
        // without '=', is ignored.
        ch=currentLineReader.read();// premiere lettre de la forme graphique
        String st="";
        String lg="";
        int namesCount=0;
        if (ch==(int) '[') {
          ch=currentLineReader.read();
          st=readWform();//"name"
          if (st.compareTo("name")==0) {
            if (ch==(int)'=') {
              ch=currentLineReader.read();
              st=readText();
              namesCount++;
              // Moves past the ']' that ended the name text.
              ch=currentLineReader.read();
              if (ch==(int) '['){
                ch=currentLineReader.read();
                lg=readWform();
                // When the bracket word is not "language", lg keeps that word as it stands; with
                // no second bracket lg stays "" and no couples are read.
                if (lg.compareTo("language")==0) {
                    ch=currentLineReader.read();
                    lg=readWform();
                }
                ch=currentLineReader.read();
                }
              TermForm tf=TermForm.createTermForm(st, lg);
              boolean more = ch == (int) '[';
              while (more ) {
                // interpretOneCouple leaves ch on the ']' closing the value, so the following read
                // exposes the next '[' or ends the line.
                interpretOneCouple(tf);// read a couple from file and store it
                ch=currentLineReader.read();
                more = ch == (int) '[';
              }
            }
          } else {System.out.println(" pb \u00e0 la relecture");
		  Global.likesMainFrame.displayWindow(" somme pb by reading ascii File");
		  }
        }
        
  }

 /**
  * ch must be on '['. At most one attribute name matches. For an unknown attribute nothing else is
  * read, ch stays on its stop character, and interpretLine then finds no '[' and drops the rest of
  * the line.
  */
 void interpretOneCouple(TermForm tf) {
     try {
     String att="";

      if (ch==(int) '[') {
        ch=currentLineReader.read();
        att=readWform();//"comment" or other after '['
        // In each branch the read moves ch past the '=' that stopped readWform, onto the first
        // character of the value.
        if (att.compareTo("comment")==0) {
          ch=currentLineReader.read();//'='
          tf.setComment(readText());
        }
        if (att.compareTo("definition")==0) {
          ch=currentLineReader.read();//'='
          tf.setDefinition(readText());
        }

        if (att.compareTo("dateValidation")==0) {
          ch=currentLineReader.read();//'='
          String sdv=readText();
          // getDateInstance uses the default style and locale, so stored dates must be in that
          // form. An unparsable validation date is silently left unset, while a bad creation date
          // is reported.
          DateFormat df= DateFormat.getDateInstance();
           try {
                tf.setDateValidation(df.parse(sdv));
           } catch (ParseException e) {}
        }
        if (att.compareTo("dateCreation")==0) {
          ch=currentLineReader.read();//'='
          String sdc=readText();
          DateFormat df= DateFormat.getDateInstance();
          try {
            tf.setDateCreation(df.parse(sdc));
          } catch (ParseException e) {Util.handleException(this, e, true);}
        }
        if (att.compareTo("concept")==0) {
          ch=currentLineReader.read();//'='
          // readWform stops at a space, so only the first word of the concept name is taken.
          String s=readWform();
          ConceptForm tc=ConceptForm.createConceptForm(s);
          tf.setConcept(tc);
          System.out.println("concept "+s+" added ");
        }
        if (att.compareTo("contextes")==0) {
          ch=currentLineReader.read();//'='
          OffsetPairList tcon=new OffsetPairList();
          tcon=readOffsetPairList();
          tf.setContexts(tcon);
          ch=currentLineReader.read();// skip the closing ']'
        }
        if (att.compareTo("synonyms")==0) {
            ch=currentLineReader.read();//'='
              // The value is decoded by decodeListOfTermForms into a new sorted list of term
              // forms.
              TermFormsList tssl=decodeListOfTermForms(readText());
              tf.setSynonymsList(tssl);
          }
          if (att.compareTo("antonyms")==0) {
            ch=currentLineReader.read();//'='
                TermFormsList tsal=decodeListOfTermForms(readText());
                tf.setAntonymsList(tsal);
          }
          if (att.compareTo("associatedTo")==0) {
            ch=currentLineReader.read();//'='
                TermFormsList tsstl=decodeListOfTermForms(readText());
                tf.setAssociatedToList(tsstl);
          }
    }
    } catch (IOException e) {System.out.println(" IO Exception in interpretOneCouple");}
  }

    /**
     * Splits on whitespace and joins tokens into a name until a token is a known language.
     * Example: "pomme de terre fr apple en" yields apple en and pomme de terre fr, stored in key
     * order. Tokens after the last language are dropped.
     */
    public static TermFormsList decodeListOfTermForms(String s) {
    System.out.print(" decodeListOfTermForms  ");
    TermFormsList tfl = new TermFormsList();
    String lg="";
    s.trim();
    StringTokenizer st=new StringTokenizer(s);
    try {
        // a term name is made of tokens up to the next language token
        while (true) {
          String name=st.nextToken();
          while (true) {
            String pattern=st.nextToken();
            if (Global.isInLanguageList(pattern)) {
                name.trim();
                TermForm tf=TermForm.createTermForm(name,pattern);
                tfl.addTermForm(tf);
                break;
            }
            name=name+" "+pattern;
          }
        }
    } catch (NoSuchElementException e) {Util.handleException(e, true);}
    return tfl;
  }


  public void removeTfInList(TermForm tf) {
    // Walks backwards, so removing an element never shifts an index still to be visited; every
    // entry identical to tf goes.
    for (int i=size()-1;i>=0;i--) {
      TermForm ownTf= (TermForm) elementAt(i);
      if (ownTf==tf) removeElementAt(i);
    }
  }

  public void deleteTermForm(TermForm tf) {
    tf.removeSynonymLinksTowardMe();
    tf.removeAntonymLinksTowardMe();
    tf.removeAssociatedLinksTowardMe();
    // The concept is read before setConceptToNull clears it, so its term list and any open frame
    // can still be updated.
    ConceptForm cf=tf.getConcept();
    if (cf!=null) {
      cf.termsUsedForConcept.removeTermForm(tf);
      cf.propagateInFrameIfExists();// Soin au cas où la frame est affichée
      tf.setConceptToNull();
    }
    removeTermForm(tf);
  }

  public void completelyDeleteTermForm(TermForm tf) {
    deleteTermForm(tf);
    // Also closes the term's open window, if any, and removes it from the global list of created
    // term forms.
    TermFormFrame tff=tf.myFrame;
    if (tff!=null) tff.dispose();
    Global.listOfTermFormCreated.removeTermForm(tf);
  }

/**
 * Copies references in their current order with addElement, so the same TermForm objects are
 * shared and nothing is re-sorted or deduplicated.
 */
public  TermFormsList myClone(){
    TermFormsList tfl=new TermFormsList();
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      tfl.addElement(tf);
    }
    return tfl;
  }

  public boolean alreadyPresent(String name) {
    if (indexOf(name)!=-1) return true;
    return false;
  }


/**
 * Matches the name text with compareTo, and only among terms whose language equals Global.language
 * at call time. An argument typed as String selects this overload, not indexOf(Object).
 */
public int indexOf(String name) {
    for (int i=0;i<size();i++) {
      TermForm myTf= (TermForm) elementAt(i);
      if ( myTf.getName().compareTo(name)==0 &&
            myTf.getLanguage().compareTo(Global.language)==0 ) {
        return i;
      }
    }
    return -1;
  }

/**
 * Joins each term's ascii form with single spaces; an empty list gives "".
 */
public String toAsciiString() {
    String s="";
    for (int i=0;i<size();i++) {
      TermForm tf= (TermForm) elementAt(i);
      s+=tf.toAsciiString()+" ";
    }
    s=s.trim();
    return s;
  }

  public void setConcept(ConceptForm theConcept) {
     for (int i=0;i<size();i++) ((TermForm) elementAt(i)).setConcept(theConcept);
  }

  /**
   * A null list adds nothing; other terms are merged by key, so duplicates are skipped.
   */
  void addList(TermFormsList terms) {
    if (terms==null) return;
    TermForm tf;
    for (int i=0;i<terms.size();i++) {
      tf=(TermForm) terms.elementAt(i);
      addTermForm(tf);
    }
  }

@Override
public void sortByAlpha(){
    // When a pair is out of order, element i moves one place forward while i stays put, so a large
    // element keeps moving up. Passes repeat until one makes no move. Example: [c, a, b] becomes
    // [a, c, b], then [a, b, c], and a second pass changes nothing.
    boolean allSorted=false;
    int i=0;
    TermForm tfi,tfiplus;
    while (!allSorted) {
      allSorted=true;
      i=0;
      while (i<size()-1){
        tfi=getTermForm(i);
        tfiplus=getTermForm(i+1);
        if (tfi.compareTo(tfiplus)>0 ) {
          TermForm aTf = getTermForm(i);
          removeElementAt(i);
          insertElementAt(aTf,i+1);
          allSorted=false;
        } else i++;
      }
    }
  }

  @Override
  public void sortByFreq(){}

      public void doubleClickedItemAction(int i){
    // A negative index, such as no selection, opens nothing.
    if (i<0) return;
      TermForm tf = getTermForm(i);
      TermFormFrame.createTermFormFrame(tf, tf.getCorpus()).myShow();
  }

  public Object getElementAt(int i){
    return get(i);
  }

  public String saveToFile (String fn){
  String s="";
    // Errors are handled inside saveTermFormsList, so the absolute path is returned even when
    // writing failed.
    saveTermFormsList(new File(fn));
    File f=new File(fn);
    return f.getAbsolutePath();
}

  public void loadFromFile(String fn) {
    // Merges the deserialized terms into this list rather than replacing it; a failed load merges
    // the empty list, leaving this unchanged.
    addList(loadTermFormsList(new File(fn)));
  }

    public void saveAsciiToFile(String fn) {
    }

    public void saveCompleteAsciiToFile(String fn) {
    }
}
