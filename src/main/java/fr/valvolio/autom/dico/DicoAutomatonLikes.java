package fr.valvolio.autom.dico;

import fr.valvolio.autom.Aut;
import fr.valvolio.likes.graph.SentenceFST;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegmentList;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.SortableDataVector;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Cette classe permet d'afficher les analyses de l'automate pour les mots d'une phrase du corpus.
 */
public class DicoAutomatonLikes {

  /**
   * Must be set through the two-argument constructor before traitement_automaton runs; the empty
   * constructor leaves it and mots_ligne null.
   */
  Aut aut;
  Vector wordsbegin = new Vector(); //les offsets de debut pour retrouver les formes dans la phrase
  Vector mots_ligne;
  int numberofligne;
  Vector words; /*ce vecteur a deux indices 0 et 1. Le 0 pour le cas reconnu et le 1 pour le cas inconnu */
  Vector canicalform; /*le lemme apparait*/
  Vector Category; /*la categorie apparait*/
  Vector Flexinfo; /*la flexinfo apparait */
  /**
   * Position k in indice, canicalform, Category and Flexinfo describes one analysis, and
   * infos_a_afficher reads all of them at the same k. indice holds the position i in mots_ligne
   * that the analysis belongs to. Several k share one i when a word is ambiguous.
   */
  Vector indice;


  /**
   * Constructeur vide permettant d'instancier un objet de type DicoAutomatonLikes.
   */
  public DicoAutomatonLikes() {
     try {
       jbInit();
     }
     catch (Exception e) {
       e.printStackTrace();
     }
   }

  /**
    * Constructeur de classe d'un automaton avec une liste de mots, de lemmes, de categories et des flexinfo des mots de l'aut de la phrase de numero numberofligne
    * @param aut
    * @param numberofligne
    */
   public DicoAutomatonLikes(Aut aut,int numberofligne) {
    this.aut=aut;
    this.numberofligne=numberofligne;
    // getWords also fills mots_ligne, so wordsbegin.get(i) and mots_ligne.get(i) refer to the same
    // word.
    wordsbegin=getWords(numberofligne);
    words = new Vector();
    SortableDataVector wordsTrouves = new SortableDataVector();
    SortableDataVector wordsInconnus = new SortableDataVector();
    // Order matters: traitement_automaton puts recognised words in index 0 and unknown words in
    // index 1.
    words.addElement(wordsTrouves);
    words.addElement(wordsInconnus);
    canicalform = new Vector();
    Category=new Vector();
    Flexinfo=new Vector();// repertorie les Flexinfo
    indice=new Vector();//Pour resituer dans le corps de mots_ligne et du coup pour recuperer le bon token de base
  }


