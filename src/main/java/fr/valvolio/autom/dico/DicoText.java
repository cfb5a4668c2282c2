package fr.valvolio.autom.dico;

import fr.valvolio.dicomanager.concepts.Dictionary;
import fr.valvolio.likes.graph.CompleteWord;
import fr.valvolio.likes.graph.FSTNode;
import fr.valvolio.likes.graph.SentenceFST;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegmentList;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.SortableDataVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Cette Classe permet d'afficher le fichier dictionnaire du jeu d'étiquette en traitant les mots de la phrase courante ou non.
 *
 */
public class DicoText {

  /**
   * Key looked for on each 'key=value' line of LikesDictionarySettings.conf.
   */
  final static String DICTIONARY_PATH = "DictionaryPath";

  Vector words = new Vector(); /*ce vecteur contient les vecteurs des mots reconnus et des mots inconnus*/
  Vector lemma = new Vector(); /*le lemme apparait dans la matrice*/
  Vector Category = new Vector(); /*la categorie apparait dans la matrice*/
  Vector Flexinfo = new Vector(); /*la flexinfo apparait dans la matrice*/
  /**
   * Entry k of lemma, Category and Flexinfo comes from the dictionary line matched at position k,
   * and indice holds the word position in mots_ligne. These vectors are emptied at each
   * recherche_mots call, then grow in dictionary file order.
   */
  Vector indice = new Vector(); //Pour resituer dans le corps de mots_ligne et du coup pour recuperer le bon token de base

  Vector mots_ligne = new Vector();

  /** Constructeur vide permettant d'instancier un objet de type dicoText. */
  public DicoText() {
  }

  /** The MySQL dictionary looked up instead of the DictionaryPath files, when one is open. */
  Dictionary dictionary;

  /** Looks the words up in the MySQL dictionary (Dictionary > Apply dictionary in MySQL mode). */
  public DicoText(Dictionary dictionary) {
    this.dictionary = dictionary;
  }

  /** M&eacute;thode bricolage qui permet d'ouvrir un fichier. */
 public BufferedReader openFile(String name){
   // Returns null when the file does not exist or cannot be opened, so callers must test for null
   // before reading.
   BufferedReader inputSource=null;
    File filename = new File(name);

    if (filename.exists()) {
     try {
       inputSource = new BufferedReader(new FileReader(filename));
     }
      catch (FileNotFoundException fileNotExist) {
       System.out.println("Erreur d'ouverture");
       inputSource=null;
     }
     catch (NullPointerException NullFileIsSelected) {
       System.out.println("Aucun fichier n'a \u00e9t\u00e9 s\u00e9l\u00e9ctionn\u00e9");
       inputSource=null;
     }
    } /* try to Open the file. */
   return inputSource;
  }

  /** Accesseur de words.
    * @return words       Vector.
    */
  public Vector wordList(){
    return words;
  }

  /**
   * Applique la methode lecture dictionnaire pour mettre en forme les mots de la phrase du corpus ligneamettre
   * @param ligneamettre numero de la phrase du corpus qui doit etre traiter
   * @param option_forme boolean pour savoir si on traite les mots en ligne ou en colonne
   * @param useLemma boolean pour savoir si on prend en compte le lemme
   * @param useCategory boolean pour savoir si on prend en compte la categorie
   * @param useInflexInfo boolean pour savoir si on prend en compte le inflexinfo
   * @return StringBuffer
   */
  public StringBuffer recherche_mots(int ligneamettre,boolean option_forme,boolean useLemma, boolean useCategory, boolean useInflexInfo){
    // mots_ligne is kept in the field so that getNormalMode and getFstMode can later format the
    // same sentence.
    words.clear();
    indice.clear();
    lemma.clear();
    Category.clear();
    Flexinfo.clear();
    mots_ligne=getWords(ligneamettre);
    return readDictionary(mots_ligne,option_forme,useLemma,useCategory,useInflexInfo);
  }

