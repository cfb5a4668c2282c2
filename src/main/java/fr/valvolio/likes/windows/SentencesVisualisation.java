/*
 * A Swing window that lists the sentences of one corpus paragraph, shows a text analysis of the
 * chosen sentence, and reads or writes sentence graphs in .grh files. The field initialiser
 * gettype reads LikesDictionarySettings.conf and picks the lookup backend, and every refresh
 * branches on it: a SentenceAutomaton alone, an automaton-backed DicoAutomatonLikes, or a
 * DicoText. The two-argument refreshGraphDisplay is the central step: it sets beginId, rebuilds
 * the lookup object in the static fields sa and dtxt or in dal, writes the text and, when asked,
 * passes a new sa to SentenceFST.creatGraphFromFST and refills the word lists. The one-argument
 * form only re-renders from those objects, so it needs an earlier two-argument call unless a
 * file's graphs are loaded. Navigation handlers set beginId before refreshing the list, because
 * both refreshes find the paragraph from it.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.SentenceAutomaton;
import fr.valvolio.autom.dico.DicoAutomatonLikes;
import fr.valvolio.autom.dico.DicoText;
import fr.valvolio.autom.grapher.gui.FrameForGraph;
import fr.valvolio.dicomanager.concepts.Dictionary;
import fr.valvolio.likes.graph.GraphFileFilter;
import fr.valvolio.likes.graph.SentenceFST;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.Paragraph;
import fr.valvolio.likes.proglikes.SegmentList;
import fr.valvolio.likes.proglikes.Sentence;
import fr.valvolio.likes.proglikes.Word;
import fr.valvolio.util.DataVector;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Interface of sentence management
 */
public class SentencesVisualisation extends JFrame {
	private static final long serialVersionUID = 1L;
	
	/**
	 * beginId is the 0-based corpus index of the sentence being shown; nb_max caps how many graphs
	 * open() reads from one file.
	 */
	int beginId = 0, nb_max = 5000, nbSentences;
	/**
	 * Must stay declared before type: field initialisers run top to bottom, and gettype, called by
	 * type's initialiser, may replace this Aut with one loaded from the settings file; declared
	 * after, this initialiser would run later and overwrite it.
	 */
	Aut aut = new Aut();
	/**
	 * Rebuilt for the current sentence by each two-argument refreshGraphDisplay in
	 * "automatonlikes" mode, and null until then.
	 */
	DicoAutomatonLikes dal;
	/**
	 * Computed during field initialisation, before the constructor body, so gettype cannot use
	 * dictionary, crps or any component; it only ever holds one of the literals "mysql", "ascii",
	 * "automaton" or "automatonlikes".
	 */
	String type = gettype();
	Corpus crps;
	/**
	 * Tokens of each sentence read by open(), one inner vector per sentence, joined with spaces
	 * for the list.
	 */
	Vector<Vector<String>> sentences;
	/**
	 * Graphs read by open(); while non-null and non-empty, save() and the one-argument
	 * refreshGraphDisplay use them instead of the corpus, and refreshSentencesDisplay sets it back
	 * to null.
	 */
	Vector<SentenceFST> graph;
	/**
	 * Temporary copy in the working directory that open() reads; created on first use and reused
	 * by every later open in this frame.
	 */
	File currentFile;

	/**
	 * The parent frame
	 */
	Frame parentFrame;
	/**
	 * Static, so shared by every window of this class: the latest refresh in any of them replaces
	 * it, and findCoumpoundsButton_actionPerformed reads it.
	 */
	public static SentenceAutomaton sa;
	/**
	 * Static like sa; the one-argument refreshGraphDisplay renders from it for every type except
	 * "automatonlikes".
	 */
	public static DicoText dtxt;
	
	/**
	 * Keys expected before the '=' of a line in LikesDictionarySettings.conf.
	 */
	static final String DICTIONARY_PATH="DictionaryPath";
	static final String IS_AUTOMATON ="IsAutomaton";
	static final String AUTOMATON_PATH="AutomatonPath";
	
	/**
	 * Groups of the display mode and type of labelling radio buttons
	 */
	ButtonGroup bg_zone=new ButtonGroup(), bg_label=new ButtonGroup();

	/**
	 * Label of actions settings
	 */
	JLabel settingsLabel=new JLabel(), actionsLabel=new JLabel();
	
	JSplitPane lowPanel = new JSplitPane();
	JScrollPane jexpressionScrollPane = new JScrollPane();
	ButtonGroup bg_graph=new ButtonGroup();
	/**
	 * displayWord fills the first list with the forms found in the dictionary and the second with
	 * the others.
	 */
	FormList wordsInDicoJList=new FormList(this,"Forms in dictionary",0),
			wordsNotInDicoJList=new FormList(this,"Forms not in dictionary",1);
	Dictionary dictionary;
	/**
	 * Limits the choosers of save and open to graph files.
	 */
	FileFilter graphFileFilter= new GraphFileFilter();
	JPanel actionButtonsPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder1;
	JTextArea expressionTextArea = new JTextArea();
	JScrollPane sentencesScrollPane = new JScrollPane();
	JList sentencesJList = new JList();
	JButton saveUnknowButton = new JButton();
	JButton saveExpressionButton = new JButton();
	JButton buttonGenerateFST = new JButton();
	JButton openFSTButton = new JButton();
	JCheckBox buttonFlexionnalInformation = new JCheckBox();
	JRadioButton radioButtonCompleteLabelling = new JRadioButton();
	JCheckBox buttonLemma = new JCheckBox();
	JRadioButton radioButtonPersonalized = new JRadioButton();
	JLabel typeOfLabellingLabel = new JLabel();
	JRadioButton radioButtonComplete = new JRadioButton();
	JCheckBox buttonCategory = new JCheckBox();
	JLabel displayZoneLabel = new JLabel();
	JButton buttonApplyLocalGrammar = new JButton();
	JButton findCoumpoundsButton = new JButton();
	JButton saveFSTAsTextButton = new JButton();
	JRadioButton radioButtonFSTMode = new JRadioButton();
	ButtonGroup bg_workmode=new ButtonGroup();
	JPanel visualisationControlPanel = new JPanel();
	JLabel visualisationControlLabel = new JLabel();
	JButton firstSentenceButton = new JButton();
	JButton lastSentenceButton = new JButton();
	JButton nextSentenceButton = new JButton();
	JButton previousSentenceButton = new JButton();
	TitledBorder titledBorder2;
	JTextField gotoSentenceTextField = new JTextField();
	JLabel gotoSentenceLabel = new JLabel();
	public static DataVector dv=new DataVector();
	JButton saveAsGraphButton = new JButton();
	
