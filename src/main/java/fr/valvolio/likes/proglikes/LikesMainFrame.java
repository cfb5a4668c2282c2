/*
 * Builds and runs the main LIKES window: a fixed-layout Swing frame with a scrolling text log, a
 * small console and a menu bar whose items create and open corpora, compute word forms and
 * repeated segments, run pattern and transducer searches, manage terminologies, apply a dictionary
 * and launch plugin modules loaded from the plugins directory. Construction runs in a set order:
 * widgets and listeners, the language list, working directories, per-language filter files, then
 * plugin menus. One SymAction listener routes every menu event by source identity to a handler
 * method, and most handlers read or replace shared static state in Global, chiefly the current
 * corpus, language, encoding and terminology lists. Menu enablement follows that state through the
 * enable helpers, so the order in which they are called decides which items stay usable.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.dicomanager.concepts.Dictionary;
import fr.valvolio.dicomanager.concepts.MySQLServer;
import fr.valvolio.likes.term.CandidateTermsList;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.CorpusList;
import fr.valvolio.likes.term.CoupleCorpusLanguage;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.likes.term.TerminologiesList;
import fr.valvolio.likes.termwindows.CandidateTermsListFrame;
import fr.valvolio.likes.termwindows.ConceptFormFrame;
import fr.valvolio.likes.termwindows.ConceptFormsListFrame;
import fr.valvolio.likes.termwindows.CorpOfTerminologyFrame;
import fr.valvolio.likes.termwindows.TermFormFrame;
import fr.valvolio.likes.termwindows.TermFormsListFrame;
import fr.valvolio.likes.windows.CollectResultsWindow;
import fr.valvolio.likes.windows.ConsoleFrame;
import fr.valvolio.likes.windows.ContextWidthParametersWindow;
import fr.valvolio.likes.windows.CorpusNameInputWindow;
import fr.valvolio.likes.windows.DictionarySettingsFrame;
import fr.valvolio.likes.windows.DistributionsSearchWindow;
import fr.valvolio.likes.windows.DoubleSearchFrame;
import fr.valvolio.likes.windows.EditionWindow;
import fr.valvolio.likes.windows.FilterWindow;
import fr.valvolio.likes.windows.ImportationWindow;
import fr.valvolio.likes.windows.ListResultsWindow;
import fr.valvolio.likes.windows.MergingWindow;
import fr.valvolio.likes.windows.PatternFrame;
import fr.valvolio.likes.windows.PatternFrameLoadResults;
import fr.valvolio.likes.windows.RelationSynthesisFrame;
import fr.valvolio.likes.windows.RepSegTreeFrame;
import fr.valvolio.likes.windows.SentencesVisualisation;
import fr.valvolio.likes.windows.TagTransducerFrame1;
import fr.valvolio.likes.windows.TransducerFrame;
import fr.valvolio.plugin.ModuleController;
import fr.valvolio.plugin.ModuleInterface;
import fr.valvolio.plugin.ModuleMenu;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.Html2Text;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;
import fr.valvolio.windows.AboutDialog;
import fr.valvolio.windows.ListDialog;
import fr.valvolio.windows.QuitDialog;
import fr.valvolio.windows.UtilFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Level;

/**
 * Swing main frame of the application; one instance is built by main and stored in
 * Global.likesMainFrame, so other windows can reach its console and menus through that reference.
 */
public class LikesMainFrame extends JFrame {
  private static final long serialVersionUID = 1L;

  /************************************************************************/
  /************************ VARIABLES *************************************/
  /************************************************************************/
  public static MergingWindow currentMergeWindow;

  /**
   * Segments still offered for collection; updateListRepSegToCollect prunes it in place against
   * the candidate terms and the created terms.
   */
  public static SegInContextsList listRepSegToCollect;

  /**
   * Shared concept list window, created lazily by conceptsMenuItem_ActionPerformed and refreshed
   * rather than rebuilt when a terminology is created, opened or imported.
   */
  public static ConceptFormsListFrame conceptFormsListFrame;

  /**
   * Names of known terminologies; replaced in initDirectories by the subdirectory names of
   * "terminologies", and grown by newTerminologyMenuItem_ActionPerformed when a new one is
   * created.
   */
  public static SortableDataVector tl = new TerminologiesList();

  /**
   * Running offset handed to myShow so successive windows cascade; it grows by 20 for most windows
   * and by 50 for search and transducer frames, and is never reset.
   */
  public int windowLocation = 0;

  String pathSeparator = Util.pathSeparator;

  /**
   * True while a multi-file corpus selection is being assembled: the first "Select a File" closes
   * the current corpus and sets it, later selections only append to fileCorpusList, and validation
   * clears it again.
   */
  boolean selectionStateInProgress; // - booleen pour le traitement de la
  // selection du repertoire des
  // fichiers d'origine soit par une selection
  // soit par un repertoire

  public boolean filtersHaveChanged; // - booleen utilise pour savoir si les
  // filtres ont été modifiés
  // - les fichiers du Corpus
  public DataVector fileCorpusList = new DataVector();

  /**
   * When true, handlers that dispose open frames skip the first two entries of getFrames() instead
   * of one, keeping the hosting frame alive as well as this one.
   */
  private boolean isApplet = false;

  /**
   * Set in initPlugins to the shared ModuleController; PluginMenuListener uses it later to
   * instantiate the module behind a chosen plugin menu item.
   */
  public ModuleController moduleController;// -classe de gestion des modules

  /**
   * Result of MySQLSettings.autoLaunchMySQLServer at the end of jbInit;
   * applyDictionaryMenuItem_actionPerformed opens a dictionary only when it is non-null.
   */
  public MySQLServer mySQLServer; // -serveur pour appliquer des

  // dictionnaires

  // - dictionnaire courant
  Dictionary currentDictionary;

  /************************************************************************/
  /******************** Elements propres a la barre menu ******************/
  /************************************************************************/
  JMenuBar mainMenuBar = new JMenuBar();

  /**
   * The menu bar tree is assembled in jbInit; the fields only create the items so the enable
   * helpers and SymAction can refer to them directly.
   */
  JMenu jMenuFile = new JMenu("File");

  JMenu buildCorpusMenu = new JMenu("Build Corpus");

  JMenuItem selectDirMenuItem = new JMenuItem("Select a Dir");

  JMenuItem selectFileMenuItem = new JMenuItem("Select a File");

  JMenuItem validateMenuItem = new JMenuItem("Validate");

  JMenuItem simpleFileMenuItem = new JMenuItem("Simple File");

  JMenuItem corpusMenuItem = new JMenuItem("Corpus");

  JMenuItem displayCurrentCorpusMenuItem = new JMenuItem("Display current Corpus");

  JMenu filtersMenu = new JMenu("Filters");

  JMenuItem openGramFilterMenuItem = new JMenuItem("Open grammatical Filter");

  JMenuItem openCuttingFilterMenuItem = new JMenuItem("Open cutting Filter");

  JMenuItem abbreviationFilterMenuItem = new JMenuItem("Open abbreviation Filter");

  JMenuItem extFormCharactersFilterMenuItem = new JMenuItem("Open extended forms characters Filter");

  JMenuItem importSegListItem = new JMenuItem("Import a list in a window");

  JMenuItem exitMenuItem = new JMenuItem("Exit");

  JMenu jMenuBasicTasks = new JMenu("Basic Tasks");

  JMenuItem formProcessingMenuItem = new JMenuItem("Wforms processing");

  JMenu RSProcessingMenu = new JMenu("R S processing");

  JMenuItem runRSProcessingMenuItem = new JMenuItem("Run R S processing");

  JMenuItem RSprocessingParamMenuItem = new JMenuItem("R S processing parameters");

  JMenuItem searchDistributionsMenuItem = new JMenuItem("Search Distributions");

  JMenuItem doubleSearchMenuItem = new JMenuItem("Double Search");

  JMenu relationSynthesisMenu = new JMenu("Relation Synthesis");

  JMenuItem runRelationSynthesisMenuItem = new JMenuItem("Run Relation Synthesis");

  JMenuItem relationSynthesisParamMenuItem = new JMenuItem("Relation Synthesis Parameters");

  JMenu locatePatternMenu = new JMenu("Search a pattern");

  JMenuItem locateNormalModeMenuItem = new JMenuItem("Search normal mode");

  JMenuItem locateExhaustiveModeMenuItem = new JMenuItem("Search exhaustive mode");

  JMenu applyTransducerMenu = new JMenu("Apply Transducer");

  JMenuItem transducerNormalModeMenuItem = new JMenuItem("Transducer normal mode");

  JMenuItem transducerExhaustiveModeMenuItem = new JMenuItem("Transducer exhaustive mode");

  JMenuItem tagTransducerMenuItem = new JMenuItem("Tag Transducer");

  JMenuItem mergeMenuItem = new JMenuItem("Merge");

  JMenu editGraphMenu = new JMenu("Edit graph");

  JMenuItem newGraphMenuItem = new JMenuItem("New Graph");

  JMenuItem openLikesGraphMenuItem = new JMenuItem("Open Likes Graph");

  JMenuItem openUserGraphMenuItem = new JMenuItem("Open user Graph");

  JMenu resultsMenu = new JMenu("Results");

  JMenuItem formListMenuItem = new JMenuItem("Forms List");

  JMenuItem wordListMenuItem = new JMenuItem("Words List");

  JMenuItem RSFileMenuItem = new JMenuItem("RS File");

  JMenuItem automatonSearchesMenuItem = new JMenuItem("Automaton searches");

  JMenu helpMenu = new JMenu("Help");

  JMenuItem aboutMenuItem = new JMenuItem("About..");

  JMenuItem helpMenuItem = new JMenuItem("Read help");

  JMenuItem aideMenuItem = new JMenuItem("Read Aide");

  JMenu terminologicalTasksMenu = new JMenu("Terminological Tasks");

  JMenuItem addFileMenuItem = new JMenuItem("Add a file to corpus");

  JMenu terminologyMenu = new JMenu("Terminology");

  JMenu collectCTMenu = new JMenu("collect CT in Corpus");

  JMenuItem newTerminologyMenuItem = new JMenuItem("new");

  JMenuItem openTerminologyMenuItem = new JMenuItem("open");

  JMenuItem saveTerminologyMenuItem = new JMenuItem("save");

  JMenuItem candidateTermsMenuItem = new JMenuItem("Candidate terms");

  JMenuItem termCreationMenuItem = new JMenuItem("Term creation");

  JMenuItem conceptCreationMenuItem = new JMenuItem("Concept creation");

  JMenuItem termsMenuItem = new JMenuItem("Terms");

  JMenuItem conceptsMenuItem = new JMenuItem("Concepts");

  JMenuItem corporaOfTerminologyMenuItem = new JMenuItem("corpora of terminology");

  JMenuItem collectInWindowMenuItem = new JMenuItem("Collect in a window");

  JMenuItem collecFromRSListMenuItem = new JMenuItem("Collect from RS List");

  JMenuItem collectFromAlphListMenuItem = new JMenuItem("Collect from alpha list");

  JMenuItem collectFromFreqListMenuItem = new JMenuItem("Collect from freq list");

  JMenuItem prettySaveMenuItem = new JMenuItem("pretty Save");

  JMenuItem importTermListMenuItem = new JMenuItem("import term list");

  JMenuItem importConceptListMenuItem = new JMenuItem("import concept list");

  JMenu dictionaryMenu = new JMenu("Dictionary");

  JMenuItem applyDictionaryMenuItem = new JMenuItem("Apply dictionary");

  JMenuItem dicoSettingsMenuItem = new JMenuItem("Dictionary Settings");

  JMenuItem makeFSTOfSentenceMenuItem = new JMenuItem("Make FST of a sentence");

  // - Menu pour les plugins
  JMenu pluginMenu = new JMenu("Plugins");

  /************************************************************************/
  /*************** Elements communs pour La fenetre des textes ************/
  /************************************************************************/
  FileDialog openFileDialog1 = new FileDialog(this);

  /**
   * Main log area; displayWindow only appends to it, so it grows for the whole session and is
   * never cleared.
   */
  JTextArea jTextArea1 = new JTextArea(); // texte affiche dans le panneau de

  // controle

