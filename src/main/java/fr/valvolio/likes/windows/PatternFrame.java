/*
 * Builds a search window that turns a pattern into an Aut and runs it over Global.corpus. The
 * pattern comes from one of two places: text typed in regExpArea, compiled by Parsing, or a graph
 * file compiled by Autgrapherutil. Both search_Action and loadGraphAction hand their Aut to
 * launchASearch. That method precompiles it, refuses an automaton that recognizes the empty word,
 * and passes transducers to a transducer window. Otherwise it starts a ThreadLaunchAut that
 * receives this frame as its Displayer, and printResults reads the interval file into resultJList,
 * where a double click opens a ContextsWindow. The per-instance fields searchMode, launchMode and
 * aut hold the current search, while the static flags sequenceMode and makeSaveFiles are shared by
 * every PatternFrame and are written by this window's checkboxes.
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
import fr.valvolio.likes.proglikes.Segment;
import fr.valvolio.likes.proglikes.Segmentable;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.ContextResults;
import fr.valvolio.util.Displayer;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.KillThreadWindowListener;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.ThreadLaunchAut;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <p>titre : <b>pattern frame</b> </p>
 * <p>Description : This class inherits of the JFrame class of JAVA and followed the mission's pattern of a frame:</p>
 * <p> to collect the parameters of the user before launching the search and shows the result in its 'list zone' <br/>
 * coordinates all operations of patterns search</p>
 * <p> This class is also shared by transducers.</p>
 */
public class PatternFrame extends JFrame implements Displayer ,GeneralPatternFrame {

	private static final long serialVersionUID = 1L;



	/** change search mode*/
	public static boolean sequenceMode=false;
	/**
	 * Match policy passed to Automutil.initializeAutAndPrecompile and aut.setSearchMode: 0 first
	 * match, 1 largest match, 2 all matches. The radio callbacks set it. The default 0 agrees with
	 * the first-match button, which jbInit creates selected.
	 */
	public  int searchMode=0;

	/** if the you make files from the results list*/
	public static boolean makeSaveFiles=true;
	public static boolean makeIntervsSaveFile=true;
	public static boolean makeItemsSaveFile=false;
	/**
	 * Read by printResults: when false no .cntx file is opened, so nothing is written to disk, and
	 * with more than MAXRESULTS hits the list only shows the first MAXRESULTS.
	 */
	public static boolean makeCntxSaveFile=true;
	public static boolean makeLsqSaveFile=false;

	String pathSeparator=Util.pathSeparator;

	/** the automaton built from the regular expression or from a graph */
	Aut aut;
	/** communication string name of aut created by this dialog box on the rxp zone*/
	String autName, internalDefinedAutName;
	/**
	 * Set only by the constructors that take it, so it stays 0 otherwise. launchASearch copies it
	 * into the aut and uses it to pick the transducer window mode: 1 normal, 0 exhaustive.
	 */
	int launchMode;
	/**
	 * clearListArea empties this vector and shows it; printResults fills the list from its own
	 * local Vector rather than from this field.
	 */
	public Vector<ContextResults> results=new Vector<ContextResults>();
	/**
	 * Groups the three match radio buttons so that selecting one deselects the other two.
	 */
	ButtonGroup matchButtonGroup = new ButtonGroup();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel7 = new JLabel();
	JTextField jGraphTextField = new JTextField();
	FlowLayout flowLayout2 = new FlowLayout();
	// left panel of jGraphTextField
	JButton jLoadUserGraphButton = new JButton();
	JButton jLoadLikesGraphButton = new JButton();

	/**
	 * titledBorder1 is shared by jGraphTextField and regularExpressionTextField; both are created
	 * with an empty title.
	 */
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	// margin of row of buttons
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	// right panel
	JPanel jPanel11 = new JPanel();
	// for match Type
	JLabel labelMatchType8;

	JRadioButton radioButtonFirstMatch;
	JRadioButton radioButtonLargestMatch ;
	JRadioButton radioButtonAllMatches;


	GridLayout gridLayout1 = new GridLayout();

	BorderLayout borderLayout12 = new BorderLayout();
	JLabel jLabel6 = new JLabel();
	JButton likesAutButton = new JButton();
	FlowLayout flowLayout11 = new FlowLayout();
	JPanel jPanel113 = new JPanel();
	JButton saveAsButton ;
	JButton userAutButton = new JButton();
	JLabel jLabel10 = new JLabel();

	/**
	 * AWT TextArea with 2 rows; the last argument 3 is TextArea.SCROLLBARS_NONE.
	 * messageDisplayLine replaces its whole text each time.
	 */
	TextArea messagesArea =new  TextArea("",2,0,3);

	JCheckBox jCheckB_activSeqMode = new JCheckBox();  // checkbox for the boolean seqMode  corpus/aut
	JCheckBox jCheckB_makeSaveFiles = new JCheckBox();  // checkbox for the boolean makeSaveFiles

	JButton searchButton ;
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel6 = new JPanel();
	JButton  seeResultsButton = new JButton();

	/**
	 * Read-only caption only; the expression itself is typed in regExpArea.
	 */
	JTextField regularExpressionTextField ;

	// the zone for the regular expression typing
	JTextArea regExpArea= new JTextArea("",0,0);

	// the zone edition of regular  exp. is composed of jScrollPane6 and regExpArea
	JScrollPane jScrollPane6 = new JScrollPane();

	// fenetre resultat
	JPanel jPanel3 = new JPanel();
	JPanel jPanel7 = new JPanel();
	/**
	 * Holds ContextResults entries; jbInit attaches a DoubleClickListener that reads the selected
	 * entry's offsets.
	 */
	JList resultJList;