  /**
    * Traitement de l'aut de la phrase numero numberofligne
    * @param numberofligne_corpus numero de la phrase dans le corpus
    * @param affichage_deuxiemeforme boolean pour savoir si la mise en forme doit etre avec une mise en forme de maniere vertical ou horizontal
    * @param affichage_lemme boolean pour savoir si le lemme est ajoute pour chaque mot
    * @param affichage_categorie boolean pour savoir si la categorie est ajoutee pour chaque mot
    * @param affichage_flexinfo boolean pour savoir si la flexinfo est ajoutee pour chaque mot
    * @return StringBuffer le texte formate
    */
   public StringBuffer traitement_automaton(int numberofligne_corpus,boolean affichage_deuxiemeforme,boolean affichage_lemme,boolean affichage_categorie,boolean affichage_flexinfo) {
     StringBuffer buffer;
     try {
  // on parcourt tous les wordsbegin afin de chercher les identifiants
     int inconnu = 1;
     for (int i = 0; i < wordsbegin.size(); i++) {
        // Reset for each word: a single null output is enough to file the whole word as unknown,
        // even when other outputs carry analyses.
        inconnu = 1;
        // The result holds two parallel lists. Index 0 holds the lemma and index 1 holds a
        // 'category,flexinfo' string for each output k. A null lemma marks an output with no
        // analysis.
        Vector optionResolution = aut.launchRuleTransducerOnToken((Integer)wordsbegin.get(i));

     /* Boucle sur les sorties de aut.launchRuleTransducerOnToken(debut)*/
        for (int k=0;k<((Vector)optionResolution.get(0)).size();k++){
        if (((Vector)optionResolution.get(0)).get(k)!= null) {
          //il s'agit du lemme
          canicalform.addElement(((Vector)optionResolution.get(0)).get(k).toString());
          indice.addElement(new Integer(i)); /*i correspond a l'indice du mot dans la phrase*/
          // Il s'agit desormais d 'isoler les categories des flexinfo (Dico2Automaton writes "N,ms" for "N:ms")
          StringTokenizer token_flexinfo_categorie=new StringTokenizer(((Vector)optionResolution.get(1)).get(k).toString(),":,");
          if (token_flexinfo_categorie.hasMoreTokens())  Category.addElement(token_flexinfo_categorie.nextToken());
          else {Category.addElement(""); }
          if (token_flexinfo_categorie.hasMoreTokens()) Flexinfo.addElement(token_flexinfo_categorie.nextToken());
          else {Flexinfo.addElement(""); }
          } else {
        // il s'agit donc d'un mot inconnu
        canicalform.addElement("");
        indice.addElement(new Integer(i));
        Flexinfo.addElement("???");
        Category.addElement("");
        inconnu=0;
        }
     }
     //On le place a la bonne place
     if (inconnu==0) ((Vector)words.get(1)).addElement(mots_ligne.get(i));
     else ((Vector)words.get(0)).addElement(mots_ligne.get(i));
  }
     }
     catch (IOException e) {
       // The exception ends the scan early; the formatting below still runs on the analyses
       // gathered so far.
       e.printStackTrace();
     }

  buffer=new StringBuffer("");
  // affichage_deuxiemeforme picks the numbered layout with one line per analysis; otherwise all
  // analyses of a word share one line.
  if (affichage_deuxiemeforme){
      buffer=traitement_mots_deuxiemeforme(mots_ligne,affichage_lemme,affichage_categorie,affichage_flexinfo);
  }
      else {buffer=traitement_mots(mots_ligne,affichage_lemme,affichage_categorie,affichage_flexinfo);
    }
  return buffer;
}



  /**
   * Cette methode permet de formater les donnees issues de l'automate avec la phrase courante.
   * Ce formatage est en premiere forme et affiche les analyses d'un mot sur une meme ligne.
   * @param currentSentence, les mots de la phrase a concatener avec les donnees de l'automate
   * @param affichage_lemme Boolean necessaire au parametrage de l'affichage
   * @param affichage_categorie Boolean
   * @param affichage_flexinfo Boolean
   * @return ligneFinale, un StringBuffer contenant les donnees formatees.
   */
  private StringBuffer traitement_mots(Vector currentSentence,boolean affichage_lemme,boolean affichage_categorie,boolean affichage_flexinfo) {
    // For each word i, every k with indice k equal to i is printed in insertion order. Several
    // analyses are joined by '+', for example '{le,le.DET}+{le,le.PRO}'. A word with no entry
    // prints as '{word,???}'. The whole of indice is scanned for every word.
    System.out.println("Traitement Mots");
    StringBuffer ligneFinale=new StringBuffer("");
    SortableDataVector wordsTrouves = new SortableDataVector();
    SortableDataVector wordsInconnus = new SortableDataVector();
    //On remplit le tableau recueillant les mots trouves ou non
    int j=0;
    int notFound=1;
    for (int i=0; i<currentSentence.size(); i++){
      notFound=1;
      for (int k=0; k<indice.size(); k++){
        if (((Integer)indice.get(k)).intValue()==i)
        //Nous prenons en compte l'ambiguite
        {
        if (notFound==1)  notFound=0; else ligneFinale.append("+");
        ligneFinale.append("{");
        //On recupere les informations et on les concatene
        ligneFinale.append(infos_a_afficher(affichage_lemme,affichage_categorie,affichage_flexinfo,k,currentSentence.get(i).toString()));
        ligneFinale.append("}");
        }
      }
        if (notFound==0) {
          wordsTrouves.add(currentSentence.get(i).toString());
        }
      else {
        ligneFinale.append("{"+currentSentence.get(i).toString()+","+"???}" );
        wordsInconnus.add(currentSentence.get(i).toString());
        }
      // One output line per word, using the platform line separator.
      ligneFinale.append(System.getProperty("line.separator"));
    }
   words.add(wordsTrouves);
   words.add(wordsInconnus);

    return ligneFinale;
  }