  TextArea textArea2 = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);

  /**
   * Clickable title bar above the console; a mouse click opens the console frame through
   * consoleLikesField_mouseClicked.
   */
  JTextField consoleLikesField = new JTextField();

  JScrollPane textAreaScrollPane = new JScrollPane();

  /**
   * Holds the corpus and terminology line and, below it, the AWT console textArea2 that
   * displayConsole and overDisplayConsole write to.
   */
  JPanel lowPartPanel = new JPanel(); // - le panneau de la console (deux

  // lignes)

  JPanel lineCorpusTerminologyPanel = new JPanel();

  JTextField corpusLabel = new JTextField();

  /**
   * Shows "corpus language" for the open corpus or "none"; closeCorpus, newTerminology and
   * openTerminology reset it to "none".
   */
  JTextField corpusField = new JTextField(); // zone affichant le nom du corpus

  JTextField terminologyLabel = new JTextField();

  /**
   * Shows the current terminology name or "none"; createCorpus compares its text with "none" to
   * decide whether term collection can be enabled.
   */
  JTextField terminologyField = new JTextField(); // zone affichant le nom de la
  // terminologie

  /************************************************************************/
  /************************ CONSTRUCTEURS *********************************/
  /************************************************************************/
  /**
   * Cree la frame Likes, ses menus, ses repertoires, ses filtres et ses plugins
   */
  public LikesMainFrame() throws java.io.IOException {
    // Order matters: jbInit builds the widgets and sets Global.likesMainFrame before the init
    // steps below write to the log area and change menu states.
    setIconImage(Global.iconLiia);
    jbInit();
    // The language list must exist before initFilters, because initFilter loops over
    // Global.languageList to create one filter set per language.
    Global.initLanguageList();
    Automutil.initMetaCharTab();
    // Creates the corpora and userparam directories and counts existing corpora and terminologies,
    // disabling items such as Corpus or open terminology when none are found.
    initDirectories(); // Création des répertoires de travail
    // Makes sure every language has reference and user copies of the four filter files before any
    // corpus can load them.
    initFilters(); // initialisation des filtres
    Automutil.likesAutomataDirRelativePathFile.mkdir(); // repertoire pour les
    // automates
    Automutil.userAutomataDirRelativePathFile.mkdir(); // repertoire pour les
    // automates
    initPlugins(); // initialisation des modules
    // Starts with no selection in progress and with all result menus off, since no corpus is open
    // yet.
    selectionStateInProgress = false;
    enableResultsMenus(false);

  }

  /**
   * Same start-up sequence as the no-argument constructor; isApplet is stored only at the end,
   * which is enough because it is read only later, in the handlers that dispose open frames.
   */
  public LikesMainFrame(boolean isApplet) {
    setIconImage(Global.iconLiia);
    jbInit();
    Global.initLanguageList();
    Automutil.initMetaCharTab();
    initDirectories(); // Création des répertoires de travail
    initFilters(); // initialisation des filtres
    Automutil.likesAutomataDirRelativePathFile.mkdir(); // repertoire pour les
    // automates
    Automutil.userAutomataDirRelativePathFile.mkdir(); // repertoire pour les
    // automates
    initPlugins(); // initialisation des modules
    selectionStateInProgress = false;
    enableResultsMenus(false);
    this.isApplet = isApplet;
  }

  /**
   * Initialisation des composants MenuBar
   */
  private void jbInit() {
    // All corpus, result and terminology menus start disabled; they are switched on by openCorpus,
    // createCorpus, form processing and the terminology handlers as state becomes available.
    enableTasksNeedingACorpusMenus(false); // - desactive par defaut tous les
    // menus necessitant un corpus
    enableCorpusMenus(false);
    // This item is added to the File menu but no listener is registered for it, so it stays inert.
    addFileMenuItem.setEnabled(false); // - L'ajout de fichiers au Corpus n'est
    // pas encore disponible
    enableSimpleResultsMenus(false); // - desactive par defaut tous les menus
    // necessitant un resultat de Corpus
    enableTerminologicalMenus(false);
    collectCTMenu.setEnabled(false);

    // With no layout manager, each component is placed by the setBounds calls below within the
    // fixed 450 by 470 window; changing the size means adjusting those rectangles too.
    getContentPane().setLayout(null); // - inhibe le Layout manager pour la
    // gestion du design
    setVisible(false);
    setSize(new java.awt.Dimension(450, 470));
    setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    setBackground(Color.lightGray);

    /***********************************************************************/
    /********************* Design du panneau de controle *******************/
    /***********************************************************************/
    jTextArea1.setBackground(Color.lightGray);
    jTextArea1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jTextArea1.setLineWrap(true);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setEditable(false);
    textAreaScrollPane.setBorder(BorderFactory.createEtchedBorder());
    textAreaScrollPane.setForeground(new java.awt.Color(0));
    textAreaScrollPane.setBackground(Color.lightGray);

    /***********************************************************************/
    /********************** Design des menus *******************************/
    /***********************************************************************/
    locateExhaustiveModeMenuItem.setToolTipText("in this mode search starts at each "
                                                + "character (very costly)!!!");
    transducerNormalModeMenuItem.setToolTipText("normal mode means that the search "
                                                + "starts at  each word beginning");
    transducerExhaustiveModeMenuItem.setToolTipText("in this mode search is made " + "on each character very costly!!");
    locatePatternMenu.setToolTipText("in this mode search starts at each word beginning");

    /***********************************************************************/
    /********************* Les deux lignes historiques **********************/
    /***********************************************************************/
    textArea2.setColumns(60);
    textArea2.setRows(6);
    corpusField.setText("none");

    // - Menu disponible seulement si le corpus est choisi
    displayCurrentCorpusMenuItem.setEnabled(false);

    tagTransducerMenuItem.setEnabled(false);

    /***********************************************************************/
    /********************** Les composants graphiques propres **************/
    /***********************************************************************/
    // - config des scrolls pannes
    textAreaScrollPane.getViewport().add(jTextArea1, null);
    getContentPane().add(textAreaScrollPane);
    // The log area takes the top band, the console title the next 26 pixels and lowPartPanel the
    // rest; these bounds must stay inside the frame size set above.
    textAreaScrollPane.setBounds(new Rectangle(9, 5, 430, 231));
    consoleLikesField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
    consoleLikesField.setText("Console LIKES");
    consoleLikesField.setBackground(Color.lightGray);
    consoleLikesField.setAlignmentX((float) 0.0);
    consoleLikesField.setAlignmentY((float) 0.0);
    consoleLikesField.setBorder(BorderFactory.createEtchedBorder());
    consoleLikesField.setMinimumSize(new Dimension(4, 18));
    consoleLikesField.setPreferredSize(new Dimension(395, 25));
    consoleLikesField.setHorizontalAlignment(JTextField.CENTER);
    consoleLikesField.setBounds(new Rectangle(9, 240, 431, 26));
    lowPartPanel.setBackground(Color.lightGray);
    lowPartPanel.setPreferredSize(new Dimension(395, 95));
    lowPartPanel.setBounds(new Rectangle(9, 270, 429, 157));
    lowPartPanel.setMaximumSize(new Dimension(395, 95));
    lowPartPanel.setOpaque(true);
    textArea2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    textArea2.setForeground(new java.awt.Color(0));
    textArea2.setBackground(Color.lightGray);
    textArea2.setSize(new Dimension(370, 85));
    textArea2.setEditable(false);

    // faire les deux lignes historiques
    corpusLabel.setBackground(Color.lightGray);
    corpusLabel.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
    corpusLabel.setBorder(null);
    corpusLabel.setOpaque(true);
    corpusLabel.setText("corpus");

    corpusField.setPreferredSize(new Dimension(180, 21));
    corpusField.setEditable(false);

    terminologyLabel.setBackground(Color.lightGray);
    terminologyLabel.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
    terminologyLabel.setBorder(null);
    terminologyLabel.setOpaque(true);
    terminologyLabel.setText("terminology");

    terminologyField.setPreferredSize(new Dimension(80, 21));
    terminologyField.setEditable(false);
    terminologyField.setText("none");

    lineCorpusTerminologyPanel.setBackground(Color.lightGray);

    getContentPane().add(consoleLikesField);
    getContentPane().add(lowPartPanel);

    lowPartPanel.add(lineCorpusTerminologyPanel);

    getContentPane().add(textAreaScrollPane);
    textAreaScrollPane.getViewport().add(jTextArea1, null);
    // A non-resizable frame keeps the absolute bounds valid.
    setResizable(false);

    mainMenuBar.setAlignmentX((float) 0.0);
    mainMenuBar.setBorder(BorderFactory.createEtchedBorder());

    buildCorpusMenu.add(selectDirMenuItem);
    buildCorpusMenu.add(selectFileMenuItem);
    buildCorpusMenu.add(validateMenuItem);
    jMenuFile.add(buildCorpusMenu);
    jMenuFile.add(simpleFileMenuItem);
    jMenuFile.add(corpusMenuItem);
    jMenuFile.add(addFileMenuItem);
    jMenuFile.addSeparator();
    jMenuFile.add(displayCurrentCorpusMenuItem);
    jMenuFile.addSeparator();
    jMenuFile.add(filtersMenu);
    jMenuFile.addSeparator();
    jMenuFile.add(importSegListItem);
    jMenuFile.addSeparator();

    jMenuFile.add(exitMenuItem);
    mainMenuBar.add(jMenuFile);
    // menu basic task
    jMenuBasicTasks.add(formProcessingMenuItem);
    jMenuBasicTasks.add(RSProcessingMenu);

    jMenuBasicTasks.addSeparator();
    jMenuBasicTasks.add(searchDistributionsMenuItem);
    jMenuBasicTasks.add(doubleSearchMenuItem);
    jMenuBasicTasks.addSeparator();
    relationSynthesisMenu.add(runRelationSynthesisMenuItem);
    relationSynthesisMenu.add(relationSynthesisParamMenuItem);
    jMenuBasicTasks.add(relationSynthesisMenu);

    jMenuBasicTasks.addSeparator();
    jMenuBasicTasks.add(locatePatternMenu);
    jMenuBasicTasks.add(applyTransducerMenu);
    jMenuBasicTasks.addSeparator();

    jMenuBasicTasks.add(mergeMenuItem);
    jMenuBasicTasks.addSeparator();

    jMenuBasicTasks.add(editGraphMenu);
    editGraphMenu.add(newGraphMenuItem);
    editGraphMenu.add(openLikesGraphMenuItem);
    editGraphMenu.add(openUserGraphMenuItem);
    mainMenuBar.add(jMenuBasicTasks);
    // menu results
    resultsMenu.add(formListMenuItem);
    resultsMenu.addSeparator();
    resultsMenu.add(wordListMenuItem);
    resultsMenu.addSeparator();
    resultsMenu.add(RSFileMenuItem);
    resultsMenu.addSeparator();
    resultsMenu.add(automatonSearchesMenuItem);
    dictionaryMenu.add(applyDictionaryMenuItem);
    dictionaryMenu.add(dicoSettingsMenuItem);
    dictionaryMenu.add(makeFSTOfSentenceMenuItem);
    helpMenu.add(aboutMenuItem);
    helpMenu.add(helpMenuItem);
    helpMenu.add(aideMenuItem);

    mainMenuBar.add(resultsMenu);
    mainMenuBar.add(terminologicalTasksMenu);
    mainMenuBar.add(pluginMenu);
    mainMenuBar.add(dictionaryMenu);
    mainMenuBar.add(helpMenu);
    terminologicalTasksMenu.add(terminologyMenu);
    terminologicalTasksMenu.addSeparator();
    terminologicalTasksMenu.add(candidateTermsMenuItem);
    terminologicalTasksMenu.add(termCreationMenuItem);
    terminologicalTasksMenu.add(conceptCreationMenuItem);
    terminologicalTasksMenu.add(termsMenuItem);
    terminologicalTasksMenu.add(conceptsMenuItem);
    terminologicalTasksMenu.add(collectCTMenu);
    terminologyMenu.add(newTerminologyMenuItem);
    terminologyMenu.add(openTerminologyMenuItem);
    terminologyMenu.add(saveTerminologyMenuItem);
    terminologyMenu.add(prettySaveMenuItem);
    terminologyMenu.add(importTermListMenuItem);
    terminologyMenu.add(importConceptListMenuItem);
    terminologyMenu.addSeparator();

    terminologyMenu.add(corporaOfTerminologyMenuItem);
    collectCTMenu.add(collectFromFreqListMenuItem);
    collectCTMenu.add(collectFromAlphListMenuItem);
    collectCTMenu.add(collecFromRSListMenuItem);
    collectCTMenu.add(collectInWindowMenuItem);
    lowPartPanel.setBackground(Color.lightGray);
    lineCorpusTerminologyPanel.add(corpusLabel, null);
    lineCorpusTerminologyPanel.add(corpusField, null);
    lineCorpusTerminologyPanel.add(terminologyLabel, null);
    lineCorpusTerminologyPanel.add(terminologyField, null);

    lowPartPanel.add(textArea2);
    locatePatternMenu.add(locateNormalModeMenuItem);
    locatePatternMenu.add(locateExhaustiveModeMenuItem);
    applyTransducerMenu.add(transducerNormalModeMenuItem);
    applyTransducerMenu.add(transducerExhaustiveModeMenuItem);
    applyTransducerMenu.add(tagTransducerMenuItem);
    relationSynthesisMenu.add(runRelationSynthesisMenuItem);
    relationSynthesisMenu.add(relationSynthesisParamMenuItem);
    filtersMenu.add(openGramFilterMenuItem);
    filtersMenu.add(openCuttingFilterMenuItem);
    filtersMenu.add(abbreviationFilterMenuItem);
    filtersMenu.add(extFormCharactersFilterMenuItem);

    RSProcessingMenu.add(runRSProcessingMenuItem);
    RSProcessingMenu.add(RSprocessingParamMenuItem);
    // Installs the bar only after every menu has its items, so the tree is complete when first
    // shown.
    setJMenuBar(mainMenuBar);

    /***********************************************************************/
    /********************** Ouvrir un fichier (Dialogue Open) **************/
    /***********************************************************************/
    openFileDialog1.setMode(FileDialog.LOAD);
    // This AWT dialog is reused by both import handlers, which read its directory and file after
    // it closes.
    openFileDialog1.setTitle("Open");

    /***********************************************************************/
    /********************* Enregistrement des listeners ********************/
    /***********************************************************************/
    // - Filtres
    SymAction lSymAction = new SymAction();
    openGramFilterMenuItem.addActionListener(lSymAction);
    openCuttingFilterMenuItem.addActionListener(lSymAction);
    abbreviationFilterMenuItem.addActionListener(lSymAction);
    extFormCharactersFilterMenuItem.addActionListener(lSymAction);
    // - Divers
    runRSProcessingMenuItem.addActionListener(lSymAction);
    RSprocessingParamMenuItem.addActionListener(lSymAction);
    aboutMenuItem.addActionListener(lSymAction);
    exitMenuItem.addActionListener(lSymAction);
    formProcessingMenuItem.addActionListener(lSymAction);
    selectDirMenuItem.addActionListener(lSymAction);
    selectFileMenuItem.addActionListener(lSymAction);
    corpusMenuItem.addActionListener(lSymAction);
    displayCurrentCorpusMenuItem.addActionListener(lSymAction);
    corporaOfTerminologyMenuItem.addActionListener(lSymAction);
    simpleFileMenuItem.addActionListener(lSymAction);
    validateMenuItem.addActionListener(lSymAction);
    formListMenuItem.addActionListener(lSymAction);
    wordListMenuItem.addActionListener(lSymAction);
    helpMenuItem.addActionListener(lSymAction);
    RSFileMenuItem.addActionListener(lSymAction);
    automatonSearchesMenuItem.addActionListener(lSymAction);
    aideMenuItem.addActionListener(lSymAction);
    searchDistributionsMenuItem.addActionListener(lSymAction);
    locateNormalModeMenuItem.addActionListener(lSymAction);
    locateExhaustiveModeMenuItem.addActionListener(lSymAction);
    transducerNormalModeMenuItem.addActionListener(lSymAction);
    transducerExhaustiveModeMenuItem.addActionListener(lSymAction);
    runRelationSynthesisMenuItem.addActionListener(lSymAction);
    relationSynthesisParamMenuItem.addActionListener(lSymAction);
    newTerminologyMenuItem.addActionListener(lSymAction);
    openTerminologyMenuItem.addActionListener(lSymAction);
    saveTerminologyMenuItem.addActionListener(lSymAction);
    prettySaveMenuItem.addActionListener(lSymAction);
    importTermListMenuItem.addActionListener(lSymAction);
    importConceptListMenuItem.addActionListener(lSymAction);
    candidateTermsMenuItem.addActionListener(lSymAction);
    termCreationMenuItem.addActionListener(lSymAction);
    conceptCreationMenuItem.addActionListener(lSymAction);
    termsMenuItem.addActionListener(lSymAction);
    conceptsMenuItem.addActionListener(lSymAction);

    doubleSearchMenuItem.addActionListener(lSymAction);
    mergeMenuItem.addActionListener(lSymAction);
    applyDictionaryMenuItem.addActionListener(lSymAction);
    dicoSettingsMenuItem.addActionListener(lSymAction);
    collectFromFreqListMenuItem.addActionListener(lSymAction);
    collecFromRSListMenuItem.addActionListener(lSymAction);
    collectFromAlphListMenuItem.addActionListener(lSymAction);
    collectInWindowMenuItem.addActionListener(lSymAction);
    // consoleLikesField fires an action on Enter, but SymAction has no branch for it, so those
    // events change nothing; clicks are handled by the mouse listener below.
    consoleLikesField.addActionListener(lSymAction);
    makeFSTOfSentenceMenuItem.addActionListener(lSymAction);
    tagTransducerMenuItem.addActionListener(lSymAction);
    // - Listeners graph
    newGraphMenuItem.addActionListener(lSymAction);
    openLikesGraphMenuItem.addActionListener(lSymAction);
    openUserGraphMenuItem.addActionListener(lSymAction);

    importSegListItem.addActionListener(lSymAction);

    // Closing the window goes through SymWindow, which exits the JVM without the save prompt shown
    // by the Exit menu item.
    this.addWindowListener(new SymWindow());

    // Published before the constructor's remaining init steps and before any other window exists,
    // so code reaching the frame through Global finds this instance.
    Global.likesMainFrame = this;
    // - Listeners sur la consoleLikesField (console Likes)
    consoleLikesField.addMouseListener(new MouseAdapter() {

      // Delegates to consoleLikesField_mouseClicked, which opens the console frame for the current
      // corpus.
      public void mouseClicked(MouseEvent e) {
        consoleLikesField_mouseClicked(e);
      }
    });

    // Lancement du serveur Mysql
    mySQLServer = MySQLSettings.autoLaunchMySQLServer(mySQLServer);

  }

  /**
   * Initialisation du titre de la fenetre de Likes
   */
  public synchronized void show() {
    // Centers the frame and sets the version title each time it is shown, then moves the cascade
    // offset so the next window does not cover it.
    Util.center(this);

    setTitle("LIKES Version " + Global.version);
    super.show();
    windowLocation += 20;
  }

  /**********************************************************************/
  /************************** Fonctions de la classe ********************/
  /**********************************************************************/
  public void displayWindow(String s) {// - affiche le texte dans la fenetre
    // texte
    jTextArea1.append(s);
    // Moving the caret to the end after appending keeps the newest text at the caret, so the
    // scroll pane follows the log.
    int len = jTextArea1.getText().length();
    jTextArea1.select(len, len);
  }

  /**
   * Each message is indented by two spaces and ends with a newline, so consecutive calls stack as
   * separate console lines.
   */
  public void displayConsole(String s) { // - affiche le texte dans la console
    // "textArea2"
    textArea2.append("  " + s + "\n");
  }

  /**
   * Clears then writes, so the console holds only this message; percentMessage uses it to refresh
   * progress in place.
   */
  public void overDisplayConsole(String s) { // - affiche le texte dans la
    // console "textArea2"
    clearConsole();
    textArea2.setText(s);
  }

  /**
   * Empties the console; validateMenuItem_ActionPerformed calls it so the earlier "don't forget to
   * validate" hint disappears.
   */
  public void clearConsole() { // - efface la console like texte
    textArea2.setText("");
  }

  /**
   * Replaces characters from pStart up to pEnd in the console text; the offsets must lie within
   * the current text length.
   */
  public void overDisplayConsole(String s, int pStart, int pEnd) { // - remplace
    // une partie du texte de la console "textArea2"
    textArea2.replaceRange(s, pStart, pEnd);
  }

  /**********************************************************************/
  /************************* Les evenements *****************************/
  /**********************************************************************/
  void LikesMainFrame_WindowClosing(WindowEvent event) {
    // Logs and ends the process straight away; nothing is saved on this path.
    Util.printLog("Likes " + Global.version + "session ended by user", true);
    System.exit(0);

  }

  /**
   * Opens the list import window; the menu item is only enabled once word forms exist.
   */
  public void importSegListItem_ActionPerformed(ActionEvent e) {

    new ImportationWindow().setVisible(true);
  }

  /**
   * Opens the distribution search window, which works on the current corpus and needs word forms
   * first, like the other corpus tasks.
   */
  public void searchDistributions_ActionPerformed(ActionEvent e) {
    Util.printLog("Search context frame opened", true);
    new DistributionsSearchWindow();
  }

  /**
   * Ouvre la fenetre de fusion des formes
   */
  void merge_Action() {
    // Keeps the new merging window in the static field so other classes can reach the window
    // currently in use.
    Util.printLog("Opening normalization window", true);
    currentMergeWindow = new MergingWindow();
  }

  void collectTermsItem_ActionPerformed(ActionEvent e) {

    // Moves the cascade offset first so the new edition window opens 20 pixels below the previous
    // one.
    windowLocation += 20;

    new EditionWindow("collect  terms", "tempo").myShow(windowLocation);

  }

  void collectFromFreqList_ActionPerformed(ActionEvent e) {

    // Wraps the corpus word list in a new SetOfWordsList before sorting, and passes the shared
    // candidate term list and its frame on to the collect window.
    SetOfWordsList sow = new SetOfWordsList(Global.corpus.getWords());

    // Most frequent forms first; collectFromAlphList_ActionPerformed differs only in sorting
    // alphabetically.
    sow.sortByFreq();
    Util.printLog("Collect forms from frequency list", true);
    new CollectResultsWindow("Collect Terms from freq list", sow,
        Global.corpus, "Forms", Global.candidateTermsListWithContexts,
        Global.candidateTermsListFrame);
  }

  /**
   * Same flow as the frequency collector, with an alphabetical sort of the corpus word forms.
   */
  void collectFromAlphList_ActionPerformed(ActionEvent e) {
    SetOfWordsList sow = new SetOfWordsList(Global.corpus.getWords());

    sow.sortByAlpha();
    Util.printLog("Collect forms from alphabetical list", true);
    new CollectResultsWindow("Collect Terms from alpha list", sow,
        Global.corpus, "Forms", Global.candidateTermsListWithContexts,
        Global.candidateTermsListFrame);
  } // end of collectFromAlphList_ActionPerformed

  void collectFromRSList_ActionPerformed(ActionEvent e) {

    SegInContextsList sicl = new SegInContextsList();

    Util.printLog("Collect repeated segments from list", true);
    // on charge la liste des segments repetes existants
    String fileRepSeg = Global.brutRepSegFile(Global.corpus);
    RepSegList repSegList = new RepSegList();
    // Reuses the repeated segments saved by an earlier run when the raw file exists; otherwise
    // processRepSeg recomputes them, and both branches build the same contexts list for the
    // collect window.
    if (new File(fileRepSeg).exists()) {
      WordFormsRepSeg.loadRepSeg(repSegList, fileRepSeg);
      sicl = WordFormsRepSeg.buildSegInContextsList(Global.corpus, repSegList);
      new CollectResultsWindow("Collect terms from RS list", sicl,
          Global.corpus, "Repeated Segments", Global.candidateTermsListWithContexts,
          Global.candidateTermsListFrame);
    } else {// sinon on recalcule tout
      // Recomputing may take a long time on a large corpus, which is why the saved file is
      // preferred above.
      repSegList = Global.corpus.processRepSeg();
      sicl = WordFormsRepSeg.buildSegInContextsList(Global.corpus, repSegList);
      new CollectResultsWindow("Collect terms from RS list", sicl,
          Global.corpus, "Repeated Segments", Global.candidateTermsListWithContexts,
          Global.candidateTermsListFrame);

    }

  }

  /**
   * Affiche la fenetre "a propos" (message Likes)
   */
  void jMenuItemAboutAction(ActionEvent event) {
    Util.printLog("Open the about menu", true);
    // Cascades the About dialog 20 pixels below the previously opened window.
    windowLocation += 20;

    new AboutDialog(this).myShow(windowLocation);
  }

  /**
   * Exit flow: optionally saves the terminology, then opens the quit dialog, which handles the
   * actual ending of the session.
   */
  void exitMenuItem_Action(ActionEvent e) {

    // Offers to save only when a terminology name is set. Yes saves, No skips. Cancel and
    // closing the dialog fall through as well, so the quit dialog is shown in every case.
    if (Global.terminologyName != "") {

      // Only the YES answer triggers saveTerminologicalFiles; NO, CANCEL and closing the dialog
      // all continue to the quit dialog below.
      int ret = JOptionPane.showConfirmDialog(this, "Do you want to save the current terminology?", "Save",
          JOptionPane.YES_NO_CANCEL_OPTION);
      switch (ret) {
      case JOptionPane.YES_OPTION:
        // - on sauvegarde
        saveTerminologicalFiles();
        break;
      case JOptionPane.NO_OPTION:
        break;
      }

    }
    // The quit dialog is opened on every path, whatever was answered to the save question.
    windowLocation += 20;

    new QuitDialog(this).myShow(windowLocation);
    Util.printLog("Ending the session. Clean closing of Likes 2.0", true);
  }

  /**
   * Edite le filtre gramatical
   */
  private void openGramFilterMenuItem_Action(ActionEvent e) {
    // Filter editors need a corpus because the filter path depends on its language; without one
    // only a message is written to the log.
    if (Global.corpus != null) {
      // Loads the filters of the corpus language first so the file read below exists for that
      // language.
      Global.corpus.loadFilters(); // charge les filtres de la langue du corpus
      try {
        // The window is told the file name and corpus, then filled with the loaded filter content;
        // any read error is shown in the log with the full path.
        FilterWindow filter01 = new FilterWindow("grammatical filter", "gramfilter.flt", Global.corpus);
        Filter dataF = new Filter(); // - Filtre grammatical
        dataF.load(Global.currentFileGramFilter(Global.corpus), Global.encoding);
        filter01.display(dataF); // affiche les donnees du filtre
        filter01.setVisible(true); // - Lance fenetre de filtres
      } catch (java.io.IOException ioerr1) {
        displayWindow(" File gramfilter.flt " + Global.currentFileGramFilter(Global.corpus) + " not found");
        Util.handleException(this, ioerr1, true);
      }
      Util.printLog("Edit the grammatical filter", true);
    } else {
      displayWindow(
          " There is no corpus, if edited file will be saved in " + "userparam\n");
    }
  }

  /**
   * Edite le filtre de coupe
   */
  private void openCutFilter_Action(ActionEvent e) {
    // Same flow as the grammatical filter editor, for the cutting filter of the corpus language.
    if (Global.corpus != null) {
      Global.corpus.loadFilters();

      try {
        Filter dataF = new Filter(); // - Filtre de coupe
        dataF.load(Global.currentFileCuttingFilter(Global.corpus), Global.encoding);
        FilterWindow filter02 = new FilterWindow("cutting filter", "cutfilter.flt", Global.corpus);

        filter02.display(dataF);
        filter02.setVisible(true);
      } catch (java.io.IOException ioerr2) {
        displayWindow(" File cutfilter.flt " + Global.currentFileCuttingFilter(Global.corpus) + " not found");
        Util.handleException(this, ioerr2, true);
      }
      Util.printLog("Open cutting filter", true);
    } else {
      displayWindow("   there is no corpus," + "if edited  file will be saved in userparam ");
    }

  }

  /**
   * Edite la liste d'abbreviations
   */
  private void abbreviationFilterMenuItem(ActionEvent e) {
    // Same flow as the other filter editors, for the abbreviation list of the corpus language.
    if (Global.corpus != null) {
      Global.corpus.loadFilters();
      try {
        Filter dataF = new Filter(); // - Liste d'abbreviation
        dataF.load(Global.currentFileAbbreviationFilter(Global.corpus), Global.encoding);
        FilterWindow filter03 = new FilterWindow("abbreviation filter", "abbreviationlist.flt", Global.corpus);
        filter03.display(dataF);
        filter03.setVisible(true);
      } catch (java.io.IOException ioerr3) {
        displayWindow("   file abbreviationlist.flt " + Global.currentFileAbbreviationFilter(Global.corpus)
            + " not found");
        Util.handleException(this, ioerr3, true);
      }
      Util.printLog("Edit the abbreviation filter", true);
    } else {
      displayWindow("   there is no corpus,if edited  file will be saved in userparam ");
    }

  }

  /**
   * Edite le filtre de caracteres dans les formes elargies
   */
  private void extFormCharactersFilterMenuItem(ActionEvent e) {
    // Same flow as the other filter editors, for the characters kept inside extended forms.
    if (Global.corpus != null) {
      Global.corpus.loadFilters();
      try {
        Filter dataF = new Filter();
        dataF.load(Global.currentFileExtendedFormCharactersFilter(Global.corpus), Global.encoding);
        FilterWindow filter04 = new FilterWindow("extended form characters filter", "unseparableChar.flt",
            Global.corpus);
        filter04.display(dataF);
        filter04.setVisible(true);
      } catch (java.io.IOException ioerr4) {
        displayWindow("   file unseparableChar.flt " + Global.currentFileExtendedFormCharactersFilter(Global.corpus)
            + " not found");
        Util.handleException(this, ioerr4, true);
      }
      Util.printLog("Edit the extended form characters filter", true);
    } else {
      displayWindow("   there is no corpus,if edited  file will be saved in userparam ");
    }

  }

  /**
   * Opens one pattern search window: existing search frames are closed first, so at most one
   * search or transducer window is open; mode 1 is the word-start normal search and 0 the
   * exhaustive per-character search, as passed by the two menu handlers.
   */
  public void showPatternFrame(String title, int mode, String content) {
    Global.closeExistingSearchFrames();
    Global.patternFrame = new PatternFrame(title,
        Global.corpus, mode);
    // The offset moves by 50 here, though the frame is placed by its own setVisible call rather
    // than by myShow.
    windowLocation += 50;
    Global.patternFrame.directlyFillingRegExpArea(content);
    Global.patternFrame.setVisible(true);
    // Caret setup runs after setVisible, once the window and its expression zone are displayed.
    Global.patternFrame.initCaretExpZone();
  }

  /**
   * Ouvre la fenetre de recherche d'automata en mode normal
   */
  void locateNormalModeMenuItem_actionPerformed(ActionEvent e) {
    // Normal mode passes 1 and an empty expression, so the window opens with no pattern filled in.
    Util.printLog("Launching automaton search window ", true);
    showPatternFrame(
        " search  normal mode", 1, "");
  }

  /**
   * Ouvre la fenetre de recherche d'automata en mode exhaustif
   */
  void locateExhaustiveModeMenuItem_actionPerformed(ActionEvent e) {
    // Exhaustive mode passes 0; the tooltip warns that starting at every character is costly.
    Util.printLog("Launching automaton search window ", true);
    showPatternFrame(
        " search  exhaustive mode", 0, "");
  }

  /**
   * Same as showPatternFrame but for the transducer window; it also closes existing search frames
   * first, so a pattern window and a transducer window are not open together.
   */
  public void showTransducerFrame(String title, int mode, String content) {
    Global.closeExistingSearchFrames();
    Global.transducerFrame = new TransducerFrame(title,
        Global.corpus, mode);
    windowLocation += 50;

    Global.transducerFrame.directlyFillingRegExpArea(content);
    Global.transducerFrame.setVisible(true);
  }

  /**
   * Ouvre la fenetre de transduction en mode normal
   */
  void transducerNormalModeMenuItem_Action(ActionEvent e) {
    // Normal transducer mode, mode 1, with an empty expression.
    Util.printLog("Transducer window launched", true);
    showTransducerFrame(
        " transducer  normal mode", 1, "");
  }

  /**
   * Ouvre la fenetre en mode de transduction exhaustive
   */
  void transducerExhaustiveModeMenuItem_Action(ActionEvent e) {
    // Exhaustive transducer mode, mode 0, with an empty expression.
    Util.printLog("Transducer window launched", true);
    showTransducerFrame(
        " transducer  exhaustive mode", 0, "");
  }

  /**
   * Ouvre la fenetre en mode de taggage
   */
  void tagTransducerMenuItem_Action(ActionEvent e) {
    // This item is disabled in jbInit and never re-enabled by the shown code.
    Util.printLog("Tag Transducer window launched", true);
    new TagTransducerFrame1().setVisible(true);

  }

  /**
   * Ouvre la fenetre de synthese des relations
   */
  private void relsynthesis_Action(ActionEvent e) {
    // Without a corpus the handler does nothing, not even log.
    if (Global.corpus != null) {
      Util.openFrame(new RelationSynthesisFrame(), false);
      Util.printLog("Relation synthesis launched", true);
    }
  }

  /**
   * Menu de parametre modifiant le calcul de la frame
   */
  private void relsynthesisParam_Action(ActionEvent e) {
    // Opens the context width settings in RELSYNTH mode, only when a corpus is open.
    if (Global.corpus != null) {

      Util.openFrame(new ContextWidthParametersWindow(ContextWidthParametersWindow.RELSYNTH), false);
      Util.printLog("Relation Synthesis settings", true);
    }
  }

  /**
   * Ouvre la fenetre double recherche: deux critères de recherches avec
   * resultats statistiques
   */
  public void doubleSearchMenuItem_Action(ActionEvent e) {
    // Opens the double search window only when a corpus is open; otherwise the call is silently
    // ignored.
    if (Global.corpus != null) {
      Util.printLog("Double search frame opened", true);
      Util.openFrame(new DoubleSearchFrame(), false);
    }
  }

  /**
   * Calcule la liste de formes
   */
  private void formProcessingMenuItem_ActionPerformed(ActionEvent e) {
    // Computes word forms for the current corpus, shows the sorted list when it is small enough,
    // and then unlocks the tasks that need forms.
    Util.printLog("Processing the word forms (and segmenting the corpus)", true);

    // The ".merged" file records merges from a previous session; its presence decides whether the
    // user is asked before reprocessing.
    File mergedFile = new File(Global.likesResultPrefix(Global.corpus.getCorpusName()) + ".merged");

    // - s'il existe deja un fichier de fusions
    if (mergedFile.exists()) {
      // YES deletes the merges and recomputes the forms; NO keeps the merged forms already loaded
      // and skips processWForm entirely.
      if (JOptionPane.showConfirmDialog(this, // Component parent,
          "Some merges were done at previous session, do you want to delete them ?", "Warning",
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        WordFormsMerging.removeMergingFile(mergedFile);// on elimine les
        // merges
        Global.corpus.processWForm();
      }
    } else {
      Global.corpus.processWForm();
    }
    Font font = new Font(Global.font, Font.PLAIN, Global.fontSize);

    // Lists of 10000 forms or more are neither sorted nor displayed: with 9999 forms the
    // alphabetical window opens, with 12000 only the processing runs.
    SetOfWordsList lword = Global.corpus.getWords();
    if (lword.size() < 10000)
      lword = (SetOfWordsList) WordFormsSort.sortByAlpha(lword);

    System.out.println("******************* liste des mots .size()" + lword.size());
    // les listes trop grandes ne sont pas affichees
    if (lword.size() < 10000)

      new ListResultsWindow("Forms list",lword,
      Global.corpus, "Forms", Global.iconLiia, font);

    Util.printLog("   Processing finished", true);
    // From here on the normal-mode search and transducer items and the other corpus tasks are
    // usable, as are the forms, words and automaton results menus.
    enableTasksNeedingACorpusMenus(true);
    enableSimpleResultsMenus(true);
  }

  /**
   * Ouvre l'arbre de segments repetes classee par occurrences
   */
  private void runRSprocessingMenu_ActionPerformed(ActionEvent e) {
    // Always recomputes the repeated segments, unlike RSFileMenuItem_ActionPerformed, which reuses
    // the saved file.
    Util.printLog("Computing the repeated segments", true);
    // processRepSeg returns the segments list used to build the tree frame below.
    RepSegList repSegList = Global.corpus.processRepSeg();
    // - Creation de la frame pour afficher les segments repetes en
    // mode arborescent
    new RepSegTreeFrame("Repeated segments in tree form", repSegList, Global.corpus);
    // - le menu de resultats devient disponible
    RSFileMenuItem.setEnabled(true);
  }

  /**
   * modifie les parametres de la frame des segments repetes
   */
  private void RSprocessingParamMenuItem_ActionPerformed(ActionEvent e) {
    // Without a corpus the settings window is not opened, but the log line below is still written.
    if (Global.corpus != null)
      Util.openFrame(new ContextWidthParametersWindow(ContextWidthParametersWindow.REPSEG), true);

    Util.printLog("MOdification of the repeated segments width parameter", true);
  }

  /**
   * Choisir un repertoire pour la creation d'un corpus
   */
  private void selectDirMenuItem_ActionPerformed(ActionEvent e) {

    // A second trigger while a selection is running skips the body; the flag is cleared at the end
    // either way.
    if (!selectionStateInProgress) {
      // - on ferme le corpus s'il y en a un d'actuellement ouvert
      closeCorpus();

      // closeCorpus above empties fileCorpusList, so the directory contents replace any earlier
      // selection.
      selectionStateInProgress = true;
      // Index 0 is taken to be this main frame, so every other open frame is disposed; this
      // handler does not apply the applet offset used in simpleFileMenuItem_ActionPerformed.
      Frame[] fr = getFrames();
      for (int i = 1; i < fr.length;)
        fr[i++].dispose();

      // - on inhibe les menus jusqu'a la validation
      simpleFileMenuItem.setEnabled(false);
      corpusMenuItem.setEnabled(false);
      // on selectionne un repertoire
      JFileChooser chooser = new JFileChooser(".");
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // A cancelled chooser yields null and nothing is added.
      File fich = (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;

      if (fich != null) {
        String path = fich.getAbsolutePath();
        File corpusdir = new File(path);
        // File.list returns null when the path is not a readable directory, and an empty array
        // when the directory is empty; the latter ends with the "no text file" warning.
        String[] listfile = corpusdir.list(); // - liste des fichiers du
        // répertoire
        if (listfile == null)
          Util.debugMessage("LikesMainFrame", "No file in this directory");
        else {
          // Every entry is echoed to the log, but only supported file types go into
          // fileCorpusList.
          for (int i = 0; i < listfile.length; i++) {
            if (Util.isFileTypeSupported(listfile[i])) {
              // Doc files are converted to text first and the converted file name replaces the
              // entry; other supported files are stored with their full path.
              if (Util.isDocFile(listfile[i])) {
                try {
                  listfile[i] = Util.convertDocToTxt(path + Util.pathSeparator + listfile[i]);
                } catch (java.io.IOException ioerr) {
                  Util.handleException(this, ioerr, true);
                }
                fileCorpusList.addElement(listfile[i]);
              } else {
                fileCorpusList.addElement(path + Util.pathSeparator + listfile[i]);
              }
            }
            displayWindow(" " + path + Util.pathSeparator + listfile[i] + "\n");
          }
          // For example a directory holding only images leaves the list empty and shows the
          // warning; one text file is enough to proceed to validation.
          if (fileCorpusList.size() == 0)
            // - message d'erreur si le choix ne renseigne pas
            JOptionPane.showMessageDialog(this,
                "there is no text file in" + " this directory \n  choose another one ", "Warning window ",
                JOptionPane.WARNING_MESSAGE);
          else
            displayConsole("   dir: " + path + " choosen,\n   don't forget to validate!");
        }
      }

    }
    // The flag is cleared again here, so a later "Select a File" starts a fresh selection and
    // closes the corpus once more.
    selectionStateInProgress = false;

    Util.printLog("Selecting a directory for corpus creation", true);
  }

  /**
   * Selectionne un fichier (avec le menu Corpus)
   */
  private void jMenuItemSelectFileActionPerformed(ActionEvent e) {
    // Only the first selection closes the corpus, disables the corpus items and disposes other
    // frames; while the flag stays true, later calls just add one more file to the list.
    if (!selectionStateInProgress) {
      // - on ferme le corpus s'il y en a un d'actuellement ouvert
      closeCorpus();
      selectionStateInProgress = true;
      // - on inhibe les menus jusqu'a la validation
      simpleFileMenuItem.setEnabled(false);
      corpusMenuItem.setEnabled(false);

      Frame[] fr = getFrames();
      for (int i = 1; i < fr.length;)
        fr[i++].dispose();
    }

    // The chooser lists only txt, html, htm and xml files and directories, since the all-files
    // filter is turned off.
    JFileChooser chooser = new JFileChooser(".");
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new LikesFileFilter());
    File fich = (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;

    // The type is checked again because a typed name can bypass the chooser filter.
    if (fich != null && Util.isFileTypeSupported(fich.getName())) {
      String filename = "";
      // Doc files are converted to text and the converted name is listed; other files are listed
      // by absolute path, waiting for Validate.
      if (Util.isDocFile(fich.getName())) {
        try {
          filename = Util.convertDocToTxt(fich.getAbsolutePath());
        } catch (java.io.IOException ioerr) {
          Util.handleException(this, ioerr, true);
        }
        fileCorpusList.addElement(filename);
        displayWindow("\nfile: " + filename + "  to validate!" + "\n");
      } else {
        fileCorpusList.addElement(fich.getAbsolutePath());
        displayWindow("\nfile: " + fich.getAbsolutePath() + "  to validate!" + "\n");
        Util.printLog("selected File " + fich.getAbsolutePath() + " ok", true);
      }
    } else {
      if (fich == null)
        JOptionPane.showMessageDialog(this, // - message
            // d'erreur si
            // le choix ne
            // renseigne
            // pas
            "Please choose a file!", "warning window ", JOptionPane.INFORMATION_MESSAGE);
      else
        JOptionPane.showMessageDialog(this, // - message
            // d'erreur si
            // c'est un
            // fichier
            // d'un format
            // non reconnu
            "This file format is not supported" + " \n choose another", "warning window ",
            JOptionPane.INFORMATION_MESSAGE);
    }

    Util.printLog("Selecting a file for corpus creation", true);
  }

  /**
   * Chooses an existing corpus from the list rebuilt from the corpora directory and opens it.
   */
  void corpusMenuItem_ActionPerformed(ActionEvent e) {
    // Clears any pending file selection so it cannot be mixed with the corpus being opened.
    fileCorpusList.removeAllElements(); // on reinitialise la liste des fichiers
    // Rebuilding from disk picks up corpora created earlier in this session and drops those whose
    // language file is missing.
    Global.corporaList = corporaListInit();
    if (Global.corporaList.size() != 0) {
      /**********************************************************************/
      /*********************** Choix du corpus **********************************/
      /**********************************************************************/
      ListDialog.initialize(this, Global.corporaList, "Corpus Chooser ", "  ");
      // An index of -1 is treated as no choice, and then nothing is opened.
      int j = ListDialog.showDialog(null, " ");
      if (j != -1)
        openCorpus((CoupleCorpusLanguage) Global.corporaList.elementAt(j));
    } else
      displayConsole("   there is no corpus,please use select file or create corpus");
  }

  /**
   * Shows the texts of the open corpus; without a corpus it does nothing.
   */
  void displayCurrentCorpusMenuItem_ActionPerformed(ActionEvent e) {
    try {
      if (Global.corpus != null) {
        System.out.println(" avant display");
        Global.corpus.displayWholeCorpusTexts();
        System.out.println(" après display");
      }
    } catch (IOException ioe) {
      Util.handleException(this, ioe, true);
    }

  }

  private void simpleFileMenuItem_ActionPerformed(ActionEvent e) {

    // Single-file corpus creation: closes the current corpus, disposes other frames, picks one
    // file and asks for the corpus name straight away, without the Validate step.
    if (!selectionStateInProgress) {
      // - on ferme le corpus s'il y en a un d'actuellement ouvert
      closeCorpus();
      // getFrames index 0 is this frame; with an applet index 1 is also kept, so disposal starts
      // one entry later.
      Frame[] fr = getFrames();
      // - on ferme les fenetres eventuelles

      // [1] et pas [0] pour ne pas fermer la fenetre principale
      // [2] s'il y a une applet
      int i = 1;
      // For example with three frames and isApplet false, only index 1 and 2 are disposed; with
      // isApplet true, only index 2.
      if (isApplet) {
        i++;
      }
      while (i < fr.length) {
        fr[i++].dispose();
      }

      // No multi-file selection is in progress on this path, so the flag stays false.
      selectionStateInProgress = false;

      JFileChooser chooser = new JFileChooser(new File("."));
      chooser.setAcceptAllFileFilterUsed(false);
      chooser.setFileFilter(new LikesFileFilter());
      File fich = (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;

      if (fich != null) {
        // Unsupported types get a message and no name window, so no corpus is created.
        if (Util.isFileTypeSupported(fich.getAbsolutePath())) {
          String filename = "";
          if (Util.isDocFile(fich.getAbsolutePath())) {
            try {
              filename = Util.convertDocToTxt(fich.getAbsolutePath());
            } catch (java.io.IOException ioerr) {
              Util.handleException(this, ioerr, true);
            }
            fileCorpusList.addElement(filename);
            displayWindow("\nfile: " + filename + "\n");
          } else {
            fileCorpusList.addElement(fich.getAbsolutePath());
            displayWindow("file: " + fich.getAbsolutePath() + "\n");
          }
          // The name window follows directly, as the single file is the whole corpus.
          new CorpusNameInputWindow().setVisible(true);
        } else {
          JOptionPane.showMessageDialog(this, // - message d'erreur
              // si c'est un fichier
              // d'un format non
              // reconnu
              "This file format is not supported " + "\n choose another", "warning window ",
              JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    Util.printLog("Creating corpus by simple file", true);
  }

  /**
   * Ends a directory or multi-file selection and asks for the corpus name for the files gathered
   * in fileCorpusList.
   */
  void validateMenuItem_ActionPerformed(ActionEvent e) {
    Util.printLog("Validate a list of files as corpus", true);
    displayWindow("file list validated\n");
    clearConsole();
    // Clearing the flag lets the next "Select a File" start a new selection instead of appending.
    selectionStateInProgress = false;// enable select file
    simpleFileMenuItem.setEnabled(true); // reactive select file qd
    // selectDir
    corpusMenuItem.setEnabled(true); // toujours possible de reselectionner
    // un ancien corpus
    // - boite de dialogue pour la saisie du nom du corpus
    new CorpusNameInputWindow().setVisible(true);
    // Cleared again after the name window returns, in case it was set while that window was open.
    selectionStateInProgress = false;

  }

  /**
   * ON OUVRE LA FENETRE d'edition de graphe
   */
  void newGraphMenuItem_actionPerformed(ActionEvent e) {
    // Opens an empty graph editor window.
    new FrameForGraph().setVisible(true);
  }

  /**
   * Setting the static DEFAULT_DIRECTORY before openGraph makes the file dialog start in the LIKES
   * graph directory; it stays set for later graph openings.
   */
  void jMenuItemOpenGraph_actionPerformed(ActionEvent e) {
    Autgrapherutil aututil = new Autgrapherutil();
    // Static, so it affects every Autgrapherutil instance until changed again.
    Autgrapherutil.DEFAULT_DIRECTORY = Global.likesGraphDir;
    aututil.openGraph();

  }

  /**
   * Same as the previous handler but starting in the user graph directory.
   */
  void jMenuItemOpenGraph2_actionPerformed(ActionEvent e) {
    Autgrapherutil aututil = new Autgrapherutil();
    Autgrapherutil.DEFAULT_DIRECTORY = Global.userGraphDir;
    aututil.openGraph();

  }

  /**
   * Shows all word forms in alphabetical order, with no size limit, unlike the form processing
   * handler.
   */
  void formListMenuItemActionPerformed(ActionEvent e) {
    Util.printLog("Display the list of forms sorted " + "by alphabetical order", true);
    Font bufferFont = new Font(Global.font, Font.PLAIN, Global.fontSize);
    // The sorted list is cast back to SetOfWordsList for the results window.
    new ListResultsWindow("Forms list",
        (SetOfWordsList) WordFormsSort.sortByAlpha(Global.corpus.getWords()),
        Global.corpus, "Forms", Global.iconLiia, bufferFont);

  }

  /**
   * Builds the potential words list and shows it with three counters read from Corpus statics.
   */
  void wordListMenuItemActionPerformed(ActionEvent e) {
    Util.printLog("Display the list of potential words sorted " + "by alphabetical order", true);

    Font bufferFont = new Font(Global.font, Font.PLAIN, Global.fontSize);
    // processWords runs before the counters below are read, so they reflect this computation.
    SetOfWordsList sowl = new SetOfWordsList(WordFormsSort.sortByAlpha(WordFormsProcess.processWords()));
    ListResultsWindow listWindow = new ListResultsWindow("Potential words list", sowl, Global.corpus,
        "Words", Global.iconLiia, bufferFont);
    // NB_PROPER_NOUNS, NB_GRAMMATICAL_WORDS and NB_ABBREVIATION are static fields of Corpus read
    // as they stand after the computation.
    listWindow.showTextInfo(Corpus.NB_PROPER_NOUNS + " potential proper nouns");
    listWindow.showTextInfo(Corpus.NB_GRAMMATICAL_WORDS + " grammatical words");
    listWindow.showTextInfo(Corpus.NB_ABBREVIATION + " potential abbreviations");

  }

  /**
   * The English help text lives under lkparam/lkdata; aideMenuItem_ActionPerformed opens the other
   * file in the same place.
   */
  void helpMenuItem_ActionPerformed(ActionEvent e) {
    openHelpFile("help.txt");

  }

  /**
   * Opens the repeated segments tree, loading the saved raw file when it exists and recomputing
   * otherwise.
   */
  void RSFileMenuItem_ActionPerformed(ActionEvent e) {
    Util.printLog("Displaying repeated segments", true);
    // - s'il existe un fichier de resultats des segments repetes
    if (Util.fileExists(Global.brutRepSegFile(Global.corpus))) {
      // The loaded list is filled by loadRepSeg from the raw segments file of the current corpus.
      RepSegList repSegList = new RepSegList();
      WordFormsRepSeg.loadRepSeg(repSegList, Global.brutRepSegFile(Global.corpus));
      Util.printLog("   repeated segments loaded", true);
      new RepSegTreeFrame("Repeated segments in tree form", repSegList, Global.corpus);
    } else {// sinon on le calcule
      Util.printLog("Loading the repeated segments", true);
      RepSegList repSegList = Global.corpus.processRepSeg();
      new RepSegTreeFrame("Repeated segments in tree form", repSegList, Global.corpus);

      RSFileMenuItem.setEnabled(true);

    }

  }

  /**
   * Opens the window that loads saved automaton search results for the current corpus.
   */
  void automatonSearchesMenuItem_ActionPerformed(ActionEvent e) {
    // - Creation de la frame avec les resultats s'il y a (xml)
    PatternFrameLoadResults pfs = new PatternFrameLoadResults();
    Util.openFrame(pfs, false);

  }

  /**
   * Empty; SymAction routes the automaton searches item to the previous handler first.
   */
  void locateResultsMenuItem_ActionPerformed(ActionEvent e) {

  }

  /**
   * Ouvrir un fichier texte
   */
  private void openHelpFile(String fileName) {
    // Help files are read from a path relative to the working directory; a read error is reported
    // and no window opens.
    Util.printLog("Open text file : " + fileName, true);
    try {
      // lkparam/lkdata/<fileName>, built with the platform separator held in pathSeparator.
      String textPath = "lkparam" + pathSeparator + "lkdata" + pathSeparator + fileName;
      DataVector dv = new DataVector();
      dv.load(textPath);
      new UtilFrame(dv.toStringBuffer() + "", "Displaying help ", Global.iconLiia);
    } catch (java.io.IOException ioerr) {
      Util.handleException(this, ioerr, true);
    }

  }

  /**
   * Opens aide.txt from the same directory as the help file.
   */
  void aideMenuItem_ActionPerformed(ActionEvent e) {
    Util.printLog("textfile aide.txt choosen", true);

    openHelpFile("aide.txt");
  }

  /***********************************************************************
   * Les methodes propres a la gestion des terminological tasks
   * ***********************
   */

  /**
   * Enregistre une nouvelle terminology
   */
  void newTerminologyMenuItem_ActionPerformed(ActionEvent e) {
    // Creates a terminology: resets all terminology lists, registers the name and its directory,
    // and offers to attach the current corpus.
    Util.printLog("Creating a terminology", true);
    // The dialog returns null on cancel; both null and the empty string leave everything
    // unchanged.
    String terminologyname = JOptionPane.showInputDialog(this, "Input a new terminology name", "Terminology Input",
        JOptionPane.INFORMATION_MESSAGE);

    // Only a non-empty name resets the shared lists, so a cancelled dialog keeps the current
    // terminology.
    if (terminologyname != null && terminologyname.compareTo("") != 0) {

      // - on nettoie toutes les listes de terminology en cours
      Global.listOfConceptFormCreated = new ConceptFormsList();
      // Each open list window is refreshed so it stops showing the previous terminology.
      if (conceptFormsListFrame != null)
        conceptFormsListFrame.updateFrame();
      Global.currentCorpusListOfTerminology = null;

      // The candidate list is replaced with an empty one; the frame is refreshed just after.
      Global.candidateTermsListWithContexts = new CandidateTermsList();
      if (Global.candidateTermsListFrame != null)
        Global.candidateTermsListFrame.updateFrame();

      Global.listOfTermFormCreated = new TermFormsList();
      if (Global.termFormsListFrame != null)
        Global.termFormsListFrame.updateFrame();

      // - on ajoute le nom dans la liste des terminologies
      tl.insertStringElement(terminologyname);
      // The name is added to tl without a check, so an existing name is listed twice.
      displayWindow(" terminology " + terminologyname + " created \n");

      // Turns on every terminology item; collection items also need an open corpus, which is
      // handled inside.
      enableTerminologicalMenus(true);// active les menus sur la
      // terminology

      Global.createsNewDirForTerminology(terminologyname);
      Util.printLog("terminology  " + terminologyname + " created", true);

      // Set before the corpus question below, because the CorpusList path is built from
      // Global.terminologyName.
      Global.terminologyName = terminologyname;

      terminologyField.setText(terminologyname);

      // - le menu save reste toujours accessible
      saveTerminologyMenuItem.setEnabled(true);
      // - le menu corpus of terminology aussi
      corporaOfTerminologyMenuItem.setEnabled(true);
      // Collection is switched off until the corpus question is answered.
      if (Global.corpus != null) {
        enableCollectingTermsMenus(false); // - en attendant "choisir un
        // corpus"
      }
      // - Création de la liste des corpus associes avec leur langue d'origine
      Global.currentCorpusListOfTerminology = new CorpusList();
      // Without a corpus the corpus field is simply reset to "none".
      if (Global.corpus != null) {
        int ret2 = JOptionPane.showConfirmDialog(this,
            " do you  want to keep current corpus " + Global.corpus.getCorpusName() + " in the terminology?",
            "warning ", JOptionPane.YES_NO_OPTION);
        // 0 and 1 are YES_OPTION and NO_OPTION; closing the dialog returns neither, so no branch
        // runs and the corpus field keeps its text.
        switch (ret2) {
        // YES records the corpus, language and type, and saves the CorpusList at once so the link
        // exists on disk before any full save.
        case 0:
          // - on ajoute le corpus courant a la liste de la
          // terminologie en cours
          Global.currentCorpusListOfTerminology.addCoupleCorpusLanguage(Global.corpus.getCorpusName(), Global.language,
              Util.type);

          // terminologies/<name>/ is the directory holding all files of a terminology.
          String corpInfoFile = "terminologies" + Util.pathSeparator + Global.terminologyName + Util.pathSeparator;
          // - on sauvegarde la liste dans la terminology
          try {
            Global.currentCorpusListOfTerminology.save(corpInfoFile + "CorpusList");
          } catch (java.io.IOException ioe) {
            Util.handleException(this, ioe, true);
          }
          corporaOfTerminologyMenuItem.setEnabled(true);
          enableCollectingTermsMenus(true);// - la liste contient
          // au moins le corpus en cours
          break;
        // NO keeps the corpus open but shows "none" because it is not part of the terminology.
        case 1:
          corpusField.setText("none");
          break;
        }
      } else
        corpusField.setText("none");
    }
  }

  /**
   * ENABLE TERMINOLOGICAL MENUS according to the openness of a terminology
   */
  public void enableTerminologicalMenus(boolean b) {

    // tous les menus de termino
    candidateTermsMenuItem.setEnabled(b);
    // All terminology items follow b; collection is enabled only when b is true and a corpus is
    // open, and disabled whenever b is false.
    termCreationMenuItem.setEnabled(b);
    conceptCreationMenuItem.setEnabled(b);
    termsMenuItem.setEnabled(b);
    conceptsMenuItem.setEnabled(b);
    saveTerminologyMenuItem.setEnabled(b);
    prettySaveMenuItem.setEnabled(b);
    importTermListMenuItem.setEnabled(b);
    importConceptListMenuItem.setEnabled(b);
    corporaOfTerminologyMenuItem.setEnabled(b);
    // + la collecte seulement s'il y a un corpus
    if (b) {
      // Without a corpus, the collection menu keeps its previous state when b is true.
      if (Global.corpus != null) {
        enableCollectingTermsMenus(true);
      }
    } else {
      enableCollectingTermsMenus(false);
    }

  }

  /**
   * Enabling switches on the collect menu and the "Collect in a window" item; disabling only turns
   * off the parent menu, which hides the sub-items without changing their own state.
   */
  public void enableCollectingTermsMenus(boolean b) {
    if (b) {
      collectCTMenu.setEnabled(true);
      collectInWindowMenuItem.setEnabled(true);
    } else {
      // The child items keep their state, but are unreachable while the parent is disabled.
      collectCTMenu.setEnabled(false);
    }
  }

  /**
   * These tasks need word forms; they are enabled after form processing or when a segmented corpus
   * is opened.
   */
  public void enableTasksNeedingACorpusMenus(boolean b) {
    // les menus qui ne peuvent s'utiliser que si on a un corpus
    RSProcessingMenu.setEnabled(b);
    searchDistributionsMenuItem.setEnabled(b);
    doubleSearchMenuItem.setEnabled(b);
    relationSynthesisMenu.setEnabled(b);
    // The search and transducer menus are shared with enableCorpusMenus, so the last call wins:
    // createCorpus disables tasks and then enables corpus menus, leaving the parent menus enabled
    // with only the exhaustive items usable.
    locatePatternMenu.setEnabled(b);
    locateNormalModeMenuItem.setEnabled(b);
    applyTransducerMenu.setEnabled(b);
    transducerNormalModeMenuItem.setEnabled(b);
    mergeMenuItem.setEnabled(b);
    importSegListItem.setEnabled(b);
  }

  /**
   * Items usable as soon as a corpus is open, before any form processing: the exhaustive searches,
   * filters and corpus display.
   */
  public void enableCorpusMenus(boolean b) {
    formProcessingMenuItem.setEnabled(b);
    // Enabled here while the normal-mode item stays disabled until
    // enableTasksNeedingACorpusMenus(true).
    locatePatternMenu.setEnabled(b);
    locateExhaustiveModeMenuItem.setEnabled(b);
    applyTransducerMenu.setEnabled(b);
    transducerExhaustiveModeMenuItem.setEnabled(b);
    filtersMenu.setEnabled(b);
    displayCurrentCorpusMenuItem.setEnabled(b);
  }

  /**
   * Switches both the simple results and the repeated segments result item.
   */
  void enableResultsMenus(boolean b) {
    enableSimpleResultsMenus(b);
    enableRSResultsMenus(b);
  }

  /**
   * Forms list, words list and automaton search results all need the word forms computed.
   */
  void enableSimpleResultsMenus(boolean b) {
    formListMenuItem.setEnabled(b);
    wordListMenuItem.setEnabled(b);
    automatonSearchesMenuItem.setEnabled(b);
  }

  /**
   * The repeated segments item is also enabled directly after computing or loading the segments.
   */
  void enableRSResultsMenus(boolean b) {
    RSFileMenuItem.setEnabled(b);
  }

  /**
   * Ouvre une terminology deja existante
   */
  void openTerminologyMenuItem_ActionPerformed(ActionEvent e) {
    // Opens a terminology chosen from tl, then reconciles it with the open corpus so an open
    // corpus is always one listed in the terminology.
    Util.printLog("Open a terminology", true);
    // With no known terminology only a console message is shown.
    if (tl.size() != 0) {
      ListDialog.initialize(this, tl, "Terminologies Chooser ", "  ");
      int j = ListDialog.showDialog(null, " ");

      // -1 means no choice; the save and corpora items are still enabled below.
      if (j != -1) {
        // The list holds plain strings, the subdirectory names read by terminologiesListInit.
        Global.terminologyName = (String) tl.elementAt(j);

        // The corpora frame of the previous terminology is disposed; showCorpOfTerminologyFrame
        // later reuses the stored reference and reloads its model.
        if (Global.corpOfTerminologyFrame != null) {
          Global.corpOfTerminologyFrame.dispose();
        }

        // openTerminology reloads the CorpusList used by the checks that follow.
        openTerminology(); // - ouvre la terminologie et affiche la
        // liste des
        // concepts

        if (Global.corpus != null) {

          // If the open corpus is not in the terminology's list it is dropped; a list with exactly
          // one corpus then opens that corpus automatically, otherwise the corpora frame is shown
          // so the user picks one.
          if (Global.currentCorpusListOfTerminology.indexOf(Global.corpus) == -1) {
            displayWindow(" corpus none " + " opened " + Global.terminologyName + " opened\n");
            corpusField.setText("none");

            // Clearing Global.corpus makes later handlers treat the session as having no corpus.
            Global.corpus = null;
            // - cas ou la terminology ne posede qu'un corpus
            // dans sa liste : le choisir automatiquement
            if (Global.currentCorpusListOfTerminology.size() == 1) {
              // Example: a terminology listing only one corpus reopens it with its stored language
              // and type, without asking.
              openCorpus((CoupleCorpusLanguage) Global.currentCorpusListOfTerminology.elementAt(0));
              enableCollectingTermsMenus(true);
            } else {
              // With zero or several corpora the user must choose; the warning explains the corpus
              // language becomes the default language.
              showCorpOfTerminologyFrame();
              JOptionPane.showMessageDialog(this, "remember that you must have ever a corpus opened\n"
                  + " its language will ever be the default language", "warning window ",
                  JOptionPane.INFORMATION_MESSAGE);
              displayWindow(" please you must have a corpus open \n" + " choose one in corpus list\n");
            }

          }
        } // - cas ou l'on a pas de corpus ouvert, suggerer
        // d'en choisir un parmi la liste
        else {
          // With no corpus open, the same choice is offered from the terminology's corpora list.
          showCorpOfTerminologyFrame();
          JOptionPane.showMessageDialog(this, "remember that you must have ever a corpus opened\n"
              + " its language will ever be the default language", "warning window ",
              JOptionPane.INFORMATION_MESSAGE);
          displayWindow(" please you must have a corpus open \n" + " choose one in corpus list\n");
        }

        // Reports whichever corpus ended up open, or "none".
        String activeCorpus = "none";
        if (Global.corpus != null)
          activeCorpus = Global.corpus.getCorpusName();

        displayWindow(" corpus " + activeCorpus + " opened " + Global.terminologyName + " opened\n");
      }
      // - le menu save reste toujours accessible
      saveTerminologyMenuItem.setEnabled(true);
      // - le menu corpus of terminology aussi
      corporaOfTerminologyMenuItem.setEnabled(true);
    } else {
      displayConsole("   there is no terminology, " + "please  create a new one");
    }
  }

  /**
   * Charge l'ensemble des termes, concepts et corpus de la terminology courante
   */
  void openTerminology() {
    // Loads, in order, concepts, candidate terms, term forms and the linked corpora of
    // Global.terminologyName; each load has its own error handling, so a missing file does not
    // stop the others.
    String fileName;
    // terminologies/<name>/ holds ConceptFormsList.txt, CandidateTermsList, TermFormsList.txt and
    // CorpusList.
    String corpInfoFile = "terminologies" + Util.pathSeparator + Global.terminologyName + Util.pathSeparator;
    // - on charge la liste des concepts: fichier conceptFormsList
    Global.listOfConceptFormCreated = new ConceptFormsList();
    // A fresh concept list is created first, so a failed load leaves it empty rather than holding
    // the previous terminology.
    try {
      Global.listOfConceptFormCreated.load(corpInfoFile + "ConceptFormsList.txt");
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }
    if (Global.listOfConceptFormCreated.size() != 0)
      Util.printLog("File " + corpInfoFile + "ConceptFormsList loaded", true);

    displayWindow(" ConceptFormList loaded " + Global.listOfConceptFormCreated.size() + " elts\n");
    if (conceptFormsListFrame != null)
      conceptFormsListFrame.updateFrame();

    // - on charge la candidate terms list: dans CandidateTermsList

    fileName = corpInfoFile + "CandidateTermsList";
    // Loaded into the existing Global candidate list object; its window, if open, is refreshed
    // below.
    Global.candidateTermsListWithContexts.loadCandidateTermsList(fileName);

    if (Global.candidateTermsListWithContexts.size() != 0)
      Util.printLog("File " + corpInfoFile + "CandidateTermsList loaded", true);

    displayWindow(" CandidateTermsList loaded " + Global.candidateTermsListWithContexts.size() + " elts\n");
    if (Global.candidateTermsListFrame != null)
      Global.candidateTermsListFrame.updateFrame();
    // - on charge la list de termes cree: fichier termslist
    try {

      fileName = corpInfoFile + "TermFormsList.txt";
      // Loaded into the existing Global term list, which is not recreated here, unlike the concept
      // list.
      Global.listOfTermFormCreated.load(fileName);
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }

    if (Global.listOfTermFormCreated.size() != 0)
      Util.printLog("File " + corpInfoFile + "TermFormsList loaded", true);

    displayWindow(" TermFormsList  loaded " + Global.listOfTermFormCreated.size() + " elts\n");

    if (Global.termFormsListFrame != null)
      Global.termFormsListFrame.updateFrame();

    // - on charge la liste des corpus associes avec leur langue
    try {
      // Recreated before loading, so a missing CorpusList leaves an empty list and the warning
      // below.
      Global.currentCorpusListOfTerminology = new CorpusList();
      Util.printLog("Loading corpus list of terminology", true);
      Global.currentCorpusListOfTerminology.load(corpInfoFile + "CorpusList");
      displayWindow(" currentCorpusListOfTerminology loaded " + Global.currentCorpusListOfTerminology.size()
          + " elts\n");

      if (Global.currentCorpusListOfTerminology.size() == 0)
        displayWindow("warning: there is no corpus for this terminology\n");

      // Collection is first turned off and then back on only when a corpus is open.
      enableCollectingTermsMenus(false);
      // la collecte n'est possible que s'il y a un corpus ouvert
      if (Global.corpus != null) {
        enableCollectingTermsMenus(true);
      }

      Util.printLog("   file " + corpInfoFile + "corpuslist loaded", true);
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }
    // - on rend accesible les menus relatifs a termino
    enableTerminologicalMenus(true);

    Util.printLog("   terminology " + Global.terminologyName + " opened", true);

    // The terminology field shows the name only after all loads have been attempted.
    terminologyField.setText(Global.terminologyName);
    displayWindow(" terminology " + Global.terminologyName + " opened \n");
  }

  /**
   * Sauvegarde la terminology dans le dossier courant
   */
  void saveTerminologyMenuItem_ActionPerformed(ActionEvent e) {
    // Saves all files of the current terminology and makes opening terminologies possible
    // afterwards.
    Util.printLog("Saving terminology", true);
    saveTerminologicalFiles();
    // After a save at least one terminology exists, so the open item can be enabled even if none
    // were found at start-up.
    openTerminologyMenuItem.setEnabled(true);
  }

  /**
   * Sauve les fichiers d'une terminology
   */
  void saveTerminologicalFiles() {
    // All files go to terminologies/<name>/, the same paths openTerminology reads.
    String corpInfoFile = "terminologies" + Util.pathSeparator + Global.terminologyName + Util.pathSeparator;
    Util.printLog("   Save terminological files in " + corpInfoFile, true);
    // - ON sauve tous les termes et concepts en cours
    Global.saveContentOfTermFormsFramesOpened();
    // Content of open term and concept windows is pushed into the Global lists first, so edits
    // still in windows reach the files.
    Global.saveContentOfConceptFormsFramesOpened();

    // Always written, even when the candidate list is empty.
    Global.candidateTermsListWithContexts.saveCandidateTermsList(corpInfoFile + "CandidateTermsList");
    Util.printLog(
        "   file candidate terms list saved " + Global.candidateTermsListWithContexts.size() + " elts", true);

    displayWindow("CandidateTermsList saved " + Global.candidateTermsListWithContexts.size() + " elts\n");
    // - on sauve les associations avec les corpus
    try {
      // The corpus list, term list and concept list share one try block, so an error on the corpus
      // list skips both later saves.
      Global.currentCorpusListOfTerminology.save(corpInfoFile + "CorpusList");
      Util.printLog("   file  corpus list of terminology saved" + Global.currentCorpusListOfTerminology.size()
          + " elts", true);
      displayWindow(
          "currentCorpusListOfTerminology saved " + Global.currentCorpusListOfTerminology.size() + " elts\n");
      // - on sauve termsList
      if (Global.listOfTermFormCreated.size() > 0) {
        // Written only when the list is non-empty, so an empty list leaves any earlier
        // TermFormsList.txt on disk untouched.
        Global.listOfTermFormCreated.bakSave(corpInfoFile + "TermFormsList.txt", " file of termforms ");
        Util.printLog("  file term forms list saved", true);
        displayWindow(Global.listOfTermFormCreated.size() + " terms saved\n");
      } else
        displayWindow("0 terms saved\n");

      // - on sauve la liste des concepts
      if (Global.listOfConceptFormCreated.size() > 0) {
        // Same rule for concepts: an empty list does not overwrite the previous
        // ConceptFormsList.txt.
        Global.listOfConceptFormCreated.bakSave(corpInfoFile + "ConceptFormsList.txt", " file of conceptForms ");
        displayWindow(Global.listOfConceptFormCreated.size() + "concepts saved\n");
        Util.printLog("   file concept forms list saved", true);
      } else
        displayWindow("0 concepts saved\n");
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }
  }

  /**
   * Sauve les fichiers d'une terminology de maniere jolie
   */
  void prettySaveMenuItem_ActionPerformed(ActionEvent e) {
    // Writes readable versions of the term and concept lists to separate "Prty" files beside the
    // normal ones.
    Util.printLog("Saving pretty terminology", true);
    String corpInfoFile = "terminologies" + Util.pathSeparator + Global.terminologyName + Util.pathSeparator;
    try {
      // Both files are in one try block, so an error on the term file skips the concept file.
      Global.listOfTermFormCreated.prettySave(corpInfoFile + "TermFormsListPrty.txt", " file of termforms ");
      Global.listOfConceptFormCreated.prettySave(corpInfoFile + "ConceptFormsListPrty.txt", " file of conceptForms ");

    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }
  }

  /**
   * Ajoute une nouvelle liste de terms a la liste existante
   */
  void importTermListMenuItem_ActionPerformed(ActionEvent e) {
    // The AWT FileDialog blocks until closed; the chosen directory and file are then concatenated
    // into one path.
    openFileDialog1.setVisible(true);
    String directory = openFileDialog1.getDirectory();
    String file = openFileDialog1.getFile();
    // getDirectory already ends with a separator, so plain concatenation gives the full path.
    String fileName = directory + file;

    try {
      Global.listOfTermFormCreated.load(fileName);
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }
    Util.printLog("file " + fileName + "TermFormsList loaded", true);
    displayWindow(" TermFormsList  loaded " + Global.listOfTermFormCreated.size() + " elts\n");
    // Checked after size() was already read above, so only a non-null list reaches this test.
    if (Global.listOfTermFormCreated == null)
      Util.debugMessage("LikesMainFrame", " Global.listOfTermFormCreated ==null");
    // mettre a jour la liste affichee
    if (Global.termFormsListFrame != null)
      Global.termFormsListFrame.updateFrame();

  }

  /**
   * Importe une liste de concepts et y rattache les termes existants
   */
  void importConceptListMenuItem_ActionPerformed(ActionEvent e) {
    // Loads concepts from a chosen file, then links every created term that has a concept into
    // that concept's termsUsedForConcept list.
    openFileDialog1.setVisible(true);
    String directory = openFileDialog1.getDirectory();
    String file = openFileDialog1.getFile();
    String fileName = directory + file;

    // The list is created only when missing, so imported concepts join those already loaded.
    if (Global.listOfConceptFormCreated == null)
      Global.listOfConceptFormCreated = new ConceptFormsList();
    try {
      Global.listOfConceptFormCreated.load(fileName);
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }

    Util.printLog("file " + fileName + "ConceptFormsList loaded", true);

    if (conceptFormsListFrame != null)
      conceptFormsListFrame.updateFrame();

    displayWindow(" ConceptFormList loaded " + Global.listOfConceptFormCreated.size() + " elts\n");

    // Rebuilds the reverse links from terms to concepts; a term whose getConcept is null is
    // skipped.
    if (Global.listOfTermFormCreated != null) {
      TermFormsList tempTFL = Global.listOfTermFormCreated;
      TermForm tf;
      ConceptForm cf;
      // Creation d'une structure de concepts pour les termes
      for (int i = 0; i < tempTFL.size(); i++) {
        // The list holds TermForm objects, cast as they are read.
        tf = (TermForm) tempTFL.elementAt(i);
        // termsUsedForConcept is created on first use, and each linked term is appended to it.
        if ((cf = tf.getConcept()) != null) {// on trouve un concept
          // pour ce terme
          if (cf.termsUsedForConcept == null)
            cf.termsUsedForConcept = new TermFormsList();
          cf.termsUsedForConcept.addTermForm(tf);
        }
      }
    }

  }

  /**
   * Edite la liste des corpus associes a la terminology
   */
  void corporaOfTerminologyMenuItem_ActionPerformed(ActionEvent e) {
    // Reloads the corpora of the current terminology from disk and shows them in the shared frame.
    Util.printLog("Edit the list of corpora of a terminology", true);
    // Without a terminology name only a console message is shown.
    if (Global.terminologyName != "") {
      // - Chargement de la liste des corpus associes avec leur langue
      // d'origine
      try {
        // A fresh list is loaded so the frame reflects the saved CorpusList, not unsaved changes
        // in memory.
        Global.currentCorpusListOfTerminology = new CorpusList();
        Global.currentCorpusListOfTerminology
            .load("terminologies" + Util.pathSeparator + Global.terminologyName + Util.pathSeparator + "CorpusList");
        Util.printLog("currentCorpusListOfTerminology loaded", true);
        displayWindow(
            "currentCorpusListOfTerminology loaded " + Global.currentCorpusListOfTerminology.size() + "\n");
      } catch (java.io.IOException ioe) {
        Util.handleException(this, ioe, true);
      }
      // Shown after the load attempt, so an error still opens the frame with an empty list.
      showCorpOfTerminologyFrame();
    } else
      displayConsole(
          "   there is no terminology ,please open an existing one or create a new ");

  }

  /**
   * Keeps one corpora frame in Global: created on first use, and otherwise pointed at the current
   * corpus list and refreshed.
   */
  void showCorpOfTerminologyFrame() {
    // The cascade offset only moves when a new frame is created.
    if (Global.corpOfTerminologyFrame == null) {
      Global.corpOfTerminologyFrame = new CorpOfTerminologyFrame(Global.currentCorpusListOfTerminology,
          " corpora of terminology");
      windowLocation += 20;
    } else {
      // - on recharge le modele avec la liste courante
      Global.corpOfTerminologyFrame.setCustomList(Global.currentCorpusListOfTerminology);
      // The existing frame may still hold the list of an earlier terminology, so the model is
      // reset before refreshing.
      Global.corpOfTerminologyFrame.updateFrame();
    }
    Global.corpOfTerminologyFrame.myShow(windowLocation);
    Global.corpOfTerminologyFrame.showTextInfo(
        "use a popup menu (over the list) to delete a corpus \n" + " and to add one  of the list of possible ones \n ");
  }

  /**
   * Demande la creation d'un nouveau concept
   */
  void conceptCreationMenuItem_ActionPerformed(ActionEvent e) {

    // Asks for a concept name and opens a concept window for it.
    Util.printLog("Opening concept creation area", true);
    String conceptName = JOptionPane.showInputDialog(this, // Component parent,
        "Input a concept", // Object message,
        "concept input", // String title,
        JOptionPane.INFORMATION_MESSAGE); // int messageType

    // Cancel gives null and creates nothing; an empty string also creates nothing but is still
    // logged as a creation.
    if (conceptName != null) {// accepte de creer un
      // nouveau
      if (conceptName.length() > 0) {
        // on normalise le nom et on le prefixe par C_
        conceptName = "C_" + ConceptForm.normalizedConceptName(conceptName);
        // The name is normalized and prefixed with "C_", so typing "x" gives "C_" followed by the
        // normalized form of "x".
        ConceptFormFrame.createConceptFormFrame(ConceptForm.createConceptForm(conceptName)).show();
      }

      // Logs the final prefixed name, or an empty name when the input was empty.
      Util.printLog("   Creation of a new concept named : " + conceptName, true);
    } else
      Util.printLog("   No concept created", true);

  }

  /**
   * Ouvre la frame des candidate terms
   */
  void candidateTermsMenuItem_ActionPerformed(ActionEvent e) {

    // Builds a new candidate terms window for the current corpus each time, replacing the
    // reference in Global.
    Util.printLog("List of candidate terms displayed", true);
    // Other handlers refresh this window through Global.candidateTermsListFrame, so it must point
    // at the latest instance.
    Global.candidateTermsListFrame = new CandidateTermsListFrame(Global.corpus);
  }

  /**
   * Demande la creation d'un nouveau terme
   */
  void termCreationMenuItem_ActionPerformed(ActionEvent e) {
    // Asks for a term and opens a term window built from it in the context of the current corpus.
    Util.printLog("Opening term creation area", true);
    String termName = JOptionPane.showInputDialog(this, // Component parent,
        "Input a new term", // Object message,
        "Term Input", // String title,
        JOptionPane.INFORMATION_MESSAGE); // int messageType

    // Cancel returns null and an empty entry gives ""; both end here without creating a term.
    if (termName == null || termName.equals("")) {
      Util.printLog("   No term created", true);
    } else {

      TermFormFrame termFormFrame;

      SegInContexts tfs;
      // The typed string is turned into a segment with contexts from Global.corpus, and the term
      // form is built from that segment.
      tfs = SegInContexts.makeSegInContextsFromString(termName, Global.corpus);

      termFormFrame = TermFormFrame.createTermFormFrame(TermForm.createTermForm(tfs), Global.corpus);

      termFormFrame.myShow();

      Util.printLog("   Creation of a new term named : " + termName, true);

    }
  }

  /**
   * Ouvre la page du dictionnaire de concepts
   */
  void conceptsMenuItem_ActionPerformed(ActionEvent e) {
    // Shows the concept list of the current terminology in the shared window.
    Util.printLog("Displays the list of concepts for current terminology", true);
    // Created once with the current list; later calls refresh the same window.
    if (conceptFormsListFrame == null) {
      conceptFormsListFrame = new ConceptFormsListFrame(Global.listOfConceptFormCreated);
    } else
      conceptFormsListFrame.updateFrame();
    conceptFormsListFrame.show();

  }

  /**
   * Ouvre la page de la liste de termes actuellement crees dans la langue du
   * corpus
   */
  void termsMenuItem_ActionPerformed(ActionEvent e) {
    // Shows only the terms of the current corpus language; with no corpus or no language nothing
    // opens.
    TermFormsList tfl = Global.listOfTermFormCreated;
    Util.printLog("Open and display the list of terms", true);
    if (Global.corpus != null && Global.language != null) {
      // selectList keeps the terms of Global.language, so the window holds a filtered list, not
      // the full Global list.
      tfl = tfl.selectList(Global.language);
      if (Global.termFormsListFrame == null)
        Global.termFormsListFrame = new TermFormsListFrame(tfl, Global.corpus);
      else {
        // The existing window is reset to the new filtered list and refreshed, rather than
        // recreated.
        Global.termFormsListFrame.reset(tfl);
        Global.termFormsListFrame.updateFrame();
      }
      Global.termFormsListFrame.show();
    }
  }

  /**
   * UPDATE THE LIST OF SEGMENTS IN THE LIST TOCOLLECT
   * <p>
   * retire les segments deja candidats ou deja termes
   */
  void updateListRepSegToCollect() {

    // Removes from listRepSegToCollect every segment whose string matches a candidate term or a
    // created term's name.
    SegInContextsList sigcl = listRepSegToCollect;

    java.lang.String candidate;
    boolean candidateIsNotPresent;
    // Walking from the last index down means removing element i never shifts an unvisited element:
    // with three segments, removing index 2 leaves indices 1 and 0 in place.
    for (int i = sigcl.size() - 1, j, k; i >= 0; i--) {
      // extraire la chaine du segment
      candidate = ((SegInContexts) sigcl.elementAt(i)).makeString();
      // on tourne dans la liste des candidats deja la
      candidateIsNotPresent = true;
      // The first matching candidate removes the segment and stops the scan; the term list is then
      // skipped.
      for (j = 0; j < Global.candidateTermsListWithContexts.size(); j++) {
        if (candidate.compareTo(Global.candidateTermsListWithContexts.cTListIthString(j)) == 0) {
          // candidate present in the list remove it
          sigcl.removeElementAt(i);
          candidateIsNotPresent = false;
          break;
        }
      }
      // Only segments not already removed are checked against created term names, so a segment is
      // never removed twice.
      if (candidateIsNotPresent) {
        // il n'etait pas dans la liste des candidats on l'etudie
        // dans les termes crees
        for (k = 0; k < Global.listOfTermFormCreated.size(); k++) {
          if (candidate.compareTo(Global.listOfTermFormCreated.getIthTermName(k)) == 0) {
            // candidate present in the list remove it
            sigcl.removeElementAt(i);
            candidateIsNotPresent = false;
            break;
          }
        }
      }

    }
    // The same list object is pruned in place and stored back.
    listRepSegToCollect = sigcl;
  }

  /**********************************************************************/
  /************************** Fonctions privees *************************/
  /**********************************************************************/

  /**
   * ferme le corpus actuellement en cours
   */
  void closeCorpus() {
    // Resets the session to no corpus: clears the pending file list and turns off every corpus,
    // task, result and collection menu.
    Global.corpus = null;
    corpusField.setText("none");
    fileCorpusList.removeAllElements();
    // the menus as they are with no corpus
    enableTasksNeedingACorpusMenus(false);
    // Both helpers are called with false, so the shared search and transducer menus end disabled
    // whatever order is used.
    enableCorpusMenus(false);
    enableResultsMenus(false);
    enableCollectingTermsMenus(false);
  }

  /**
   * Prepares the working directories relative to the current working directory and reports what
   * exists.
   */
  private void initDirectories() {
    Util.printLog("Init directories for corpora and terminology", true);
    // - Initialise les repertoires

    // - creation du repertoire corpus s'il n'en existe pas encore
    File corpusfile = new File("corpora");
    // mkdir creates only the last level, so "corpora" is made directly under the working
    // directory.
    if (!corpusfile.exists())
      corpusfile.mkdir();

    // Reading the corpora also deletes a "temp" corpus directory left from earlier.
    Global.corporaList = corporaListInit();
    // With no corpus the Corpus item is disabled, so a corpus must first be built from files.
    if (Global.corporaList.size() == 0) { // - s'il n'y a pas encore de corpus,
      // desactive certains menus
      corpusMenuItem.setEnabled(false);
      displayWindow(" no corpora known\n");
    } else
      displayWindow(" there are " + Global.corporaList.size() + " corpora known\n");

    // tl holds the subdirectories of "terminologies"; with none, open, save, pretty save, imports
    // and collection start disabled.
    tl = terminologiesListInit();
    if (tl.size() == 0) { // - s'il n'y a pas encore de terminologies,
      // desactive certains
      // menus
      openTerminologyMenuItem.setEnabled(false);
      saveTerminologyMenuItem.setEnabled(false);
      prettySaveMenuItem.setEnabled(false);// - Desactive le menu
      // prettySave
      importTermListMenuItem.setEnabled(false);
      importConceptListMenuItem.setEnabled(false);
      enableCollectingTermsMenus(false);// - Desactive le menu de collecte
      // des candidate terms

    } else
      displayWindow(" there are " + tl.size() + " terminologies known\n");

    // The home and working directories are logged because every relative path in this class
    // depends on the latter.
    displayWindow("user home directory " + System.getProperty("user.home") + "\n");
    displayWindow("user's current working directory " + System.getProperty("user.dir"));

    // - le repertoire de l'utilisateur doit exister
    File userparam = new File("userparam");
    // userparam must exist before initFilter creates language subdirectories under it.
    if (!userparam.exists()) {
      userparam.mkdir();
      Util.printLog("Create userparam directory", true);
    }
    // - le repertoire des automates utilisateurs (sous repertoire de
    // graphs)
    Global.userGraphDirectory = new File("userparam" + Util.pathSeparator + "graphs");
    // mkdir returns false when the directory already exists; the check below only tests existence,
    // so it logs in both cases.
    Global.userGraphDirectory.mkdir();

    // The log line reads "Create" whether the directory was just made or already there.
    if (Global.userGraphDirectory.exists())
      Util.printLog("Create userGraphDirectory directory", true);
    // - le repertoire des automates like (sous repertoire de graphs)
    Global.likesGraphDirectory = new File("lkparam" + Util.pathSeparator + "graphs");
    Global.likesGraphDirectory.mkdir();
    if (Global.likesGraphDirectory.exists())
      Util.printLog("Create likesGraphDirectory directory", true);

  }// end of initDirectiories

  /**
   * Loads plugin modules from the "plugins" directory and adds their menus under the Plugins menu,
   * one block per module menu separated by a line.
   */
  public void initPlugins() {
    Util.printLog("Init plugins", true);
    try {
      // Initialise les plugins depuis le repertoire plugins
      File path = new File("plugins");
      // loadModules takes an array of search paths; here it holds only the plugins directory.
      File[] paths = new File[1];
      paths[0] = path;

      // - Chargement des modules
      moduleController = ModuleController.getSingleton();
      // A load failure jumps to the handler, so no plugin menus are added.
      moduleController.loadModules(paths);
      Util.printLog("   moduleController.loadModules(path)", true);
      // - Generation des menus de plugins relatifs au modules chargés
      List listMenuItems = moduleController.getModuleMenus();
      Util.printLog("   menus obtenus ", true);
      // Each ModuleMenu becomes one block: its tree is built from the "root" node at depth 0 and
      // appended to the Plugins menu.
      for (int i = 0; i < listMenuItems.size(); i++) {
        ModuleMenu mMenu = (ModuleMenu) listMenuItems.get(i);
        // Depth 0 tells buildPluginMenus to flatten the root's children directly into the returned
        // list.
        List menu = buildPluginMenus(mMenu, "root", 0);
        addJSubMenus(pluginMenu, menu);
        // The separator follows each module block, including the last.
        pluginMenu.addSeparator();
        Util.printLog("Init plugins plugin suivant", true);
      }

    } catch (IOException ieoe) {
      Util.handleException(this, ieoe, true);
    }
    // Reads the module list after the try block, so it runs even when loading failed.
    Util.printLog("   " + moduleController.getModulesList().size() + " plugin module(s) loaded", true);
  }// end plugin

  /**
   * Regenerates the lkparam files on non-Windows systems, then makes sure the four filters exist
   * for each language.
   */
  void initFilters() {

    Util.printLog("Init filters", true);

    String sys;
    // os.name decides the branch: names starting with "Windows" skip regeneration.
    sys = System.getProperty("os.name");

    File dirpath = new File("lkparam" + pathSeparator);
    // Regeneration is skipped when lkparam is absent.
    if (dirpath.exists()) {
      // Il faut mettre a jour tout le lkparam en fonction de la
      // plateforme
      if (!sys.startsWith("Windows")) {
        // list() returns entry names, not full paths; each name is handed to
        // regenerateFilesForPlatform.
        String[] files = dirpath.list();
        for (int i = 0; i < files.length; i++) {
          try {
            Util.printLog("   Switching from windows platform to " + sys, true);
            // An error on one file is reported and the loop goes on with the next.
            Util.regenerateFilesForPlatform(new File(files[i]).getName(), files[i]);
          } catch (Exception e) {
            Util.handleException(this, e, true);
          }
        }
      }
    }

    // The four filters are initialised in order; an I/O error on one skips the remaining ones.
    try {
      initFilter("gramfilter.flt");
      initFilter("cutfilter.flt");
      initFilter("abbreviationlist.flt");
      initFilter("unseparableChar.flt");
    } catch (java.io.IOException ioe) {
      Util.printLog("   Error in  initialization of filters", true);
      Util.handleException(this, ioe, true);
    }
    Util.printLog("   Initialization ok", true);
  }

  /**
   * For every language, ensures lkparam and userparam hold pfile: a missing reference is created
   * with a single "****" line, and a missing user copy is copied from the reference.
   */
  void initFilter(String pfile) throws java.io.IOException {
    String filePath;
    String refFile;
    // pour chacune des langues on teste que les filtres ont bien ete copie
    String tempLanguage = null;
    // Global.languageList must already be filled, which is why the constructor runs
    // initLanguageList before initFilters.
    for (int i = 0; i < Global.languagesNumber; i++) {
      tempLanguage = Global.languageList[i];
      filePath = "userparam" + pathSeparator + tempLanguage + pathSeparator + pfile;
      refFile = "lkparam" + pathSeparator + tempLanguage + pathSeparator + pfile;
      // creation des directories
      if (!new File("userparam" + pathSeparator + tempLanguage).exists())
        new File("userparam" + pathSeparator + tempLanguage).mkdir();
      if (!new File("lkparam" + pathSeparator + tempLanguage).exists())
        new File("lkparam" + pathSeparator + tempLanguage).mkdir();
      // The reference file is created before the user copy is checked, so the copy below always
      // has a source.
      if (!new File(refFile).exists()) {
        // - pas de filtre de reference : on en cree un minimal
        displayWindow("\nno ref filter " + pfile + " for " + tempLanguage + " language\n");

        // A minimal filter holds only "****", so corpus processing can load the file even for a
        // language with no shipped filters.
        DataVector fileContent = new DataVector();
        fileContent.addElement("****");
        fileContent.save(refFile);
      }

      // - copie du filtre de reference dans le userparam s'il n'y est pas

      if (!new File(filePath).exists()) {
        Util.printLog("   filter " + pfile + " for " + tempLanguage + " does not exists in userpath", true);
        // - Chargement du filtre de reference
        try {
          // The reference is loaded and saved to the user path with a header chosen by file name;
          // a name not among the four known ones is loaded but not written.
          Filter dataF = new Filter();
          dataF.load(refFile, Global.encoding);
          // The logged path uses backslashes on every platform; only the message is affected.
          Util.printLog("   Filters copied from \"lkparam\\" + tempLanguage + "\\\"", true);
          // Sauvegarde des fichiers recupere dans le userparam
          if (pfile.compareTo("gramfilter.flt") == 0)
            dataF.save(new FileOut(filePath, Global.encoding, false), " grammatical filter ");
          else if (pfile.compareTo("cutfilter.flt") == 0)
            dataF.save(new FileOut(filePath, Global.encoding, false), " cut filter ");
          else if (pfile.compareTo("abbreviationlist.flt") == 0)
            dataF.save(new FileOut(filePath, Global.encoding, false), " abbreviation filter ");
          else if (pfile.compareTo("unseparableChar.flt") == 0)
            dataF.save(new FileOut(filePath, Global.encoding, false), " extended form characters filter ");
        } catch (java.io.IOException ioe) {
          Util.handleException(this, ioe, true);
        }
      }
    }
  }

  /**
   * charge la liste des terminologies dans la liste locale de terminologies
   */
  SortableDataVector terminologiesListInit() {
    // Returns the names of the entries under "terminologies", or an empty list when the directory
    // is missing.
    int n;
    SortableDataVector terminologyList = new SortableDataVector();
    File terminologyfile = new File("terminologies");
    // null here means "terminologies" does not exist or cannot be read.
    String[] tlist = terminologyfile.list();
    if (tlist == null)
      Util.printLog("   No terminology found", true);
    else {
      Util.printLog("   " + tlist.length + " terminology(ies) found", true);
      for (n = 0; n < tlist.length; n++)
        terminologyList.addElement(tlist[n]);
    }

    // Names are added in the order File.list returns them, which is not guaranteed to be sorted.
    return terminologyList;

  }

  /**
   * Construit la liste des corpus existants avec leur langue et leur type
   */
  private CorpusList corporaListInit() {
    // Builds the list of usable corpora from the "corpora" directory, giving each its language and
    // a type of "txt" or "xml".
    int n;
    CorpusList corporaList = new CorpusList();
    String pcorpusfile = "corpora";
    File corpusfile = new File(pcorpusfile);
    // Each entry name is taken as a corpus name; null means "corpora" is missing.
    String[] clist = corpusfile.list();
    String langueCorpus = "";
    String type = "txt";
    if (clist == null)// pas de corpus
      Util.printLog("   No corpora found", true);
    else {
      Util.printLog("   " + clist.length + " corpora found", true);
      // type is reset for each corpus so one html corpus does not mark the next one "xml".
      for (n = 0; n < clist.length; n++) {
        // A corpus without a language file is skipped but not deleted.
        boolean isValid = true;
        type = "txt";
        // The "temp" entry is never listed: it is deleted in the else branch.
        if (clist[n].compareTo("temp") != 0) {
          DataVector dv = new DataVector();
          try {
            // extraction de la langue
            String languageFileName = Global.languagePath(clist[n]);
            // The ".xml" form of the language file is used when it exists, otherwise the plain
            // path.
            if (Util.existsXMLFile(languageFileName))
              languageFileName = languageFileName + ".xml";
            if (Util.fileExists(languageFileName)) {
              dv.load(languageFileName, Global.encoding);
              // The language is the first line of that file.
              langueCorpus = (String) dv.elementAt(0); // -
              // Chargement
              // de la langue
            } else // - sans fichier de langue le corpus est ignore
              isValid = false;
            // The lot file lists the corpus texts; the same ".xml" preference applies.
            String lotFileName = Global.lotPath(clist[n]);
            if (Util.existsXMLFile(lotFileName))
              lotFileName = lotFileName + ".xml";
            // If any listed text is an html file the corpus type becomes "xml"; for example one
            // page among ten texts is enough.
            if (isValid && Util.fileExists(languageFileName)) {
              dv.load(lotFileName);
              for (int i = 0; i < dv.size(); i++)
                if (Util.isHtmlFile((String) dv.elementAt(i)))
                  type = "xml";
            }
            // Only corpora with a language file are added, with the type found above.
            if (isValid)
              corporaList.addCoupleCorpusLanguage(clist[n], langueCorpus, type);

          } catch (java.io.IOException ioe) {
            Util.handleException(this, ioe, true);
          }
        } else // -s'il existe un repertoire temp dans le repertoire corpus,
        // on l'efface
        {
          // A temp directory is removed with all its content each time the list is built.
          Util.cascadeDeleteFile(new File(pcorpusfile + Util.pathSeparator + "temp"));
        }
      }

    }
    return corporaList;

  }

  /**
   * Apply the current Dictionary on the current Corpus
   */
  void applyDictionaryMenuItem_actionPerformed(ActionEvent e) {
    // Opens a dictionary when the MySQL server was launched and shows sentence visualisation for
    // the corpus with it, or with no dictionary.
    Util.printLog("Starting the dictionnary application on the corpus", true);
    // - New Dictionary Object initialization and opening
    if (mySQLServer != null) {
      // The dictionary files are located from the MySQL data directory and dictionary name in
      // MySQLSettings.
      currentDictionary = new Dictionary(new File(MySQLSettings.getSQLDataDirectory() + System.getProperty("file.separator")
          + MySQLSettings.getDictionaryName()), new File(MySQLSettings.getSQLDirectory()));
      // An unreachable database throws IllegalStateException; the dictionary is then dropped and
      // the visualisation runs without one.
      try {
        currentDictionary.open();
      } catch (IllegalStateException unreachable) {
        // no database to reach: the words are looked up as with no dictionary open
        Util.handleException(this, unreachable, true);
        // Clearing the reference lets the visualisation window work without dictionary lookups.
        currentDictionary = null;
      }
    } else
      currentDictionary = null;

    if (mySQLServer != null) {
      Util.debugMessage("LikesMainFrame", mySQLServer.toString());
    } else
      Util.debugMessage("LikesMainFrame", "null");
    // Both sides of the conditional give Global.corpus, so the corpus passed does not depend on
    // the dictionary.
    SentencesVisualisation sentVis = new SentencesVisualisation(this, currentDictionary,
        ((currentDictionary != null) ? Global.corpus : Global.corpus));

  }

  /**
   * Ouvre la fenetre de parametrage du dictionnaire
   */
  void settingDictionaryFrameDisplay() {
    // Opens the dictionary settings dialog.
    Util.printLog("Dictionnary settings frame opened", true);
    JDialog dictionarySettingsFrame = new DictionarySettingsFrame(this);
    // Modal, so setVisible blocks until the settings dialog is closed.
    dictionarySettingsFrame.setModal(true);
    dictionarySettingsFrame.setVisible(true);

  }

  /**
   * makeFST_ActionPerformed
   *
   */
  void makeFSTOfSentence_ActionPerformed(ActionEvent e) {

    // Opens sentence visualisation for the current corpus, using the constructor without a
    // dictionary.
    SentencesVisualisation sentVis = new SentencesVisualisation(this, Global.corpus);
  }

  /**
   * consoleLikesField_mouseClicked
   *
   * @param e MouseEvent
   */
  void consoleLikesField_mouseClicked(MouseEvent e) {
    // Opens the console window for the current corpus, which may be null when none is open.
    Util.printLog("Launching Likes 2.0 console mode", true);
    // The frame is obtained through getInstance; the local variable is not used afterwards.
    ConsoleFrame consoleFrame = ConsoleFrame.getInstance("-=LIKES Console=-", Global.corpus);
  }

  /**********************************************************************/
  /*********************** Classes utiles ************************/
  /**********************************************************************/
  class SymAction implements ActionListener {
    /**
     * Finds the handler by comparing the event source with each menu field in turn; the first
     * match wins, and a source with no branch is ignored.
     */
    public void actionPerformed(ActionEvent event) {
      // Sources are compared by reference, so only the exact item instances built by this frame
      // are recognised.
      Object object = event.getSource();

      // Only these item fields are routed; adding a menu item needs both an addActionListener call
      // in jbInit and a branch here.
      if (object == aboutMenuItem)
        jMenuItemAboutAction(event);

      else if (object == exitMenuItem)
        exitMenuItem_Action(event);
      else if (object == openGramFilterMenuItem)
        openGramFilterMenuItem_Action(event);
      else if (object == openCuttingFilterMenuItem)
        openCutFilter_Action(event);
      else if (object == abbreviationFilterMenuItem)
        abbreviationFilterMenuItem(event);
      else if (object == extFormCharactersFilterMenuItem)
        extFormCharactersFilterMenuItem(event);
      // - Locate
      else if (object == locateNormalModeMenuItem)
        locateNormalModeMenuItem_actionPerformed(event);
      else if (object == locateExhaustiveModeMenuItem)
        locateExhaustiveModeMenuItem_actionPerformed(event);
      // - Rel Synth
      else if (object == runRelationSynthesisMenuItem)
        relsynthesis_Action(event);
      else if (object == relationSynthesisParamMenuItem)
        relsynthesisParam_Action(event);
      // - double search
      else if (object == doubleSearchMenuItem)
        doubleSearchMenuItem_Action(event);
      // - Merge
      else if (object == mergeMenuItem)
        merge_Action();
      // - Listeners graph
      else if (object == newGraphMenuItem)
        newGraphMenuItem_actionPerformed(event);
      else if (object == openLikesGraphMenuItem)
        jMenuItemOpenGraph_actionPerformed(event);
      else if (object == openUserGraphMenuItem)
        jMenuItemOpenGraph2_actionPerformed(event);
      // transducer
      else if (object == transducerNormalModeMenuItem)
        transducerNormalModeMenuItem_Action(event);
      else if (object == transducerExhaustiveModeMenuItem)
        transducerExhaustiveModeMenuItem_Action(event);
      else if (object == tagTransducerMenuItem)
        tagTransducerMenuItem_Action(event);

      // - autres
      else if (object == formProcessingMenuItem)
        formProcessingMenuItem_ActionPerformed(event);
      else if (object == runRSProcessingMenuItem)
        runRSprocessingMenu_ActionPerformed(event);
      else if (object == RSprocessingParamMenuItem)
        RSprocessingParamMenuItem_ActionPerformed(event);
      else if (object == selectDirMenuItem)
        selectDirMenuItem_ActionPerformed(event);
      else if (object == selectFileMenuItem)
        jMenuItemSelectFileActionPerformed(event);
      else if (object == corpusMenuItem)
        corpusMenuItem_ActionPerformed(event);
      else if (object == displayCurrentCorpusMenuItem)
        displayCurrentCorpusMenuItem_ActionPerformed(event);
      else if (object == corporaOfTerminologyMenuItem)
        corporaOfTerminologyMenuItem_ActionPerformed(event);
      else if (object == simpleFileMenuItem)
        simpleFileMenuItem_ActionPerformed(event);
      else if (object == validateMenuItem)
        validateMenuItem_ActionPerformed(event);
      else if (object == formListMenuItem)
        formListMenuItemActionPerformed(event);
      else if (object == wordListMenuItem)
        wordListMenuItemActionPerformed(event);
      else if (object == helpMenuItem)
        helpMenuItem_ActionPerformed(event);
      else if (object == RSFileMenuItem)
        RSFileMenuItem_ActionPerformed(event);
      else if (object == automatonSearchesMenuItem)
        automatonSearchesMenuItem_ActionPerformed(event);
      else if (object == automatonSearchesMenuItem)
        locateResultsMenuItem_ActionPerformed(event);
      else if (object == aideMenuItem)
        aideMenuItem_ActionPerformed(event);
      else if (object == collectInWindowMenuItem)
        collectTermsItem_ActionPerformed(event);
      else if (object == collectFromFreqListMenuItem)
        collectFromFreqList_ActionPerformed(event);
      else if (object == collectFromAlphListMenuItem)
        collectFromAlphList_ActionPerformed(event);
      else if (object == collecFromRSListMenuItem)
        collectFromRSList_ActionPerformed(event);
      else if (object == newTerminologyMenuItem)
        newTerminologyMenuItem_ActionPerformed(event);
      else if (object == openTerminologyMenuItem)
        openTerminologyMenuItem_ActionPerformed(event);
      else if (object == saveTerminologyMenuItem)
        saveTerminologyMenuItem_ActionPerformed(event);
      else if (object == prettySaveMenuItem)
        prettySaveMenuItem_ActionPerformed(event);
      else if (object == importTermListMenuItem)
        importTermListMenuItem_ActionPerformed(event);
      else if (object == importConceptListMenuItem)
        importConceptListMenuItem_ActionPerformed(event);
      else if (object == candidateTermsMenuItem)
        candidateTermsMenuItem_ActionPerformed(event);
      else if (object == termCreationMenuItem)
        termCreationMenuItem_ActionPerformed(event);
      else if (object == conceptCreationMenuItem)
        conceptCreationMenuItem_ActionPerformed(event);
      else if (object == termsMenuItem)
        termsMenuItem_ActionPerformed(event);
      else if (object == conceptsMenuItem)
        conceptsMenuItem_ActionPerformed(event);
      else if (object == applyDictionaryMenuItem)
        applyDictionaryMenuItem_actionPerformed(event);
      else if (object == dicoSettingsMenuItem)
        settingDictionaryFrameDisplay();
      else if (object == makeFSTOfSentenceMenuItem)
        makeFSTOfSentence_ActionPerformed(event);
      else if (object == searchDistributionsMenuItem)
        searchDistributions_ActionPerformed(event);
      else if (object == importSegListItem)
        importSegListItem_ActionPerformed(event);

    }
  }

  /**
   * Ecouteur des items de menus de plugins : instancie le module correspondant
   * a l'item choisi.
   */
  class PluginMenuListener implements ActionListener {

    /**
     * Frame passed to the module's init so the module can write to this window.
     */
    LikesMainFrame lmf; // La fenetre parente.

    /**
     * One listener is built per leaf plugin menu item in buildPluginMenus.
     */
    public PluginMenuListener(LikesMainFrame lmf) {
      this.lmf = lmf;
    }

    /**
     * Instantiates the module named by the chosen item and initialises it with the item id, the
     * current corpus and this frame.
     */
    public void actionPerformed(ActionEvent e) {
      // No action command is set on plugin items, so Swing returns the item label, which is the
      // node name from the module menu.
      Object source = e.getActionCommand(); // La commande = l'id de
      // l'item du menu
      // On instancie le bon module en utilisant le ModuleController
      ModuleInterface moduleInterface = (ModuleInterface) moduleController.getObjectInstance(ModuleInterface.class,
          (String) source);
      // The array order is id, corpus, frame; modules read their arguments by that position.
      moduleInterface.init(new Object[] { source, Global.corpus, lmf });

    }
  }

  /**
   * Routes the window closing event of this frame only; events from other windows are ignored.
   */
  class SymWindow extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      Object object = event.getSource();
      // LikesMainFrame.this is needed because plain this would be the adapter.
      if (object == LikesMainFrame.this)
        LikesMainFrame_WindowClosing(event);
    }
  }

  /**
   * Construction des sous-menus du menu "modules" principal. Cette methode est
   * recursive.
   *
   * @param mMenu :
   *          Le menu du module.
   * @param currentComp :
   *          le composant encours
   * @param it :
   *          a initialiser a 0
   * @return une liste.
   */
  private List buildPluginMenus(ModuleMenu mMenu, Object currentComp, int it) {
    // Recuperation de tous les enfants du composant courant...
    List components = mMenu.getSubMenus(currentComp, it);
    // Collects the items for the current level; at depth 0 the children's items are merged into it
    // directly.
    Vector menuItems = new Vector();
    // Cas de base
    if (components == null && it > 0) {// si on a rien => on fait un
      // menuItem
      JMenuItem menuItem = new JMenuItem((String) currentComp);
      // A node with no children below depth 0 becomes a clickable item whose label is its name,
      // wired to PluginMenuListener.
      menuItem.addActionListener(new PluginMenuListener(this));
      menuItems.add(menuItem);
    } else {
      // Sinon on appelle la méthode pour chacun des sous-composants...
      for (int i = 0; i < components.size(); i++) {
        // At depth 1 and below, each child gets its own submenu named after the current node,
        // filled with that child's items.
        JMenu menu = new JMenu((String) currentComp);
        // At depth 0 the root node gets no menu: its children's items are added straight to the
        // result, so they appear directly under Plugins.
        if (it == 0) {
          menuItems.addAll(buildPluginMenus(mMenu, components.get(i), it + 1));
        } else {
          // The recursion goes one level deeper for each child before the submenu is filled.
          addJSubMenus(menu, buildPluginMenus(mMenu, components.get(i), it + 1));
          menuItems.add(menu);
        }
      }
    }
    // The caller adds the returned list to a menu with addJSubMenus.
    return menuItems; // Enfin on retourne le tout.
  }

  /**
   * Ajoute une liste d'items à un menu.
   *
   * @param menu
   *          le JMenu.
   * @param list
   *          la liste de JMenuItem
   */
  public void addJSubMenus(JMenu menu, List list) {
    // Each element is added in list order; the list may hold JMenu and JMenuItem objects, and
    // JMenu is itself a JMenuItem.
    for (int i = 0; i < list.size(); i++) {
      menu.add((JMenuItem) list.get(i)); // + ajout au menu
    }
  }

  /**
   * Cree un nouveau corpus de nom 'corpusName' et de langue 'language'. Ce
   * corpus sera l'aboutissement des fichiers selectionnes (ou contenus dans le
   * repertoire choisi)
   */
  public void createCorpus(String corpusName, String language, boolean isHtmlCorpus) {
    // - creation du corpus
    Util.printLog("Create new corpus fileCorpusList.size()=" + fileCorpusList.size(), true);
    // Creates, saves and displays a new corpus from fileCorpusList, replacing any corpus already
    // stored under the same name, and resets the menus for a fresh corpus.
    try {
      // The type starts as "txt" and becomes "xml" as soon as one listed file is html.
      Util.type = "txt";
      // Only file names are tested, so for example "page.html" anywhere in the list marks the
      // whole corpus as a web corpus.
      for (int i = 0; i < fileCorpusList.size(); i++) {
        if (Util.isHtmlFile((new File((String) fileCorpusList.get(i))).getName()))
          Util.type = "xml";// C'est un corpus web
      }

      // An existing corpus of the same name is deleted on disk, and its list entry is kept; a new
      // name is added with Global.language as it stands before the default below.
      if (Global.isInCorporaList(corpusName)) {// corpusName est deja dans la
        // liste
        Util.printLog("   Corpus already exists :  " + "previous one is erased", true);
        displayWindow(" Corpus already exists :  " + "previous one is erased");
        // The whole corpora/<name> directory is removed before being recreated.
        Util.cascadeDeleteFile(new File("corpora" + pathSeparator + corpusName));

      } else
        Global.corporaList.addElement(new CoupleCorpusLanguage(corpusName, Global.language, Util.type));
      // A null language falls back to "french" for Global; the language argument is still the one
      // given to the Corpus.
      if (Global.language == null)
        Global.language = "french";
      Util.printLog("   directory of corpus " + "corpora" + pathSeparator + corpusName, true);
      // A new corpus starts with unchanged filters.
      filtersHaveChanged = false;

      // - Creation du corpus
      System.out.println("création du corpus corpusName=" + corpusName);
      Util.printLog("création du corpus corpusName=" + corpusName, true);
      // Global.initDirectories builds paths from Global.corpusName, so the name must be set first.
      Global.corpusName = corpusName;
      // Creates the corpus directories before html conversion writes into its html folder.
      Global.initDirectories();// creation du repertoire (sans
      // initialisation du corpus)
      Util.printLog("initDirectories made", true);

      // - conversion des fichiers html en texte
      for (int i = 0; i < fileCorpusList.size(); i++) {
        // html files are converted to text in the corpus html folder, and the list entry is
        // replaced with the text file so the corpus reads the converted version.
        String fileName = (new File((String) fileCorpusList.get(i))).getName();
        if (Util.isHtmlFile(fileName)) {
          // Output is the html folder of the corpus plus the original name with ".txt" added, for
          // example "page.html.txt".
          String outputFileName = Global.fileHTMLFolder(corpusName) + (new File(fileName)).getName() + ".txt";

          Html2Text.convertHtmlFile2TextFile((String) fileCorpusList.get(i), outputFileName);
          // Global.likesMainFrame was set to this frame in jbInit, so this and the next line
          // update the same list.
          Global.likesMainFrame.fileCorpusList.setElementAt(outputFileName, i);
          fileCorpusList.setElementAt(outputFileName, i);
        }
      }

      // The corpus is built from the possibly rewritten file list, so it sees text files in place
      // of html ones.
      Global.corpus = new Corpus(corpusName,
          language, isHtmlCorpus, fileCorpusList);

      Util.printLog("new corpus created ", true);
      // - Sauvegarde du corpus
      Global.corpus.save();
      // Saved before the texts are displayed, so the files exist on disk.
      Util.printLog("corpus SAVED", true);
      // This call can throw IOException, which is handled by the catch below.
      Global.corpus.displayWholeCorpusTexts();

      String pathName = "corpora" + pathSeparator + corpusName;

      displayWindow(" corpus created results to be found in dir "
          + pathName + "\n" + "language is " + language + "\n" + "defaults filter are in "
          + Global.currentFileCuttingFilter(Global.corpus) + "\n and " + Global.currentFileGramFilter(Global.corpus)
          + "\n ");
      // Shows "name language" in the corpus field.
      corpusField.setText(corpusName + " " + language);
      corpusMenuItem.setEnabled(true);
      // Tasks needing word forms stay disabled until form processing; the corpus-level items and
      // filters become usable now.
      enableTasksNeedingACorpusMenus(false);
      enableCorpusMenus(true);
      enableResultsMenus(false);
      // Collection is enabled only when a terminology is shown in the terminology field.
      if (terminologyField.getText().compareTo("none") != 0) {// s'il
        // y a une terminology
        // on peut collecter
        enableCollectingTermsMenus(true);
      }
    } catch (java.io.IOException ioe) {
      Util.handleException(this, ioe, true);
    }

  }

  /**
   * Charge un corpus deja cree.
   */
  public void openCorpus(CoupleCorpusLanguage clc) {
    // Opens a stored corpus: closes other windows, restores its language and encoding, regenerates
    // filters in that encoding and, when it was segmented before, restores its word forms.
    try {
      // Index 0 of getFrames is taken as this frame; an applet keeps one more.
      Frame[] fr = getFrames();
      // - on ferme les fenetres eventuelles
      // [1] et pas [0] pour ne pas fermer la fenetre principale,
      // [2] s'il y a une applet
      int i = 1;
      // As in simpleFileMenuItem_ActionPerformed, disposal starts at 2 instead of 1 when running
      // as an applet.
      if (isApplet)
        i++;
      while (i < fr.length) {
        fr[i++].dispose();
      }

      // The CoupleCorpusLanguage supplies the name, language and type recorded by corporaListInit
      // or createCorpus.
      String corpusName = clc.corpusName;
      // Global.language must be set before the filters are regenerated, as their default encoding
      // depends on it.
      Global.language = clc.language;

      // - Chargement du type d'encodage de texte
      String encodingFileName = Global.encodingPath(corpusName);
      // The ".xml" form of the encoding file is used when it exists.
      if (Util.existsXMLFile(encodingFileName))
        encodingFileName = encodingFileName + ".xml";
      // The encoding is the first line of the encoding file; a missing file ends in the catch
      // below.
      Global.encoding = (String) (new DataVector(encodingFileName)).elementAt(0);

      Util.printLog("Opening corpus : " + corpusName + " (" + Global.language + ") with encoding " + Global.encoding,
          true);
      // les filtres sont regeneres dans l'encodage du corpus, meme celui par defaut,
      // pour qu'il ne lise pas ceux d'un autre corpus
      try {
        // Each of the four filters is converted from the default encoding for the language and
        // operating system into the corpus encoding, so this corpus does not read a copy written
        // in another corpus's encoding.
        Util.printLog("Generating filters for encoding " + Global.encoding, true);
        // One try block covers the four conversions, so an error on one skips the rest but not the
        // corpus opening.
        Util.changeEncoding(Global.fileGramFilter(), Global.localToUserFileGramFilter(),
            Util.defaultEncoding(Global.language, System.getProperty("os.name")), Global.encoding);
        Util.changeEncoding(Global.fileCuttingFilter(), Global.localToUserFileCuttingFilter(),
            Util.defaultEncoding(Global.language, System.getProperty("os.name")), Global.encoding);
        Util.changeEncoding(Global.fileExtendedFormsCharactersFilter(),
            Global.localToUserFileExtendedFormCharactersFilter(),
            Util.defaultEncoding(Global.language, System.getProperty("os.name")), Global.encoding);

        Util.changeEncoding(Global.fileAbbreviationFilter(), Global.localToUserFileAbbreviationFilter(),
            Util.defaultEncoding(Global.language, System.getProperty("os.name")), Global.encoding);
      } catch (java.io.IOException ioe) {
        Util.handleException(this, ioe, true);
      }
      // Creation du corpus existant
      Util.type = clc.type;
      // The third argument is true when the list-of-texts file exists, which the Corpus
      // constructor receives as its html flag.
      Global.corpus = new Corpus(corpusName, Global.language, Util.fileExists(Global.fileListofTexts(corpusName, true)));

      // - affichage nominal de l'objet
      Global.corpus.displayWholeCorpusTexts();
      corpusField.setText(corpusName + " " + Global.language);
      displayWindow("currentCorpus is " + corpusName + " language is " + Global.language + "\n");
      // Collection needs both the open corpus and a terminology name.
      if (Global.terminologyName != null && Global.terminologyName.compareTo("") != 0) {
        enableCollectingTermsMenus(true);
      }
      // -Desactive la plupart des menus jusqu'a ce qu'un calcul soit fait
      enableTasksNeedingACorpusMenus(false);
      // Same reset as in createCorpus: corpus-level items on, tasks and results off until word
      // forms exist.
      enableCorpusMenus(true);
      enableResultsMenus(false);

      // The segmentation status file tells whether word forms were computed in an earlier session.
      String infoFileName = Global.segmentationStatusPath(corpusName);
      if (Util.existsXMLFile(infoFileName))
        infoFileName = infoFileName + ".xml";

      // Its first line is compared with "yes"; any other value leaves the tasks and results
      // disabled.
      String isseg = (String) (new DataVector(infoFileName)).get(0);

      // When segmented, saved forms are loaded if the segment file exists; otherwise forms are
      // recomputed and earlier merges reapplied.
      if (isseg.compareTo("yes") == 0) {// on charge les fichiers
        // The segment file path is derived from the corpus, so it must be built after
        // Global.corpus is set.
        if (new File(Global.fileSegmentName(Global.corpus)).exists())
          WordFormsProcess.loadWforms(Global.corpus);
        else {
          // Recomputing then loading the merges restores merged forms from the earlier session.
          Global.corpus.processWForm();
          WordFormsMerging.loadMerged();
          enableTasksNeedingACorpusMenus(true);
          enableSimpleResultsMenus(true);
        }
        // Both branches end with tasks and all results enabled, including the repeated segments
        // item.
        enableTasksNeedingACorpusMenus(true);
        enableResultsMenus(true);// on rend les menus dependant de la
        // liste de formes possible
      }
    } catch (java.io.IOException ioe) {
      // Any read failure, such as a missing encoding or status file, is reported and the user is
      // told the corpus changed since creation.
      Util.handleException(this, ioe, true);
      displayConsole("   something has changed since the corpus was created\n"
          + " please quit LIKES and verify");
    }

  }

  // Affiche un message d'attente en console toutes les 5 %
  public void percentMessage(long currentIteration, long totalIterations) {
    // Writes progress to the console on multiples of 5 percent, overwriting the previous message.
    int percent = 0;
    // The float division gives the share; for example 47 of 100 gives 47, and 50 of 100 gives 50.
    percent = (int) ((float) currentIteration / totalIterations * 100);
    // Values above 95 are shown as 100, so 96 of 100 already reports 100 percent.
    if (percent > 95) {
      percent = 100;
    }
    // Only multiples of 5 are shown: 47 is skipped, 50 is shown. With totalIterations zero the
    // division gives NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE, so 0 or
    // 100 percent is shown.
    if ((percent % 5) == 0) {
      overDisplayConsole("    " + totalIterations + " matches percent " + percent + " %");

    }
  }

  /**
   * Main method
   */
  public static void main(String[] args) throws Exception {
    // Start-up entry point: builds the main frame, sets the log level and shows the frame.
    LikesMainFrame likesMainFrame = null;
    try {
      // The constructor does all initialisation, including directories, filters, plugins and the
      // MySQL launch, before anything is visible.
      likesMainFrame = new LikesMainFrame();
      // The level is set after construction, so start-up log calls are not filtered by it.
      Util.setLevel(Level.INFO);
      likesMainFrame.setVisible(true);
    } catch (Exception e) {
      // If the constructor throws, likesMainFrame is still null and is passed as null to the
      // handler.
      Util.handleException(likesMainFrame, e, false);
    }
  }

  /**
   * Filtre de selection des fichiers dans Likes
   */
  class LikesFileFilter extends FileFilter {
    /**
     * Accepts files by extension and always accepts directories so the user can navigate in the
     * chooser.
     */
    public boolean accept(File f) {
      String filename = f.getName();
      // endsWith is case-sensitive, so "NOTES.TXT" is hidden while "notes.txt" is shown; ".htm" is
      // accepted though the description mentions only html.
      return filename.endsWith(".txt") || filename.endsWith(".html") || filename.endsWith(".htm")
          || filename.endsWith(".xml") || f.isDirectory();
    }

    /**
     * Label shown in the chooser's file type list.
     */
    public String getDescription() {
      return "Fichiers *.txt, *.html, *.xml";
    }
  }

} // end of LikesMainFrame
