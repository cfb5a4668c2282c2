/*
 * Lets the user type a transducer expression, or pick a graph, turn it into an Aut and run it on
 * the global corpus in a background thread. On the typed path, getExp reads the text area, Parsing
 * compiles and saves the aut, and launchAnApplication runs it. The graph buttons instead build the
 * aut with Autgrapherutil and pass it through launchApplicationFromAGraph, which minimizes,
 * renames and saves it first. Both paths share the static searchMode, the instance fields aut and
 * outputTransMode, Global.corpus and several static Automutil fields that hold the search
 * directory and the open result files. Buttons are routed through one SymAction and one SymMouse
 * listener that compare the event source, plus three small adapters.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.Automoptimize;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.Parsing;
import fr.valvolio.autom.grapher.Autgrapherutil;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.Displayer;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.KillThreadWindowListener;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.ThreadLaunchAut;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * A frame that is also handed to ThreadLaunchAut as its Displayer, together with the compiled aut,
 * when a launch starts.
 */
public class TransducerFrame extends JFrame implements Displayer, GeneralPatternFrame{

  private static final long serialVersionUID = 8724755903750197473L;
  public static boolean makeSaveFiles = true;
  public static boolean makeIntervsSaveFile = true;

  /**
   * Static, so every TransducerFrame shares it. Selecting "first match" sets it to 0 and selecting
   * "largest match" sets it to 1; each launch sets it again from the launching frame's buttons. It
   * is read when an aut is precompiled, initialised and launched.
   */
  public static int searchMode = 0;


  Corpus corpus;
  /**
   * Base name used by renameInternalDefinedAutName for the files it moves: the .aut becomes
   * <autName>.trs and the .rxp becomes <autName>_trs.rxp, both in userAutDir.
   */
  String autName;
  boolean seqMode = false;

  /**
   * Read from aut.getAutName() at rename time, so it names the source .aut and .rxp files inside
   * userparam/automata that get moved.
   */
  String internalDefinedAutName; // nom de l'automate construit temporairement .aut
  /**
   * Both directories are relative to the working directory; the "likes aut" chooser opens in
   * likesAutDir and the "user aut" chooser opens in userAutDir.
   */
  String likesAutDir = "lkparam" + Util.pathSeparator + "automata";
  /**
   * Also the destination of the files moved by renameInternalDefinedAutName, which is the same
   * directory the source files are read from.
   */
  String userAutDir = "userparam" + Util.pathSeparator + "automata";

  /**
   * Set by the graph loaders and by launchAnApplication once an aut passes its checks;
   * renameInternalDefinedAutName reads it, so it must be non-null before a rename.
   */
  Aut aut;
  /**
   * 1 sends a non-transducer aut to the pattern frame in normal mode and 0 in exhaustive mode; any
   * other value only prints an error for such auts. Constructors that don't take it leave it at 0.
   */
  int launchMode;

  /**
   * Selecting "insertion" sets it to 0 and selecting "replacement" sets it to 1. It is handed to
   * the aut as its output mode at launch.
   */
  int outputTransMode = 0;

  boolean sequenceListToDo = false;

  /**
   * The radio buttons are added to the groups created at the start of jbInit, and those groups
   * keep one selection per pair: first/largest match, and insertion/replacement.
   */
  ButtonGroup group1, group2;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel jLabel7 = new JLabel();
  /**
   * Not editable and takes no focus; it only serves as the heading of the graph-loading row.
   */
  JTextField jGraphTextField = new JTextField();
  TitledBorder titledBorder1;
  FlowLayout flowLayout2 = new FlowLayout();
  JButton loadUserGraphButton = new JButton();
  JButton loadLikesGraphButton = new JButton();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel11 = new JPanel();
  JLabel jLabel6 = new JLabel();
  JButton likesAutButton = new JButton();
  FlowLayout flowLayout11 = new FlowLayout();
  JPanel jPanel113 = new JPanel();
  JButton saveAsButton;
  JButton userAutButton = new JButton();
  BorderLayout borderLayout12 = new BorderLayout();
  JLabel jLabel10 = new JLabel();
  JLabel labelMatchType8;
  JRadioButton radioButtonLargestMatch;
  JRadioButton radioButtonFirstMatch;
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JCheckBox seqModeCheckButton = new JCheckBox();
  JCheckBox makeSaveFilesCheckButton = new JCheckBox();
  JButton applyButton;
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel6 = new JPanel();
  JButton seeResultsButton = new JButton();
  /**
   * Not editable; it serves as the heading of the row holding Apply, Save results and Load
   * results.
   */
  JTextField transducerExpressionTextField;
  JLabel modeLabel = new JLabel();
  JRadioButton insertionButton = new JRadioButton("insertion", true);
  JPanel jPanel4 = new JPanel();
  JRadioButton replaceRadioButton = new JRadioButton("replacement", false);
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  /**
   * The one editable input: getExp reads it with newlines removed, and autButtonAction appends aut
   * references to its end.
   */
  JTextArea regExpArea = new JTextArea("", 0, 0); //JTextArea(text, rows, columns)
  JScrollPane jScrollPane6 = new JScrollPane();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  /**
   * Shows one message at a time, because messageDisplayLine replaces the whole text; the scrollbar
   * argument 3 is TextArea.SCROLLBARS_NONE.
   */
  TextArea messagesArea= new TextArea("", 2,0, 3);  // textarea(texte, row, colonne, pour les barres de scroll)
  JMenu jMenu_options = new JMenu();
  JMenuItem jMenu_preferences = new JMenuItem();
  JMenuBar jMenuBar1 = new JMenuBar();