	/**
	 * SentenceVisualisation constructor for Corpus treatment
	 * @param p the parent frame
	 * @param dictionary the dictionary used to linguistically annotate corpus
	 * @param crps the treated corpus
	 */
	public SentencesVisualisation(Frame p, Dictionary dictionary, Corpus crps) {
		super("Sentences Visualisation");
		// Any exception while building the window is printed, and the constructor returns with the
		// frame built as far as it got.
		try {
			parentFrame = p;
			this.dictionary = dictionary;
			this.crps = crps;
			jbInit();
			// In the three file-based modes Generate FST stays enabled even without a corpus; in
			// "mysql" mode it depends on crps.
			if(type.equals("automaton")||type.equals("automatonlikes")||type.equals("ascii")){
				buttonGenerateFST.setEnabled(true);
			}else{
				enableButtons_initialize();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * SentenceVisualisation constructor without dictionary
	 * @param p the parent frame
	 * @param crps the treated corpus
	 */
	public SentencesVisualisation(Frame p, Corpus crps) {
		super("Sentences Visualisation");
		try {
			parentFrame = p;
			// dictionary stays null with this constructor, so a "mysql" refresh hands DicoText a
			// null dictionary.
			this.crps = crps;
			jbInit();
			enableButtons_initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the whole window on null layouts with absolute pixel bounds and attaches every
	 * listener.
	 */
	private void jbInit() throws Exception {
		// This controller is the listener of Save FST as text, Save as Graph, Save unknown words,
		// Save Expression, Open FST, Apply local grammar, Find compounds and the goto field; the
		// other widgets use the adapter classes below.
		SentencesVisualisationCTL ctl = new SentencesVisualisationCTL(this);
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		saveFSTAsTextButton.setBounds(new Rectangle(170, 64, 148, 25));
		saveFSTAsTextButton.setEnabled(false);
		saveFSTAsTextButton.setFont(new java.awt.Font("Dialog", 1, 11));
		saveFSTAsTextButton.setText("Save FSt as text");
		saveFSTAsTextButton.addActionListener(ctl);
		saveAsGraphButton.addActionListener(ctl);
		// With a null layout a child is shown only at the bounds set on it, so each added
		// component gets setBounds.
		getContentPane().setLayout(null);
		settingsLabel.setFont(new java.awt.Font("Dialog", 1, 12));
		settingsLabel.setText("Settings :");
		settingsLabel.setBounds(new Rectangle(11, 3, 123, 20));
		actionsLabel.setFont(new java.awt.Font("Dialog", 1, 12));
		actionsLabel.setText("Actions :");
		actionsLabel.setBounds(new Rectangle(537, 3, 123, 20));
		lowPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
		lowPanel.setLastDividerLocation(150);
		lowPanel.setOneTouchExpandable(true);
		lowPanel.setBounds(new Rectangle(11, 279, 856, 368));
		jexpressionScrollPane.setMinimumSize(new Dimension(100, 24));
		actionButtonsPanel.setBorder(BorderFactory.createEtchedBorder());
		actionButtonsPanel.setOpaque(false);
		actionButtonsPanel.setBounds(new Rectangle(536, 19, 327, 141));
		actionButtonsPanel.setLayout(null);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setOpaque(false);
		jPanel2.setBounds(new Rectangle(9, 20, 522, 141));
		jPanel2.setLayout(null);
		expressionTextArea.setText("");
		expressionTextArea.setLineWrap(true);
		expressionTextArea.setWrapStyleWord(true);
		expressionTextArea.setBackground(Color.lightGray);
		expressionTextArea.setEditable(false);
		sentencesJList.setBackground(Color.lightGray);
		sentencesJList.setAutoscrolls(true);
		sentencesJList.setBorder(BorderFactory.createEtchedBorder());
		sentencesJList.setPreferredSize(new Dimension(0, 0));
		sentencesJList.addMouseListener(new SentencesVisualisation_sentencesJList_mouseAdapter(this));
		saveUnknowButton.setBounds(new Rectangle(170, 93, 148, 25));
		saveUnknowButton.setEnabled(false);
		saveUnknowButton.setFont(new java.awt.Font("Dialog", 1, 11));
		saveUnknowButton.setText("Save unknow words");
		saveUnknowButton.addActionListener(ctl);
		saveExpressionButton.setBounds(new Rectangle(170, 34, 148, 25));
		saveExpressionButton.setEnabled(false);
		saveExpressionButton.setFont(new java.awt.Font("Dialog", 1, 11));
		saveExpressionButton.setText("Save Expression");
		saveExpressionButton.addActionListener(ctl);
		buttonGenerateFST.setBounds(new Rectangle(13, 5, 148, 25));
		buttonGenerateFST.setEnabled(true);
		buttonGenerateFST.setFont(new java.awt.Font("Dialog", 1, 11));
		buttonGenerateFST.setText("Generate FST");
		buttonGenerateFST.addActionListener(new SentencesVisualisation_buttonGenerateFST_actionAdapter(this));
		openFSTButton.setBounds(new Rectangle(170, 5, 148, 25));
		openFSTButton.setFont(new java.awt.Font("Dialog", 1, 11));
		openFSTButton.setText("Open FST");
		openFSTButton.addActionListener(ctl);
		// The three information boxes start selected and disabled, matching complete labelling,
		// which starts selected in bg_label.
		buttonFlexionnalInformation.setEnabled(false);
		buttonFlexionnalInformation.setFont(new java.awt.Font("Dialog", 1, 11));
		buttonFlexionnalInformation.setOpaque(true);
		buttonFlexionnalInformation.setSelected(true);
		buttonFlexionnalInformation.setText("Flexional information");
		buttonFlexionnalInformation.setBounds(new Rectangle(219, 119, 152, 18));
		buttonFlexionnalInformation.addActionListener(new SentencesVisualisation_buttonFlexionnalInformation_actionAdapter(this));
		radioButtonCompleteLabelling.setEnabled(false);
		radioButtonCompleteLabelling.setFont(new java.awt.Font("Dialog", 1, 11));
		radioButtonCompleteLabelling.setFocusPainted(true);
		radioButtonCompleteLabelling.setSelected(true);
		radioButtonCompleteLabelling.setText("Complete labelling");
		radioButtonCompleteLabelling.setBounds(new Rectangle(114, 49, 215, 23));
		radioButtonCompleteLabelling.addActionListener(new
				SentencesVisualisation_radioButtonCompleteLabelling_actionAdapter(this));
		buttonLemma.setEnabled(false);
		buttonLemma.setFont(new java.awt.Font("Dialog", 1, 11));
		
		buttonLemma.setSelected(true);
		buttonLemma.setText("Lemma");
		buttonLemma.setBounds(new Rectangle(219, 73, 72, 18));
		buttonLemma.addActionListener(new SentencesVisualisation_buttonLemma_actionAdapter(this));
		radioButtonPersonalized.setEnabled(false);
		radioButtonPersonalized.setFont(new java.awt.Font("Dialog", 1, 11));
		radioButtonPersonalized.setText("personalized");
		radioButtonPersonalized.setBounds(new Rectangle(114, 73, 107, 18));
		radioButtonPersonalized.addActionListener(new
				SentencesVisualisation_radioButtonPersonalized_actionAdapter(this));
		typeOfLabellingLabel.setFont(new java.awt.Font("Dialog", 1, 11));
		typeOfLabellingLabel.setText("Type of labelling :");
		typeOfLabellingLabel.setBounds(new Rectangle(7, 49, 107, 23));
		radioButtonComplete.setEnabled(false);
		radioButtonComplete.setFont(new java.awt.Font("Dialog", 1, 11));
		radioButtonComplete.setSelected(true);
		radioButtonComplete.setText("Complete");
		radioButtonComplete.setBounds(new Rectangle(114, 28, 79, 16));
		radioButtonComplete.addActionListener(new
				SentencesVisualisation_radioButtonComplete_actionAdapter(this));
		buttonCategory.setEnabled(false);
		buttonCategory.setFont(new java.awt.Font("Dialog", 1, 11));
		buttonCategory.setSelected(true);
		buttonCategory.setText("Category");
		buttonCategory.setBounds(new Rectangle(219, 96, 102, 18));
		buttonCategory.addActionListener(new SentencesVisualisation_buttonCategory_actionAdapter(this));
		displayZoneLabel.setFont(new java.awt.Font("Dialog", 1, 11));
		displayZoneLabel.setText("Display mode :");
		displayZoneLabel.setBounds(new Rectangle(7, 28, 82, 16));
		buttonApplyLocalGrammar.setBounds(new Rectangle(13, 34, 148, 25));
		buttonApplyLocalGrammar.setEnabled(false);
		buttonApplyLocalGrammar.setFont(new java.awt.Font("Dialog", 1, 11));
		buttonApplyLocalGrammar.setText("Apply local grammar");
		buttonApplyLocalGrammar.addActionListener(ctl);
		findCoumpoundsButton.setBounds(new Rectangle(13, 64, 149, 24));
		findCoumpoundsButton.setEnabled(false);
		findCoumpoundsButton.setFont(new java.awt.Font("Dialog", 1, 11));
		findCoumpoundsButton.setText("Find Coumpounds");
		findCoumpoundsButton.addActionListener(ctl);
		radioButtonFSTMode.setEnabled(false);
		radioButtonFSTMode.setFont(new java.awt.Font("Dialog", 1, 11));
		radioButtonFSTMode.setText("FST mode");
		radioButtonFSTMode.setBounds(new Rectangle(220, 29, 138, 16));
		radioButtonFSTMode.addActionListener(new
				SentencesVisualisation_radioButtonFSTMode_actionAdapter(this));
		visualisationControlPanel.setBorder(BorderFactory.createEtchedBorder());
		visualisationControlPanel.setBounds(new Rectangle(10, 181, 856, 95));
		visualisationControlPanel.setLayout(null);
		visualisationControlLabel.setFont(new java.awt.Font("Dialog", 1, 12));
		visualisationControlLabel.setText("Visualisation control :");
		visualisationControlLabel.setBounds(new Rectangle(11, 163, 187, 18));
		firstSentenceButton.setBounds(new Rectangle(63, 62, 146, 25));
		firstSentenceButton.setEnabled(false);
		firstSentenceButton.setText("");
		firstSentenceButton.addActionListener(new SentencesVisualisation_firstSentenceButton_actionAdapter(this));
		lastSentenceButton.setBounds(new Rectangle(638, 62, 146, 25));
		lastSentenceButton.setEnabled(false);
		lastSentenceButton.setText("");
		lastSentenceButton.addActionListener(new SentencesVisualisation_lastSentenceButton_actionAdapter(this));
		nextSentenceButton.setBounds(new Rectangle(446, 62, 146, 25));
		nextSentenceButton.setEnabled(false);
		nextSentenceButton.setText("");
		nextSentenceButton.addActionListener(new SentencesVisualisation_nextSentenceButton_actionAdapter(this));
		previousSentenceButton.setBounds(new Rectangle(255, 62, 146, 25));
		previousSentenceButton.setEnabled(false);
		previousSentenceButton.setText("");
		previousSentenceButton.addActionListener(new
				SentencesVisualisation_previousSentenceButton_actionAdapter(this));
		gotoSentenceTextField.setBackground(Color.lightGray);
		gotoSentenceTextField.setEnabled(false);
		gotoSentenceTextField.setText("");
		gotoSentenceTextField.setBounds(new Rectangle(176, 32, 127, 21));
		gotoSentenceTextField.addActionListener(ctl);
		gotoSentenceLabel.setFont(new java.awt.Font("Dialog", 1, 11));
		gotoSentenceLabel.setText("Goto Sentence :");
		gotoSentenceLabel.setBounds(new Rectangle(10, 32, 127, 21));
		saveAsGraphButton.setBounds(new Rectangle(13, 93, 150, 24));
		saveAsGraphButton.setEnabled(false);
		saveAsGraphButton.setFont(new java.awt.Font("Dialog", 1, 12));
		saveAsGraphButton.setText("Save as Graph");
		// Each group keeps one button selected: labelling is complete or personalized, and display
		// is Complete or FST mode.
		bg_label.add(radioButtonCompleteLabelling);
		bg_label.add(radioButtonPersonalized);
		bg_zone.add(radioButtonComplete);
		bg_zone.add(radioButtonFSTMode);
		getContentPane().add(settingsLabel, null);
		
		// The split pane holds the analysis text above and the sentence list below.
		lowPanel.add(jexpressionScrollPane,  "top");
		jexpressionScrollPane.getViewport().add(expressionTextArea, null);
		
		lowPanel.add(sentencesScrollPane,  "bottom");
		sentencesScrollPane.getViewport().add(sentencesJList, null);
		getContentPane().add(visualisationControlPanel, null);
		actionButtonsPanel.add(buttonGenerateFST, null);
		actionButtonsPanel.add(buttonApplyLocalGrammar, null);
		actionButtonsPanel.add(findCoumpoundsButton, null);
		actionButtonsPanel.add(openFSTButton, null);
		actionButtonsPanel.add(saveExpressionButton, null);
		actionButtonsPanel.add(saveFSTAsTextButton, null);
		actionButtonsPanel.add(saveUnknowButton, null);
		actionButtonsPanel.add(saveAsGraphButton);
		getContentPane().add(visualisationControlLabel, null);
		
		getContentPane().add(lowPanel, null);
		
		getContentPane().add(actionsLabel, null);
		getContentPane().add(jPanel2, null);
		
		jPanel2.add(buttonLemma, null);
		jPanel2.add(displayZoneLabel, null);
		jPanel2.add(radioButtonComplete, null);
		jPanel2.add(radioButtonCompleteLabelling, null);
		jPanel2.add(typeOfLabellingLabel, null);
		jPanel2.add(radioButtonPersonalized, null);
		jPanel2.add(buttonCategory, null);
		jPanel2.add(buttonFlexionnalInformation, null);
		jPanel2.add(radioButtonFSTMode, null);
		getContentPane().add(actionButtonsPanel, null);
		visualisationControlPanel.add(gotoSentenceLabel, null);
		visualisationControlPanel.add(gotoSentenceTextField, null);
		visualisationControlPanel.add(lastSentenceButton, null);
		visualisationControlPanel.add(firstSentenceButton, null);
		visualisationControlPanel.add(previousSentenceButton, null);
		visualisationControlPanel.add(nextSentenceButton, null);
		// Navigation icons are loaded from Global.imagesDir and scaled to 20x20 pixels.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image readImage = toolkit.getImage(Global.imagesDir + "lecture.png");
		Image backImage = toolkit.getImage(Global.imagesDir + "back.png");
		Image firstImage = toolkit.getImage(Global.imagesDir + "first.png");
		Image lastImage = toolkit.getImage(Global.imagesDir + "last.png");
		ImageIcon readIcon = new ImageIcon(readImage.getScaledInstance(20,20,Image.SCALE_DEFAULT));
		ImageIcon backIcon = new ImageIcon(backImage.getScaledInstance(20,20,Image.SCALE_DEFAULT));
		ImageIcon firstIcon = new ImageIcon(firstImage.getScaledInstance(20,20,Image.SCALE_DEFAULT));
		ImageIcon lastIcon = new ImageIcon(lastImage.getScaledInstance(20,20,Image.SCALE_DEFAULT));
		firstSentenceButton.setIcon(firstIcon);
		firstSentenceButton.setToolTipText("<html>First sentence</html>");
		lastSentenceButton.setIcon(lastIcon);
		lastSentenceButton.setToolTipText("<html>Last sentence</html>");
		previousSentenceButton.setIcon(backIcon);
		previousSentenceButton.setToolTipText("<html>Previous sentence</html>");
		nextSentenceButton.setIcon(readIcon);
		nextSentenceButton.setToolTipText("<html>Next sentence</html>");

		setSize(new Dimension(900, 680));
		Util.openFrame(this, false);
		
		addWindowListener(new WindowCTL(this));
	}
	
	/**
	 * This method opens the dictionary settings file
	 */
	private BufferedReader openFile() {
    		BufferedReader in=null;
    		File f=new File( "LikesDictionarySettings.conf");
    		if(f.exists()){
    			try{
    				in=new BufferedReader(new FileReader(f));
    			} catch (FileNotFoundException e) {
    				Util.handleException(this,e,true);
    				in=null;
    			}
    		}
    		return(in);
    }
	/**
	 * Scans the settings file, splitting each line on '='. A DictionaryPath line gives "ascii", an
	 * AutomatonPath line gives "automatonlikes" and loads that automaton into aut; the latest such
	 * line wins until an IsAutomaton line, which chooses "automaton" or "ascii" and ends the scan.
	 * Without the file the result is "mysql". Example: AutomatonPath=x then IsAutomaton=false
	 * gives "ascii", with aut still loaded from x.
	 */
	public String gettype(){
		String str="mysql";
		BufferedReader in=openFile();
		boolean trouve=false;
			String line = "";

		if(in!=null){
			try {
				// A line without any token, such as an empty line, is skipped.
				while((line=in.readLine())!=null && trouve==false){
					StringTokenizer st= new StringTokenizer(line,"=");
					String ligne= st.hasMoreTokens() ? st.nextToken() : "";
					if(ligne.equals(IS_AUTOMATON)){
						trouve=true;
						// the sentence automaton needs the dictionary converted in this session
						if(st.nextToken().equals("true") && DictionarySettingsFrame.dico2aut!=null){
							str="automaton";
						}else{
							str="ascii";
						}
					}else if(ligne.equals(DICTIONARY_PATH)){
						str="ascii";
					}else if(ligne.equals(AUTOMATON_PATH)){
						str="automatonlikes";
						aut=AutomIO.loadAutFromFile(st.nextToken());
						aut.precompileAlphab();
						aut.setOutputTransMode(3);
					}
				}
			} catch (Exception e) {
				// Any failure while reading, such as a key with no value after '=', ends the scan
				// and keeps str as last set; a bare AutomatonPath line leaves "automatonlikes"
				// with the default Aut.
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	/** 
	 * Saves the graphs of the listed sentences in a .grh file that Open FST reads: each form with
	 * the readings the dictionary found for it, or the graphs of the file Open FST listed.
	 */
	public void save(){
		// Cancel or a chooser error returns without writing anything.
		JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
		fc.setFileFilter(graphFileFilter);
		fc.setAcceptAllFileFilterUsed(false);
		int val=fc.showSaveDialog(this);
		if(val==JFileChooser.CANCEL_OPTION || val== JFileChooser.ERROR_OPTION)	return;
		File f=fc.getSelectedFile();
		// The extension is added when missing: "out" becomes "out.grh", while "out.grh" is kept.
		if(!f.getAbsolutePath().endsWith(".grh")) f=new File(f.getAbsolutePath()+".grh");
		try {
			// The graphs of an opened file are saved as they are when present.
			Vector g=graph;
			if(graph==null||graph.isEmpty()){
				// The listed corpus sentences start at the first sentence of beginId's paragraph.
				g=new Vector();
				// first is the corpus index of the paragraph's first sentence, and list row i is
				// corpus sentence first+i; e.g. first 40 and three rows give sentences 40, 41 and
				// 42.
				int first=crps.givePositionOfSegment(crps.getParagraphByOffset(crps.getSentenceByNumberInCorpus(beginId).getBeginOfSegment()).firstSentence());
				for(int i=0;i<sentencesJList.getModel().getSize();i++){
					// A dictionary automaton looks the words up as refreshGraphDisplay does.
					if(type == "automatonlikes"){
						DicoAutomatonLikes a=new DicoAutomatonLikes(aut,first+i);
						a.traitement_automaton(first+i,false,true,true,true);
						g.add(a.sentenceFST());
						continue;
					}
					// Other types use DicoText, given the dictionary only in "mysql" mode; each
					// lookup asks for lemma, category and flexional information.
					DicoText d=new DicoText(type == "mysql" ? dictionary : null);
					d.recherche_mots(first+i,false,true,true,true);
					g.add(d.sentenceFST());
				}
			}
			SentenceFST.save(g,f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * This method provides the open method
	 * @return 0 if a graph was opened, -1 otherwise
	 */
	public int open(){
		int result=-1;
		JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
		fc.setFileFilter(graphFileFilter);
		fc.setAcceptAllFileFilterUsed(false);
		int val=fc.showOpenDialog(this);
		if(val==JFileChooser.CANCEL_OPTION || val== JFileChooser.ERROR_OPTION)	return(result);
		File f=fc.getSelectedFile();
		try{
			// The chosen file is copied first, and SentenceFST.open reads the temporary copy.
			createTempCopy(f);
			// Both vectors are replaced before reading, so a file with no graph leaves them empty
			// and the one-argument refresh falls back to dtxt or dal.
			graph=new Vector<SentenceFST>();
			sentences=new Vector<Vector<String>>();
			System.out.println("*****************open dans open()");
			// A file holding no sentence graph ({S} lines) opens nothing.
			if(SentenceFST.open(currentFile,graph,sentences,0,nb_max)<=0) return(result);
			// Complete labelling with all three information boxes selected matches the
			// representation requested below with true, true, true.
			radioButtonCompleteLabelling.setSelected(true);
			enableInformationsButtons(false);
			enableVisualisationButtons(true);
			// The file's sentences are listed, and its first graph is shown as text and drawn.
			Vector v=new Vector();
			for(int i=0;i<sentences.size();i++) v.add(String.join(" ",sentences.get(i)));
			sentencesJList.setListData(v);
			expressionTextArea.setText(graph.get(0).getRegularRepresentation(true, true, true));
			result=0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(result);
	}
	/** 
	 * This method provides the saveUnknow method
	 */
	public void saveUnknow(){
		// No file filter or extension is applied; each form in the not-in-dictionary list becomes
		// one element of the DataVector passed to saveAppend.
		JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
		int val=fc.showSaveDialog(this);
		if(val==JFileChooser.CANCEL_OPTION || val== JFileChooser.ERROR_OPTION)	return;
		File f=fc.getSelectedFile();
		try {
			DataVector graphText=new DataVector();
			for (int i=0;i<wordsNotInDicoJList.getListSize(); i++){
				graphText.addElement((String)wordsNotInDicoJList.getElementAt(i));
			}
			graphText.saveAppend(f.toString());
	   	} catch (IOException e) {
	   		e.printStackTrace();
		}
	}
	
	/** 
	 * This method enables buttons at the beginning
	 */
	private void enableButtons_initialize(){
		// Generate FST reads the paragraph of beginId from crps, so here it is enabled only when a
		// corpus exists.
		buttonGenerateFST.setEnabled(crps!=null);
	}
	/** 
	 * This method enables buttons after graph process
	 */
	private void enableButtonsAfterProcess(){
		// Enables the labelling and display choices and the actions that work on an analysis;
		// navigation buttons are handled by enableVisualisationButtons.
		radioButtonCompleteLabelling.setEnabled(true);
		radioButtonPersonalized.setEnabled(true);
		radioButtonComplete.setEnabled(true);
		radioButtonFSTMode.setEnabled(true);
		buttonApplyLocalGrammar.setEnabled(true);
		findCoumpoundsButton.setEnabled(true);
		saveExpressionButton.setEnabled(true);
		saveFSTAsTextButton.setEnabled(true);
	}
	/** 
	 * This method creates the temporary file and copies the given file into it
	 * @param f : the selected file
	 */
	public void createTempCopy(File f) throws IOException{
		// Overwrites the frame's single temporary file, so each open replaces the previous copy.
		createTemporaryFile();
		java.nio.file.Files.copy(f.toPath(), currentFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	public void createTemporaryFile() throws IOException{
		
		// An existing temporary file is reused, so at most one is created per frame.
		if(currentFile != null){

			return;

		}
		// Created in the working directory with prefix graph and suffix .tmp.
		currentFile= File.createTempFile("graph",".tmp", new File(System.getProperty("user.dir")));
	}
	/** 
	 * This method enables buttons after open
	 */
	private void enableButtonsAfterOpen(){
		// Same as enableButtonsAfterProcess plus Generate FST, so a corpus analysis can be built
		// again after a file was opened.
		radioButtonCompleteLabelling.setEnabled(true);
		radioButtonPersonalized.setEnabled(true);
		radioButtonFSTMode.setEnabled(true);
		radioButtonComplete.setEnabled(true);
		buttonApplyLocalGrammar.setEnabled(true);
		findCoumpoundsButton.setEnabled(true);
		saveExpressionButton.setEnabled(true);
		saveFSTAsTextButton.setEnabled(true);
		buttonGenerateFST.setEnabled(true);
	}
	 
	/** 
	 * This method treats the request of openFST button
	 * @param e : the corresponding action event
	 */
	void openFSTButton_actionPerformed(ActionEvent e) {
		// Buttons change only when open() returned 0, that is when at least one graph was read.
		int result=open();
		if(result==0){
			enableButtonsAfterOpen();
			enableVisualisationButtons(true);
		}
	}
	
	/** 
	 * This method treats the request of saveExpression button
	 * @param e : the corresponding action event
	 */
	void saveExpressionButton_actionPerformed(ActionEvent e) {
		// Saves the opened graphs, or recomputes those of the listed paragraph.
		save();
	}

	/** 
	 * This method treats the request of FST generating button
	 * @param e : the corresponding action event
	 */
	void buttonGenerateFST_actionPerformed(ActionEvent e) {
		// Order matters: labelling is reset first so the text carries all information;
		// refreshSentencesDisplay lists beginId's paragraph and clears graph; the two-argument
		// refresh then rebuilds the lookup, graph window and word lists and reselects beginId's
		// row.
		enableButtonsAfterProcess();
		radioButtonCompleteLabelling.setSelected(true);
		enableInformationsButtons(false);
		refreshSentencesDisplay();
		sentencesJList.setSelectedIndex(0);
		refreshGraphDisplay(true,0);
		// The goto field is enabled only once a corpus analysis exists.
		gotoSentenceTextField.setEnabled(true);
	}
	
	/** 
	 * This method displays the words 
	 * @param wordsInDico : the words found in the dictionary
	 * @param wordsNotInDico : the words not found in the dictionary
	 */
	void displayWord(SortableDataVector wordsInDico,SortableDataVector wordsNotInDico){
			// Each non-empty list is sorted alphabetically before display and an empty one is
			// hidden; Save unknown words is enabled when unknown forms exist and is not disabled
			// here when a later sentence has none.
			if(wordsInDico.size()>0){
				wordsInDico.quickSortCollAlpha();
				wordsInDicoJList.setData(wordsInDico);
				wordsInDicoJList.setVisible(true);
			}
			if(wordsInDico.size()==0){
				wordsInDicoJList.setVisible(false);
			}
			if(wordsNotInDico.size()>0){
				wordsNotInDico.quickSortCollAlpha();
				wordsNotInDicoJList.setData(wordsNotInDico);
				wordsNotInDicoJList.setVisible(true);
				saveUnknowButton.setEnabled(true);
			}
			if(wordsNotInDico.size()==0){
				wordsNotInDicoJList.setVisible(false);
			}
	}
	
	/** 
	 * This method refreshes sentences display with the sentences of the current paragraph
	 */
	public void refreshSentencesDisplay(){
		// The list shows corpus sentences again, so Save Expression no longer saves an opened file's graphs.
		graph=null;
		Vector v= new Vector();
		// The paragraph is found from the offset where sentence beginId begins, and listing starts
		// at its first sentence, so the list covers the whole paragraph.
		Paragraph p=crps.getParagraphByOffset(crps.getSentenceByNumberInCorpus(beginId).getBeginOfSegment());
		Sentence s=p.firstSentence();
		// In the last paragraph the walk stops at corpus sentence NB_SENTENCES-1 instead of
		// testing paragraph identity.
		if(crps.givePositionOfSegment(p)==Corpus.NB_PARAGRAPHES-1){
			while(crps.givePositionOfSegment(s)<Corpus.NB_SENTENCES){
				// Each row is the sentence's words, each followed by one space: words "Le" and
				// "chat" give "Le chat ".
				StringBuffer str_sentence=new StringBuffer();
				for (int i=0; i<s.nbOfSubSegments();i++)
				{
					SegmentList list=s.getSubSegments();
					str_sentence.append(((Word)list.get(i)).getString()+" ");
				}
				v.add(str_sentence);
				if(crps.givePositionOfSegment(s)==Corpus.NB_SENTENCES-1) break;
				s=s.nextSentenceInCorpus();
			}
		}else{
			// In other paragraphs the walk goes on while the sentence's paragraph has p's
			// identifier, so the first sentence of the next paragraph ends it.
			while(p.getIdentifier().compareTo(crps.getParagraphByOffset(s.getBeginOfSegment()).getIdentifier())==0){
				StringBuffer str_sentence=new StringBuffer();
				for (int i=0; i<s.nbOfSubSegments();i++)
				{
					SegmentList list=s.getSubSegments();
					str_sentence.append(((Word)list.get(i)).getString()+" ");
				}
				v.add(str_sentence);
				s=s.nextSentenceInCorpus();
			}
		}

		sentencesJList.setListData(v);
	}
	/** 
	 * This method treats the request of save unknow words button
	 * @param e : the corresponding action event
	 */
	void saveUnknowButton_actionPerformed(ActionEvent e) {
		saveUnknow();
	}

	/** 
	 * This method treats the request of applying local grammar button
	 * @param e : the corresponding action event
	 */
	void buttonApplyLocalGrammar_actionPerformed(ActionEvent e) {
		// Opens a new local grammar window for this frame on each click.
		new LocalGrammarsApplicationFrame(this);
	}

	/** 
	 * Enables the lemma, category and flexional information options; when disabled they are all selected
	 */
	private void enableInformationsButtons(boolean b){
		buttonCategory.setEnabled(b);
		buttonFlexionnalInformation.setEnabled(b);
		buttonLemma.setEnabled(b);
		if(!b){
			buttonCategory.setSelected(!b);
			buttonFlexionnalInformation.setSelected(!b);
			buttonLemma.setSelected(!b);
		}
	}

	private void enableVisualisationButtons(boolean b){
		// First and Last follow b; Next and Previous are also bounded by beginId: at 0 Previous is
		// disabled, at NB_SENTENCES-1 Next is disabled, whatever b is.
		firstSentenceButton.setEnabled(b);
		lastSentenceButton.setEnabled(b);
		if(beginId<Corpus.NB_SENTENCES-1){
			nextSentenceButton.setEnabled(b);
		}
		else{
			nextSentenceButton.setEnabled(false);
		}
		if(beginId>0){
			previousSentenceButton.setEnabled(b);
		}else{
			previousSentenceButton.setEnabled(false);
		}
	}

	
	/**
	 * Re-renders the text for the current sentence without rebuilding the graph window or word
	 * lists.
	 */
	void radioButtonCoumpoundsOnly_actionPerformed(ActionEvent e) {
		refreshGraphDisplay(false,0);
	}

	void radioButtonComplete_actionPerformed(ActionEvent e) {

		// In "automaton" mode the text comes from sa, which only the two-argument form rebuilds;
		// other modes re-render from the dtxt or dal already built.
		if(type == "automaton"){
			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(false);
		}
	}

	void saveFSTAsTextButton_actionPerformed(ActionEvent e) {
		// Writes exactly what the analysis area shows, whichever display mode produced it.
		JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
		int val=fc.showSaveDialog(this);
		if(val==JFileChooser.CANCEL_OPTION || val== JFileChooser.ERROR_OPTION)	return;
		File f=fc.getSelectedFile();
		try {
			DataVector graphText=new DataVector();
			graphText.addElement(expressionTextArea.getText());
			graphText.saveAppend(f.toString());
	   	} catch (IOException e1) {
	   		e1.printStackTrace();
		}
	}

	/**
	 * Switches to complete labelling and refreshes the display
	 * @param e
	 */
	void radioButtonCompleteLabelling_actionPerformed(ActionEvent e) {
		// Disabling the information boxes also ticks them, so the text carries lemma, category and
		// flexional information; the FST radio decides the form.
		enableInformationsButtons(false);

		if(type == "automaton"){
			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(radioButtonFSTMode.isSelected());
		}
	}
	
	/**
	 * Switches to personalized labelling and refreshes the display
	 * @param e
	 */
	void radioButtonPersonalized_actionPerformed(ActionEvent e) {
		// The boxes become editable but keep their current ticks; each later toggle refreshes
		// through the handlers below.
		enableInformationsButtons(true);


		if(type == "automaton"){
			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(radioButtonFSTMode.isSelected());
		}
	}
	/**
	 * Each information box refreshes with the new ticks; in "automaton" mode the sentence
	 * automaton is rebuilt, in the others the existing lookup object is re-rendered in the current
	 * display form.
	 */
	void buttonLemma_actionPerformed(ActionEvent e) {

		if(type == "automaton"){
			refreshGraphDisplay(false,0);

		}else{


			refreshGraphDisplay(radioButtonFSTMode.isSelected());
		}
	}
	void buttonCategory_actionPerformed(ActionEvent e) {
		if(type == "automaton"){
			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(radioButtonFSTMode.isSelected());
		}
	}
	void buttonFlexionnalInformation_actionPerformed(ActionEvent e) {
		if(type == "automaton"){

			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(radioButtonFSTMode.isSelected());
		}
	}

	/**
	 * Refreshes display of graph according to display mode. While the graphs of a file that Open
	 * FST read are listed, the first one is shown, as open() shows it, instead of the dictionary
	 * object of a corpus sentence.
	 * @param fst
	 */
	public void refreshGraphDisplay(boolean fst){
		
		StringBuffer graphText;
		if(graph!=null&&!graph.isEmpty()){
			expressionTextArea.setText(fst ? graph.get(0).getLinearFSTRepresentation(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected())
					: graph.get(0).getRegularRepresentation(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected()));
			return;
		}
		// fst selects the linear FST form, otherwise the normal form; both receive the three
		// information ticks.
		if(fst){
			graphText=new StringBuffer();

			// dal serves "automatonlikes"; every other type uses dtxt.
			if(type != "automatonlikes"){
				graphText=dtxt.getFstMode(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());

			}else{
				graphText=dal.getFstMode(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());

			}
		}
		else{
			graphText=new StringBuffer();

			if(type != "automatonlikes"){
				graphText=dtxt.getNormalMode(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());

			}else{
				graphText=dal.getNormalMode(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
			}

		}
		expressionTextArea.setText(graphText.toString());
	}
	
	/**
	 * Refreshes display of graph according to display mode
	 * @param newGraph whether the graph frame and word lists are rebuilt
	 * @param position -1 to read the sentence number from the text field, 0 for the current sentence, otherwise the sentence index
	 */
	public void refreshGraphDisplay(boolean newGraph, int position){
		// Worked cases: the goto field holding "12" with position -1 gives pos 11; position 0
		// keeps beginId; position 7 shows sentence 7. A non-numeric field throws
		// NumberFormatException to the caller.
		int pos;
		if(position==-1) pos=Integer.parseInt(gotoSentenceTextField.getText().toString())-1;
		else if(position==0) pos=beginId;
		else pos=position;
		StringBuffer graphText;
		// beginId follows pos before any lookup, so the list selection and navigation buttons
		// below use the new sentence.
		beginId=pos;
		// Only one lookup object is rebuilt, chosen by type: sa for "automaton", dal for
		// "automatonlikes", dtxt otherwise.
		if(type == "automaton"){
			sa=new SentenceAutomaton();
			sa.getSentence(pos);

		}else if (type == "automatonlikes"){

			aut.setOutputTransMode(2);
			aut.setSearchMode(1);
			dal=new DicoAutomatonLikes(aut, pos);
		}
		else{


			// The text dictionary is rebuilt for every refresh and stored in the shared static
			// field; in "mysql" mode it looks the words up in the open database.
			dtxt =new DicoText(type == "mysql" ? dictionary : null);

		}
		// Text is rendered for pos -1 or more; a field holding "-3" gives pos -4, which leaves the
		// text area unchanged while newGraph still rebuilds the graph.
		if(pos>-2){
			graphText=new StringBuffer();
			// Four cases: normal or FST display, times complete or personalized labelling; the
			// second argument of recherche_mots and traitement_automaton is true only in FST mode.
			if(!radioButtonFSTMode.isSelected()){

				// For the dictionary types both labelling branches pass the boxes' ticks, which
				// complete labelling has forced to all selected; only "automaton" passes true,
				// true, true directly.
				if(radioButtonCompleteLabelling.isSelected()){
					graphText=new StringBuffer();
					if(type == "automaton"){
						graphText=sa.graphToRegExp(true, true, true);
					}else if (type == "automatonlikes"){

						graphText=dal.traitement_automaton(pos,false,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else{
						graphText=dtxt.recherche_mots(pos,false,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}

				}
				else
				{
					graphText=new StringBuffer();
					if(type == "automaton"){
						graphText=sa.graphToRegExp(buttonLemma.isSelected(),buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else if (type == "automatonlikes"){

						graphText=dal.traitement_automaton(pos,false,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else{

						graphText=dtxt.recherche_mots(pos,false,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}
				}
			}
			else
			{
				if(radioButtonCompleteLabelling.isSelected()){
					if(type == "automaton"){
						graphText=sa.graphToAscii(true, true, true);
					}else if (type == "automatonlikes"){
						graphText=dal.traitement_automaton(pos,true,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else{
						graphText=dtxt.recherche_mots(pos,true,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}
				}
				else{
					// Personalized FST mode: the other types look the sentence up with the chosen labels.
					if(type == "automaton"){
						graphText=sa.graphToAscii(buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else if (type == "automatonlikes"){
						graphText=dal.traitement_automaton(pos,true,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}else{
						graphText=dtxt.recherche_mots(pos,true,buttonLemma.isSelected(), buttonCategory.isSelected(),buttonFlexionnalInformation.isSelected());
					}
				}


			}
			expressionTextArea.setText(graphText.toString());
		}
		if(newGraph){
			// Every FrameForGraph in the JVM is disposed, including those opened by other windows
			// of this class, before the new graph is created.
			Frame[] l=JFrame.getFrames();
			for(int i=0;i<l.length;i++){
				if(l[i] instanceof FrameForGraph){
					l[i].dispose();
				}
			}
			// Each branch leaves a new sa for the current sentence; for the dictionary types it
			// wraps dal or dtxt, so Find compounds works on the same lookup.
			Vector vv=new Vector();
			if(type == "automaton"){
				vv=sa.wordList();
				SentenceFST.creatGraphFromFST(sa);
			}else if (type == "automatonlikes"){

				vv=dal.wordlist();
				 sa=new SentenceAutomaton(dal);
				sa.getSentence(pos);


				SentenceFST.creatGraphFromFST(sa);
			}
			else{
				vv=dtxt.wordList();
				 sa=new SentenceAutomaton(dtxt);
				sa.getSentence(pos);



				SentenceFST.creatGraphFromFST(sa);
			}
			// Index 0 holds the forms found in the dictionary and index 1 the others, both as
			// SortableDataVectors.
			displayWord((SortableDataVector)vv.get(0),(SortableDataVector)vv.get(1));
			// Runs after beginId changed, so Previous and Next match the new position.
			enableVisualisationButtons(true);
		}
		if(pos==-1) pos=pos+1;
		// select the sentence relatively to the first sentence of its paragraph
		sentencesJList.setSelectedIndex(beginId-crps.givePositionOfSegment(crps.getParagraphByOffset(crps.getSentenceByNumberInCorpus(beginId).getBeginOfSegment()).firstSentence()));
	}

	/**
	 * Complete and FST mode share bg_zone, so this click leaves FST mode selected; non-automaton
	 * types re-render in FST form.
	 */
	void radioButtonFSTMode_actionPerformed(ActionEvent e) {
		if(type == "automaton"){
			refreshGraphDisplay(false,0);
		}else{
			refreshGraphDisplay(true);
		}
	}

	void sentencesJList_mouseClicked(MouseEvent e) {
		// The clicked row is relative to the paragraph's first sentence: a paragraph starting at
		// corpus sentence 40 and row 2 give beginId 42.
		int i = sentencesJList.getSelectedIndex()+crps.givePositionOfSegment(crps.getParagraphByOffset(crps.getSentenceByNumberInCorpus(beginId).getBeginOfSegment()).firstSentence());
		beginId=i;
		// Position 0 means beginId, which was just set above.
		refreshGraphDisplay(true,0);
	}

	void firstSentenceButton_actionPerformed(ActionEvent e) {
		// beginId is set before refreshSentencesDisplay, which finds the paragraph from it; Next
		// is enabled again by refreshGraphDisplay through enableVisualisationButtons.
		beginId=0;
		previousSentenceButton.setEnabled(false);
		nextSentenceButton.setEnabled(false);
		refreshSentencesDisplay();
		refreshGraphDisplay(true,beginId);
		sentencesJList.setSelectedIndex(0);
	}

	void lastSentenceButton_actionPerformed(ActionEvent e) {
		// The last corpus sentence; the list then shows its paragraph.
		beginId=Corpus.NB_SENTENCES-1;
		refreshSentencesDisplay();
		refreshGraphDisplay(true,beginId);
	}
	
	void gotoSentenceTextField_actionPerformed(ActionEvent e) {
		int tmp = beginId;

		try{

			// The field is 1-based, so "1" gives beginId 0; a non-numeric entry throws before the
			// assignment, leaving beginId unchanged and showing the error dialog.
			beginId=Integer.parseInt(gotoSentenceTextField.getText())-1;
			if(beginId >=0){


				System.out.println("beginId : " + beginId);
				// A number past the last sentence restores the previous beginId and refreshes
				// nothing.
				if(beginId<Corpus.NB_SENTENCES && beginId>=0){

					refreshSentencesDisplay();
					refreshGraphDisplay(true, beginId);
				}else beginId=tmp;
			}else beginId=tmp;
		}catch (Exception ex) {
			gotoSentenceTextField.setText("");
			JOptionPane.showMessageDialog(null, "Veuillez entrer un nombre dans la zone de texte", "Erreur", JOptionPane.ERROR_MESSAGE);
		}
	}

	void previousSentenceButton_actionPerformed(ActionEvent e) {
		// Relies on Previous being disabled at beginId 0 by enableVisualisationButtons.
		beginId--;
		refreshSentencesDisplay();
		refreshGraphDisplay(true,beginId);
	}

	void nextSentenceButton_actionPerformed(ActionEvent e) {
		// Relies on Next being disabled at the last sentence by enableVisualisationButtons.
		beginId++;
		refreshSentencesDisplay();
		refreshGraphDisplay(true,beginId);
	}
	
	void findCoumpoundsButton_actionPerformed(ActionEvent e) {
		Vector compPairList=new Vector();
		StringBuffer graphText=new StringBuffer("");
		
		// sa is the static automaton left by the latest two-argument refresh; each entry goes on
		// its own line with the platform separator and replaces the analysis text.
		compPairList=sa.findCoumpoundsWord();
		
		for (int i=0;i<compPairList.size();i++)
		{
			graphText.append(compPairList.get(i)+System.getProperty("line.separator"));
		}
		
		expressionTextArea.setText(graphText.toString());

	}
}

/**
 * Forwards the Flexional information box's events to the frame's handler; each adapter class below
 * does the same for one widget.
 */
class SentencesVisualisation_buttonFlexionnalInformation_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_buttonFlexionnalInformation_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonFlexionnalInformation_actionPerformed(e);
	}
}

class SentencesVisualisation_buttonGenerateFST_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_buttonGenerateFST_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonGenerateFST_actionPerformed(e);
	}
}

class SentencesVisualisation_radioButtonCompleteLabelling_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_radioButtonCompleteLabelling_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.radioButtonCompleteLabelling_actionPerformed(e);
	}
}

class SentencesVisualisation_radioButtonPersonalized_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_radioButtonPersonalized_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.radioButtonPersonalized_actionPerformed(e);
	}
}

class SentencesVisualisation_radioButtonComplete_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_radioButtonComplete_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.radioButtonComplete_actionPerformed(e);
	}
}

class SentencesVisualisation_buttonLemma_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_buttonLemma_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonLemma_actionPerformed(e);
	}
}

class SentencesVisualisation_buttonCategory_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_buttonCategory_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.buttonCategory_actionPerformed(e);
	}
}

class SentencesVisualisation_radioButtonFSTMode_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_radioButtonFSTMode_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.radioButtonFSTMode_actionPerformed(e);
	}
}

/**
 * Calls the frame's handler on every click in the sentence list.
 */
class SentencesVisualisation_sentencesJList_mouseAdapter extends java.awt.event.MouseAdapter {
	SentencesVisualisation adaptee;

	SentencesVisualisation_sentencesJList_mouseAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
		adaptee.sentencesJList_mouseClicked(e);
	}
}

class SentencesVisualisation_firstSentenceButton_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_firstSentenceButton_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.firstSentenceButton_actionPerformed(e);
	}
}

class SentencesVisualisation_lastSentenceButton_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_lastSentenceButton_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.lastSentenceButton_actionPerformed(e);
	}
}

class SentencesVisualisation_gotoSentenceTextField_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_gotoSentenceTextField_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.gotoSentenceTextField_actionPerformed(e);
	}
}

class SentencesVisualisation_previousSentenceButton_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_previousSentenceButton_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.previousSentenceButton_actionPerformed(e);
	}
}

class SentencesVisualisation_nextSentenceButton_actionAdapter implements java.awt.event.ActionListener {
	SentencesVisualisation adaptee;

	SentencesVisualisation_nextSentenceButton_actionAdapter(SentencesVisualisation adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.nextSentenceButton_actionPerformed(e);
	}
}
