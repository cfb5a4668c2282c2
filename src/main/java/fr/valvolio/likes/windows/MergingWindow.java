/*
 * Provides a Swing window for finding groups of word forms in the corpus and merging each group
 * under one representant string, or undoing earlier merges. The user picks a search option: suffix
 * or infix patterns, the whole corpus token list, or forms differing only by case. The matching
 * forms are loaded into listOfResults and shown in the items list, where the user prunes them and
 * presses Merge or Unmerge. Each option method writes the static WordFormsMerging.MERGING_MODE (0
 * suffix, 1 infix, 2 corpus list, 3 case), and launchMerging reads it to choose how to group the
 * list. A single MergeListener sends every button and radio event to the matching private method,
 * and launchMerging ends with WordFormsMerging.saveMerged.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SetOfWordsList;
import fr.valvolio.likes.proglikes.WordFormsMerging;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The GUI for merging window
 */
public  class MergingWindow
    extends JFrame
{
	private static final long serialVersionUID = 2543407893903261704L;
	
	//static class variable
	/** The list of the normalized forms, stored as a SetOfWordLists for merging*/
	static SetOfWordsList listOfCollectedItemsForMerging;
	
	/**
	 * Patterns typed by the user for the suffix or infix search, in entry order and with
	 * duplicates allowed; the option methods replace it with a new empty vector, and
	 * launchFormsSelection passes it to the WordFormsMerging search.
	 */
	Vector<String> listOfSchemes = new Vector<String>();
	/**
	 * Forms currently listed in itemToMergeList. Positions in this vector must match the list's
	 * row indices, because the remove, merge, unmerge and context methods look items up by
	 * selected index. It is null until a search option, a form search or an undo listing fills it.
	 */
	Vector<String> listOfResults;
  JPanel searchPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel selectFormLabel = new JLabel();
  JRadioButton suffixRadioButton = new JRadioButton();
  JRadioButton infixRadioButton = new JRadioButton();
  JRadioButton inCorpusRadioButton = new JRadioButton();
  ButtonGroup searchOptionsButtonGroup = new ButtonGroup();
  JLabel inputPatternLabel = new JLabel();
  JTextField inputPatternTextField = new JTextField();
  JScrollPane searchPatternsScrollPane = new JScrollPane();
  JList searchItemsList = new JList();
  JButton addSearchPatternButton = new JButton();
  JLabel searchPatternsLabel = new JLabel();
  JPanel mergingPanel = new JPanel();
  TitledBorder titledBorder1;
  Border border1;
  TitledBorder titledBorder2;
  JPanel selectButtonsPanel = new JPanel();
  JButton selectFormsButton = new JButton();
  JButton delSearchPatternButton = new JButton();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel mergingOptionLabel = new JLabel();
  JRadioButton mergeSelectedRadioButton = new JRadioButton();
  JRadioButton mergeAllRadioButton = new JRadioButton();
  JRadioButton undoMergeRadioButton = new JRadioButton();
  JLabel newRepresentantLabel = new JLabel();
  JTextField newRepresentantTextField = new JTextField();
  JScrollPane itemsToMergeScrollPane = new JScrollPane();
  JList itemToMergeList = new JList();
  JLabel itemsToMergeLabel = new JLabel();
  JPanel mergeButtonsPanel = new JPanel();
  JButton delItemButton = new JButton();
  JButton unmergeButton = new JButton();
  JButton mergeButton = new JButton();
  JButton contextButton = new JButton();
  ButtonGroup mergeOptionButtonGroup = new ButtonGroup();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JRadioButton caseRadioButton = new JRadioButton();
  JPanel jPanel1 = new JPanel();
  JButton advancedMergingButton = new JButton();
  

  /**
   * Builds the frame and shows it at once. An exception while building is only printed, so the
   * window may then appear partly set up.
   */
  public MergingWindow()
  {
    try
    {
      jbInit();
      setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates the borders and components, gives the interactive controls the shared listener, and
   * lays everything out with GridBagLayout. Most merge controls start disabled and are turned on
   * by the option methods once there is something to merge.
   */
  private void jbInit() throws Exception
  {
	  titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Search options");
	  border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	    titledBorder2 = new TitledBorder(border1,"Merging options");
    
    // Closing only hides the frame, so its lists and field values stay in memory and are not
    // disposed.
    setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    this.setResizable(false);
    this.setTitle("Merging window");
    this.setSize(600,600);
    this.setIconImage(Global.iconLiia);
    
    // One listener instance serves all controls; it tells them apart by event source.
    MergeListener listener = new MergeListener();

    getContentPane().setLayout(gridBagLayout3);
    searchPanel.setLayout(gridBagLayout1);
    this.selectFormLabel.setText("You can select forms");
    this.suffixRadioButton.setSelected(false);
    this.suffixRadioButton.setText("tokens with common prefix and varying by suffixes");
    this.suffixRadioButton.addActionListener(listener);
    // Infix starts selected, matching the "Input infixe" label, but infixOption is not called
    // here, so MERGING_MODE is not set by construction.
    infixRadioButton.setSelected(true);
    infixRadioButton.setText("tokens with common prefixes and suffixes and varying by infixes");
    infixRadioButton.addActionListener(listener);
    inCorpusRadioButton.setText("In the corpus token list");
    inCorpusRadioButton.addActionListener(listener);
    caseRadioButton.setActionCommand("which differ by case");
    caseRadioButton.setText("which differ by case");
    caseRadioButton.addActionListener(listener);
    inputPatternLabel.setText("Input infixe :");
    inputPatternTextField.setBorder(BorderFactory.createLoweredBevelBorder());
    inputPatternTextField.setMinimumSize(new Dimension(60, 25));
    inputPatternTextField.setPreferredSize(new Dimension(60, 25));
    searchPatternsScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    searchPatternsScrollPane.setMaximumSize(new Dimension(32767, 32767));
    searchPatternsScrollPane.setMinimumSize(new Dimension(60, 40));
    searchPatternsScrollPane.setPreferredSize(new Dimension(60, 40));
    addSearchPatternButton.setBorder(BorderFactory.createRaisedBevelBorder());
    addSearchPatternButton.setMaximumSize(new Dimension(30, 25));
    addSearchPatternButton.setMinimumSize(new Dimension(30, 25));
    addSearchPatternButton.setPreferredSize(new Dimension(30, 25));
    addSearchPatternButton.setMargin(new Insets(0, 0, 0, 0));
    addSearchPatternButton.setText("Add");
    addSearchPatternButton.addActionListener(listener);
    searchPatternsLabel.setText("variable infixes");
    mergingPanel.setBorder(titledBorder2);
    mergingPanel.setLayout(gridBagLayout2);
    searchPanel.setBorder(titledBorder1);
    // Select stays disabled until addSelectionPattern puts at least one pattern in listOfSchemes.
    selectFormsButton.setEnabled(false);
    selectFormsButton.setBorder(BorderFactory.createRaisedBevelBorder());
    selectFormsButton.setDoubleBuffered(true);
    selectFormsButton.setMaximumSize(new Dimension(60, 30));
    selectFormsButton.setMinimumSize(new Dimension(60, 25));
    selectFormsButton.setPreferredSize(new Dimension(60, 25));
    selectFormsButton.setMargin(new Insets(0, 0, 0, 0));
    selectFormsButton.setText("Select");
    selectFormsButton.addActionListener(listener);
    selectButtonsPanel.setBackground(Color.lightGray);
    delSearchPatternButton.setEnabled(false);
    delSearchPatternButton.setBorder(BorderFactory.createRaisedBevelBorder());
    delSearchPatternButton.setMaximumSize(new Dimension(30, 25));
    delSearchPatternButton.setMinimumSize(new Dimension(30, 25));
    delSearchPatternButton.setPreferredSize(new Dimension(30, 25));
    delSearchPatternButton.setMargin(new Insets(0, 0, 0, 0));
    delSearchPatternButton.setText("Del");
    delSearchPatternButton.addActionListener(listener);
    mergingOptionLabel.setText("You can ");
    mergeSelectedRadioButton.setEnabled(false);
    mergeSelectedRadioButton.setText("merge selected items");
    mergeSelectedRadioButton.addActionListener(listener);
    mergeAllRadioButton.setEnabled(false);
    // Merge-all is the default merging choice, and mergeAllOption restores it after each new
    // result list.
    mergeAllRadioButton.setSelected(true);
    mergeAllRadioButton.setText("merge all  items");
    mergeAllRadioButton.addActionListener(listener);
    undoMergeRadioButton.setDoubleBuffered(false);
    undoMergeRadioButton.setText("undo some merges");
    undoMergeRadioButton.addActionListener(listener);
    newRepresentantLabel.setEnabled(false);
    newRepresentantLabel.setText("Give new representant :");
    newRepresentantTextField.setEnabled(false);
    newRepresentantTextField.setMinimumSize(new Dimension(90, 25));
    newRepresentantTextField.setPreferredSize(new Dimension(80, 25));
    newRepresentantTextField.setText("");
    itemsToMergeScrollPane.setEnabled(false);
    itemsToMergeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    itemsToMergeScrollPane.setMaximumSize(new Dimension(32767, 32767));
    itemsToMergeScrollPane.setMinimumSize(new Dimension(190, 180));
    itemsToMergeScrollPane.setPreferredSize(new Dimension(190, 180));
    itemsToMergeLabel.setEnabled(false);
    itemsToMergeLabel.setDoubleBuffered(false);
    itemsToMergeLabel.setText("Items to merge :");
    mergeButtonsPanel.setBackground(Color.lightGray);
    delItemButton.setEnabled(false);
    delItemButton.setBorder(BorderFactory.createRaisedBevelBorder());
    delItemButton.setMaximumSize(new Dimension(30, 25));
    delItemButton.setMinimumSize(new Dimension(30, 25));
    delItemButton.setPreferredSize(new Dimension(30, 25));
    delItemButton.setMargin(new Insets(0, 0, 0, 0));
    delItemButton.setText("Del");
    delItemButton.addActionListener(listener);
    unmergeButton.setEnabled(false);
    unmergeButton.setBorder(BorderFactory.createRaisedBevelBorder());
    unmergeButton.setMaximumSize(new Dimension(60, 25));
    unmergeButton.setMinimumSize(new Dimension(60, 25));
    unmergeButton.setPreferredSize(new Dimension(60, 25));
    unmergeButton.setMargin(new Insets(0, 0, 0, 0));
    unmergeButton.setText("Unmerge");
    unmergeButton.addActionListener(listener);
    mergeButton.setEnabled(false);
    mergeButton.setBorder(BorderFactory.createRaisedBevelBorder());
    mergeButton.setMaximumSize(new Dimension(60, 25));
    mergeButton.setMinimumSize(new Dimension(60, 25));
    mergeButton.setPreferredSize(new Dimension(60, 25));
    mergeButton.setMargin(new Insets(0, 0, 0, 0));
    mergeButton.setText("Merge");
    mergeButton.addActionListener(listener);
    contextButton.setEnabled(false);
    contextButton.setBorder(BorderFactory.createRaisedBevelBorder());
    contextButton.setDoubleBuffered(false);
    contextButton.setMaximumSize(new Dimension(90, 25));
    contextButton.setMinimumSize(new Dimension(90, 25));
    contextButton.setPreferredSize(new Dimension(90, 25));
    contextButton.setBorderPainted(true);
    contextButton.setMargin(new Insets(0, 0, 0, 0));
    contextButton.setText("See context");
    contextButton.addActionListener(listener);
    jPanel1.setBackground(Color.black);
    jPanel1.setMinimumSize(new Dimension(10, 2));
    jPanel1.setPreferredSize(new Dimension(10, 2));
    advancedMergingButton.setEnabled(false);
    advancedMergingButton.setBorder(BorderFactory.createRaisedBevelBorder());
    advancedMergingButton.setToolTipText("");
    advancedMergingButton.setMargin(new Insets(0, 0, 0, 0));
    advancedMergingButton.setText("Advanced merging");
    
    
    // GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
    // anchor, fill, insets, ipadx, ipady. The search panel gets weighty 0.1 and the merging panel
    // 0.9, so most extra height goes to the merging panel.
    getContentPane().add(
        searchPanel,
        new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.1, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 140, 53));
    searchPanel.add(selectFormLabel,
                                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    searchPanel.add(infixRadioButton,
                                   new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    searchPanel.add(inCorpusRadioButton, 
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    // Grouping the four search radios makes them mutually exclusive, so launchFormsSelection can
    // test infix and suffix with isSelected alone.
    searchOptionsButtonGroup.add(suffixRadioButton);
    searchOptionsButtonGroup.add(infixRadioButton);
    searchOptionsButtonGroup.add(inCorpusRadioButton);
    searchOptionsButtonGroup.add(caseRadioButton);
    searchPanel.add(searchPatternsScrollPane,
                                   new GridBagConstraints(2, 4, 2, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
    searchPatternsScrollPane.getViewport().add(searchItemsList, null);
    
    
    getContentPane().add(mergingPanel, 
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.9
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 141, 53));
    mergingPanel.add(mergingOptionLabel, 
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // A black strip two pixels high, spanning all six columns in row 2, separates the corpus-wide
    // options in row 1 from the pattern-based options below.
    searchPanel.add(jPanel1, 
            new GridBagConstraints(0, 2, 6, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    searchPanel.add(caseRadioButton, 
            new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    
    
    searchPanel.add(inputPatternLabel, 
            new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    searchPanel.add(inputPatternTextField, 
            new GridBagConstraints(2, 6, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 2, 0));
    searchPanel.add(addSearchPatternButton, 
            new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    searchPanel.add(delSearchPatternButton, 
            new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    // The negative bottom inset of -5 pulls the label down toward the pattern list under it.
    searchPanel.add(searchPatternsLabel, 
            new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, -5, 0), 0, 0));
    searchPanel.add(suffixRadioButton, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    searchPanel.add(selectButtonsPanel, 
            new GridBagConstraints(0, 7, 6, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    selectButtonsPanel.add(selectFormsButton, null);
    searchPanel.add(advancedMergingButton, 
            new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    mergingPanel.add(mergeSelectedRadioButton, 
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mergingPanel.add(mergeAllRadioButton, 
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mergingPanel.add(undoMergeRadioButton, 
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mergingPanel.add(itemsToMergeScrollPane, 
            new GridBagConstraints(3, 1, 1, 5, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
    itemsToMergeScrollPane.getViewport().add(itemToMergeList, null);
    mergingPanel.add(itemsToMergeLabel, 
            new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mergingPanel.add(mergeButtonsPanel, 
            new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mergeButtonsPanel.add(mergeButton, null);
    mergeButtonsPanel.add(unmergeButton, null);
    mergingPanel.add(delItemButton, 
            new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
    mergingPanel.add(newRepresentantLabel, 
            new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
    mergingPanel.add(newRepresentantTextField, 
            new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
    mergingPanel.add(contextButton, 
            new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    // Mutually exclusive merging choices: merge the selected items, merge all items, or list
    // merges to undo.
    mergeOptionButtonGroup.add(mergeSelectedRadioButton);
    mergeOptionButtonGroup.add(mergeAllRadioButton);
    mergeOptionButtonGroup.add(undoMergeRadioButton);
  }
  
  /**
   * sets the search panel to perform a suffix search
   */
  private void suffixOption()
  {
    // Turns pattern entry back on and relabels it for suffixes. Del and Select are disabled
    // because the pattern list is emptied just below; adding a pattern enables them again.
    this.searchPatternsLabel.setEnabled(true);
    this.searchPatternsLabel.setText("Variable suffixes");
    this.inputPatternLabel.setEnabled(true);
    this.inputPatternLabel.setText("Enter suffix :");
    this.inputPatternTextField.setEnabled(true);
    this.addSearchPatternButton.setEnabled(true);
    this.delSearchPatternButton.setEnabled(false);
    this.selectFormsButton.setEnabled(false);
    // The old patterns are dropped, so patterns typed under infix mode never leak into a suffix
    // search.
    this.resetSelectionPatternsList();
    // suffix merging mode
    WordFormsMerging.MERGING_MODE = 0;
    
  }
  
  /**
   * sets the search panel to perform an infix search
   */
  private void infixOption()
  {
    // Same panel setup as suffixOption, relabelled for infixes, with mode 1 for WordFormsMerging.
    this.searchPatternsLabel.setEnabled(true);
    this.searchPatternsLabel.setText("Variable infixes");
    this.inputPatternLabel.setEnabled(true);
    this.inputPatternLabel.setText("Enter infixe :");
    this.inputPatternTextField.setEnabled(true);
    this.addSearchPatternButton.setEnabled(true);
    this.delSearchPatternButton.setEnabled(false);
    this.selectFormsButton.setEnabled(false);
    this.resetSelectionPatternsList();
    // infix merging mode
    WordFormsMerging .MERGING_MODE = 1;
  }
  
  
  /**
   * sets the panel to show that a case search will be performed and 
   * display the result
   */
  private void inCorpusCaseOption()
  {
    // Disables pattern entry because the case option needs no pattern. It then loads the
    // case-variant forms straight away.
    this.searchPatternsLabel.setEnabled(false);
    this.inputPatternLabel.setEnabled(false);
    this.inputPatternTextField.setEnabled(false);
    this.addSearchPatternButton.setEnabled(false);
    this.delSearchPatternButton.setEnabled(false);
    this.selectFormsButton.setEnabled(false);
    this.resetSelectionPatternsList();
    // ignore-case merging mode
    WordFormsMerging.MERGING_MODE = 3;
     // The merge step later groups only adjacent entries that are equal ignoring case, so the
     // order of this result decides the groups.
     listOfResults = WordFormsMerging.searchIgnoreCase();
    this.itemToMergeList.setListData(listOfResults);
    // Enables or disables the merge controls depending on whether the search found anything, and
    // selects merge-all.
    this.mergeAllOption();
  }
  
  /**
   * sets the panel to perform a search in the corpus token list
   * and display the result
   */
  private void inCorpusOption()
  {
    // Disables pattern entry and enables the three merging radios, then lists every word string of
    // the corpus.
    this.searchPatternsLabel.setEnabled(false);
    this.inputPatternLabel.setEnabled(false);
    this.inputPatternTextField.setEnabled(false);
    this.addSearchPatternButton.setEnabled(false);
    this.delSearchPatternButton.setEnabled(false);
    this.selectFormsButton.setEnabled(false);
    this.resetSelectionPatternsList();
    this.mergeAllRadioButton.setEnabled(true);
    this.mergeSelectedRadioButton.setEnabled(true);
    this.undoMergeRadioButton.setEnabled(true);
    this.itemsToMergeLabel.setEnabled(true);
    // corpus token list merging mode
    WordFormsMerging.MERGING_MODE = 2;
    // A new Vector is built from the corpus collection, so later removals from listOfResults leave
    // the corpus collection untouched. Sorting with Util.getCollator keeps the same order that
    // updateMergeItemsList uses.
    listOfResults = new Vector<String> (Corpus.getAllWordStrings());
    Collections.sort(listOfResults,Util.getCollator());
    this.itemToMergeList.setListData(listOfResults);
    this.mergeAllOption();
  }
  
  /** Adds the input pattern of form scheme to the vector of schemes
   * for mergeable forms searching
   */
  private void addSelectionPattern()
  {
	  // Null or empty text is ignored. Any other text is appended, even if it is already in the
	  // list, and the field is cleared for the next entry.
	  String text = this.inputPatternTextField.getText();
	  if ((text != null) && (text.compareTo("") != 0))
	  {
		  this.delSearchPatternButton.setEnabled(true);
		  this.selectFormsButton.setEnabled(true);
		  listOfSchemes.add(text);
		  this.searchItemsList.setListData(listOfSchemes);
		  this.inputPatternTextField.setText("");
	  }
  }
  
  /** Removes the selected form scheme from the vector of schemes
   * for mergeable forms searching
   */
  private void removeSelectionPattern()
  {
	  // getSelectedIndices returns ascending indices, so removing from the last one backwards
	  // keeps the earlier indices valid. For example, with [a, b, c, d] and rows 1 and 3 selected,
	  // d is removed first and then b, leaving [a, c].
	  int[] indices = this.searchItemsList.getSelectedIndices();
	  for (int index = indices.length - 1; index >=0;index --)
	  {
		  listOfSchemes.remove(indices[index]);
	  }
	  
		  // The list is redrawn even when nothing was selected. Del and Select are turned off only
		  // once no pattern remains.
		  this.searchItemsList.setListData(listOfSchemes);
		  if (listOfSchemes.size() == 0)
		  {
			  this.delSearchPatternButton.setEnabled(false);
			  this.selectFormsButton.setEnabled(false);
		  }
	  
  }
  
  /**
   * sets selection pattern list to empty
   */
  private void resetSelectionPatternsList()
  {
	  // A fresh vector is assigned instead of clearing the old one, and the JList is pointed at
	  // it.
	  this.inputPatternTextField.setText("");
	  listOfSchemes = new Vector<String>();
	  this.searchItemsList.setListData(listOfSchemes);
  }
  
  /**
   * sets the mergeable forms list to empty
   */
  void resetMergeItemsList()
  {
	  // Clears the representant field and the result list, and disables every merge control until
	  // new results arrive.
	  this.newRepresentantTextField.setText("");
	  listOfResults = new Vector<String>();
	  this.itemToMergeList.setListData(listOfResults);
	  this.disableMergeOptions();
  }
  
  /** Updates the graphic list of mergeable forms
   * 
   */
  void updateMergeItemsList()
  {
	  // Clears the representant field, re-sorts the remaining forms with the collator and redraws
	  // them. It needs listOfResults to be non-null. It only disables controls when the list is
	  // empty and never re-enables them.
	  this.newRepresentantTextField.setText("");
	  Collections.sort(listOfResults,Util.getCollator());
	  this.itemToMergeList.setListData(listOfResults);
	  if (listOfResults.size() == 0)
	  {
	  
		  this.disableMergeOptions();
	  }
  }
  
  /** Removes the selected items from the merging panel. No merge is thus performed
   * 
   */
  private void removeMergeItems()
  {
	  // Takes the selected rows out of the list without merging them. With no selection it reports
	  // an error and changes nothing.
	  int[] indices = this.itemToMergeList.getSelectedIndices();
	  if (indices.length >= 1)
	  {
		  // When every row is selected, the vector is replaced with an empty one and the merge
		  // controls are disabled, because nothing is left to merge.
		  if (indices.length == listOfResults.size())
		  {
			  listOfResults = new Vector<String>();
			  this.disableMergeOptions();
		  }
		  else
		  {
			  {
				  // Removal goes backwards for the same index-shifting reason as in
				  // removeSelectionPattern. The merge controls are left as they were because items
				  // remain.
				  for (int index = indices.length - 1; index >=0;index --)
				  {
					  listOfResults.remove(indices[index]);
				  }
			  }
		  }
		  this.itemToMergeList.setListData(listOfResults);
	  }
	  else
	  {
		  JOptionPane.showMessageDialog(this, "Select at least one item to remove", "Error message",JOptionPane.ERROR_MESSAGE);
	  }
  }
  
  /** Lists the artificial representants of the merges made so far,
   * so that some of them can be undone.
   */
  private void undoMergeOption()
  {
	  // Clears the current list and disables the merge controls first, so only the buttons enabled
	  // below are active while undoing.
	  this.resetMergeItemsList();
	  Vector<String> artificialRepresentants = Corpus.getArtificialRepresentants();
	  listOfResults = new Vector<String>();
	  // Entry 0 of the representants vector is skipped, so at least two entries are needed to list
	  // anything, and null entries are dropped. For example, [r0, "x", null, "y"] lists "x" and
	  // "y".
	  if ((artificialRepresentants != null) && (artificialRepresentants.size() >= 2))
	  {
		  for (int index = 1; index < artificialRepresentants.size(); index ++)
		  {
			  String representant = artificialRepresentants.get(index);
			  if (representant != null)
			  {
				  listOfResults.add(representant);
			  }
		  }
	  }
	  if (listOfResults.size() != 0)
	  {
		  // Merge stays disabled here, because resetMergeItemsList turned it off. Only Unmerge,
		  // See context and Del apply to the listed representants.
		  this.unmergeButton.setEnabled(true);
		  this.contextButton.setEnabled(true);
		  this.delItemButton.setEnabled(true);
		  this.itemToMergeList.setListData(listOfResults);
	  }
	  else
	  {
		  this.disableMergeOptions();
		// The empty case is shown with the error icon and leaves the list view empty.
		JOptionPane.showMessageDialog(this, "No merge made", "Merging information",JOptionPane.ERROR_MESSAGE);
	  }
	  
  }
  
  /**
   * Activate merging options when there are items to merge.
   * The default option is merge all instead of merge selected.
   * Undo options is not given by default. 
   */
  private void mergeAllOption()
  {
	  // The controls follow the list size: with at least one item, everything for merging is
	  // enabled except Unmerge; with none, everything is disabled. Merge-all is selected in both
	  // cases.
	  if (listOfResults.size() != 0)
	  {
		  this.mergeButton.setEnabled(true);
		  this.mergeAllRadioButton.setEnabled(true);
		  this.mergeSelectedRadioButton.setEnabled(true);
		  this.unmergeButton.setEnabled(false);
		  this.delItemButton.setEnabled(true);
		  this.contextButton.setEnabled(true);
		  this.newRepresentantTextField.setEnabled(true);
		  this.newRepresentantLabel.setEnabled(true);
		  this.itemsToMergeLabel.setEnabled(true);
	  }
	  else
	  {
		  this.mergeButton.setEnabled(false);
		  this.mergeAllRadioButton.setEnabled(false);
		  this.mergeSelectedRadioButton.setEnabled(false);
		  this.unmergeButton.setEnabled(false);
		  this.delItemButton.setEnabled(false);
		  this.contextButton.setEnabled(false);
		  this.newRepresentantTextField.setEnabled(false);
		  this.newRepresentantLabel.setEnabled(false);
		  this.itemsToMergeLabel.setEnabled(false);
	  }
	  this.mergeAllRadioButton.setSelected(true);
  }
  
  /**
   * Activate merging options when there are selected items to merge.
   */
  private void mergeSelectedOption()
  {
	  // Enables the controls without checking the list size; launchMerging itself rejects a
	  // selection of fewer than two rows.
	  this.mergeButton.setEnabled(true);
	  this.mergeSelectedRadioButton.setSelected(true);
	  this.unmergeButton.setEnabled(false);
	  this.delItemButton.setEnabled(true);
	  this.contextButton.setEnabled(true);
	  this.newRepresentantTextField.setEnabled(true);
	  this.newRepresentantLabel.setEnabled(true);
  }
  
  /** Disable merging options when there are no items to merge.
   *
   */
  private void disableMergeOptions()
  {
	  this.mergeButton.setEnabled(false);
	  this.unmergeButton.setEnabled(false);
	  this.contextButton.setEnabled(false);
	  this.delItemButton.setEnabled(false);
	  this.mergeSelectedRadioButton.setEnabled(false);
	  this.mergeAllRadioButton.setEnabled(false);
	  this.newRepresentantLabel.setEnabled(false);
	  this.newRepresentantTextField.setEnabled(false);
	  this.itemsToMergeLabel.setEnabled(false);
  }
  
  /**
   * Launch the extraction of other forms for merging.
   * To extract mergeable forms, a scheme has to be defined.
   * Two types of schemes are allowed : forms differing by suffixes and 
   * forms differing by infixes. 
   */
  private void launchFormsSelection()
  {
	  // Runs the search only when at least one pattern exists. The results replace listOfResults.
	  // If neither infix nor suffix is selected, the list stays the empty vector set by
	  // resetMergeItemsList.
	  if (listOfSchemes.size() != 0)
	  {
		  this.resetMergeItemsList();
		  if (infixRadioButton.isSelected())
		  {
			  listOfResults = WordFormsMerging.infixSearchForMerging(listOfSchemes);
		  }
		  else if (suffixRadioButton.isSelected())
		  {
			  listOfResults = WordFormsMerging.suffixSearchForMerging(listOfSchemes);
		  }
	  }
	  // With no patterns, the current listOfResults is shown again unchanged, and the controls are
	  // then set from its size.
	  this.itemToMergeList.setListData(listOfResults);
	  
	  this.mergeAllOption();
  }
  
  /**
   * Execute a merge either with default options or with user given representant.
   * After merging the list is updated and the merges are saved.
   * When no representant is typed for a single group, a generated one is proposed
   * and the user may keep or modify it.
   */
  public void launchMerging()
  {
	
	 // selectedItems collects one group of forms at a time. candidateIndex counts the removals
	 // already made, so it can correct the selected indices as the list shrinks.
	 Vector<String> selectedItems = new Vector<String>();
	 int candidateIndex = 0;
	  if (mergeSelectedRadioButton.isSelected())
	  {
		  int[] indices = this.itemToMergeList.getSelectedIndices();
		 
		
		  // A merge needs at least two forms. For example, with [a, b, c, d, e] and rows 1, 3 and
		  // 4 selected, the code removes index 1 (b), then 3-1=2 (d), then 4-2=2 (e), so
		  // selectedItems is [b, d, e] and [a, c] remains.
		  if ((indices != null) && (indices.length >= 2))
		  {
			  // each removal shifts the following indices down by one
			  for (int index = 0; index < indices.length; index ++)
			  {		
				  selectedItems.add( listOfResults.remove(indices[index] + candidateIndex ));
				  
				  candidateIndex --;
			  }
			  
			  // A typed representant is used as is. Otherwise a representant is generated for the
			  // current mode and put into the field so the user sees it.
			  if ((newRepresentantTextField.getText() != null) && (newRepresentantTextField.getText().compareTo("")!=0))
			  {
				  WordFormsMerging.merge(selectedItems,newRepresentantTextField.getText());
			  }
			  else
			  {
				  String merging = WordFormsMerging.generateArtificialRepresentant(selectedItems,WordFormsMerging.MERGING_MODE);
				  this.newRepresentantTextField.setText(merging);
				  // Any answer other than Yes, including No, Cancel or closing the dialog, merges
				  // under the proposed text. Yes puts the forms back into the list and re-sorts
				  // it. updateMergeItemsList clears the field, so the user must type a
				  // representant before pressing Merge again.
				  if (JOptionPane.showConfirmDialog(null, merging + " is proposed as representant\n"
						  +"Do you want to modify it?") != JOptionPane.YES_OPTION)
				  {
					  WordFormsMerging.merge(selectedItems,newRepresentantTextField.getText() );
				  }
				  else
				  {
					  listOfResults.addAll(selectedItems);
					  this.updateMergeItemsList();
				  }
			  }
			 
		  }
		  else
		  {
			  JOptionPane.showMessageDialog(null,"Select at least two forms to merge!", "Merging message", JOptionPane.ERROR_MESSAGE);
		  }
	  }
	 
	  else //every listed item has to be merged
	  {
		  // suffix merging mode
		  if (WordFormsMerging.MERGING_MODE == 0)
		  {
			  // Suffix mode works without prompting. It takes the first remaining form, then
			  // collects the following forms whose extractRadical value equals its radical, and
			  // merges that run under a generated representant. startIndex stays at 0 because each
			  // taken form is removed from the front, so the loop ends when the list is empty. For
			  // example, radicals [r, r, s] give the groups {1st, 2nd} and {3rd}. A group of one
			  // form is merged as well.
			  String radical;
			  int startIndex = 0;
			  while (startIndex < listOfResults.size())
			  {
				  radical = WordFormsMerging.extractRadical(listOfResults.get(startIndex));
				  selectedItems.add(listOfResults.get(startIndex));
				  listOfResults.remove(startIndex);
				  // Only consecutive forms are compared, so forms with equal radicals join one
				  // group only when the sorted order places them side by side.
				  while ((startIndex < listOfResults.size()) && (radical.compareTo(WordFormsMerging.extractRadical(listOfResults.get(startIndex))) == 0))
				  {
					  selectedItems.add(listOfResults.get(startIndex));
					  listOfResults.remove(startIndex);
				  }
				  
				  String merge = WordFormsMerging.generateArtificialRepresentant(selectedItems,WordFormsMerging.MERGING_MODE);
				  WordFormsMerging.merge(selectedItems,merge);
				  selectedItems = new Vector<String>();
			  }
		  }
		  
		  // infix merging mode
		  else if (WordFormsMerging.MERGING_MODE == 1)
		  {
			  // Infix mode groups runs of consecutive forms that share both the extractPrefix and
			  // the extractSuffix value of the run's first form. Each run is merged under a
			  // generated representant, and the typed field is not used.
			  String  prefix, suffix;
			  int startIndex = 0;
			  while (startIndex < listOfResults.size())
			  {
				  prefix = WordFormsMerging.extractPrefix(listOfResults.get(startIndex));
				  suffix = WordFormsMerging.extractSuffix(listOfResults.get(startIndex));
				  selectedItems.add(listOfResults.get(startIndex));
				  listOfResults.remove(startIndex);
				  while ((startIndex < listOfResults.size()) && (prefix.compareTo(WordFormsMerging.extractPrefix(listOfResults.get(startIndex))) == 0) 
						  &&	(suffix.compareTo(WordFormsMerging.extractSuffix(listOfResults.get(startIndex))) == 0))
						  
				  {
					  selectedItems.add(listOfResults.get(startIndex));
					  listOfResults.remove(startIndex);
				  }
				  String merge = WordFormsMerging.generateArtificialRepresentant(selectedItems,WordFormsMerging.MERGING_MODE);
				  WordFormsMerging.merge(selectedItems,merge);
				  selectedItems = new Vector<String>();
				  
			  }
		  }
		  // corpus token list merging mode
		  else if (WordFormsMerging.MERGING_MODE == 2)
		  {
			  // Corpus-list mode moves every remaining form into a single group by repeatedly
			  // removing index 0. The representant then follows the same typed-or-proposed rules
			  // as merge-selected.
			  int indice  = 0;
			 
			  while (indice < listOfResults.size())
			  {
				  selectedItems.add(listOfResults.get(indice));
				  listOfResults.remove(indice);
			  }
			  if ((newRepresentantTextField.getText() != null) && (newRepresentantTextField.getText().compareTo("")!=0))
			  {
				  WordFormsMerging.merge(selectedItems,newRepresentantTextField.getText());
			  }
			  else
			  {
				  String merging = WordFormsMerging.generateArtificialRepresentant(selectedItems,WordFormsMerging.MERGING_MODE);
				  this.newRepresentantTextField.setText(merging);
				  if (JOptionPane.showConfirmDialog(null, merging + " is proposed as representant\n"
						  +"Do you want to modify it?") != JOptionPane.YES_OPTION)
				  {
					  WordFormsMerging.merge(selectedItems,newRepresentantTextField.getText());
				  }
				  else
				  {
					  listOfResults.addAll(selectedItems);
					  this.updateMergeItemsList();
				  }
			  }
		  }
		  // ignore-case merging mode: consecutive tokens equal ignoring case form a group
		  else if (WordFormsMerging.MERGING_MODE == 3)
		  {
			  // Case mode reads element 0 first, so it needs a non-empty list. Each run of
			  // adjacent forms equal ignoring case is merged under its first form. For example,
			  // [Paris, paris, Rome] gives {Paris, paris} under "Paris" and {Rome} under "Rome".
			  String currentToken = listOfResults.get(0);
			  int indice  = 0;
			  Vector<String> sameTokens = new Vector<String>();
			  sameTokens.add(currentToken);
			  indice ++;
			 
			  while (indice < listOfResults.size())
			  {
				  if (listOfResults.get(indice).equalsIgnoreCase(currentToken))
				  {
					  sameTokens.add(listOfResults.get(indice));
					  indice ++;
				  }
				  else
				  {
					  // A form that differs ignoring case closes the current run: the run is
					  // merged, and a new run starts at that form.
					  WordFormsMerging.merge(sameTokens,currentToken);
					  sameTokens = new Vector<String>();
					  currentToken = listOfResults.get(indice);
					  sameTokens.add(currentToken);
					  indice ++;
				  }
			  }
			  // The last run is never closed inside the loop, so it is merged here. The list is
			  // then emptied because every form has been merged.
			  WordFormsMerging.merge(sameTokens,currentToken);
			  listOfResults = new Vector<String>();
		  }
	  
	  }
	  // Re-sorts and redraws what is left, clears the field, and disables the controls if nothing
	  // remains.
	  this.updateMergeItemsList();
	  // Sets the static mode again from the suffix or infix radio when one of them is selected.
	  // Modes 2 and 3 are left as they are.
	  if (infixRadioButton.isSelected())
	  {
		  WordFormsMerging.MERGING_MODE = 1;
	  }
	  if (suffixRadioButton.isSelected() )
	  {
		  WordFormsMerging.MERGING_MODE = 0;
	  }
	  // The merges are saved after every Merge press, including when nothing was merged because of
	  // too few selected rows or a Yes answer.
	  WordFormsMerging.saveMerged();
	  
	  
  }
  
  /** Undoes the merges of the selected representants.
   * 
   */
  private void unMerge()
  {
	  // Does nothing when there is no list or it is empty. Otherwise it undoes the merges of the
	  // selected representants and drops them from the list.
	  if ((listOfResults != null) && (listOfResults.size() != 0))
	  {
		  int[] indices = this.itemToMergeList.getSelectedIndices();
		 
		  if (indices.length  >= 1)
		  {
			  // When every row is selected, the whole vector is passed to undoMerging, then
			  // replaced with an empty one and the controls are disabled.
			  if (indices.length == listOfResults.size())
			  {
				  WordFormsMerging.undoMerging(listOfResults);
				  listOfResults = new Vector<String>();
				  this.disableMergeOptions();
			  }
			  else
			  {
				  Vector selectedItems = new Vector<String>();
				  for (int index = indices.length - 1; index >=0;index --)
				  {
					   // Removing backwards keeps the indices valid, and inserting each removed
					   // item at position 0 rebuilds the original order. For example, rows 0 and 2
					   // of [a, b, c] give c and then a, so the vector becomes [a, c].
					   selectedItems.insertElementAt( listOfResults.remove(indices[index]),0);
				  }
				  WordFormsMerging.undoMerging(selectedItems);
			  }
			
			  this.itemToMergeList.setListData(listOfResults);
			  this.mergeAllRadioButton.setSelected(true);
		  }
		  else
		  {
			  JOptionPane.showMessageDialog(this, "Select at least one item to unmerge", "Error message",JOptionPane.ERROR_MESSAGE);
			  
		  }
		  
		 
		  // The save runs whenever the list was non-empty, even after the no-selection error.
		  WordFormsMerging.saveMerged();
	  }
  }
  
  /**
   * Shows the contexts of the selected forms.
   */
  private void seeContext()
  {
	  // Gathers the corpus words for every selected item and opens one context window for them
	  // all.
	  int[] indices = this.itemToMergeList.getSelectedIndices();
	  Vector<String> surrogateTokens = new Vector<String>();
	  if (indices.length  >= 1)
	  {
		  for (int index = 0; index < indices.length ; index++)
		  {
			  // Spaces are removed from the listed string before it is used as a lookup key in
			  // Corpus.getAllWordsOfaKey. The words found for each item are appended to the same
			  // vector.
			  surrogateTokens.addAll(Corpus.getAllWordsOfaKey(listOfResults.get(indices[index]).replaceAll(" ", "")));
		  }
		  new ContextsWindow("Context window",Global.corpus,surrogateTokens, true) ;
	  }
	  else
	  {
		  JOptionPane.showMessageDialog(this, "Select one item to see its context", "Error message",JOptionPane.ERROR_MESSAGE);
	  }
  }
  
  /**
   * Sends each action to exactly one handler by comparing the event source with the component
   * fields. Because the tests are an if/else chain, the first match wins.
   */
  public class MergeListener implements ActionListener
  {
    @Override
    public void actionPerformed( ActionEvent e )
	{
    	 if (e.getSource() == suffixRadioButton)
	      {
	    	 suffixOption();
	      }
	      else if( e.getSource() == infixRadioButton)
	      {
	    	  infixOption();
	      }
	      else if( e.getSource() == caseRadioButton)
	      {
	    	  inCorpusCaseOption();
	      }
	      else if( e.getSource() == inCorpusRadioButton)
	      {
	    	  inCorpusOption();
	      }
	      else if (e.getSource() == addSearchPatternButton)
	      {
	    	  addSelectionPattern();
	      }
	      else if (e.getSource() == delSearchPatternButton)
	      {
	    	  removeSelectionPattern();
	      }
	      else if (e.getSource() == selectFormsButton)
	      {
	    	  launchFormsSelection();
	      }
	      else if (e.getSource() == mergeSelectedRadioButton)
	      {	
	    	  // Choosing merge-selected only enables the controls. The actual merge runs when
	    	  // Merge is pressed.
	    	  mergeSelectedOption();
	      }
	      else if (e.getSource() == mergeAllRadioButton)
	      {	
	    	  // Choosing merge-all runs mergeAllOption again, so the controls follow the current
	    	  // list size.
	    	  mergeAllOption();
	      }
	      else if (e.getSource() == undoMergeRadioButton)
	      {
	    	  // Choosing undo replaces the listed forms with the representants of earlier merges.
	    	  undoMergeOption();
	      }
	      
	      else if (e.getSource() == mergeButton)
	      {
	    	  
	    	 launchMerging();
	      }
	      else if (e.getSource() == delItemButton)
	      {
	    	  removeMergeItems();
	      }
	      else if (e.getSource() == unmergeButton)
	      {
	    	  unMerge();
	      }
	      else if (e.getSource() == contextButton)
	      {
	    	  seeContext();
	      }
	     
	}  
  }
}