  /**
   * Cette methode permet de formater les donnees issues de l'automate avec la phrase courante.
   * Ce formatage est en second forme et affiche les mots sur plusieurs lignes.
   * @param currentSentence, les mots de la phrase a concatener avec les donnees de l'automate
   * @return ligneFinale, un StringBuffer contenant les donnees formatees.
   */
  private StringBuffer traitement_mots_deuxiemeforme(Vector currentSentence,boolean affichage_lemme,boolean affichage_categorie,boolean affichage_flexinfo) {
    // Each analysis gets its own line as an arc from state i to state i+1, for example '[0] :
    // {le,le.DET} -> [1]'. An ambiguous word repeats the same arc numbers, and an unknown word
    // gets one '{word,???}' arc.
    System.out.println("Traitement Mots");
    StringBuffer ligneFinale=new StringBuffer("");
    SortableDataVector wordsTrouves = new SortableDataVector();
    SortableDataVector wordsInconnus = new SortableDataVector();
    int j=0;
    int notFound=1;
  for (int i=0; i<currentSentence.size(); i++)  {
    notFound=1;
    for (int k=0; k<indice.size(); k++)
    if (((Integer)indice.get(k)).intValue()==i)  {
      ligneFinale.append("["+i+"] : ");
      if (notFound==1)  notFound=0;
      ligneFinale.append("{");
      ligneFinale.append(infos_a_afficher(affichage_lemme,affichage_categorie,affichage_flexinfo,k,currentSentence.get(i).toString()));
      ligneFinale.append("}");
      ligneFinale.append(" -> ["+(1+i)+"]"+System.getProperty("line.separator"));
      }
    //cas où c'est trouve
    if (notFound==0) {
      wordsTrouves.add(currentSentence.get(i).toString());
      }
    else {
      ligneFinale.append("["+i+"] : {"+currentSentence.get(i).toString()+","+"???} -> ["+(i+1)+"]"+System.getProperty("line.separator") );
      wordsInconnus.add(currentSentence.get(i).toString());
      }
    }

   words.add(wordsTrouves);
   words.add(wordsInconnus);
   return ligneFinale;
    }

   /**
    * The sentence of the last traitement_automaton call as a graph, as Save Expression writes it.
    */
   public SentenceFST sentenceFST() {
     return DicoText.sentenceFST(mots_ligne, indice, canicalform, Category, Flexinfo);
   }

   /**
    * Accesseur de la variable de classe words.
    * @return le vecteur words.
    */
   public Vector wordlist() {
     return words;
   }

