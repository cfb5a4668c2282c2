package fr.valvolio.autom.autlaunch;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.QuadrupletsForAut;
import fr.valvolio.autom.TransducersList;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.SentenceString;
import fr.valvolio.likes.windows.DisplayAWTFrame;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.TextRepresentation;
import fr.valvolio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class gives functionalities to launch alone,
 * in transducer mode an automaton on the corpus/text representations
 */
public class LaunchTransducerFiles {

/** Find pattern mode */
  public static final int AUT_MODE = 0;

  /** Transducer mode */
  public static final int TRANSDUCER_MODE = 1;


  /**
   * Runs a set of transducers on each sentence of the loaded corpus,
   * writes the results in a new search file and optionally displays them.
   * @param transducers the vector contening the transducers informations
   *  (states,type,min and max arguments instances associated to the resources)
   * @throws IOException if reading or writing the data fails
   * */
  public static void launchFileOfTransducers(TransducersList transducers)
      throws IOException {
    boolean show = true;
    Util.debugMessage("Automutil", ">>> launchFileOfTransducers");
    System.out.println(">>> launchFileOfTransducers");

    Automutil.makeSearchDir();
    int num = Automutil.getNextNumberSearchFile(1);
    String fName =  Automutil.transSearchFileName + "_" + num;
    String path = Automutil.createSearchFile(fName + "." + "trd");
    Util.debugMessage("Automutil", ">>> Automutil.java fichier resultat de recherche : " + fName);
    System.out.println(">>> Automutil.java fichier resultat de recherche : " + fName);
    try {
      // A failure to open the file is reported but does not stop the run.
      Automutil.transducerResultsFile = new FileOut(path, Global.encoding, false);
    }
    catch (IOException c) {
      Util.handleException(c, true);
      c.printStackTrace();
    }
    int i = 0;
    int end;
    Sentence sentence = Global.corpus.firstText().firstParagraph().firstSentence();
    TextRepresentation initialRep = Global.corpus.setOfTexts;
    TextRepresentation representation = initialRep;
    int begin = sentence.getBeginOfSegment();
    end = sentence.getEndOfSegment();
    while (sentence != null) {
      Util.debugMessage("Automutil", ">>> sentence " + i + " begin= " + begin + " end= " + end);
      Util.debugMessage("Automutil",
                        ">>> **********texte initial comme texteRep");
      System.out.println(">>> sentence " + i);
      representation = initialRep;
      representation.seek(0);
      String text = Global.corpus.readFast(sentence.getBeginOfSegment(),
                                           sentence.getEndOfSegment());
      // The sentence is wrapped in "[ " and " |" before transduction. From here on, offsets refer
      // to this wrapped copy, from 0 to its length, not to corpus positions.
      text = "[ " + text + " |";
      TextRepresentation textRep = new fr.valvolio.likes.proglikes.SentenceString(text);
      representation = textRep;
      representation.seek(0);
      end = text.length();
      QuadrupletsForAut quadruplet;
      String unusedString = "";

      // Transducers run in list order, each on the output of the previous one, so reordering the
      // list changes the result. Entries of any other type are skipped.
      for (int ii = 0; ii < transducers.size(); ii++) {
        quadruplet = (QuadrupletsForAut) transducers.elementAt(ii);
        if ( (quadruplet.type == Automutil.TRANSDUCERREPLACEMENT) ||
            (quadruplet.type == Automutil.TRANSDUCERINSERTION)) {
          Aut transducer = quadruplet.trans;
          // The shared flag is cleared before each run so a transduction made by an earlier
          // transducer is not taken for this one's.
          Automutil.transductionMade = false;
          Util.debugMessage("Automutil", "ok " + transducer.getAutName());
          transducer.initialiseAut(TRANSDUCER_MODE, false, representation);
          if (quadruplet.type == Automutil.TRANSDUCERREPLACEMENT) {
            Util.printLog(" \u00e9xecution " + quadruplet.name +
                          "  transducteur remplacement \n", true);
            // replacement output mode
            transducer.setOutputTransMode(1);
            Automutil.transductionMade = false;
            launchTransducerTokenModeOnFlow(transducer, representation, quadruplet.regExp, 0, end);
            if (Automutil.transductionMade) {
              Util.printLog(" transductionMade \n", true);
              Automutil.sentenceBuffer.toString();
              // A result of one character or less is not adopted; the next transducer reads the
              // previous representation again.
              if (Automutil.sentenceBuffer.toString().length() > 1) {
                String sentence2 = Automutil.sentenceBuffer.toString();
                representation = new fr.valvolio.likes.proglikes.SentenceString(sentence2);
                begin = 0;
                end = sentence2.length();
                Util.debugMessage("Automutil", " de " + begin + " \u00e0 l " + end + " ");
              }
              // Every representation is rewound before the next transducer reads it.
              representation.seek(0);
            }
            else { // no change either
              Util.debugMessage("Automutil",
                                " PAS CHANGEMENT DE DONNEES +++++++++++++++++/n");
              Util.printLog(" no change \n", true);
              // Once the representation has been replaced, the end offset is taken from its
              // current length so the next transducer scans all of it.
              if (representation != initialRep) {
                begin = 0;
                end = representation.length();
              }
              Util.debugMessage("Automutil", " de " + begin + " \u00e0  " + end + " ");
              representation.seek(0);
            }
          }
          else if (quadruplet.type == Automutil.TRANSDUCERINSERTION) {
            Util.printLog(" \u00e9xecution " + quadruplet.name +
                          "  transducteur insertion \n", true);
            // insertion output mode
            transducer.setOutputTransMode(0);
            launchTransducerTokenModeOnFlow(transducer, representation, quadruplet.regExp, 0, end);
            if (Automutil.transductionMade) {
              Util.debugMessage("Automutil",
                                " r\u00e9su \u00e9xecution trans insertion  " +
                                quadruplet.name + " type " + quadruplet.type);
              Util.printLog(" ok results \n", true);
              if (Automutil.sentenceBuffer.toString().length() > 1) {
                String sentence2 = Automutil.sentenceBuffer.toString();
                representation = new fr.valvolio.likes.proglikes.SentenceString(sentence2);
                begin = 0;
                end = sentence2.length();
                Util.debugMessage("Automutil", " de " + begin + " \u00e0 la nouvelle longueur " +
                                  end + " ");
              }
              representation.seek(0);
            }
            else { // no change either
              System.out.print(" PAS CHANGEMENT DE DONNEES ++++++++++++++");
              Util.printLog(" no change \n", true);
              if (representation != initialRep) {
                begin = 0;
                end = representation.length();
              }
              representation.seek(0);
              Util.debugMessage("Automutil", " de 0 \u00e0 " + end);
            }
          }
        }
      }
      TextRepresentation textRep1 = new fr.valvolio.likes.proglikes.
          SentenceString(Automutil.sentenceBuffer.toString());//last transduction result
      // The question is asked only when no result window exists yet. Answering No turns display
      // off for every later sentence of this run, while an existing window keeps display on
      // without asking.
      if (show) {
        if (Automutil.transducerResultWindow == null) {
          String message = "Do you want to display running";
          int option = JOptionPane.showConfirmDialog(Global.likesMainFrame,
              message, "dialog ",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
          if (option == JOptionPane.YES_OPTION) {
            Automutil.transducerResultWindow = new DisplayAWTFrame(
                "results after transducer application");
            Automutil.transducerResultWindow.myShow(75);
            Automutil.transducerResultWindow.toFront();
          }
          else
            show = false;
        }

      }
      if (show)
        Automutil.transducerResultWindow.mainWindowDisplay(Automutil.sentenceBuffer.toString() +
          "\n");
      // Written for every sentence, whether or not any transducer changed it.
      Automutil.transducerResultsFile.print(Automutil.sentenceBuffer.toString()); //write file result
      sentence = sentence.nextSentenceInCorpus();
      if (sentence == null) break; // last sentence of the corpus
      begin = sentence.getBeginOfSegment();
      end = sentence.getEndOfSegment();
      i++;
      // Only one one-character sentence in a row is skipped.
      if (begin + 1 == end) { // skip a one-character sentence
        sentence = sentence.nextSentenceInCorpus();
        if (sentence == null) break; // last sentence of the corpus
        begin = sentence.getBeginOfSegment();
        end = sentence.getEndOfSegment();
      }
    }
    Automutil.transducerResultsFile.close();
  }

  /**
   * Runs a transducer on a data flow representation
   * @param transducer the transducer to run
   * @param representation the data flow representation
   * @param inputNom an optional input name
   * @param begin the beginning offset of the considered portion part
   * @param end the end offset of the considered flow part
   * @throws IOException if the transducer run fails
   */
  public static void launchTransducerTokenModeOnFlow(Aut transducer,
      TextRepresentation representation,
      String inputNom, int begin, int end) throws IOException {
    Automutil.printLaunchParam(" launchTransducerTokenMode", transducer.getSearchMode(),
                     transducer.getSearchMode(), transducer.getSeqMode(),
                     transducer.getOutputTransMode());
    System.out.print(" launchTransducerTokenModeOnFlow ");
    // The flag is cleared here too, so only the run below can set it.
    Automutil.transductionMade = false;
    transducer.launchTransOnTokenBeginningOnFlow(begin, end);
    Global.likesMainFrame.overDisplayConsole("   launchTransducer finished");
  }

  //-----------------------------------------------------------------------------------
  /**
   *  Launch a list of transducers given in transducersFile filePath containg many transducers
   * on the files of the fileVector
   * @param transducersFile the file containing the transducers
   * @param fileVector the input files
   * @param resultFilePath the result file, or a directory for one result file per input file
   * @param levelApplica the display level
   * @param docSeparation whether a separator line is written before each sentence
   *
   */
  public static void launchTransducerFile(String transducersFile,
                                          DataVector fileVector,
                                          String resultFilePath,
                                          int levelApplica,
                                          boolean docSeparation)
      throws IOException {
    Util.debugMessage("Automutil", ">>> launchTransducerFile");

    boolean fileResultMode = false;
    TransducersList transducers;
    File fileFile = null;

    DataVector resultvector = new DataVector();
    transducers = new TransducersList();

    Automutil.transducerResultWindow = new DisplayAWTFrame(
        "results after transducer application");
    Automutil.transducerResultWindow.myShow(75);
    Automutil.transducerResultWindow.toFront();

    File myfile = new File(resultFilePath);
    // A directory as result path gives one file per input, named after the input with "_new"
    // appended. resultvector keeps the same indices as fileVector, so input j writes to
    // resultvector entry j.
    if (myfile.isDirectory()) {
      fileResultMode = true;
      for (int x = 0; x < fileVector.size(); x++) {
          fileFile = new File((String) fileVector.get(x));
          String resultfile = resultFilePath + Util.pathSeparator + fileFile.getName() +
              "_new";
          myfile = new File(resultfile);
          // The return value of createNewFile is not used; an existing file of that name is kept
          // and reopened below.
          if (! (myfile.createNewFile()));
          resultvector.add(resultfile);
      }
      for (int x = 0; x < resultvector.size(); x++)
        System.out.println("###!!!!!! " + resultvector.get(x));
    }
    else {
    try {
      // This field is opened only when the result path is a file. The text itself goes through
      // resultFile, which is opened per input file below.
      Automutil.transducerResultsFile = new FileOut(resultFilePath,
          Global.encoding, false);
    }
    catch (IOException c) {
      Util.handleException(c, true);
      c.printStackTrace();
     }
    }

    StringBuffer writebuffer;
    String unreadString = "";
    String line = "";
    FileIn inputf = null;
    // The transducers are loaded once and reused for every input file.
    transducers.dataLoad(transducersFile);
    for (int j = 0; j < fileVector.size(); j++) {
      inputf = null;
     int sentenceCount = 0;
       writebuffer = new StringBuffer();
        unreadString = "";
      FileOut resultFile =null;
      if (fileResultMode)
        resultFile = new FileOut((String) resultvector.get(j));
      else // one result file for all the inputs: the inputs after the first are appended
        resultFile = new FileOut(resultFilePath, Global.encoding, j > 0);
      try {
      inputf = new FileIn ((String) fileVector.get(j), Global.encoding);
      }
      catch (IOException c) {c.printStackTrace();
        resultFile.close();
        throw c;
      }
      while ( (line = inputf.readLine()) != null) {
        if (line.length() == 0) continue;
        int i;
        // Each "." ending a sentence cuts one; the text after the last one goes on with the next
        // line, the end of a line counting as a space.
        while ((i = isSentenceBound(line)) != -1) {
                System.out.println(" . fin de phrase i =" + i);
                // The sentence passed on excludes the dot itself.
                writebuffer.append(line.substring(0, i));
                String bufferstring = new String(writebuffer).trim();
                writebuffer = new StringBuffer();
                line = line.substring(i + 1);
      int end;
      end = bufferstring.length();
      Util.debugMessage("Automutil",
                          ">>> sentence " + sentenceCount + " end= " + end);
           // With docSeparation, a numbered separator line precedes each sentence; numbers start
           // at 0.
           if (docSeparation) {
             resultFile.print(" ---- " + sentenceCount +
                       " ----------------------------------------------\n");
    }
        applyToString(bufferstring, transducers, resultFile, levelApplica, sentenceCount);
      sentenceCount ++;
      }
        writebuffer.append(line + " ");
      }
      // Text after the last sentence bound is the last sentence.
      if (writebuffer.toString().trim().length() > 0) {  // remaining text after the last sentence
        if (docSeparation) {
          resultFile.print(" ---- " + sentenceCount +
                         " ----------------------------------------------\n");
        }
        applyToString(writebuffer.toString().trim(), transducers, resultFile, levelApplica, sentenceCount);
      }
      inputf.close();
      resultFile.close();
    } // for
  }

  /**
   * Determine if a "." found in a string string was a sentence  boundary
   * @param strng the Start data string to be tested
   * @return -1 if the dot is not the end of sentence, its index else
   */
static int isSentenceBound(String strng) {
  // Every "." of the string is examined in turn and the first bound is returned. A dot at index 0
  // or 1 never counts as a bound, nor one right after Mme, cf, Dr or Pr: for "Il part. Puis" the
  // prefix is "Il part", and 7 is returned.
  int i = -1;
  String str1;
  while ((i = strng.indexOf(".", i + 1)) != -1) {
  if(i <= 1) continue;
  str1 = strng.substring(0, i);
  if ((str1.length() >= 3) && str1.endsWith("Mme"))
     continue;
  if(str1.endsWith("cf") || str1.endsWith("Dr") || str1.endsWith("Pr"))
	  continue;
  return i;
  }
  return -1;
}

  /**
   * Applies the transducers to a sentence string
   * @param bufferString the sentence string
   * @param transducers the vector of transducers
   * @param transducerResultsFile the result file (to be displayed or stored)
   * @param level the display level
   * @param sentenceCount the sentence number
   * @throws IOException if the transducer run or the writing fails
   */
  static void applyToString(String bufferString, TransducersList transducers, FileOut transducerResultsFile,
                            int level, int sentenceCount) throws IOException {   
	// Automutil.transducerResultWindow must already exist; both launchTransducerFile methods
	// create it before calling this one.
	System.out.println("WWWWWWWWWWWWWWWWWWWWW applytoString");
    QuadrupletsForAut quadruplet;
    SentenceString initialRep = new SentenceString(bufferString);
    
    TextRepresentation representation = initialRep;
    // With no result file given, output goes to "temp" in the working directory, opened anew on
    // each call.
    boolean tempOpened = (transducerResultsFile == null);
    if(transducerResultsFile == null) {
    	new File("temp");
    	transducerResultsFile = new FileOut("temp");
    }
    	try {
      representation.seek(0);
    }catch (IOException e) {
        e.printStackTrace();
    }

    // The first transducer scans up to length - 1 of the sentence; later ones use the length of
    // the previous result.
    int end = bufferString.length() - 1;
    for (int ii = 0; ii < transducers.size(); ii++) {
      quadruplet = (QuadrupletsForAut) transducers.elementAt(ii);
      if ( (quadruplet.type == Automutil.TRANSDUCERREPLACEMENT) ||   
          (quadruplet.type == Automutil.TRANSDUCERINSERTION)) {
        Util.printLog(" \u00e9xecution " + quadruplet.name, true);
        Aut transducer = quadruplet.trans;
        Automutil.transductionMade = false;
        Util.debugMessage("Automutil", "ok " + transducer.getAutName());
        transducer.initialiseAut(TRANSDUCER_MODE, false, representation);
        if (quadruplet.type == Automutil.TRANSDUCERREPLACEMENT) {
          Util.printLog("  transducteur remplacement \n", true);
          // replacement output mode
          transducer.setOutputTransMode(1);
          System.out.print(" transducteur remplacement Aut.REPLACE_MODE)" +
                           (transducer.getOutputTransMode() ==
                            Automutil.TRANSDUCERREPLACEMENT));
          Automutil.transductionMade = false;
          if (level == 3) {
          Automutil.transducerResultWindow.mainWindowDisplay("****** level " + level +
          "**sentence " + sentenceCount + " *****************" + "\n");
			Automutil.transducerResultWindow.mainWindowDisplay(" r\u00e9su \u00e9xecution trans remplacement " +
                                            quadruplet.name + " type " + quadruplet.type + "\n");
          }
          launchTransducerTokenModeOnFlow(transducer, representation, quadruplet.regExp,
                                          0, end);
          if (Automutil.transductionMade) {
            System.out.print(" r\u00e9su \u00e9xecution trans remplacement " + quadruplet.name
                             + " type " + quadruplet.type);
            Util.printLog(" no change \n", true);
            TextRepresentation replace = new fr.valvolio.likes.proglikes.SentenceString(Automutil.sentenceBuffer.toString());
          	if ( (level >= 2) && (Automutil.sentenceBuffer.toString().length() > 0) ) {
                        Automutil.transducerResultWindow.mainWindowDisplay(Automutil.sentenceBuffer.toString() + "\n");
            }
            // Any result is adopted when a transduction was made, even an empty one, so the next
            // transducer reads it.
            representation = replace;
            end = Automutil.sentenceBuffer.length();
            Util.debugMessage("Automutil", " de 0 \u00e0 " + end + " ");
            representation.seek(0);
          }
          else { // no change either
            Util.debugMessage("Automutil",
                              " PAS CHANGEMENT DE DONNEES +++++++++++++++++ \n");
            Util.printLog(" no change \n", true);
            // The representation is still the initial one only until a transduction succeeds;
            // while it is, the end offset computed above is kept.
            if (representation != initialRep) {
              end = representation.length();
            }
            Util.debugMessage("Automutil", " de 0 \u00e0 " + end + " ");
            representation.seek(0);
          }
        }
        else if (quadruplet.type == Automutil.TRANSDUCERINSERTION) {
            // insertion output mode
            transducer.setOutputTransMode(0);
            launchTransducerTokenModeOnFlow(transducer, representation, quadruplet.regExp,
                                            0, end);
             if (Automutil.transductionMade) {
              Util.debugMessage("Automutil",
                                " r\u00e9su \u00e9xecution trans insertion  " +
                                quadruplet.name + " type " + quadruplet.type);
               Util.printLog(" ok results \n", true);
               if ( (level == 3) && (Automutil.sentenceBuffer.toString().length() > 0) ) {
                Automutil.transducerResultWindow.mainWindowDisplay("****** level " + level +
                        "**sentence " + sentenceCount + " *****************" + "\n");
                Automutil.transducerResultWindow.mainWindowDisplay(" r\u00e9su \u00e9xecution trans insertion  " +
                 quadruplet.name + " type " + quadruplet.type + "\n");
            }
              representation = new SentenceString(Automutil.sentenceBuffer.toString());
            end = Automutil.sentenceBuffer.length();
            Util.debugMessage("Automutil", " de 0 \u00e0 " + end + " ");
            representation.seek(0);
          }
          else { // no change either
            Util.printLog(" no change \n", true);
            if (representation != initialRep) {
              end = representation.length();
            }
            representation.seek(0);
            Util.debugMessage("Automutil", " de 0 \u00e0 " + end);
          }
         } // insertion
    }
  }
    if (Automutil.sentenceBuffer.toString().length() == 0) {
    Automutil.transducerResultWindow.mainWindowDisplay("gros pb la phrase est vide!!!"+ "\n");
  }
      TextRepresentation textRep1 = new fr.valvolio.likes.proglikes.
        SentenceString(Automutil.sentenceBuffer.toString());//last transduction result
      // The level is forced to 1, so every non-empty result is displayed whatever display level
      // was passed; the level argument only governs the per-transducer traces above.
      level = 1;
      if (level >= 1) {
            if (Automutil.sentenceBuffer.toString().length() > 0) {
                    if (Automutil.sentenceBuffer == null)
                        System.out.println(" >>>>>>>Automutil.sentenceBuffer.==null <<<<<<<<<<<<<<<<");
                    Automutil.transducerResultWindow.mainWindowDisplay(Automutil.sentenceBuffer.toString() +
                            "\n");

        Automutil.transducerResultWindow.mainWindowDisplay("****** level " + level +
          "**sentence " + sentenceCount + " *****************" + "\n");
      }
     }
      // Empty results are not written, so the result file has no line for such a sentence. The
      // buffer holds whatever the last transducer run left.
      if (Automutil.sentenceBuffer.toString().length() > 0)
        transducerResultsFile.print(Automutil.sentenceBuffer.toString() + "\n"); //write file result
      if (tempOpened)
        transducerResultsFile.close();
  }

  /**
   *  Applies the transducers only to the sentences of the first file
   *  whose numbers are listed in locateVector, and displays the results.
   * @param transducersFile the file containing the transducers
   * @param fileVector the input files (only the first one is read)
   * @param levelApplica the display level
   * @param locateVector the numbers of the sentences to process
   * @throws IOException if reading the data or running the transducers fails
   *
   */
  public static void launchTransducerFile(String transducersFile,
                                          DataVector fileVector,
                                         int levelApplica, Vector locateVector)
      throws IOException {
    Util.debugMessage("Automutil", ">>> launchTransducerFile");

    DataVector tempvector = new DataVector();
    TransducersList transducers = new TransducersList();

    Automutil.transducerResultWindow = new DisplayAWTFrame(
            "results after transducer application");
    Automutil.transducerResultWindow.myShow(75);
    Automutil.transducerResultWindow.toFront();
    Automutil.transducerResultWindow.mainWindowDisplay("****************************************************************\n PLEASE WAIT A MOMENT UNTIL THE SENTENCE WILL BE FOUND\n**********************************************************************************\n ");
    int i;

    String unreadString = "";
    String line = "";
    FileIn inputf = null;
    transducers.dataLoad(transducersFile);
      inputf = null;
     int sentenceCount = 0;
       StringBuffer writebuffer = new StringBuffer();
        unreadString = "";
      // resultFile stays null here, so applyToString sends its output to a file named "temp" in
      // the working directory.
      FileOut resultFile =null;
    int k = 0;
    // locateVector must hold at least one Integer, and its sentence numbers (counted from 0) must
    // be strictly ascending. Each number is compared only with the growing sentenceCount, so a
    // number smaller than or equal to one already handled is never reached and stops all further
    // processing. For [2, 5], sentences 2 and 5 are transduced and reading stops after 5.
    int locateMax = ((Integer) locateVector.elementAt(0)).intValue();
    int loacteI = locateVector.size();
      // Only the first input file is read, and its sentences are numbered as in the other
      // launchTransducerFile.
      String file = (String) fileVector.get(0); // only one file
      try {
      inputf = new FileIn (file, Global.encoding);
      }
      catch (IOException c) {c.printStackTrace();
        throw c;
      }
      lines:
      while ( (line = inputf.readLine()) != null) {
        if (line.length() == 0) continue;
        // The sentences are cut as in the other launchTransducerFile.
        while ((i = isSentenceBound(line)) != -1) {
                System.out.println(" . fin de phrase i =" + i);
                writebuffer.append(line.substring(0, i));
                String bufferstring = new String(writebuffer).trim();
                writebuffer = new StringBuffer();
                line = line.substring(i + 1);
      int end;
      end = bufferstring.length();
      Util.debugMessage("Automutil", ">>> sentence " + sentenceCount + " end= " + end);
      // Traite le locate seulement
      if (locateMax == sentenceCount) {
        k++;
        applyToString(bufferstring, transducers, resultFile,
                      levelApplica, sentenceCount);
        if (k == loacteI) {
          // Setting writebuffer to null records that every listed sentence was handled; the check
          // after the loop relies on it.
          writebuffer = null;
          break lines;
        }
        locateMax = ( (Integer) locateVector.elementAt(k)).intValue();
           }
      sentenceCount++;
            } // ends split line into sentences
        writebuffer.append(line + " ");
      } // while line  = fichier
      inputf.close();
      // Reached when the file ends while the next listed number is the index of the trailing text
      // that has no sentence bound: that text is the last sentence.
      if (writebuffer != null && locateMax == sentenceCount && writebuffer.toString().trim().length() > 0) {
        applyToString(writebuffer.toString().trim(), transducers, resultFile,
                      levelApplica, sentenceCount);
  }
      if (resultFile != null)
           resultFile.close();
  }
  //-----------------------------------------------------------------------------------
}//end of class