  /**
   * Every other constructor chains here. Each frame therefore creates the user automata directory
   * if needed and builds its widgets once. An exception in jbInit is only printed, so the frame
   * can come up partly built.
   */
  public TransducerFrame () throws HeadlessException {
    Automutil.userAutomataDirRelativePathFile.mkdir();
    try {  jbInit(); initCaretExpZone(); }
    catch(Exception e) { e.printStackTrace();}
  }

  /**
   * Runs after jbInit, so this title replaces the one set there.
   */
  public TransducerFrame(String title) {
    this();
    setTitle(title);
  }

  /**
   * launchMode keeps its default 0 (exhaustive) unless the longer constructors set it.
   */
  public TransducerFrame(Corpus corpus) {
    this();
    this.corpus=corpus;
  }


  public TransducerFrame(Corpus corpus, int launchMode) {
    this(corpus);
    this.launchMode=launchMode;
  }

  public TransducerFrame(String title, Corpus corpus, int launchMode) {
    this(corpus, launchMode);
    setTitle(title);
  }

  /**
   * Puts the caret at the start of the expression area and asks for focus, so typing goes there
   * first.
   */
  public void initCaretExpZone(){
    regExpArea.setCaretPosition(0);
    regExpArea.requestFocus();
  }

  /**
   * Builds the widgets and wires them to listeners. The content pane is a GridBagLayout: the graph
   * row and the expression/mode panel sit in column 0, rows 0–1. The match-type panel sits in
   * column 1 and spans both rows. The expression area fills row 2 and the message area fills row
   * 3.
   */
  private void jbInit() throws Exception {
    group1=new ButtonGroup();
    group2=new ButtonGroup();
    saveAsButton = new JButton();
    labelMatchType8 = new JLabel("Type of match");
    radioButtonLargestMatch = new JRadioButton("largest match", false);
    radioButtonFirstMatch = new JRadioButton("first match", true);
    applyButton =  new JButton("Apply");
    transducerExpressionTextField = new JTextField("   Transducer expression  ");

    titledBorder1 = new TitledBorder("");
    transducerExpressionTextField.setBorder(titledBorder1);
    this.setSize(new Dimension(1000, 800));
    this.setTitle("   Transducer Frame");
    this.getContentPane().setLayout(gridBagLayout1);
    // The second setSize call is the one that takes effect, so the frame opens at 800 by 450.
    this.setSize(800, 450);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setMinimumSize(new Dimension(600, 15));
    jPanel1.setPreferredSize(new Dimension(600, 15));
    jPanel1.setSize(600, 15);
    jPanel2.setBackground(Color.lightGray);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setMinimumSize(new Dimension(600, 45));
    jPanel2.setPreferredSize(new Dimension(600, 45));
    jPanel2.setRequestFocusEnabled(true);
    jPanel2.setLayout(borderLayout1);
    jLabel7.setText("   ");
    jLabel7.setMaximumSize(new Dimension(88888, 8888));
    jLabel7.setMinimumSize(new Dimension(35, 15));
    jLabel7.setPreferredSize(new Dimension(70, 20));
    jLabel7.setRequestFocusEnabled(true);
    jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
    jPanel1.setLayout(flowLayout2);
    jPanel1.setPreferredSize(new Dimension(724, 45));
    jPanel1.setAlignmentY((float) 0.0);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setMaximumSize(new Dimension(32767, 32767));
    jPanel1.setMinimumSize(new Dimension(640, 45));
    jGraphTextField.setBackground(Color.lightGray);
    jGraphTextField.setFont(new Font("Times New Roman", 1, 14));
    jGraphTextField.setAlignmentX((float) 0.0);
    jGraphTextField.setBorder(titledBorder1);
    jGraphTextField.setMaximumSize(new Dimension(2147, 2147));
    jGraphTextField.setMinimumSize(new Dimension(150, 24));
    jGraphTextField.setPreferredSize(new Dimension(160, 27));
    jGraphTextField.setRequestFocusEnabled(false);
    jGraphTextField.setCaretPosition(0);
    jGraphTextField.setEditable(false);
    jGraphTextField.setSelectionEnd(26);
    jGraphTextField.setSelectionStart(26);
    jGraphTextField.setText("  Automaton Graph");
    // SymWindow hides and disposes the frame when it is closed.
    this.addWindowListener(new SymWindow());
    // One SymAction and one SymMouse instance are shared by all the buttons below; each dispatches
    // on the event's source.
    SymAction lSymAction = new SymAction();
    SymMouse aSymMouse = new SymMouse();
    jGraphTextField.setHorizontalAlignment(SwingConstants.LEFT);
    loadUserGraphButton.setBackground(Color.lightGray);
    loadUserGraphButton.setFont(new Font("Dialog", 1, 12));
    loadUserGraphButton.setMaximumSize(new Dimension(1855, 2555));
    loadUserGraphButton.setRequestFocusEnabled(false);
    loadUserGraphButton.setHorizontalAlignment(SwingConstants.LEFT);
    loadUserGraphButton.setText("Load and apply User graph");
    loadUserGraphButton.addActionListener(lSymAction);
    loadLikesGraphButton.setText("Load and apply Likes  graph");
    loadLikesGraphButton.setHorizontalAlignment(SwingConstants.LEFT);
    loadLikesGraphButton.setMaximumSize(new Dimension(1855, 2555));
    loadLikesGraphButton.setRequestFocusEnabled(false);
    loadLikesGraphButton.setBackground(Color.lightGray);
    loadLikesGraphButton.setFont(new Font("Dialog", 1, 12));
    loadLikesGraphButton.addActionListener(lSymAction);
    jLabel9.setText("     ");
    jLabel8.setText("      ");
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setHgap(5);
    flowLayout2.setVgap(10);
    jPanel11.setLayout(gridLayout1);
    jPanel11.setBackground(Color.lightGray);
    jPanel11.setBorder(BorderFactory.createEtchedBorder());
    jPanel11.setMinimumSize(new Dimension(104, 165));
    jPanel11.setPreferredSize(new Dimension(171, 175));
    jLabel6.setPreferredSize(new Dimension(150, 40));
    jLabel6.setMinimumSize(new Dimension(60, 30));
    jLabel6.setMaximumSize(new Dimension(10000, 10000));
    jLabel6.setVerticalAlignment(SwingConstants.CENTER);
    jLabel6.setText("    insertion of automata:");
    jLabel6.setIconTextGap(0);
    jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
    jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel6.setToolTipText("if you want to insert in the regular expression a preexisting aut");
    jLabel6.setPreferredSize(new Dimension(261, 17));
    jLabel6.setRequestFocusEnabled(false);
    jLabel6.setMinimumSize(new Dimension(261, 17));
    jLabel6.setAlignmentX((float) 0.5);
    jLabel6.setFont(new Font("Dialog", 1, 12));
    likesAutButton.setFont(new Font("Dialog", 1, 12));
    likesAutButton.setToolTipText(" to search an aut already defined in likes");
    likesAutButton.setText("likes aut");
    likesAutButton.setMaximumSize(new Dimension(35777, 666));
    likesAutButton.setMinimumSize(new Dimension(35, 9));
    likesAutButton.setPreferredSize(new Dimension(85, 25));
    likesAutButton.setRequestFocusEnabled(false);
    likesAutButton.addActionListener(lSymAction);
    flowLayout11.setAlignment(FlowLayout.LEFT);
    flowLayout11.setVgap(0);
    jPanel113.setRequestFocusEnabled(true);
    jPanel113.setPreferredSize(new Dimension(740, 45));
    jPanel113.setMinimumSize(new Dimension(600, 30));
    jPanel113.setMinimumSize(new Dimension(469, 25));
    jPanel113.setOpaque(true);
    jPanel113.setPreferredSize(new Dimension(619, 35));
    jPanel113.setLayout(flowLayout11);
    saveAsButton.setMaximumSize(new Dimension(35777, 9777));
    saveAsButton.setRequestFocusEnabled(false);
    saveAsButton.setToolTipText("to save the aut for personnal reuse");
    saveAsButton.setBackground(Color.lightGray);
    saveAsButton.setFont(new Font("Dialog", 1, 12));
    saveAsButton.setText("Save as");
    saveAsButton.addActionListener(lSymAction);
    userAutButton.setFont(new Font("Dialog", 1, 12));
    userAutButton.setToolTipText(" to search an aut already defined by the user");
    userAutButton.setText("user aut");
    userAutButton.setMaximumSize(new Dimension(3999, 9999));
    userAutButton.setMinimumSize(new Dimension(35, 25));
    userAutButton.setPreferredSize(new Dimension(85, 25));
    userAutButton.setRequestFocusEnabled(false);
    userAutButton.setMargin(new Insets(2, 14, 2, 14));
    userAutButton.addActionListener(lSymAction);
    jLabel10.setMaximumSize(new Dimension(34999, 1599));
    jLabel10.setMinimumSize(new Dimension(30, 25));
    jLabel10.setPreferredSize(new Dimension(35, 25));
    jLabel10.setText("");
    borderLayout12.setVgap(5);
    labelMatchType8.setMaximumSize(new Dimension(8999, 99924));
    labelMatchType8.setMinimumSize(new Dimension(80, 14));
    labelMatchType8.setVerticalTextPosition(SwingConstants.BOTTOM);
    labelMatchType8.setVerticalAlignment(SwingConstants.BOTTOM);
    labelMatchType8.setPreferredSize(new Dimension(80, 14));
    labelMatchType8.setRequestFocusEnabled(false);
    labelMatchType8.setBackground(Color.lightGray);
    labelMatchType8.setFont(new Font("Dialog", 1, 12));
    radioButtonLargestMatch.setToolTipText("gives the largest recognized zone");
    radioButtonLargestMatch.setBackground(Color.lightGray);
    radioButtonLargestMatch.setBackground(Color.lightGray);
    radioButtonLargestMatch.setPreferredSize(new Dimension(157, 14));
    radioButtonLargestMatch.setRequestFocusEnabled(false);
    radioButtonLargestMatch.setMinimumSize(new Dimension(104, 14));
    radioButtonLargestMatch.setMaximumSize(new Dimension(10488, 2499));
    radioButtonLargestMatch.setFont(new Font("Dialog", 1, 12));
    // searchMode follows the selection of these buttons. The initial selection,
    // "first match", agrees with the default searchMode 0.
    radioButtonLargestMatch.addMouseListener(aSymMouse);
    radioButtonFirstMatch.setFont(new Font("Dialog", 1, 12));
    radioButtonFirstMatch.setMaximumSize(new Dimension(82999, 40888));
    radioButtonFirstMatch.setMinimumSize(new Dimension(82, 14));
    radioButtonFirstMatch.setPreferredSize(new Dimension(157, 14));
    radioButtonFirstMatch.setRequestFocusEnabled(false);
    radioButtonFirstMatch.setBackground(Color.lightGray);
    radioButtonFirstMatch.setToolTipText("gives the smallest recognized zone");
    radioButtonFirstMatch.addMouseListener(aSymMouse);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(0);
    jLabel1.setBackground(Color.lightGray);
    jLabel1.setMaximumSize(new Dimension(90, 9999));
    jLabel1.setMinimumSize(new Dimension(40, 60));
    jLabel1.setPreferredSize(new Dimension(40, 60));
    jLabel1.setText("");
    seqModeCheckButton.setToolTipText("activ the sequence mod");
    seqModeCheckButton.setText("seq mode");
    seqModeCheckButton.setFont(new Font("Dialog", 1, 12));
    seqModeCheckButton.setRequestFocusEnabled(false);
    // The checkbox starts unselected, and it writes PatternFrame.makeSaveFiles only when it is
    // clicked, so that static keeps its own value until then.
    makeSaveFilesCheckButton.addActionListener(new TransducerFrame_makeSaveFilesCheckButton_actionAdapter(this));
    makeSaveFilesCheckButton.setPreferredSize(new Dimension(111, 25));
    makeSaveFilesCheckButton.setRequestFocusEnabled(false);
    makeSaveFilesCheckButton.setToolTipText("");
    makeSaveFilesCheckButton.setFont(new Font("Dialog", 1, 12));
    makeSaveFilesCheckButton.setText("Save results");
    group1.add(radioButtonFirstMatch);
    group1.add(radioButtonLargestMatch);
    group2.add(insertionButton);
    group2.add(replaceRadioButton);
    jMenu_options.add(jMenu_preferences);
    jMenuBar1.add(jMenu_options);
    applyButton.addActionListener(lSymAction);
    applyButton.setForeground(new Color(0));
    applyButton.setAlignmentY((float) 0.15);
    applyButton.setPreferredSize(new Dimension(75, 25));
    applyButton.setRequestFocusEnabled(false);
    applyButton.setBorderPainted(true);
    applyButton.setMargin(new Insets(4, 14, 4, 14));
    applyButton.setBackground(Color.lightGray);
    applyButton.setFont(new Font("Dialog", 1, 12));
    jPanel6.setLayout(flowLayout1);
    jPanel6.setPreferredSize(new Dimension(567, 44));
    seeResultsButton.setText("Load results");
    seeResultsButton.addActionListener(new TransducerFrame_seeResultsButton_actionAdapter(this));
    seeResultsButton.setBackground(Color.lightGray);
    seeResultsButton.setFont(new Font("Dialog", 1, 12));
    seeResultsButton.setRequestFocusEnabled(false);
    seeResultsButton.setToolTipText("load save results");
    seeResultsButton.setActionCommand("See  results");
    transducerExpressionTextField.setBackground(new Color(12632256));
    transducerExpressionTextField.setPreferredSize(new Dimension(165, 34));
    transducerExpressionTextField.setRequestFocusEnabled(false);
    transducerExpressionTextField.setMinimumSize(new Dimension(50, 24));
    transducerExpressionTextField.setFont(new Font("TimesRoman", 1, 14));
    transducerExpressionTextField.setHorizontalAlignment(SwingConstants.LEFT);
    transducerExpressionTextField.setEditable(false);
    modeLabel.setText("mode :");
    modeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    modeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    modeLabel.setPreferredSize(new Dimension(150, 25));
    modeLabel.setRequestFocusEnabled(false);
    modeLabel.setMinimumSize(new Dimension(150, 7));
    modeLabel.setOpaque(false);
    modeLabel.setFont(new Font("Dialog", 1, 12));
    modeLabel.setMaximumSize(new Dimension(150, 16));
    insertionButton.setFont(new Font("Dialog", 1, 12));
    insertionButton.setAlignmentX((float) 5.0);
    insertionButton.setMaximumSize(new Dimension(444444445, 25));
    insertionButton.setMinimumSize(new Dimension(35, 25));
    insertionButton.setPreferredSize(new Dimension(85, 25));
    insertionButton.setRequestFocusEnabled(false);
    insertionButton.setHorizontalAlignment(SwingConstants.RIGHT);
    // outputTransMode changes only through selection of these buttons. The initial selection,
    // "insertion", agrees with the default outputTransMode 0.
    insertionButton.addMouseListener(aSymMouse);
    replaceRadioButton.addMouseListener(aSymMouse);
    // These buttons get both a mouse listener and an action listener. A mouse click sets
    // outputTransMode twice to the same value, and selection by keyboard goes through the action
    // listener alone.
    insertionButton.addActionListener(lSymAction);
    replaceRadioButton.addActionListener(lSymAction);
    replaceRadioButton.setFont(new Font("Dialog", 1, 12));
    replaceRadioButton.setRequestFocusEnabled(false);
    jPanel4.setAlignmentX((float) 0.5);
    jPanel4.setAlignmentY((float) 0.0);
    borderLayout1.setVgap(0);
    jLabel2.setBackground(Color.lightGray);
    jLabel2.setText("");
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setVgap(0);
    jLabel3.setBackground(Color.lightGray);
    jLabel3.setMaximumSize(new Dimension(609999, 999));
    jLabel3.setMinimumSize(new Dimension(60, 15));
    jLabel3.setPreferredSize(new Dimension(380, 15));
    jLabel3.setText(" ");
    regExpArea.setLineWrap(true);
    regExpArea.setBackground(Color.lightGray);
    regExpArea.setFont(new Font("Courier", 0, 12));
    regExpArea.setDoubleBuffered(true);
    regExpArea.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    regExpArea.setMinimumSize(new Dimension(650, 450));
    regExpArea.setPreferredSize(new Dimension(358880, 89999));
    regExpArea.setToolTipText("");
    regExpArea.setCaretPosition(0);
    jScrollPane6.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jScrollPane6.setMinimumSize(new Dimension(900, 450));
    jScrollPane6.setRequestFocusEnabled(true);
    jPanel3.setLayout(borderLayout2);
    jLabel4.setMaximumSize(new Dimension(50, 15));
    jLabel4.setMinimumSize(new Dimension(50, 10));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("messages");
    group1 = new ButtonGroup();
    group2 = new ButtonGroup();
    this.setTitle("  Transducer Frame");

    this.setIconImage(Global.iconLiia);
    this.setJMenuBar(jMenuBar1);
    jPanel3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    jPanel3.setMinimumSize(new Dimension(50, 20));
    jPanel3.setOpaque(true);
    jPanel3.setPreferredSize(new Dimension(83, 20));
    jPanel11.add(labelMatchType8, null);
    jPanel11.add(radioButtonFirstMatch, null);
    jPanel11.add(radioButtonLargestMatch, null);
    jPanel11.add(jLabel1, null);
    jPanel11.add(jLabel2, null);
    this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, -1000, -1000, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(jGraphTextField, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(loadUserGraphButton, null);
    jPanel1.add(jLabel9, null);
    jPanel1.add(loadLikesGraphButton, null);
    jPanel1.add(jLabel7, null);
    this.getContentPane().add(jPanel2, new GridBagConstraints(0, 1, -1000, -1000,1.0, 0.0
    		,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanel2.add(jPanel113, BorderLayout.SOUTH);
    jPanel113.add(jLabel6, null);
    jPanel113.add(likesAutButton, null);
    jPanel113.add(userAutButton, null);
    jPanel113.add(jLabel10, null);
    jPanel113.add(saveAsButton, null);
    jPanel2.add(jPanel6, BorderLayout.NORTH);
    jPanel6.add(transducerExpressionTextField, null);
    jPanel6.add(applyButton, null);
    jPanel6.add(makeSaveFilesCheckButton, null);
    jPanel6.add(seeResultsButton, null);
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(modeLabel, null);
    jPanel4.add(insertionButton, null);
    jPanel4.add(replaceRadioButton, null);
    jPanel4.add(jLabel3, null);
    jMenu_options.setText("Options");
    jMenu_preferences.setText("Preferences");
    jMenu_preferences.addActionListener(new TransducerFrame_jMenu_preferences_actionAdapter(this));
    // Column 1, spanning rows 0 and 1, with half the horizontal weight of the left column.
    this.getContentPane().add(jPanel11, new GridBagConstraints(1, 0, 1, 2, 0.5, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // This is the only constraint with a nonzero weighty, so the expression area's scroll pane
    // takes all extra height when the frame grows.
    this.getContentPane().add(jScrollPane6, new GridBagConstraints(0, 2, 2, 1,1.0, 12.0
    		,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // HORIZONTAL fill with zero weight keeps the message area at its preferred height, two rows.
    this.getContentPane().add(messagesArea,
            new GridBagConstraints(0, 3, 2, 1,0.0,0.0
                    ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The text area becomes the scroll pane's view, so long expressions scroll vertically while
    // lines wrap.
    jScrollPane6.getViewport().add(regExpArea);
    messagesArea.setBackground(Color.lightGray);
    messagesArea.setEditable(false);
    messagesArea.setColumns(150);
    messagesArea.setRows(2);
    messagesArea.setVisible(true);
    jMenu_options.add(jMenu_preferences);
    jMenuBar1.add(jMenu_options);
    addWindowListener(new KillThreadWindowListener());
  }

  public  void renameInternalDefinedAutName (){
    // Needs a non-null aut. Example: if the aut is named t1 and autName is ville, t1.aut becomes
    // ville.trs and t1.rxp becomes ville_trs.rxp.
    internalDefinedAutName = aut.getAutName();
    File autFile = new File("userparam" + Util.pathSeparator + "automata" + Util.pathSeparator + internalDefinedAutName + ".aut");
    // A move counts as done if renameTo succeeds or if the source file was never there, so a
    // missing file is not reported.
    boolean renamed = autFile.renameTo(
            new File(userAutDir + Util.pathSeparator + autName + ".trs")) || !autFile.exists();
    File file = new File("userparam" + Util.pathSeparator + "automata" + Util.pathSeparator + internalDefinedAutName + ".rxp");
    // The rename call sits before && renamed, so the .rxp move is tried even when the .aut move
    // failed; the warning appears if either move failed.
    renamed = (file.renameTo(
      new File(userAutDir + Util.pathSeparator + autName + "_trs" + ".rxp")) || !file.exists()) && renamed;
    if (!renamed)
      JOptionPane.showMessageDialog(this, " the transducer could not be saved as " + autName, "warning window ", JOptionPane.WARNING_MESSAGE);
      // The if has no braces, so only the dialog depends on it and this line prints every time.
      System.out.println("Does file '" + file.getAbsolutePath() + "' exists ? " +  file.exists());
  }

  public void regExpSave(String expression, String fileName){
    try{
      // Writes the expression followed by a line end in Global.encoding; an IOException is
      // reported through Util.handleException and nothing is returned to the caller.
      FileOut expressionOut =  new  FileOut(fileName, Global.encoding, false);
      System.out.println(">>>> ouverture fichier regexp "+fileName);
      expressionOut.println(expression);
      expressionOut.close();
    }
    catch (IOException e){
      System.out.println("I/O error in regExpSave");

      Util.handleException(this, e, true);
    }
  }

  public void  regExpSave(String fileName){
    // Saves the text as getExp returns it, with newlines already stripped.
    regExpSave(getExp(), fileName);
  }

  public void messageDisplayLine(String message){
    // Replacing the range from 0 to the current length swaps out all previous text, so only the
    // latest message stays visible.
    int currentLength=messagesArea.getText().length();
    messagesArea.replaceRange(message, 0,currentLength);
  }

  public void messageClear(){
    messagesArea.setText("");
  }

  public void directlyFillingRegExpArea(String chaine){
    // Appends with no separator, so callers must supply any spaces or line ends themselves.
    regExpArea.append(chaine);
  }


  //--------------------------------------------------------------
  // AUTRES METHODES PLUS SPECIFIQUES
  //---------------------------------------------------------------

  public void applyButton_Action(ActionEvent event){ //Compile RegularExpression
    // launch appli & resultats in trsduction area
    clearMessageArea();
    // This local aut shadows the field; the field is assigned only later in launchAnApplication,
    // after the aut passes its checks.
    Aut aut = null;
    try {
      // Saving is inside the same try as parsing, so an IOException from either one shows the
      // syntax-error message and stops before any launch.
      aut = Parsing.makeAutForExpFirstCall(getExp());
      Parsing.saveAut(aut);
      messageDisplayLine(" Compilation of transducer succeded");
    }
    catch (IOException e){
      System.out.println("error invalid char in an expression ");
      messageDisplayLine(" Syntax error please try one more time or consult the documentation");
      return;
    }
    System.out.println(">>><<<>>><<<>>>the transducer constructed is " + aut.getAutName() );
    aut.print();
    // Uses whichever output mode the insertion/replacement buttons last set.
    launchAnApplication(aut, outputTransMode);
  }

  void launchAnApplication(Aut aut, int outputMode){
    try {
      // Re-read from this frame's own button, because the static searchMode may last have been set
      // by a click in another TransducerFrame.
      searchMode = radioButtonLargestMatch.isSelected() ? 1 : 0;
      // Precompiling may return a different aut, so the parameter is replaced and every later step
      // works on the result.
      aut = Automutil.initializeAutAndPrecompile(aut, aut.getAutName(), searchMode);
      aut.print();
      Automutil.makeSearchDir();
      // Captured before the checks so it can be passed to the pattern frame. On the graph paths
      // the text area was cleared first, so this is an empty string there.
      String saveRegExp = getExp();

      // An aut that accepts the empty word is refused before any file or thread is created.
      if (Automoptimize.recognizeEmptyWord(aut))	{
        JOptionPane.showMessageDialog(this, "you have an aut which recognizes <E> \n it can't be launched", "warning window ", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // A plain automaton is not run here: on Yes, this frame is disposed and the main frame opens
      // a pattern frame with the same expression, in the mode launchMode selects.
      if (!aut.getIsTransducer()) {
        int rep=JOptionPane.showConfirmDialog(this, "  you have an aut you must open an aut window, will you?", "warning window ", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        // Any other answer than Yes, including closing the dialog, returns without launching.
        if(rep==JOptionPane.YES_OPTION){
          if(launchMode==1){
            dispose();
            Global.likesMainFrame.showPatternFrame(" search  normal mode", launchMode, saveRegExp);
            messageDisplayLine("search  normal mode");
            return;
          }
          else if (launchMode==0){
            dispose();
            Global.likesMainFrame.showPatternFrame(" search  exhaustive mode", launchMode, saveRegExp);
            messageDisplayLine("search  exhaustive mode");
            return;
          }
          else  {  System.out.println("Error in TransducerFrame, any RUN MODE"); return;}
        }
        else return;
      }
      // From here on the aut is a transducer with a non-empty language. Its runtime setup reads
      // Global.corpus, not the corpus field, and then receives the search, output and launch
      // modes, the segmentation, the expression and a context of 3.
      this.aut=aut;
      this.aut.initialiseAut(searchMode, true, Global.corpus.setOfTexts);
      this.aut.setSearchMode(searchMode);
      this.aut=aut;
      aut.setOutputTransMode(outputMode);
      this.aut=aut;
      // Sets the search directory only when none has been set yet; a directory set by an earlier
      // run is kept.
      if (Automutil.searchDir==null){
        Automutil.setSearchDir();
      }
      this.aut.setLaunchMode(launchMode);
      this.aut.setSeg(Global.corpus);
      this.aut.setRegExp(saveRegExp);
      this.aut.setContext(3);
      Automutil.makeSearchDir();
      // The result file is created and opened now and stored in the static
      // Automutil.transducerResultsFile, where the run started below can reach it.
      String resultFileName= Automutil.createFileName(1);
      Util.debugMessage("Aut", ">>> Aut.java : 360 : fichier resultat de recherche : "+resultFileName);
      System.out.println();
      String resultFilePath=Automutil.createResultFile(resultFileName);
      Automutil.transducerResultsFile=new FileOut(resultFilePath, Global.encoding, false); // results file are opened at creatione time

      // The path of the companion .intervs file is also kept in a static Automutil field for the
      // run.
      Automutil.pathFileIntervs=   Automutil.createSearchFile(resultFileName+"."+"intervs"); // here a intervalles file is made

      // The run happens off the event thread at minimum priority, with this frame as its
      // Displayer. Any exception before this point is reported and nothing is launched.
      ThreadLaunchAut threadLaunch = new ThreadLaunchAut(aut,this);
      threadLaunch.setPriority(Thread.MIN_PRIORITY);
      threadLaunch.start();
    }
    catch(Exception e){
      Util.handleException(this, e, true);
    }
  }

  void launchApplicationFromAGraph(File choosenAutGraphFile, Aut aut){
    try {
      // If minimizing throws, the exception is reported and the unminimized aut is used for the
      // rest of the method.
      aut=Automoptimize.minimizeAut(aut);
      aut.print();
    }
    catch(IOException e){
      Util.handleException(e, true);
    }

    // The aut takes the name Util.getNameAlone gives for the chosen graph file; that name decides
    // the saved .aut file and the later rename source.
    aut.setAutName(Util.getNameAlone(choosenAutGraphFile));
    Automutil.userAutomataDirRelativePathFile.mkdir();
    new File(Automutil.userAutomataDirAbsolutePath + aut.getAutName() + ".aut");
    System.out.println(">>>>>>>>>>Automate sauvé ds launchApplicationFromAGraph " +Automutil.userAutomataDirAbsolutePath + aut.getAutName() + ".aut"); // for debugging
    // Saved in the user automata directory before launching, so a graph aut exists as a reusable
    // .aut file even if the launch refuses it.
    AutomIO.save(aut, Automutil.userAutomataDirAbsolutePath + aut.getAutName() + ".aut");
    System.out.println(">>>>>>>>>>visualisation de l'automate   "); //pour l'aide aux calculs
    aut.print();

    launchAnApplication(aut, outputTransMode);
  }

  public void printResults(String resultFile){
    // Wraps the one result path in a DataVector so RandomSetOfTexts can open it in Global.encoding
    // and show it in a long-text window; an IOException is printed and reported.
    DataVector dv=new DataVector();
    dv.addElement(resultFile);
    try{
      RandomSetOfTexts rset=new RandomSetOfTexts(dv, Global.encoding);
      System.out.println(">>>>>> random créé");
      Util.displayLongTexts(rset, "The new file", " transduction results ");
    }
    catch(IOException e) {
      e.printStackTrace();
      Util.handleException(e, true);
    }
  }

  /**
   * Only mouse clicks reach this handler. A launch still re-reads the button state, so keyboard
   * selection also takes effect.
   */
  void radioButtonFirstMatch_MouseClicked(MouseEvent event) {
    searchMode= 0;
  }

  void radioButtonLargestMatch_MouseClicked(MouseEvent event) {
    searchMode= 1;
  }

  /**
   * The dialog gets this frame both as its parent and as the target it reports back to.
   */
  void saveAsButton_ActionPerformed(ActionEvent event) {
    (new DialogGiveName(this, this)).setVisible(true);
  }

  void likesAutButton_ActionPerformed(ActionEvent event) { autButtonAction(likesAutDir); }

  void userAutButton_ActionPerformed(ActionEvent event) {
    autButtonAction(userAutDir);}

  /**
   * Either directory works here: the chosen file's base name is appended as <:name> at the end of
   * the expression area, not at the caret. If the dialog is cancelled or nothing is selected,
   * nothing changes.
   */
  void autButtonAction(String autDir){
    JFileChooser chooser = new JFileChooser(autDir);
    chooser.setDialogTitle(" User automata");
    chooser.addChoosableFileFilter(new AutAndTransdFilter());
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    if (file!=null){
      regExpArea.append("<:"+Util.getNameAlone(file)+">");
    }
  }

  /**
   * Lets directories through so the user can navigate. A file is shown only if its extension is
   * exactly aut or trs (case-sensitive), and a file without an extension is hidden.
   */
  class AutAndTransdFilter extends FileFilter {
    public AutAndTransdFilter(){}

    public boolean accept(File file) {
      if (file.isDirectory())
        return true;
      String extension = Util.getExtension(file);
      if (extension != null) {
        return (extension.equals("aut")||extension.equals("trs"));
      }
      return false;
    }

    public String getDescription() {
      return " files .aut = automata";
    }
  }

  /**
   * Also called by SymAction with a null event, which is harmless because the event is never read.
   */
  void insertionButton_MouseClicked(MouseEvent event) {
    outputTransMode=0;
    System.out.println(" Switch to insert mode");
  }

  void replaceRadioButton_MouseClicked(MouseEvent event) {
    System.out.println(" Switch to replace mode");
    outputTransMode=1;
  }

  /**
   * get the regular expression from the Text Area
   */

  public String getExp() {
    // Copies the text character by character and drops only '\n', so lines join with no space. For
    // example, "<:a>\n<:b>" becomes "<:a><:b>", while any '\r' is kept.
    StringReader sr=new StringReader(regExpArea.getText());
    StringBuffer s= new StringBuffer();
    try{
      int c=sr.read();
      while(c!=-1){
        if(((char) c!='\n')){s.append((char) c);}
        c=sr.read();
      }
    }
    catch(IOException e){
      Util.handleException(s, e, true);
    }
    System.out.println("s = "+s.toString());
    return s.toString();
  }
  /**
   * repaint is requested so the AWT area redraws at once after being emptied.
   */
  public void clearMessageArea(){
    messagesArea.setText("");
    messagesArea.repaint();
  }
  public void clearTextArea(){
    regExpArea.setText("");
    regExpArea.repaint();
  }

  //-------------------------------------------
  // Les listener pour les menus et les menus popups locaux et les boutons-----------------------------
  //-------------------------------------------

  void loadUserGraph_ActionPerformed(ActionEvent event) {
    // Clears both areas and asks for a graph from Global.userGraphDirectory, then builds an aut
    // from it. An IOException while building is reported and nothing is launched. The launch
    // happens only when a file was chosen.
    clearTextArea();
    clearMessageArea();
    File choosenAutGraphFile= Autgrapherutil.chooseGraphFile(Global.userGraphDirectory);
    if (choosenAutGraphFile==null) return;
    try{
      // The graph's aut is stored in the field before minimization; launchApplicationFromAGraph
      // works on its own minimized copy.
      aut=Autgrapherutil.makeAutFromChoosenGraph(choosenAutGraphFile);
    }
    catch(IOException e){
      e.printStackTrace();
      Util.handleException(e, true);
      return;
    }
    if (choosenAutGraphFile!=null){
      launchApplicationFromAGraph(choosenAutGraphFile, aut);
    }
  }

  /**
   * Same flow as loadUserGraph_ActionPerformed, but the file is chosen from
   * Global.likesGraphDirectory.
   */
  void loadLikesGraph_ActionPerformed(ActionEvent event) {
    clearTextArea();
    clearMessageArea();
    File choosenAutGraphFile=Autgrapherutil.chooseGraphFile(Global.likesGraphDirectory);
    if (choosenAutGraphFile==null) return;
    try{
      aut=Autgrapherutil.makeAutFromChoosenGraph(choosenAutGraphFile);
    }
    catch(IOException e){
      e.printStackTrace();
      Util.handleException(e, true);
      return;}
    if (choosenAutGraphFile!=null){
      launchApplicationFromAGraph(choosenAutGraphFile, aut);
    }
  }

  void makeSaveFilesCheckButton_actionPerformed(ActionEvent event){
    // The assignment inside the condition stores the checkbox state in PatternFrame.makeSaveFiles
    // and then branches on it; both branches only log the new value.
    if (PatternFrame.makeSaveFiles=makeSaveFilesCheckButton.isSelected()){
      System.out.println("AutEnvironment.makeSaveFiles enable : "+PatternFrame.makeSaveFiles);
    }
    else {
      System.out.println("AutEnvironment.makeSaveFiles disable : "+PatternFrame.makeSaveFiles);
    }
  }

  /**
   * Forwards the checkbox's action events to makeSaveFilesCheckButton_actionPerformed.
   */
  class TransducerFrame_makeSaveFilesCheckButton_actionAdapter implements java.awt.event.ActionListener {
    TransducerFrame adaptee;

    TransducerFrame_makeSaveFilesCheckButton_actionAdapter(TransducerFrame adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.makeSaveFilesCheckButton_actionPerformed(e);
    }
  }

  void seeResultsButton_actionPerformed(ActionEvent event){
    // Opens a separate PatternFrameLoadResults window; the second argument to Util.openFrame is
    // false here.
    Util.openFrame(new PatternFrameLoadResults(), false);
  }

  /**
   * Forwards the Load results button's events to seeResultsButton_actionPerformed.
   */
  class TransducerFrame_seeResultsButton_actionAdapter implements java.awt.event.ActionListener {
    TransducerFrame adaptee;

    TransducerFrame_seeResultsButton_actionAdapter(TransducerFrame adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.seeResultsButton_actionPerformed(e);
    }
  }

  void jMenu_preferences_actionPerformed(ActionEvent event){
    // Opens a PatternFramePreferences window in the same way the results loader is opened.
    Util.openFrame(new PatternFramePreferences(), false);
  }

  /**
   * Forwards the Preferences menu item's events to jMenu_preferences_actionPerformed.
   */
  class TransducerFrame_jMenu_preferences_actionAdapter implements ActionListener {
    TransducerFrame adaptee;

    TransducerFrame_jMenu_preferences_actionAdapter(TransducerFrame adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jMenu_preferences_actionPerformed(e);
    }
  }

  //espion sur les évenements SourisClic
  class SymMouse extends MouseAdapter {
    /**
     * Dispatches by object identity; a click on any component other than the four radio buttons is
     * ignored.
     */
    public void mouseClicked(MouseEvent e) {
      Object object = e.getSource();
      if (object == radioButtonFirstMatch)
        radioButtonFirstMatch_MouseClicked(e);
      else if (object == radioButtonLargestMatch)
        radioButtonLargestMatch_MouseClicked(e);
      else if (object == insertionButton)
        insertionButton_MouseClicked(e);
      else if (object == replaceRadioButton)
        replaceRadioButton_MouseClicked(e);
    }
  }

  //Espion sur les évenements Action
  class SymAction implements java.awt.event.ActionListener  {
    /**
     * Dispatches by object identity. For the insertion and replacement buttons it reuses the mouse
     * handlers with a null event, so keyboard selection also updates outputTransMode.
     */
    public void actionPerformed(ActionEvent event){
      Object object = event.getSource();
      if (object == applyButton)
        applyButton_Action(event);
      else if (object == likesAutButton)
        likesAutButton_ActionPerformed(event);
      else if (object ==  userAutButton)
        userAutButton_ActionPerformed(event);
      else  if(object==saveAsButton)
        saveAsButton_ActionPerformed(event);
      else if (object == loadUserGraphButton)
        loadUserGraph_ActionPerformed(event);
      else if (object == loadLikesGraphButton)
        loadLikesGraph_ActionPerformed(event);
      else if (object == insertionButton)
        insertionButton_MouseClicked(null);
      else if (object == replaceRadioButton)
        replaceRadioButton_MouseClicked(null);
    }
  }

  //espion sur les évenements Window
  class SymWindow extends WindowAdapter {
    public void windowClosing(WindowEvent event)
    {
      Object object = event.getSource();
      // Reacts only when the closing window is this frame itself.
      if (object == TransducerFrame.this)
        TransducerFrame_WindowClosing(event);
    }
  }


  void TransducerFrame_WindowClosing(WindowEvent event) {
    // Hides the frame and then releases its native resources.
    this.setVisible(false);
    this.dispose();
  }
}