   /**
    * Permet de r&eacute;cup&eacute;rer un vecteur contenant les offsets de d&eacute;but des mots de la ligne
    * dont le num&eacute;ro est pass&eacute; en param&egrave;tre, et remplit mots_ligne avec les mots.
    * @param line num&eacute;ro de la phrase
    * @return un vecteur contenant les offsets de d&eacute;but des mots de la phrase
    */
   private Vector getWords(int line) {

     // Words come from the global corpus; the sentence number must exist there.
     SegmentList segmentList = Global.corpus.getSentenceByNumberInCorpus(line).
         getSubSegments();
     Vector listeDebut = new Vector();
     mots_ligne=new Vector();

      for (int j = 0; j < segmentList.size(); j++) {
       // Begin offsets identify each token for aut.launchRuleTransducerOnToken.
       listeDebut.addElement (new Integer(((Word)segmentList.get(j)).getOffsetPair().getBegin()));
       mots_ligne.addElement(((Word) segmentList.get(j)).getString());
       System.out.println("Les offsets : "+((Word)segmentList.get(j)).getOffsetPair().getBegin());
     }
     return listeDebut;
   }


/*Methode permettant d'afficher les differentes phrases dans une StringBuffer*/

public StringBuffer getNormalMode(boolean affichage_lemme, boolean affichage_categorie, boolean affichage_flexinfo) {
    // Same layout as traitement_mots, but it reuses mots_ligne and the analyses stored by the last
    // traitement_automaton call, and leaves words unchanged.
    System.out.println("Traitement Mots");
    StringBuffer ligneFinale = new StringBuffer("");
    SortableDataVector wordsTrouves = new SortableDataVector();
    SortableDataVector wordsInconnus = new SortableDataVector();
    //On remplit le tableau recueillant les mots trouves ou non
    int j = 0;
    int notFound = 1;
    for (int i = 0; i < mots_ligne.size(); i++) {
      notFound = 1;
      for (int k = 0; k < indice.size(); k++) {
        if (((Integer) indice.get(k)).intValue() == i) {
          //Nous prenons en compte l'ambiguite
          if (notFound == 1) {
            notFound = 0;

          }
          else {
            ligneFinale.append("+");
          }

          ligneFinale.append("{");
          //On recupere les informations et on les concatene
          ligneFinale.append(infos_a_afficher(affichage_lemme,
              affichage_categorie, affichage_flexinfo, k, mots_ligne.get(i).toString()));
          ligneFinale.append("}");
        }
      }
      if (notFound == 0) {
        wordsTrouves.add(mots_ligne.get(i).toString());
      }
      else {
        ligneFinale.append("{" + mots_ligne.get(i).toString() + "," + "???}");
        wordsInconnus.add(mots_ligne.get(i).toString());
      }
      ligneFinale.append(System.getProperty("line.separator"));
    }
    return ligneFinale;
}


public StringBuffer getFstMode(boolean affichage_lemme, boolean affichage_categorie, boolean affichage_flexinfo) {
   // Same layout as traitement_mots_deuxiemeforme, reusing the stored analyses; words is left
   // unchanged.
   StringBuffer ligneFinale = new StringBuffer("");
   SortableDataVector wordsTrouves = new SortableDataVector();
   SortableDataVector wordsInconnus = new SortableDataVector();
   int j = 0;
   int notFound = 1;
   for (int i = 0; i < mots_ligne.size(); i++) {
     notFound = 1;
     for (int k = 0; k < indice.size(); k++) {
       if (((Integer) indice.get(k)).intValue() == i) {
         ligneFinale.append("[" + i + "] : ");
         if (notFound == 1) {
           notFound = 0;
         }
         ligneFinale.append("{");
         ligneFinale.append(infos_a_afficher(affichage_lemme, affichage_categorie,
                                             affichage_flexinfo, k, mots_ligne.get(i).toString()));
         ligneFinale.append("}");
         ligneFinale.append(" -> [" + (1 + i) + "]" + System.getProperty("line.separator"));
       }
     }
     if (notFound == 0) {
       wordsTrouves.add(mots_ligne.get(i).toString());
     }
     else {
       ligneFinale.append("[" + i + "] : {" + mots_ligne.get(i).toString() + "," +
                          "???} -> [" + (i + 1) + "]" + System.getProperty("line.separator"));
       wordsInconnus.add(mots_ligne.get(i).toString());
     }
   }
   return ligneFinale;
 }




  /**
    * Cette methode permet de donner un embranchement selon les options de recherche demandees a savoir : lemme, categorie et / ou flex info
    */
   private String infos_a_afficher(boolean affichage_lemme,boolean affichage_categorie, boolean affichage_flexinfo,int k,String aInserer){
     // Fields are added in a fixed order with fixed separators: word, then ',' lemma, then '.'
     // category, then ':' flexinfo. For 'chats' with lemma 'chat', category 'N' and flexinfo 'mp'
     // the result is 'chats,chat.N:mp'. With only the category flag it is 'chats.N'. k must be a
     // valid index in all three vectors.
     String ligneTemp=aInserer;
     if(affichage_lemme){
       ligneTemp=ligneTemp+","+canicalform.get(k).toString();
     }
     if (affichage_categorie){
       ligneTemp=ligneTemp+"."+Category.get(k).toString();
     }
     if (affichage_flexinfo){
       ligneTemp=ligneTemp+":"+Flexinfo.get(k).toString();
     }
     return ligneTemp;
       }

private void jbInit() throws Exception {
}
}