  /**
   * Cette methode permet de concatener les donnees contenues dans le dictionnaire,
   * avec le fichier texte selectionne que ce soit avec la premiere ou la second forme.
   * @param mots_ligne un Vector contenant les mots du fichier a concatener avec les donnees du dictionnaire
   * @param option_forme Boolean pour savoir si on traite les mots en ligne ou en colonne
   * @param useLemma Boolean pour indiquer si on ajoute le lemme
   * @param useCategory Boolean pour indiquer si on ajoute le categorie
   * @param useInflexInfo Boolean pour indiquer si on ajoute le Flexinfo
   * @return StringBuffer ligneFinale contenant les donnees descriptives des mots.
   */
  private StringBuffer readDictionary(Vector mots_ligne,boolean option_forme,boolean useLemma, boolean useCategory,boolean useInflexInfo){
    System.out.println("Read Dictionary");
    StringBuffer ligneFinale=new StringBuffer(""); // la chaine finale à renvoyer avec les mots trouves dans le dictionnaire.
    BufferedReader inputSource=null; // lecteur sur le fichier de configuration.
    String boutDeLigne = ""; // une ligne du fichier de configuration
    if (dictionary != null) {
      // One node per word of the sentence after the first node, each holding its forms found in the database
      FSTNode node = new SentenceFST(mots_ligne, dictionary).getFirstNode();
      for (int n = 0; n < mots_ligne.size(); n++) {
        node = node.getNextNode();
        for (int k = 0; k < node.getForms().size(); k++) {
          CompleteWord cw = node.getForms().get(k);
          indice.addElement(new Integer(n));
          lemma.addElement(cw.getCannonicalForm());
          Category.addElement(cw.getCategory());
          Flexinfo.addElement(cw.getFlexionInformation());
        }
      }
      return option_forme ? traitement_mots_deuxiemeforme(mots_ligne,useLemma,useCategory,useInflexInfo)
          : traitement_mots(mots_ligne,useLemma,useCategory,useInflexInfo);
    }
    // Relative name, resolved against the working directory. If the file is absent nothing is read
    // and an empty buffer is returned.
    inputSource=openFile("LikesDictionarySettings.conf");
    if (inputSource!=null) {
      try {
        while ((boutDeLigne=inputSource.readLine())!=null){
          // Splitting on '=' keeps only the text between the first and second '=' as the path, so
          // 'DictionaryPath=dico.txt' yields 'dico.txt'.
          StringTokenizer token=new StringTokenizer(boutDeLigne,"=");
          if (token.hasMoreTokens() && token.nextToken().equals(DICTIONARY_PATH)){
          // Each DictionaryPath line adds its matches to the same vectors; the text and the
          // found/unknown pair of words are made once, after every dictionary is read.
          traitement_dictionnaire(token.nextToken(),mots_ligne);
          }
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      finally {
        try {
          inputSource.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      // Permet de modifier la structure des donnees avant insertion selon les souhaits des utilisateur.
      if (option_forme==true){
        ligneFinale=traitement_mots_deuxiemeforme(mots_ligne,useLemma,useCategory,useInflexInfo);
      }
      else {
        ligneFinale=traitement_mots(mots_ligne,useLemma,useCategory,useInflexInfo);
      }
    }
    return ligneFinale;
  }

  /**
   * Cette methode permet de formater les donnees issues du dictionnaire avec le fichier texte selectionne.
   * Ce formatage est en premiere forme et affiche les mots sur une meme ligne.
   * @param mots_ligne, les mots du fichier a concatener avec les donnees du dictionnaire
   * @param useLemma Boolean necessaire au parametrage de l'affichage.
   * @param useCategory Boolean
   * @param useInflexInfo Boolean
   * @return ligneFinale, un StringBuffer contenant les donnees formatees.
   */
  private StringBuffer traitement_mots(Vector mots_ligne,boolean useLemma,boolean useCategory,boolean useInflexInfo) {
    System.out.println("Traitement Mots");
    StringBuffer ligneFinale = new StringBuffer(""); // la chaine finale à renvoyer avec les mots trouves dans le dictionnaire.
    SortableDataVector wordsTrouves = new SortableDataVector(); // Vecteur data assurant l'interface avec les listes en sortie presente dans la fenetre.
    SortableDataVector wordsInconnus = new SortableDataVector(); // idem pout les Inconnus
    int jStart = 0;
    int notFound = 1; // booleen pour savoir si un mot trouver ou non
    // For each word, all matching analyses are joined by '+' in dictionary order. A word with no
    // match is printed as '{word,???}' and filed among the unknown words.
    for (int i = 0; i < mots_ligne.size(); i++) {
      notFound = 1;
      for (int k = 0; k < indice.size(); k++) {
        if (((Integer) indice.get(k)).intValue() == i) {
          //Nous prenons en compte l'ambiguite
          if (notFound == 1) { //  pas d'ambiguite il traite le premier mot
            notFound = 0;
          }
          else {
            ligneFinale.append("+");
          }
          ligneFinale.append("{");
          //On recupere les informations du dictionnaire et on les concatene
          ligneFinale.append(infos_a_afficher(useLemma,
              useCategory, useInflexInfo, k, mots_ligne.get(i).toString()));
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
      ligneFinale.append(System.getProperty("line.separator")); // retour chariot.
    }

  words.add(wordsTrouves);
  words.add(wordsInconnus);

  return ligneFinale;
}
   /**
    * Fixed order: word, then ',' lemma, then '.' category, then ':' flexinfo. A dictionary line
    * 'Chats,chat.N:mp' shown for the sentence word 'chats' with all flags gives 'chats,chat.N:mp',
    * because the sentence form is printed, not the dictionary form.
    */
   private String infos_a_afficher(boolean useLemma,boolean useCategory, boolean useInflexInfo,int k,String aInserer){
     /* Cette methode permet de donner un embranchement selon les options de recherche demandees
      * a savoir : lemme, categorie et / ou flex info */
     String ligneTemp=aInserer;
     if(useLemma){
       ligneTemp=ligneTemp+","+lemma.get(k).toString();
     }
     if (useCategory){
       ligneTemp=ligneTemp+"."+Category.get(k).toString();
     }
     if (useInflexInfo){
       ligneTemp=ligneTemp+":"+Flexinfo.get(k).toString();
     }
     return ligneTemp;
   }

  /**
   * Cette methode permet de formater les donnees issues du dictionnaire avec le fichier texte selectionne.
   * Ce formatage est en second forme et affiche les mots sur plusieurs lignes.
   * @param mots_ligne, les mots du fichier a concatener avec les donnees du dictionnaire
   * @param useLemma Boolean necessaire au parametrage de l'affichage
   * @param useCategory Boolean
   * @param useInflexInfo Boolean
   * @return ligneFinale, un StringBuffer contenant les donnees formatees.
   */
  private StringBuffer traitement_mots_deuxiemeforme(Vector mots_ligne, boolean useLemma, boolean useCategory, boolean useInflexInfo) {
    System.out.println("Traitement Mots");
    StringBuffer ligneFinale = new StringBuffer(""); // la chaine finale à renvoyer avec les mots trouves dans le dictionnaire.
    SortableDataVector wordsTrouves = new SortableDataVector(); // Vecteur data assurant l'interface avec les listes en sortie present dans la fenetre.
    SortableDataVector wordsInconnus = new SortableDataVector(); // idem pour les mots Inconnu
    int jStart = 0;
    int notFound = 1; // booleen pour savoir si un mot trouve ou non
    // One line per analysis as an arc '[i] : {...} -> [i+1]'; an ambiguous word yields several
    // arcs with the same numbers.
    for (int i = 0; i < mots_ligne.size(); i++) {
      notFound = 1;
      for (int k = 0; k < indice.size(); k++) {
        if (((Integer) indice.get(k)).intValue() == i) {
          ligneFinale.append("[" + i + "] : ");
          if (notFound == 1) {
            notFound = 0;
          }
          ligneFinale.append("{");
          ligneFinale.append(infos_a_afficher(useLemma, useCategory,
                                              useInflexInfo, k, mots_ligne.get(i).toString()));

        ligneFinale.append("}");
          ligneFinale.append(" -> [" + (1 + i) + "]" + System.getProperty("line.separator"));
        }
      }
      //cas où c'est trouve
      if (notFound == 0) {
        wordsTrouves.add(mots_ligne.get(i).toString());
      }
      else {
        ligneFinale.append("[" + i + "] : {" + mots_ligne.get(i).toString() +
                           "," + "???} -> [" + (i + 1) + "]" + System.getProperty("line.separator"));
        wordsInconnus.add(mots_ligne.get(i).toString());
      }
    }
    words.add(wordsTrouves);
    words.add(wordsInconnus);
    return ligneFinale;
  }

  /**
   * The readings of form in the sentence of the last recherche_mots call, as the FST text shows
   * them with every information: 'la,le.DET:fs'.
   */
  public Vector readings(String form) {
    Vector v = new Vector();
    for (int k = 0; k < indice.size(); k++)
      if (((Integer) indice.get(k)).intValue() == mots_ligne.indexOf(form))
        v.add(infos_a_afficher(true, true, true, k, form));
    return v;
  }

  /**
   * The sentence of the last recherche_mots call as a graph, one node per word holding its
   * readings, as Save Expression writes it in a .grh file.
   */
  public SentenceFST sentenceFST() {
    return sentenceFST(mots_ligne, indice, lemma, Category, Flexinfo);
  }

  /**
   * The words with their analyses as a graph; an analysis whose flexinfo is '???' (a form the
   * dictionary automaton does not know) gives no reading, so the form is saved as 'form[?]'.
   */
  static SentenceFST sentenceFST(Vector mots_ligne, Vector indice, Vector lemma, Vector Category, Vector Flexinfo) {
    SentenceFST g = new SentenceFST();
    for (int i = 0; i < mots_ligne.size(); i++) {
      Vector forms = new Vector();
      for (int k = 0; k < indice.size(); k++)
        if (((Integer) indice.get(k)).intValue() == i && !"???".equals(Flexinfo.get(k)))
          forms.add(new CompleteWord(lemma.get(k).toString(), Category.get(k).toString(), Flexinfo.get(k).toString()));
      g.addNode(new FSTNode(mots_ligne.get(i).toString(), forms));
    }
    g.addEndOfGraph();
    return g;
  }

  /**
   * Reuses mots_ligne and the matches from the last recherche_mots call; words is not updated.
   */
  public StringBuffer getNormalMode(boolean useLemma, boolean useCategory, boolean useInflexInfo) {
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
          //On recupere les informations du dictionnaire et on les concatene
          ligneFinale.append(infos_a_afficher(useLemma, useCategory,
                                              useInflexInfo, k, mots_ligne.get(i).toString()));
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

  /**
   * Arc layout of traitement_mots_deuxiemeforme over the matches from the last recherche_mots
   * call; words is not updated.
   */
  public StringBuffer getFstMode(boolean useLemma, boolean useCategory, boolean useInflexInfo) {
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
         ligneFinale.append(infos_a_afficher(useLemma, useCategory,
                                             useInflexInfo, k, mots_ligne.get(i).toString()));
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
   * Permet de g&eacute;rer et parser la pr&eacute;sence ou l'absence du lemme dans le dictionnaire,
   * ainsi que les donn&eacute;es afin de les mettre dans les vector associ&eacute;s pour pouvoir les
   * traiter dans la m&eacute;thode traitement_mots.
   * @param nomfichier nom du dictionnaire.
   * @param mots_ligne Vector contenant tous les mots du courant sentence de l'interface.
   */
  private void traitement_dictionnaire(String nomfichier, Vector mots_ligne) {
    String ligne="";
    BufferedReader inputSource=openFile(nomfichier);
    if (inputSource!=null) {
      try {
        // Expected line form: 'form,lemma.category:flexinfo'. Blank lines are skipped.
        while ((ligne=inputSource.readLine())!=null){
         if(!ligne.equals("")){
           for (int n=0;n<mots_ligne.size();n++){
            // The tokenizer is rebuilt for each word because nextToken consumes it.
            StringTokenizer token=new StringTokenizer(ligne,",");
            // The match ignores case. One line can match several positions when a word occurs more
            // than once in the sentence, and one word can match several lines.
            if (token.nextToken().toLowerCase().equals(mots_ligne.get(n).toString().toLowerCase())){
              indice.addElement(new Integer(n));
              // Missing parts are stored as '' so that each match adds exactly one entry to every
              // vector. 'chat' alone gives lemma, category and flexinfo ''; 'chat,chat.N' gives
              // flexinfo ''.
              if (token.hasMoreTokens()){
              StringTokenizer token_categorie = new StringTokenizer(token.nextToken(),".");
              lemma.addElement(token_categorie.nextToken());
              if (token_categorie.hasMoreTokens()){
                StringTokenizer token_flexinfo = new StringTokenizer(token_categorie.nextToken(),":");
                  Category.addElement(token_flexinfo.nextToken());
                  if (token_flexinfo.hasMoreElements()){
                   Flexinfo.addElement(token_flexinfo.nextToken());
                  }
                else{
                Flexinfo.addElement("");
                }
              } else {
                Category.addElement("");
                Flexinfo.addElement("");
                }
              } else {lemma.addElement("");
                Category.addElement("");
                Flexinfo.addElement("");
              }
              }
            }
       }
     }
    }
      catch (IOException ex) {ex.printStackTrace();}
      finally {
        try {
          inputSource.close();
        }
        catch (IOException ex) {
          ex.printStackTrace();
        }
      }
  }
}

  /**
   * Permet de v&eacute;rifier si la contruction du dictionnaire est syntaxique.
   * @param filename Le fichier choisi produit par le lexicon selon la syntaxe suivante : mot-courant-sous-ligne,lemma.categorie:flexinfo
   * @return Une valeur bool&eacute;enne <code>false</code> en cas d'anomalie dans le dictionnaire,<code>true</code> sinon.
   *
   */
  public static boolean analyseur_syntaxique(String filename){
    // Checks each line that is neither empty nor starting with '#'. The first ',' must come before
    // the last '.', and when a ':' is present the last '.' must come before the first ':'. For
    // 'chats,chat.N:mp' these positions are 5, 10 and 12, so the line passes. 'chats,chat' fails
    // because it has no '.'.
    BufferedReader analyse = null;
    int boutDeLigne = 1;
    boolean Aucuneanomalie = true;
    StringBuffer buffer = null;

    try {
      analyse = new BufferedReader(new FileReader(filename));
      String ligneC;

      // Stops at the first line that does not conform. boutDeLigne counts every line from 1, blank
      // and comment lines included, so the reported number matches the file.
      while ((ligneC = analyse.readLine()) != null && Aucuneanomalie) {
        if(!ligneC.equals("") && ligneC.charAt(0) != '#')
          if(ligneC.indexOf(',') >= ligneC.lastIndexOf('.') || ( (ligneC.lastIndexOf('.') >= ligneC.indexOf(':')) && ligneC.indexOf(':') != -1)) {
            System.out.println("Une ligne non conforme a \u00e9t\u00e9 trouv\u00e9e :" + boutDeLigne);
            System.out.println("Indice de la " + ',' + " -> "+ligneC.indexOf(',')+ " Indice du " + '.'+" -> "+ligneC.indexOf('.')+ " Indice du " + ':'+" -> "+ligneC.indexOf(':'));
            Aucuneanomalie = false;
          }
        boutDeLigne++;
      }
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (analyse != null) {
        try {
          analyse.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return Aucuneanomalie;
  }

  /**
   * Permet de r&eacute;cup&eacute;rer un vecteur contenant les mots correspondants &agrave; la ligne
   * dont le num&eacute;ro est pass&eacute; en param&egrave;tre.
   * @param line num&eacute;ro de la phrase
   * @return un vecteur contenant tous les mots de la phrase
   */
  private Vector getWords(int line) {
    // The sentence number must exist in Global.corpus; only the word strings are kept, in sentence
    // order.
    SegmentList segmentList = Global.corpus.getSentenceByNumberInCorpus(line).
        getSubSegments();
    Vector listeTete = new Vector();
    System.out.println("Les mots");
    for (int j = 0; j < segmentList.size(); j++) {
      listeTete.addElement(((Word) segmentList.get(j)).getString());
    }
    return listeTete;
  }

}