	JLabel jLabel4 = new JLabel();

	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Creates the user automata directory, builds the GUI, then puts the caret in the expression
	 * area. Exceptions from jbInit are printed and passed to Util.handleException, so construction
	 * still returns a frame, possibly only partly built.
	 */
	public PatternFrame() throws HeadlessException {
		// this part create the aut user directory if it is absent
		File f= Automutil.userAutomataDirRelativePathFile;
		// mkdir does nothing when the directory already exists and does not create missing parent
		// directories; its boolean result is not checked.
		f.mkdir();


		// jbInit must run first because it replaces regExpArea with a new JTextArea;
		// initCaretExpZone then acts on the area that is actually shown.
		try{
			jbInit();
			initCaretExpZone();
		}
		catch(Exception e){
			e.printStackTrace();
			Util.handleException(this,e,true);
		}

	}

	/**
	 * The Corpus argument is not stored; searches and result display read Global.corpus instead.
	 */
	public PatternFrame(Corpus seg) {
		this();
	}

	/**
	 * launchMode is assigned only after the whole GUI is built, and launchASearch reads it at
	 * search time.
	 */
	public PatternFrame(Corpus seg, int launchMode) {
		this(seg);
		this.launchMode=launchMode;
	}

	/**
	 * Replaces the default title "  Pattern  Window" set in jbInit.
	 */
	public PatternFrame(String title, Corpus seg, int launchMode ){
		this(seg,launchMode);
		this.setTitle(title);
	}

	/**
	 * Creates and configures every component and lays them out on a GridBagLayout. Row 0 holds the
	 * graph buttons and row 1 the expression controls, with the match-type panel in column 1
	 * spanning both rows. Row 2 holds the expression editor, row 3 the results list, and row 4 the
	 * message area. Most buttons share one SymAction that dispatches on the event source. The
	 * radio buttons also get a SymMouse, while the checkboxes and See results use dedicated
	 * adapter classes.
	 */
	private void jbInit() throws Exception {
		// Replaces the area created in the field initializer; the scroll pane, getExp, append
		// calls and caret handling all use this new instance.
		regExpArea=new JTextArea();

		titledBorder1=new TitledBorder("") ;
		titledBorder2=new TitledBorder("") ;
		saveAsButton =new  JButton();
		labelMatchType8 =new JLabel("Type of match");

		radioButtonLargestMatch = new JRadioButton("largest match", false);
		// First match starts selected, which matches searchMode's initial value of 0.
		radioButtonFirstMatch = new JRadioButton("first match", true);
		radioButtonAllMatches = new JRadioButton("all matches", false);

		searchButton =new  JButton("Search");
		regularExpressionTextField = new JTextField("   Regular expression  ");
		resultJList=new JList();
		// Double-clicking a list entry opens the context of that result through the inner
		// DoubleClickListener.
		resultJList.addMouseListener(new DoubleClickListener( this));
		resultJList.setFont(new java.awt.Font("Courier", 0, 12));

		this.setSize(new Dimension(1000, 800));
		this.setTitle("  Pattern  Window");
		this.setIconImage(Global.iconLiia);
		this.getContentPane().setLayout(gridBagLayout1);
		// This size replaces the one set a few lines above, so the frame opens at 800 by 605.
		this.setSize(new Dimension(800, 605));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setMinimumSize(new Dimension(600, 15));
		jPanel1.setPreferredSize(new Dimension(600, 15));
		jPanel1.setSize(600,15);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setMinimumSize(new Dimension(600, 35));
		jPanel2.setPreferredSize(new Dimension(600, 35));
		jPanel2.setRequestFocusEnabled(true);
		jPanel2.setLayout(borderLayout1);
		// init of messages area
		messagesArea.setBackground(Color.lightGray);
		messagesArea.setEditable(false);
		messagesArea.setColumns(150);
		messagesArea.setRows(2);
		messagesArea.setVisible(true);
		// On closing, SymWindow hides and disposes the frame; a KillThreadWindowListener is also
		// added at the end of jbInit, so close events reach both listeners.
		this.addWindowListener(new SymWindow());
		// One SymAction instance serves every button registered below; it identifies the button by
		// comparing the event source with each field.
		SymAction lSymAction = new SymAction();
		SymMouse  lSymMouse = new  SymMouse();

		//end init  messages area



		jLabel7.setText("   ");
		jLabel7.setMaximumSize(new Dimension(88888, 8888));
		jLabel7.setMinimumSize(new Dimension(35, 15));
		jLabel7.setPreferredSize(new Dimension(70, 20));
		jLabel7.setRequestFocusEnabled(true);
		jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
		jPanel1.setLayout(flowLayout2);
		jPanel1.setPreferredSize(new Dimension(724, 45));
		jPanel1.setEnabled(true);
		jPanel1.setAlignmentY((float) 0);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setMaximumSize(new Dimension(32767, 32767));
		jPanel1.setMinimumSize(new Dimension(640, 45));
		jGraphTextField.setBackground(Color.lightGray);
		jGraphTextField.setFont(new java.awt.Font("Times New Roman", 1, 14));
		jGraphTextField.setAlignmentX((float) 0);
		jGraphTextField.setBorder(titledBorder1);
		jGraphTextField.setMaximumSize(new Dimension(2147, 2147));
		jGraphTextField.setMinimumSize(new Dimension(150, 24));
		jGraphTextField.setPreferredSize(new Dimension(95, 27));
		jGraphTextField.setRequestFocusEnabled(false);
		jGraphTextField.setCaretPosition(0);
		jGraphTextField.setEditable(false);
		jGraphTextField.setSelectionEnd(26);
		jGraphTextField.setSelectionStart(26);
		jGraphTextField.setText("     Graph ");
		jGraphTextField.setHorizontalAlignment(JTextField.LEFT);
		jLoadUserGraphButton.setBackground(Color.lightGray);
		jLoadUserGraphButton.setFont(new java.awt.Font("Dialog", 1, 12));
		jLoadUserGraphButton.setMaximumSize(new Dimension(1855, 2555));
		jLoadUserGraphButton.setRequestFocusEnabled(false);
		jLoadUserGraphButton.setHorizontalAlignment(JButton.LEFT);
		jLoadUserGraphButton.setText("Load and apply User graph");
		jLoadUserGraphButton.addActionListener(lSymAction);
		jLoadLikesGraphButton.setText("Load and apply Likes  graph");
		jLoadLikesGraphButton.setHorizontalAlignment(JButton.LEFT);
		jLoadLikesGraphButton.setMaximumSize(new Dimension(1855, 2555));
		jLoadLikesGraphButton.setRequestFocusEnabled(false);
		jLoadLikesGraphButton.setBackground(Color.lightGray);
		jLoadLikesGraphButton.setFont(new java.awt.Font("Dialog", 1, 12));
		jLoadLikesGraphButton.addActionListener(lSymAction);
		jLabel9.setText("     ");
		jLabel8.setText("      ");
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(5);
		flowLayout2.setVgap(10);
		jPanel11.setLayout(gridLayout1);
		jPanel11.setBorder(BorderFactory.createEtchedBorder());
		jPanel11.setMinimumSize(new Dimension(104, 115));
		jPanel11.setPreferredSize(new Dimension(171, 125));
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
		jLabel6.setFont(new java.awt.Font("Dialog", 1, 12));
		likesAutButton.setFont(new java.awt.Font("Dialog", 1, 12));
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
		jPanel113.setPreferredSize(new Dimension(619, 25));
		jPanel113.setLayout(flowLayout11);
		saveAsButton.setMaximumSize(new Dimension(35777, 9777));
		saveAsButton.setRequestFocusEnabled(true);
		saveAsButton.setToolTipText("to save the aut for personnal reuse");
		saveAsButton.setBackground(Color.lightGray);
		saveAsButton.setFont(new java.awt.Font("Dialog", 1, 12));
		saveAsButton.setText("Save as");
		saveAsButton.addActionListener(lSymAction);
		userAutButton.setFont(new java.awt.Font("Dialog", 1, 12));
		userAutButton.setToolTipText(" to search an aut already defined by the user");
		userAutButton.setText("user aut");
		userAutButton.setMaximumSize(new Dimension(3999, 9999));
		userAutButton.setMinimumSize(new Dimension(35, 25));
		userAutButton.setPreferredSize(new Dimension(85, 25));
		userAutButton.setRequestFocusEnabled(false);
		userAutButton.setMargin(new Insets(2, 14, 2, 14));
		userAutButton.addActionListener(lSymAction);
		jLabel10.setBackground(new Color(208, 212, 200));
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
		labelMatchType8.setFont(new java.awt.Font("Dialog", 1, 12));
		// Each radio button gets both a mouse listener and an action listener, so one click can
		// run its callback twice. Both calls set the same searchMode value, so the result is
		// unchanged; the action listener also covers keyboard selection.
		radioButtonLargestMatch.addMouseListener(lSymMouse);
		radioButtonLargestMatch.addActionListener(lSymAction);
		radioButtonLargestMatch.setToolTipText("gives the largest recognized zone");
		radioButtonLargestMatch.setPreferredSize(new Dimension(157, 14));
		radioButtonLargestMatch.setRequestFocusEnabled(false);
		radioButtonLargestMatch.setMinimumSize(new Dimension(104, 14));
		radioButtonLargestMatch.setMaximumSize(new Dimension(10488, 2499));
		radioButtonLargestMatch.setFont(new java.awt.Font("Dialog", 1, 12));
		radioButtonFirstMatch.addMouseListener(lSymMouse);
		radioButtonFirstMatch.addActionListener(lSymAction);
		radioButtonFirstMatch.setMaximumSize(new Dimension(82999, 40888));
		radioButtonFirstMatch.setMinimumSize(new Dimension(82, 14));
		radioButtonFirstMatch.setPreferredSize(new Dimension(157, 14));
		radioButtonFirstMatch.setRequestFocusEnabled(false);
		radioButtonFirstMatch.setToolTipText("gives the smallest recognized zone");
		regExpArea.setTabSize(8);
		resultJList.setVisibleRowCount(12);


		jLabel4.setBackground(new Color(208, 212, 200));
		jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));

		radioButtonAllMatches.addMouseListener(lSymMouse);
		radioButtonAllMatches.addActionListener(lSymAction);

		radioButtonAllMatches.setEnabled(true);
		radioButtonAllMatches.setFont(new java.awt.Font("Dialog", 1, 12));
		radioButtonAllMatches.setContentAreaFilled(true);
		radioButtonAllMatches.setFocusPainted(true);
		radioButtonAllMatches.setSelected(false);
		searchButton.setBackground(Color.lightGray);



		seeResultsButton.setBackground(Color.lightGray);

		// group radiobutton
		matchButtonGroup.add(radioButtonFirstMatch);
		matchButtonGroup.add(radioButtonLargestMatch);
		matchButtonGroup.add(radioButtonAllMatches);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(0);

		// the sequence mode
		jCheckB_activSeqMode.setToolTipText("activate the sequence mod");
		jCheckB_activSeqMode.setText("seq mode");

		// The checkbox writes the static sequenceMode through the adapter, so the change applies
		// to every PatternFrame.
		jCheckB_activSeqMode.addActionListener(new PatternFrame_seqModeCheckButton_actionAdapter(this));
		jCheckB_activSeqMode.setFont(new java.awt.Font("Dialog", 1, 12));
		jCheckB_activSeqMode.setRequestFocusEnabled(false);
		// Reflects the current static value, so a new frame shows a mode chosen earlier in another
		// window.
		jCheckB_activSeqMode.setSelected(sequenceMode);   // to look to the real variable value

		// saving of the results files
		jCheckB_makeSaveFiles.setPreferredSize(new Dimension(111, 25));
		jCheckB_makeSaveFiles.setRequestFocusEnabled(false);
		jCheckB_makeSaveFiles.setToolTipText("");
		jCheckB_makeSaveFiles.addActionListener(new PatternFrame_jCheckB_makeSaveFiles_actionAdapter(this));
		jCheckB_makeSaveFiles.setPreferredSize(new Dimension(111, 25));
		jCheckB_makeSaveFiles.setToolTipText("to select if you want to produce a file where each line is a recognized sequence or sentence (if button is set in the preferences)");
		jCheckB_makeSaveFiles.setText("Save results");

		jCheckB_makeSaveFiles.setFont(new java.awt.Font("Dialog", 1, 12));
		// Same as the sequence-mode box: the box opens showing the shared static makeSaveFiles
		// value.
		jCheckB_makeSaveFiles.setSelected(makeSaveFiles);   // to look to the real variable value

		// action listener for the search button
		searchButton.addActionListener(lSymAction);

		searchButton.setForeground(new Color(0));
		searchButton.setAlignmentY((float) 0.15);
		searchButton.setPreferredSize(new Dimension(75, 25));
		searchButton.setBorderPainted(true);
		searchButton.setMargin(new Insets(4, 14, 4, 14));
		searchButton.setFont(new java.awt.Font("Dialog", 1, 12));

		jPanel6.setLayout(flowLayout1);
		jPanel6.setPreferredSize(new Dimension(567, 35));

		seeResultsButton.setText("See results");
		// Routed through an adapter to seeResultsButton_actionPerformed, which opens a
		// PatternFrameLoadResults window.
		seeResultsButton.addActionListener(new PatternFrame_seeResultsButton_actionAdapter(this));

		seeResultsButton.setFont(new java.awt.Font("Dialog", 1, 12));
		seeResultsButton.setRequestFocusEnabled(false);

		seeResultsButton.setToolTipText("load saved results");
		seeResultsButton.setActionCommand("See  results");
		seeResultsButton.setText("See results");
		seeResultsButton.setFont(new java.awt.Font("Dialog", 1, 12));

		regularExpressionTextField.setBackground(Color.lightGray);
		regularExpressionTextField.setPreferredSize(new Dimension(165, 34));
		regularExpressionTextField.setRequestFocusEnabled(false);
		regularExpressionTextField.setMinimumSize(new Dimension(50, 24));
		regularExpressionTextField.setFont(new java.awt.Font("TimesRoman", 1, 14));
		regularExpressionTextField.setBorder(titledBorder1);
		regularExpressionTextField.setHorizontalAlignment(SwingConstants.CENTER);
		regularExpressionTextField.setEditable(false);

		borderLayout1.setVgap(0);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setVgap(0);

		regExpArea.setLineWrap(true);
		regExpArea.setBackground(Color.lightGray);
		regExpArea.setFont(new java.awt.Font("Courier", 0, 12));
		regExpArea.setDoubleBuffered(true);
		regExpArea.setMaximumSize(new Dimension(2147483647, 2147483647));
		regExpArea.setMinimumSize(new Dimension(650, 450));
		regExpArea.setPreferredSize(new Dimension(358880, 89999));
		regExpArea.setToolTipText("");
		regExpArea.setCaretPosition(0);

		jScrollPane6.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane6.setMinimumSize(new Dimension(900, 450));
		jScrollPane6.setRequestFocusEnabled(true);


		resultJList.setSize(new Dimension(700, 179000));
		resultJList.setRequestFocusEnabled(true);
		resultJList.setMinimumSize(new Dimension(60000, 2940));
		resultJList.setOpaque(false);
		resultJList.setMaximumSize(new Dimension(7777, 888888));
		resultJList.setFont(new java.awt.Font("Courier", 0, 12));
		jPanel7.setMinimumSize(new Dimension(610, 150));
		jPanel7.setPreferredSize(new Dimension(900, 250));
		jPanel7.setLayout(borderLayout2);
		jLabel4.setMaximumSize(new Dimension(339999, 15));
		jLabel4.setRequestFocusEnabled(false);
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText("results");

		jScrollPane1.setMinimumSize(new Dimension(800, 600));
		jScrollPane1.setOpaque(false);
		jScrollPane1.setPreferredSize(new Dimension(9000, 6000));
		jScrollPane6.setMinimumSize(new Dimension(900, 50));
		jScrollPane6.setPreferredSize(new Dimension(900, 100));

		//------------------------------LAY OUT -------------------------------------------------

		//		1 - right part
		jPanel11.add(labelMatchType8, null);
		jPanel11.add( radioButtonFirstMatch, null);
		jPanel11.add( radioButtonLargestMatch, null);
		jPanel11.add(radioButtonAllMatches, null);

		//		2 - left part

		//		2.1 group  of automata


		this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, -1000, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jGraphTextField, null);
		jPanel1.add(jLabel8, null);
		jPanel1.add(jLoadUserGraphButton, null);
		jPanel1.add(jLabel9, null);
		jPanel1.add(jLoadLikesGraphButton, null);
		jPanel1.add(jPanel3, null);
		jPanel1.add(jLabel7, null);

		// Row 1 of the grid: jPanel2 holds the expression controls at its north and the automaton
		// insertion buttons in its center.
		this.getContentPane().add(jPanel2, new GridBagConstraints(0, 1, 1, -1000, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jPanel113, BorderLayout.CENTER);
		jPanel113.add(jLabel6, null);
		jPanel113.add(likesAutButton, null);
		jPanel113.add(userAutButton, null);
		jPanel113.add(jLabel10, null);
		jPanel113.add(saveAsButton, null);

		jPanel2.add(jPanel6, BorderLayout.NORTH);
		jPanel6.add(regularExpressionTextField, null);
		jPanel6.add(jCheckB_activSeqMode, null);
		jPanel6.add(searchButton, null);
		jPanel6.add(jCheckB_makeSaveFiles, null);
		jPanel6.add(seeResultsButton, null);
		//		1 - right part
		this.getContentPane().add(jPanel11, new GridBagConstraints(1, 0, 1, 2, 0.5, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		////		2 - left part
		//		2.1 messageArea
		this.getContentPane().add(messagesArea, new GridBagConstraints(0, 4, 2, -1000, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		//		2.2 regExpZone
		this.getContentPane().add(jScrollPane6, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jScrollPane6.getViewport().add(		regExpArea, null);

		//		2.3 results
		this.getContentPane().add(jPanel7, new GridBagConstraints(0, 3, 2, 1, 0.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		//--------------------------------organisation des données--------------------------------------------------------//////////////////////

		jPanel7.add(jScrollPane1, BorderLayout.CENTER);
		jPanel7.add(jLabel4, BorderLayout.NORTH);

		jScrollPane6.getViewport().add(regExpArea);

		jScrollPane1.getViewport().add(resultJList, null);

		// Registered in addition to SymWindow; each window event is delivered to both listeners.
		addWindowListener(new KillThreadWindowListener());

	}	//jbInit()
	/**************************************************************
	 *                 private class listener for pattern windows  *
	 **************************************************************/

	//***************************
	//*******ACTION****************
	//**********************************

	class SymAction implements java.awt.event.ActionListener {

		/**
		 * Dispatches by object identity of the source. Radio buttons pass a null event, which
		 * their callbacks never read, and a source that matches no branch does nothing.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchButton)
				search_Action(event);
			else if (object == likesAutButton)
				likesAutButton_ActionPerformed(event);
			else if (object == userAutButton)
				userAutButton_ActionPerformed(event);
			else if (object == saveAsButton)
				saveAsButton_ActionPerformed(event);
			else if (object == jLoadUserGraphButton)
				jLoadUserGraphButton_ActionPerformed(event);
			else if (object == jLoadLikesGraphButton)
				jLoadLikesGraphButton_ActionPerformed(event);
			else if (object == radioButtonFirstMatch)
				radioButtonFirstMatch_MouseClicked(null);
			else if (object == radioButtonLargestMatch)
				radioButtonLargestMatch_MouseClicked(null);
			else if (object == radioButtonAllMatches)
				radioButtonAllMatches_MouseClicked(null);
		}
	} // class SymAction

	//*******************
	//******MOUSE********
	//*********************

	class SymMouse extends java.awt.event.MouseAdapter {
		/**
		 * Handles the mouse path for the radio buttons; the same callbacks also run through
		 * SymAction.
		 */
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == radioButtonFirstMatch)
				radioButtonFirstMatch_MouseClicked(event);
			else if (object == radioButtonLargestMatch)
				radioButtonLargestMatch_MouseClicked(event);
			else if (object == radioButtonAllMatches)
				radioButtonAllMatches_MouseClicked(event);
		}
	} // class SymMouse

	//*******************
	//*****WINDOW********
	//*********************

	class SymWindow extends java.awt.event.WindowAdapter {
		/**
		 * Reacts only to events whose source is this frame and ignores any other window this
		 * adapter might be attached to.
		 */
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == PatternFrame.this)
				PatternFrame_WindowClosing(event);
		}
	} // class SymWindow



	/** rename themself aut after a tentative of save of the predefined aut*/
	public void renameInternalDefinedAutName(){
		// Renames the files saved under the aut's own name in userparam/automata so they use
		// autName, which must already be set. Requires aut to be non-null, meaning a search or
		// graph load has run. For example, with aut named tmp1 and autName dates, tmp1.aut becomes
		// dates.aut. If the rename fails a warning is shown, but no warning appears when tmp1.aut
		// is absent.
		this.internalDefinedAutName=aut.getAutName();
		File internalAutFile=new File("userparam"+Util.pathSeparator+"automata"+Util.pathSeparator+internalDefinedAutName+".aut");
		File autFile=new File("userparam"+Util.pathSeparator+"automata"+Util.pathSeparator+autName+".aut");

		if(internalAutFile.exists() && !internalAutFile.renameTo(autFile))
			JOptionPane.showMessageDialog(this, " the automaton could not be saved as " + autName, "warning window ", JOptionPane.WARNING_MESSAGE);

		// pour le rxp file
		File internalRxpFile=new File("userparam"+Util.pathSeparator+"automata"+Util.pathSeparator+internalDefinedAutName+".rxp");
		File rxpFile=new File("userparam"+Util.pathSeparator+"automata"+Util.pathSeparator+autName+".rxp");
		// The .rxp file is renamed when it exists; otherwise a new dates.rxp is written from the
		// current text of regExpArea.
		if(internalRxpFile.exists()){
			internalRxpFile.renameTo(rxpFile);
		}
		else{// the missing rxp file is written from the regular expression zone
			// getExp strips newlines, so the saved expression is a single line. For an aut built
			// from a graph this is whatever text currently sits in the area.
			AutomIO.saveRegExp(getExp(),"userparam"+Util.pathSeparator+"automata"+Util.pathSeparator+autName+".rxp");
		}


	}




	//******************************(JFC)
	//                     GUI METHODS 	 *
	//*************************************/
	///***** result window message methods ****/

	public void messageDisplayLine(String messageArea) {
		// Clears first, so the area only ever shows the latest message.
		clearMessageArea();
		messagesArea.setText(messageArea);
	}

	/** clear the list search results */
	public void clearListArea(){
		// Empties the shared results vector and hands it back to the list, which then shows no
		// rows.
		results.removeAllElements();
		resultJList.setListData(results);
	}


	/** call backs end treatments with clearing of pattern message Area useful for general
	 * function of search and transduce */
	public void clearMessageArea(){
		messagesArea.setText("");
		messagesArea.repaint();
	}

	///*RegexpZone  methods*********/
	/** return the regular expression zone of text without \n*/
	public String getExp(){
		// Copies the area text character by character, dropping only '\n'. Lines are joined with
		// nothing between them, so "ab" then "cd" gives "abcd", and '\r' characters are kept.
		StringReader sr=new StringReader(regExpArea.getText());
		int c;
		StringBuffer sb=new StringBuffer();
		try{
			while((c=sr.read())!=-1){
				if(((char)c)!='\n')
					sb.append((char)c);
			}
		}
		catch (IOException e){
			// A StringReader over an in-memory string is not expected to fail; any IOException is
			// still routed to Util.handleException and the text read so far is returned.
			Util.handleException(this,e,true);
		}
		return(sb.toString());
	}





	//********************
	//   CALLBACK
	//*********************
	//***********************************************************//

	/**
	 * <p>Title: search_Action</p>
	 * <p>Description : callBack of the search Button </p>
	 * <p> clears the results list, compiles the regular expression and launches the search with the selected searchMode</p>
	 * @param event the actionEvent which raises the treatment
	 *
	 */

	//MISSION : the action of ths search button
	//1- call Parsing with (regexp) the regular expression as an argument,return a Aut object
	//2- launch the search with that Aut object
	public void search_Action(ActionEvent event){
		// Clears before compiling, so results and messages from an earlier search do not remain if
		// this compilation fails.
		clearListArea();
		clearMessageArea();

		// Passed to launchASearch, which does not read it.
		int launchStatus=1;
		String exp=getExp();

		//------------------ Gui interface
		if( exp.trim().compareTo("")==0){ // pattern is empty
			messageDisplayLine(" Warning your pattern is empty" );
			return;
		}
		else{
			//___________________________________________________
			//*****     PART I   : COMMUNICATION WITH  Parsing
			try{
				// Compiles the expression into an Aut and saves it before searching. A syntax
				// error arrives as IOException and ends the callback with a message. Any other
				// exception type is not caught here.
				aut=Parsing.makeAutForExpFirstCall(exp);
				Parsing.saveAut(aut);
				messageDisplayLine(" compilation succeeded");// note this message can be erased
			}

			catch(IOException e){
				String MESSAGE=" Syntax error please try one more time or consult the documentation";
				messageDisplayLine(MESSAGE);
				return;
			}
		}
		Util.debugMessage("PatternFrame","The aut constructed is : ");
		aut.print();
		// searchMode is applied here and again by launchASearch after precompilation.
		aut.setSearchMode(searchMode) ;
		launchASearch(aut,	launchStatus, exp);

	}

	/**
	 * The user and Likes graph buttons share loadGraphAction and differ only in the starting
	 * directory.
	 */
	void jLoadUserGraphButton_ActionPerformed(ActionEvent e) {
		loadGraphAction(Global.userGraphDirectory);
	}

	void jLoadLikesGraphButton_ActionPerformed(ActionEvent e) {
		loadGraphAction(Global.likesGraphDirectory);
	}

	/**
	 * chooseGraphFile returns null when nothing is chosen, and then no search starts. The graph's
	 * path is recorded as the searched pattern, and the caret goes back to the expression area in
	 * every case.
	 */
	void loadGraphAction(File graphDir){
		int launchStatus=1;
		clearListArea();
		clearMessageArea();

		File choosenGraphFile;
		if((choosenGraphFile=Autgrapherutil.chooseGraphFile(graphDir))!=null){
			try {
				aut=Autgrapherutil.makeAutFromChoosenGraph(choosenGraphFile);
				launchASearch(aut,launchStatus, choosenGraphFile.getPath());
			} catch (IOException e) {
				e.printStackTrace();
				Util.handleException(e,true );
			}
		}
		initCaretExpZone();
	}

	/** The search is recorded under searched: the expression, or the path of the graph run. */
	void launchASearch(Aut aut, int launchStatus, String searched){

		try{

			// The precompiled automaton returned here replaces the local parameter; this.aut
			// receives it only on the standard search path further down.
			aut=Automutil.initializeAutAndPrecompile( aut,  aut.getAutName(), searchMode);
			Automutil.makeSearchDir();

			Util.debugMessage("PatternFrame","The aut constructed is : "+ aut.getAutName());
			// The text of regExpArea is what a transducer window receives, even when the aut came
			// from a graph file.
			String exp=getExp();
			// An aut that accepts the empty word is rejected with an information dialog, and
			// nothing is launched.
			if(Automoptimize.recognizeEmptyWord(aut)){
				JOptionPane.showMessageDialog(this,									 "you have an aut which recognizes <E> \n it can't be launched", "warning window ",JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// For a transducer the user confirms first; answering No ends the method with no
			// search. Yes disposes this frame and opens a transducer window through
			// Global.likesMainFrame, in normal mode for launchMode 1 or exhaustive mode for 0. Any
			// other launchMode only logs a debug message.
			if(aut.getIsTransducer()){
				if (JOptionPane.showConfirmDialog(this,									 " you have a transducer , will you open a transducer window?",		              "warning window ",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE)!=JOptionPane.YES_OPTION)
					return;
				else{
					if(launchMode==1	){
						dispose();
						Global.likesMainFrame.showTransducerFrame(" transducer  normal mode",launchMode			,exp);
						messageDisplayLine(" transducer  normal mode" );
						return;
					}
					else if(launchMode==0	){
						dispose();
						Global.likesMainFrame.showTransducerFrame(" transducer  exhaustive mode", launchMode, exp);
						messageDisplayLine(" transducer  exhaustive mode" );
						return;
					}
					else{
						Util.debugMessage("PatternFrame","Error in PatternFrame, any RUN MODE");
						return;
					}
				}
			}


			// cas of a standard search mode in pattern  environment
			aut.initialiseAut(searchMode, sequenceMode,Global.corpus.setOfTexts);
			aut.setSearchMode(searchMode);
			aut.setSeqMode(sequenceMode);

			this.aut=aut;
			// makeSearchDir was already called above; setSearchDir runs only if searchDir is still
			// null.
			if(Automutil.searchDir==null)
				Automutil.setSearchDir();
			aut.setLaunchMode( launchMode);
			aut.setSeg(Global.corpus);
			aut.setRegExp(searched);
			aut.setContext(1);


			// The search runs in its own thread at minimum priority and launchASearch returns at
			// once; the thread receives this frame, which implements Displayer.
			final ThreadLaunchAut gt=new ThreadLaunchAut(aut,this);
			gt.setPriority(Thread.MIN_PRIORITY);
			gt.start();

		}
		catch (Exception e){
			Util.handleException(this,e,true);
		}
	}


	// callbacks :to change the searchMode of the automats( littlest , biggest, all)
	void radioButtonFirstMatch_MouseClicked(MouseEvent e) {
		// Only the next search or graph load reads the new searchMode; the three radio callbacks
		// differ only in the value 0, 1 or 2.
		System.out.println( "first match");
		searchMode=0;

	}

	void radioButtonLargestMatch_MouseClicked(MouseEvent e) {
		System.out.println( "largest match");
		searchMode=1;
	}

	void radioButtonAllMatches_MouseClicked(MouseEvent e) {
		System.out.println( "all  matches"  );
		searchMode=2;
	}

	// save function
	void saveAsButton_ActionPerformed(ActionEvent e) {
		// Opens the naming dialog, passing this frame both as owner and as its second argument.
		new DialogGiveName(this,this).setVisible(true);
	}

	// button of aut
	void likesAutButton_ActionPerformed(ActionEvent e) {
		// Both automaton buttons share autButtonAction and differ only in the relative start
		// directory.
		autButtonAction("lkparam"+Util.pathSeparator+"automata");
	}

	void userAutButton_ActionPerformed(ActionEvent e) {
		String autDirectory="userparam"+Util.pathSeparator+"automata";
		autButtonAction(autDirectory);
	}

	/**
	 * Lets the user pick an automaton file with an AutFilter added, then appends a reference of
	 * the form "<:" + name + ">" at the end of regExpArea, not at the caret. The name comes from
	 * Util.getNameAlone, and cancelling the dialog leaves the area unchanged.
	 */
	void autButtonAction(String autDirectory){
		String defaultRep=autDirectory;
		JFileChooser chooser=new JFileChooser(defaultRep );
		chooser.setDialogTitle(" User automata");
		chooser.addChoosableFileFilter(new AutFilter());
		if(chooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
			return;
		File choosenFile;

		if((choosenFile= chooser.getSelectedFile())!=null){
			regExpArea .append("<:"+Util.getNameAlone(choosenFile)+">");
		}
	}



	// public methods
	@Override
	public void printResults(String pathFileOfIntervals) {
		try {
			System.out.println("############## print results dans pattern Frame ###########");
			final int MAXRESULTS = 10000;
			Vector v = new Vector();
			boolean bigR = false;
			String pathFileOFIntervals = Automutil.lfo_intervs
					.getAbsolutePath();
			Util.debugMessage("PatternFrame", "pathFileOFIntervals= "
					+ pathFileOFIntervals);
			Util.debugMessage("PatternFrame",
					"pathFileOfIntervals.lastIndexOf(Global.intervs)="
							+ pathFileOFIntervals.lastIndexOf("intervs"));
			// Removes the last 8 characters, the length of ".intervs", and appends ".cntx"; for
			// example "/r/search.intervs" becomes "/r/search.cntx".
			String nomOut = pathFileOFIntervals.substring(0,
					pathFileOFIntervals.length() - 8)
					+ "." + "cntx";

			FileIn fi = new FileIn(pathFileOFIntervals);
			int n = 0;
			// the context file is written only when Contexts is ticked in the Preferences
			FileOut fo = makeCntxSaveFile ? new FileOut(nomOut, Global.encoding) : null;
			Global.likesMainFrame.displayConsole("    display results in progress ...");
			Corpus seg = Global.corpus;
			// skipComments returns the first data line, after which readLine continues until it
			// returns null.
			for (String li = fi.skipComments(); li != null; li = fi.readLine()) {
				OffsetPair op = Util.readOffsetPair(li);
				Segmentable s = null;
				// In a segmented corpus each hit maps to the sentence covering begin through
				// end-1; a hit with no sentence is logged and dropped. In an unsegmented corpus
				// the whole corpus serves as the segment.
				if (seg.isCorpusSegmented) {
					s = seg.getSentenceByOffset(op.getBegin(), op.getEnd() - 1);
					if (s == null)
						System.out.println("*****>>>***** bouclage évité en op.getBegin()=" + op.getBegin() + " etop.getEnd()=" + op.getEnd());
				} else
					s = seg;
				if (s != null) {
					String printedLine = seg.giveShortAbsoluteIdentifier(s)
							+ "\t"
							+ seg.makeKWIC(op.getBegin(), op.getEnd());

					// The first MAXRESULTS lines fill v. On the next line the list is set to v and
					// bigR becomes true, and n passes MAXRESULTS so this branch runs only once.
					if (n < MAXRESULTS) {
						v.add(new ContextResults(printedLine, op));
						n++;
					}
					else if (n == MAXRESULTS) {
						resultJList.setListData(v);
						bigR = true;
						n++;
					}
					// beyond MAXRESULTS the lines are only written to the file

					if (fo != null) {
						fo.println(printedLine);
						fo.flush();
					}
				}
			}
			if (fo != null)
				fo.close();
			System.out.println("*****>>>>>>>>>>> après fin while bigR=" + bigR);
			// With more than MAXRESULTS results, the full file, when written, is shown as a long
			// text. The list keeps only the first MAXRESULTS.
			if (bigR && fo != null) {
				java.awt.Font f = new java.awt.Font("Courier", 0, 12);

				Util.displayOneFileAsLongText(nomOut,
						"The new file", " transduction results: ").setFont(f);

			} else{
				resultJList.setListData(v);
			}
			Global.likesMainFrame.displayConsole("    display finished");
		}

		catch (IOException  e) {
			Util.handleException(this, e, true);
		}
	}

	/** this function allow to avoid problems of dependencies  */
	public void directlyFillingRegExpArea(String s1){
		regExpArea.append(s1);
	}



	/** used  by constructor for initialise caret position in regular expression area */
	public void initCaretExpZone(){
		// Puts the caret at the start of the expression area and asks for keyboard focus there.
		regExpArea.setCaretPosition(0);
		regExpArea.requestFocus();
	}

	// fenetre fermerture

	void PatternFrame_WindowClosing(WindowEvent e) {
		// Hides, then disposes the frame, which releases its native window resources.
		setVisible(false);
		dispose();

	}
	/**
	 * The assignment inside the condition stores the box state in the static sequenceMode, which
	 * affects every PatternFrame; the print only reports the new state.
	 */
	void jCheckB_activSeqMode_actionPerformed(ActionEvent e) {
		if( sequenceMode=jCheckB_activSeqMode.isSelected())
			System.out.println( "sequence enable");
		else
			System.out.println( "sequence disable");
	}

	/**
	 * Same pattern for the static makeSaveFiles, shared by every PatternFrame.
	 */
	void jCheckB_makeSaveFiles_actionPerformed(ActionEvent e) {
		if( makeSaveFiles=jCheckB_makeSaveFiles.isSelected())
			System.out.println( "AutEnvironment.makeSaveFiles enable : "+makeSaveFiles);
		else
			System.out.println( "AutEnvironment.makeSaveFiles disable : "+makeSaveFiles);
	}


	/**
	 * Opens a PatternFramePreferences window through Util.openFrame.
	 */
	void jMenu_preferences_actionPerformed(ActionEvent e) { // opens the preferences window
		Util.openFrame(new PatternFramePreferences(),false);
	}

	/**
	 * Opens a PatternFrameLoadResults window through Util.openFrame.
	 */
	void seeResultsButton_actionPerformed(ActionEvent e) { // opens the window of saved results
		Util.openFrame(new PatternFrameLoadResults(),false);
	}





	/**
	 * Reads the enclosing frame's resultJList and Global.corpus; the frame passed to the
	 * constructor is only stored.
	 */
	private class DoubleClickListener extends MouseAdapter{
		private PatternFrame frame;
		public DoubleClickListener(PatternFrame frame){
			this.frame= frame;
		}
		public void mouseClicked(MouseEvent e){
			// a double click on a result displays its context
			if(e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()>1){
				Object obj=resultJList.getSelectedValue();

				// Only ContextResults entries carry offsets, so any other selected value, or none,
				// is ignored.
				if(obj instanceof ContextResults){
					OffsetPair op=((ContextResults)obj).getOp_result() ;
					Vector v=new Vector();
					Corpus corpus = Global.corpus;

					// An unsegmented corpus gets a Sentence segment. In a segmented corpus the
					// segment is a Word when a sentence covers begin through end, and a Sentence
					// otherwise.
					if(!corpus.isCorpusSegmented)
						v.add(new Segment(op, Sentence.class));
					else if (( corpus.getSentenceByOffset(op.getBegin(),op.getEnd())!=null))
						v.add(new Segment(op, Word.class));
					else
						v.add(new Segment(op, Sentence.class));
					// The context window opens only for a segmented corpus; an unsegmented one
					// gets an information dialog instead.
					if(corpus.isCorpusSegmented)
						new ContextsWindow("context window", corpus, v,false);
					else
						JOptionPane.showMessageDialog(Global.likesMainFrame,
								"the corpus is not segmented *, sorry , the list is not clickable", "warning window ",
								JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	/*******************************************
	 ** class Adaptators for transferring events **
	 **********************************************/
	class PatternFrame_seqModeCheckButton_actionAdapter implements java.awt.event.ActionListener {
		/**
		 * Forwards the sequence-mode checkbox action to the frame given at construction.
		 */
		PatternFrame adaptee;

		PatternFrame_seqModeCheckButton_actionAdapter(PatternFrame adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.jCheckB_activSeqMode_actionPerformed(e);

		}
	}


	/**
	 * Forwards the See results action to the frame given at construction.
	 */
	class PatternFrame_seeResultsButton_actionAdapter implements java.awt.event.ActionListener {
		PatternFrame adaptee;

		PatternFrame_seeResultsButton_actionAdapter(PatternFrame adaptee) {
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent e) {
			adaptee.seeResultsButton_actionPerformed(e);

		}
	}

	/**
	 * Forwards the Save results checkbox action to the frame given at construction.
	 */
	class PatternFrame_jCheckB_makeSaveFiles_actionAdapter implements
	java.awt.event.ActionListener {
		PatternFrame adaptee;

		PatternFrame_jCheckB_makeSaveFiles_actionAdapter(PatternFrame adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jCheckB_makeSaveFiles_actionPerformed(e);

		}
	}


	/**
	 * Forwards a preferences action to jMenu_preferences_actionPerformed on the frame given at
	 * construction.
	 */
	class PatternFrame_jMenu_preferences_actionAdapter implements java.awt.event.ActionListener {
		PatternFrame adaptee;

		PatternFrame_jMenu_preferences_actionAdapter(PatternFrame adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jMenu_preferences_actionPerformed(e);
		}
	}





}// end class
