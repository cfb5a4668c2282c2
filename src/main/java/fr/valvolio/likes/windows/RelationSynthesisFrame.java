/*
 * A Swing window that turns two key strings into a list of corpus contexts, then into an editable
 * regular expression, then into left and right context lists for the matches. The "run synthesis"
 * button, or Enter in the second key field, passes the corpus and both keys to
 * WordFormsRelSynth.getRelationSynthesis and stores the result lines in synthesisResults. It then
 * shows them in contextsList and renders them as an expression through processElement, translate
 * and simplifyRegExp. "run reg exp" reverses the simplification and builds an automaton with
 * Parsing. It runs the automaton on Global.corpus and gathers the text before and after each match
 * into leftDistributions and rightDistributions, which are merged, sorted and displayed. Popup
 * menus, double-clicks and the Delete key edit or reorder these three shared collections in place,
 * so list rows and collection indices must stay aligned.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Parsing;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SeqOfWords;
import fr.valvolio.likes.proglikes.SeqOfWordsList;
import fr.valvolio.likes.proglikes.WordFormsRelSynth;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Window that holds the synthesis state; every handler is an inner class that reads and writes the
 * fields of the enclosing frame.
 */
public class RelationSynthesisFrame extends JFrame {

private static final long serialVersionUID = -3205579886845316416L;
/**
 * Contexts found before each regular-expression match, one SeqOfWords per match after merging; row
 * i of leftContextsList shows element i.
 */
SeqOfWordsList leftDistributions=new SeqOfWordsList();
/**
 * Contexts found after each regular-expression match, kept aligned with rightContextsList in the
 * same way as leftDistributions.
 */
SeqOfWordsList rightDistributions=new SeqOfWordsList();
boolean synthesisMade=false;

/**
 * Result lines of the last synthesis; contextsList displays this vector, and the expression in
 * regExpTextArea is derived from it.
 */
private Vector<String> synthesisResults;

/**
 * Components built and wired by jbInit; the names of the panels and layouts reflect their position
 * in the window.
 */
BorderLayout borderLayout1=new BorderLayout(1, 2) ;JPanel relationSynthesisPanel=new JPanel() ;JPanel contextPanel=new JPanel() ;JLabel jContextEditionLabel=new JLabel() ;JPanel paramPanel=new JPanel() ;JButton runRegExpButton=new JButton() ;BorderLayout borderLayout2=new BorderLayout() ;JTextField jTextFieldNumberOfResults=new JTextField() ;JLabel jFirstOccLabel=new JLabel() ;JLabel jSynthetizedContextLabel3=new JLabel() ;BorderLayout borderLayout3=new BorderLayout() ;JTextField jTextField_SecondKey=new JTextField() ;JButton deletionContextsButton=new JButton() ;JPanel resultsPanel=new JPanel() ;JButton runSynthesisButton=new JButton() ;JPanel regExpPanel=new JPanel() ;JLabel j2thOccLabel=new JLabel() ;GridBagLayout gridBagLayout1=new GridBagLayout() ;BorderLayout borderLayout4=new BorderLayout() ;JPanel buttonPanel=new JPanel() ;JLabel jRegularExpressionLabel=new JLabel() ;JTextField jTextFieldFirstKey=new JTextField() ;JPanel resPanel=new JPanel() ;BorderLayout borderLayout5=new BorderLayout() ;BorderLayout borderLayout6=new BorderLayout() ;JPanel listPanel=new JPanel() ;BorderLayout borderLayout7=new BorderLayout(1, 2) ;JPanel rightContextPanel=new JPanel() ;JPanel highPanel=new JPanel() ;JPanel lowPanel=new JPanel() ;JPanel jPanel2=new JPanel() ;
JPanel leftContextPanel=new JPanel() ;
BorderLayout borderLayout8=new BorderLayout() ;
BorderLayout borderLayout9=new BorderLayout() ;
JLabel jLeftsContextsLabel=new JLabel() ;
TitledBorder titledBorder1;
JLabel jRightContextLabel=new JLabel() ;
JScrollPane jScrollPane1=new JScrollPane() ;
JScrollPane jScrollPane2=new JScrollPane() ;
JList rightContextsList=new JList();
JList leftContextsList=new JList();
JPopupMenu contextListLeftPopMenu=new JPopupMenu();
JMenuItem jMenuItemDeleteLeft=new JMenuItem();
JMenuItem jMenuItemSortAlfLeft=new JMenuItem();
JMenuItem jMenuItemSortFreqLeft=new JMenuItem();
JPopupMenu contextListRightPopMenu=new JPopupMenu();
JMenuItem jMenuItemDeleteRight=new JMenuItem();
JMenuItem jMenuItem_sortAlfRight=new JMenuItem();
JMenuItem jmenuItemSortFreqRight=new JMenuItem();
JButton launchRelationSynthesisButton=new JButton();
JScrollPane jScrollPane3=new JScrollPane();
JScrollPane jScrollPane4=new JScrollPane();
JList contextsList=new JList();
JTextArea regExpTextArea=new JTextArea();





/**
 * fenêtre représentant le synthétiseur de relation.
 */
public RelationSynthesisFrame() throws HeadlessException {
	super();
    synthesisMade=false;
    // Set before jbInit so that deletion and translation work before any synthesis has run; an
    // empty vector translates to an empty expression.
    synthesisResults=new Vector<String>();
	try {
		// A failure during construction is only printed, so the constructor still returns a frame
		// that may be partly built.
		jbInit();
	}
	catch (Exception excep){
	    excep.printStackTrace();
	}
}//RelationSynthesisFrame



/**
 * construit et dispose les composants de la fenêtre.
 * @throws Exception Exception.
 */
private void jbInit() throws Exception{
    // One SymAction instance serves all four buttons and picks the operation by comparing the
    // event source with each button.
    addWindowListener(new SymWindow()) ;SymAction action=new SymAction() ;titledBorder1=new TitledBorder("") ;
contextPanel.setPreferredSize(new Dimension(550, 700));
contextPanel.setLayout(borderLayout6);
borderLayout1.setHgap(0);
relationSynthesisPanel.setPreferredSize(new Dimension(450, 700));
relationSynthesisPanel.setLayout(borderLayout5);
resPanel.setPreferredSize(new Dimension(100, 100));
resPanel.setLayout(borderLayout2);
jTextFieldFirstKey.setText("");
jRegularExpressionLabel.setText("Regular Expression");
jRegularExpressionLabel.setHorizontalAlignment(SwingConstants.CENTER);
jRegularExpressionLabel.setPreferredSize(new Dimension(34, 20));
buttonPanel.setRequestFocusEnabled(true);
buttonPanel.setPreferredSize(new Dimension(100, 35));
buttonPanel.setMinimumSize(new Dimension(463, 35));


j2thOccLabel.setText("second occurence:");
regExpPanel.setLayout(borderLayout4);
runSynthesisButton.addActionListener(action);
runSynthesisButton.setText("run synthesis");
resultsPanel.setLayout(borderLayout3);
deletionContextsButton.addActionListener(action);
deletionContextsButton.setText("delete sel context");
jTextField_SecondKey.setText("");
jSynthetizedContextLabel3.setText("synthesized contexts:");
jFirstOccLabel.setText("first occurence:");
jFirstOccLabel.setPreferredSize(new Dimension(77, 15));
// Read-only field that shows the " nb contexts N" text written after each synthesis or deletion.
jTextFieldNumberOfResults.setEditable(false);
jTextFieldNumberOfResults.setEnabled(true);
  runRegExpButton.addActionListener(action) ;
runRegExpButton.setText("run reg exp");
paramPanel.setMaximumSize(new Dimension(32767, 32767));
paramPanel.setPreferredSize(new Dimension(100, 100));
paramPanel.setLayout(gridBagLayout1);
jContextEditionLabel.setHorizontalAlignment(SwingConstants.CENTER);
jContextEditionLabel.setText("Context Edition Area");

jMenuItemSortAlfLeft.setText("sort by alpha");
    jMenuItemSortFreqLeft.setText("sort by freq");
getContentPane().setLayout(borderLayout1);


setLocale(Locale.getDefault());
setTitle("Schema Synthesis");
setIconImage(Global.iconLiia);
setSize(new Dimension(967, 739));
resultsPanel.setPreferredSize(new Dimension(100, 220));
listPanel.setLayout(borderLayout7);
borderLayout7.setHgap(1);
borderLayout7.setVgap(2);
rightContextPanel.setMinimumSize(new Dimension(100, 100));
rightContextPanel.setPreferredSize(new Dimension(250, 220));
rightContextPanel.setSize(new Dimension(10, 10));
rightContextPanel.setLayout(borderLayout8);
highPanel.setPreferredSize(new Dimension(100, 100));
highPanel.setSize(new Dimension(10, 10));
leftContextPanel.setLayout(borderLayout9);
leftContextPanel.setMinimumSize(new Dimension(100, 100));
leftContextPanel.setOpaque(true);
leftContextPanel.setPreferredSize(new Dimension(250, 220));
jLeftsContextsLabel.setHorizontalAlignment(SwingConstants.CENTER);
jLeftsContextsLabel.setText("Left Contexts");
  lowPanel.setAlignmentX((float) 0.5);
  lowPanel.setMinimumSize(new Dimension(100, 100));
  lowPanel.setPreferredSize(new Dimension(100, 35));
  lowPanel.setToolTipText(""); jRightContextLabel.setHorizontalAlignment(SwingConstants.CENTER);
  jRightContextLabel.setText("Right Context");
  rightContextsList.setBackground(Color.lightGray);
  rightContextsList.setAutoscrolls(false);
  rightContextsList.setBorder(BorderFactory.createEtchedBorder());
  // Both context lists share this listener type, which opens the popup menu and forwards
  // double-clicks to the list model.
  rightContextsList.addMouseListener(new ContextListMouseListener(this));
  jScrollPane2.setPreferredSize(new Dimension(250, 220));
  jScrollPane1.setPreferredSize(new Dimension(250, 220));
  listPanel.setMinimumSize(new Dimension(175, 100));
  listPanel.setPreferredSize(new Dimension(510, 220));
  leftContextsList.setBackground(Color.lightGray);
  leftContextsList.setAutoscrolls(false);
  leftContextsList.setBorder(BorderFactory.createEtchedBorder());
  leftContextsList.addMouseListener(new ContextListMouseListener(this));
  jMenuItemDeleteLeft.setActionCommand("delete selected contexts");
  jMenuItemDeleteLeft.setText("delete context");
  jMenuItemDeleteRight.setText("delete context");
  jMenuItem_sortAlfRight.setText("sort by alpha");
  jmenuItemSortFreqRight.setText("sort by freq");
  launchRelationSynthesisButton.setText("Lauch Relation Synthesis");
launchRelationSynthesisButton.addActionListener(action);
contextsList.setBorder(BorderFactory.createEtchedBorder());
regExpTextArea.setText("");
regExpTextArea.setRows(5);
  // The left side holds the key parameters, the synthesis results and the expression editor; the
  // right side, added later, holds the left and right context lists.
  this.getContentPane().add(relationSynthesisPanel, BorderLayout.WEST);


// Grid column 0 holds the labels and column 1 the fields: the first key is at row 0 and spans two
// rows, the second key is at row 2 and the result count at row 3; an ipadx of 230 widens each
// field.
paramPanel.add(jTextFieldFirstKey,   new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
  GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 25), 230, 0));
      paramPanel.add(jTextFieldNumberOfResults,   new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 230, 0));
paramPanel.add(j2thOccLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 87, 0));


   paramPanel.add(jFirstOccLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 2, 0), 117, 0));
   paramPanel.add(jSynthetizedContextLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 89, 0));
   paramPanel.add(jTextField_SecondKey, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 230, -1));
resPanel.add(jContextEditionLabel, BorderLayout.NORTH);
resPanel.add(jScrollPane4, BorderLayout.CENTER);
jScrollPane4.getViewport().add(contextsList, null);
  this.getContentPane().add(contextPanel, BorderLayout.EAST);
relationSynthesisPanel.add(paramPanel, BorderLayout.NORTH);
  resultsPanel.add(regExpPanel, BorderLayout.SOUTH);
resultsPanel.add(resPanel, BorderLayout.CENTER);
regExpPanel.add(jRegularExpressionLabel, BorderLayout.NORTH);
regExpPanel.add(jScrollPane3, BorderLayout.CENTER);
    jScrollPane3.getViewport().add(regExpTextArea, null);
    relationSynthesisPanel.add(buttonPanel, BorderLayout.SOUTH); buttonPanel.add(runSynthesisButton, null);
buttonPanel.add(runRegExpButton, null);
    buttonPanel.add(deletionContextsButton, null);
    relationSynthesisPanel.add(resultsPanel, BorderLayout.CENTER);
  leftContextPanel.add(jLeftsContextsLabel, BorderLayout.NORTH);
leftContextPanel.add(jScrollPane2, BorderLayout.EAST);
  jScrollPane2.getViewport().add(leftContextsList, null); rightContextPanel.add(jRightContextLabel, BorderLayout.NORTH);
rightContextPanel.add(jScrollPane1, BorderLayout.WEST);
    listPanel.add(leftContextPanel, BorderLayout.WEST);
    jScrollPane1.getViewport().add(rightContextsList, null);
    listPanel.add(rightContextPanel, BorderLayout.EAST);
    contextPanel.add(highPanel, BorderLayout.NORTH);
                contextPanel.add(lowPanel, BorderLayout.SOUTH);
  lowPanel.add(launchRelationSynthesisButton, null);
          lowPanel.add(jPanel2, null);
            contextPanel.add(listPanel, BorderLayout.EAST);


      // A single PopListener handles all four sort items by source, while each delete item gets
      // its own PopDeleteListener bound to the list it deletes from.
      PopListener pl = new PopListener();
      contextListLeftPopMenu.add(jMenuItemDeleteLeft);
      contextListLeftPopMenu.addSeparator();
      contextListLeftPopMenu.add(jMenuItemSortAlfLeft);
      contextListLeftPopMenu.add(jMenuItemSortFreqLeft);

      jMenuItemDeleteLeft.addActionListener(new PopDeleteListener(leftContextsList));
      jMenuItemSortAlfLeft.addActionListener(pl);
      jMenuItemSortFreqLeft.addActionListener(pl);
      // The popup is only registered as a child here; ContextListMouseListener decides when to
      // show it.
      leftContextsList.add(contextListLeftPopMenu);

      contextListRightPopMenu.add(jMenuItemDeleteRight);
      contextListRightPopMenu.addSeparator();
      contextListRightPopMenu.add(jMenuItem_sortAlfRight);
      contextListRightPopMenu.add(jmenuItemSortFreqRight);
      jMenuItemDeleteRight.addActionListener(new PopDeleteListener(rightContextsList));
      jMenuItem_sortAlfRight.addActionListener(pl);
      jmenuItemSortFreqRight.addActionListener(pl);
      rightContextsList.add(contextListRightPopMenu);

      // One KeyAction is shared by the five components; it tells them apart by event source, and
      // Delete has no effect in the text fields.
      KeyAction keyAction=new KeyAction(this);
      leftContextsList.addKeyListener(keyAction);
      rightContextsList.addKeyListener(keyAction);
      jTextFieldFirstKey.addKeyListener(keyAction);
      jTextField_SecondKey.addKeyListener(keyAction);
      contextsList.addKeyListener(keyAction);
 }//jbInit





/**
 * Hides the frame and then releases its native resources; SymWindow calls this only for this
 * frame's own closing event.
 */
private void FrameRelSynt_WindowClosing(WindowEvent e) {
	this.setVisible(false);
	this.dispose();
}//FrameRelSynt_windowClosing



/**
 * deleteSelectedLeftContexts.
 */
private void deleteSelectedLeftContexts() {
    int[] i;
	    // Nothing is removed without a selection, but the list is still redrawn.
	    if (leftContextsList.getSelectedIndex()!=-1){
	       SeqOfWords mR;
	       i=leftContextsList.getSelectedIndices();
	       // Indices are removed from highest to lowest so that each removal does not shift the
	       // positions of the selected rows still to be removed.
	       for (int k=i.length-1;k>=0;k--){
		         mR=(SeqOfWords)leftDistributions.get(i[k]);
		         mR.getRepresentant();
		         leftDistributions.remove(i[k]);
	       }
    }//if
    // Redisplaying re-sorts alphabetically, so the row order after a deletion can differ from the
    // order before it.
    displaySeqOccurrencesList(leftContextsList,leftDistributions,true);
}//deleteSelectedLeftContexts



/**
 * deleteSelectedRightContexts.
 *
 */
private void deleteSelectedRightContexts() {
    int[] i;
	    if (rightContextsList.getSelectedIndex()!=-1){
	    	int k;
	       SeqOfWords mR;
	       i=rightContextsList.getSelectedIndices();
	       for (k=i.length-1;k>=0;k--){
		         mR=(SeqOfWords)rightDistributions.get(i[k]);
		         mR.getRepresentant();
		         rightDistributions.remove(i[k]);
	       }
    }//if
    displaySeqOccurrencesList(rightContextsList,rightDistributions,true);
}//deleteSelectedRightContexts




/**
 * launchRelSynthesis_Action.
 */
private void launchRelSynthesis_Action() {
	contextsList.removeAll();
	String s1;
	String s2;
	Vector l1=new Vector();
	Vector l2=new Vector();
	System.out.println("###########  taille v1 "+l1.size()+" "+"taille v2 "+l2.size());
	int v1Size=l1.size();
	int v2Size=l2.size();
	for(int i1=0;i1<v1Size;i1++){
		s1=(String)l1.elementAt(i1);
		for(int i2=0;i2<v2Size;i2++){
			s2=(String)l2.elementAt(i2);
			System.out.println("lancement s1="+s1+" s2="+s2);
			// runSynthesisButton_Action reads its keys from these two fields, so each pair is
			// written there before the call.
			jTextFieldFirstKey.setText(s1);
			jTextField_SecondKey.setText(s2);
			try{
				runSynthesisButton_Action(null);
			}catch(java.io.IOException exc){
				System.out.println("ERROR CAUGHT: "+exc);
			}	
				
		}//for
		Global.likesMainFrame.percentMessage(i1,v1Size);
	}//for
	// Sorts the collected lines and prunes entries that contain or are contained in a neighbour
	// before they are shown.
	sortVectorOfString(synthesisResults);
	contextsList.setListData(synthesisResults);
	int size=synthesisResults.size();
	// Reporting size out of size sets the progress display to complete.
	Global.likesMainFrame.percentMessage(size,size);
	
}//launchRelSynthesis_Action



/**
 * runSynthesisButton_Action.
 *
 */
private void runSynthesisButton_Action(ActionEvent e) throws java.io.IOException {
	System.out.println("runSynthesisButton_Action==="+jTextFieldFirstKey.getText()+" "+jTextField_SecondKey.getText());
	// The synthesis result replaces synthesisResults entirely; the event argument is not used, so
	// callers pass null.
	synthesisResults=(WordFormsRelSynth.getRelationSynthesis(Global.corpus,jTextFieldFirstKey.getText(),jTextField_SecondKey.getText())).toStringList();
	contextsList.setListData(synthesisResults);
	jTextFieldNumberOfResults.setText(" nb contexts "+synthesisResults.size());
	// The result lines become one fragment per line, joined by "+" and a newline, and are then
	// shortened for editing; example: the line "(x) le chat" becomes "(le chat)".
	String simplifiedRegExp=simplifyRegExp(translate(synthesisResults));
	regExpTextArea.setText(simplifiedRegExp);
}//runSynthesisButton_Action



/**
 * runRegExpButton_ActionPerformed.
 */
private void runRegExpButton_ActionPerformed(ActionEvent e)
throws java.io.IOException {
	// Reverses simplifyRegExp: each space becomes "<SEP><SEP>*" again and newlines are dropped, so
	// the expression must be on lines joined by "+" as translate produced them.
	String regexp=unSimplifyRegExp(regExpTextArea.getText());
	   OffsetPairList offsetPairList=new OffsetPairList();
	   Aut aut;
	   try{
		   // If the expression cannot be built, the error is reported and the method returns
		   // before the context lists are touched.
		   aut=Parsing.makeAutForExpFirstCall(regexp);
		   Parsing.saveAut(aut);
		   aut.print();
	   }catch (java.io.IOException excep) {
	         Util.handleException(this,excep, true);
	         return;
	   }//try catch
	   // Static flag on PatternFrame, cleared before the automaton runs on the corpus.
	   PatternFrame.makeSaveFiles=false;
	   aut.setSearchMode(1);
       aut.setSeqMode(false);
       // The offsets of the matches found by the automaton in Global.corpus are loaded into
       // offsetPairList, one OffsetPair per match.
       offsetPairList.load(
           aut.launchAut(
                   regexp,
                   1,
                   Global.corpus
            )
      );
     // Fresh lists are created, so contexts from an earlier run are discarded rather than merged.
     leftDistributions=new SeqOfWordsList();
	 rightDistributions=new SeqOfWordsList();
	 OffsetPair mem;
	 SeqOfWords mwL;
	 int offsetPairListSize=offsetPairList.size();
	 for(int i=0;i<offsetPairListSize;i++){
		// adition des contextes gauches au nuplet dans les 2 listes
		     mem=(OffsetPair)offsetPairList.get(i);
		     // The left context is read back from the start offset of the match with argument 50;
		     // a null or empty result is skipped.
		     mwL=Global.corpus.getLeftContextOfWord(mem.getBegin(),50);
	         if ((mwL!=null)&&(mwL.size()!=0)){
	        	   leftDistributions.addElement(mwL);
	         }//fi
		// adition des contextes droits au nuplet dans les 2 listes
	         mem=(OffsetPair)offsetPairList.get(i);
	         // The right context is read from the end offset with argument 40 and is wrapped in a
	         // new SeqOfWords; empty ones are skipped.
	         mwL=new SeqOfWords(Global.corpus.getRightContextOfWord(mem.getEnd(),40));
	         if ((mwL!=null)&&(mwL.size()!=0)){
	        	   rightDistributions.addElement(mwL);
	         }//fi
			 // Progress is reported per match as i out of the match count.
			 Global.likesMainFrame.percentMessage(i,offsetPairListSize);
	 }//for
	 // Merges case-insensitive duplicates before display so that each distinct context shows once
	 // and carries all its occurrences.
	 sortSeqOccurrencesList(leftDistributions);
	 sortSeqOccurrencesList(rightDistributions);
	 displaySeqOccurrencesList(leftContextsList,leftDistributions,true);
	 displaySeqOccurrencesList(rightContextsList,rightDistributions,true);
	 Global.likesMainFrame.percentMessage(offsetPairListSize,offsetPairListSize);
}//runRegExpButton_ActionPerformed




/**
 * sortVectorOfString.
 * @param aVector Vector.
 */
private void sortVectorOfString(Vector<String> aVector){
	// Uses natural String order, which is case-sensitive, so a string sorts directly before any
	// longer string that starts with it.
	Collections.sort(aVector);
	int j;
	String s1,s2;
	for(int i=0;i<aVector.size();i++){
		   s1=aVector.get(i);
		   // Empty and single-space entries are never used as the reference string, since every
		   // string contains the empty string.
		   if ( (!s1.equals("")) && (!s1.equals(" ")) ){
		       j=i+1;
		       // While the next entry contains s1, is contained in it or equals it ignoring case,
		       // the shorter string is kept: ["de","def"] drops "def" at j, and ["abc","b"] drops
		       // "abc" at i; on equal length the entry at j is removed.
		       while((j<aVector.size())&&((s2=aVector.get(j)).indexOf(s1)!=-1||s1.indexOf(s2)!=-1||s1.equalsIgnoreCase(s2))){ 
	    	   if (s2.length()<s1.length()){
	    		   aVector.remove(i);
	    	   }//fi
	    	   else{
	    		   aVector.remove(j);      
	    	   }//esle
		      }//while
		   }//fi
	}//for
}//sortVectorOfString


private void sortSeqOccurrencesList(SeqOfWordsList someSOW){
	String s1,s2;
	SeqOfWords sow1;
	int j;
	// Sorting first puts entries that differ only in case next to each other, provided sortByAlpha
	// orders them that way.
	someSOW.sortByAlpha();
	for(int i=0;i<someSOW.size();i++){
		   sow1=(SeqOfWords)someSOW.get(i);
		   s1=sow1.toAsciiString();
		   j=i+1;
		   // Only consecutive entries are compared, so the scan stops at the first entry whose
		   // ASCII text differs from s1.
		   while((j<someSOW.size())&&(s1.equalsIgnoreCase(s2=(someSOW.getListOfOccurrences(j)).toAsciiString()))){ 
			   // The occurrences of the duplicate are folded into the surviving entry before the
			   // duplicate is removed.
			   sow1.addAll((SeqOfWords)someSOW.get(j));   
	    	   if (s1.length()>s2.length()){
	    		   someSOW.remove(i);
	    		   i--;
	    	   }//fi
	    	   else{
	    		   // equalsIgnoreCase matches only strings of equal length, so a match removes
	    		   // entry j; j-- followed by j++ keeps j in place to test the entry that slides
	    		   // into that slot.
	    		   someSOW.remove(j);
	    		   j--;
	    	   }//esle
		      j++;
		}//while
	}//for
}//sortSeqOccurrencesList



/**
 * displaySeqOccurrencesList.
 * @param jList JList.
 * @param someSOW SeqOfWordsList.
 * @param byAlpha boolean.
 */
private void displaySeqOccurrencesList(JList jList,SeqOfWordsList someSOW,boolean byAlpha){
	// The collection itself is re-sorted, not just its display, so later index-based deletes and
	// double-clicks follow the new order.
	if (byAlpha){
		someSOW.sortByAlpha();
	}//if
	else{
		someSOW.sortByFreq();
	}//else
 	 String s1;
 	 int i,i2;
 	 Vector v=new Vector();
     for(i=0;i<someSOW.size();i++){
    	    s1=((SeqOfWords)someSOW.getElementAt(i)).toString();
    	    // Entries with empty text are removed from the collection itself, and i-- revisits the
    	    // slot, so that list row i still maps to element i.
    	    if(s1.equals("")){
    	    	someSOW.remove(i);
    	    	i--;
    	    }
    	    else{
        	    s1=((SeqOfWords)someSOW.getElementAt(i)).toString();
  	    	   	// If the first word is longer than one character and reappears later in the text,
  	    	   	// the displayed text is cut just before that repetition: "le chat le chien" has
  	    	   	// k=2, finds "le" at 8 and shows "le chat ".
  	    	   	int k=s1.indexOf(" ");
  	    	   	if (k!=1 && k!=-1){i2=s1.indexOf(s1.substring(0,k),k);if (i2!=-1) 
  	    	   	{
  	    	   		s1=s1.substring(0,i2);
  	    	   	}//end if
  	    	   	}//if k!=1
      	     v.add(s1);
    	    }//if else
 	 }//for
 	// Only the displayed text is shortened; the SeqOfWords elements keep their full content.
 	jList.setListData(v);
}//displaySeqOccurrencesList



private void deletioncontextsbutton_ActionPerformed(ActionEvent e) {
	int[] index=new int[1];
	index=contextsList.getSelectedIndices();
	// contextsList displays synthesisResults in the same order, so selected indices map directly;
	// removing from highest to lowest keeps them valid.
	for(int i=index.length-1;i>=0;i--){
		synthesisResults.removeElementAt((index)[i]);
	}
	jTextFieldNumberOfResults.setText(" nb contexts "+synthesisResults.size());
    contextsList.setListData(synthesisResults);
	// The expression is rebuilt from the remaining lines, so any hand edits in regExpTextArea are
	// lost.
	String simplifiedRegExp=simplifyRegExp(translate(synthesisResults));
	regExpTextArea.setText(simplifiedRegExp);
}//deletioncontextsbutton_ActionPerformed



/**
 * processElement.
 * @param elementRef String
 * @return String
 */
private String processElement(String elementRef){
	StringBuffer sbf=new StringBuffer();
	// A ';' is appended as an end marker, so parsing also stops at the first ';' inside the
	// element.
	StringReader aStringReader=new StringReader(elementRef+';');
	String s="(";
	try{   
	int i=aStringReader.read();
	// A leading parenthesised group and one following space are skipped, so "(x) le chat" is
	// parsed from "le".
	if (i=='('){
		while(i!=')'){
			i=aStringReader.read();
		}//while
		i=aStringReader.read();
		if ((char)i==' '){
			i=aStringReader.read();
		}//fi
	}//fi
	while(i!=';'){
			while(i!=' '&&i!=';'){
		  		//ajout pour traiter les paramètres
			  	if(i=='('){
			  		while(i!=')'){
			  			i=aStringReader.read();
			  		}//while
			  		sbf.append('<');
		  			sbf.append('L');
		  			sbf.append('>');
		  			sbf.append('(');
		  			sbf.append('<');
		  			sbf.append('L');
		  			sbf.append('>');
		  			sbf.append('+');
		  			sbf.append('\'');
		  			sbf.append('-');
		  			sbf.append('\'');
		  			sbf.append(')');
		  			sbf.append('*');
			  	}
		  		else{
		  		sbf.append((char)i);
		  		}//else
				i=aStringReader.read();
			}//while
			// At the end marker the last word is added as it is; every other word is followed by
			// "<SEP><SEP>*", which simplifyRegExp later turns back into a space.
			if (i==';'){
				s=s+sbf.toString();
			}//fi
			else {
				s=s+sbf.toString()+"<SEP><SEP>"+"*";
			}//else
			// One or two spaces count as a single separator, and the word buffer is reset for the
			// next word.
			if (i==' '){
				i=aStringReader.read();
				if (i==' '){
				   i=aStringReader.read();
				}//end of if (i==' ')
				sbf=new StringBuffer();
			}//fi
		}//while
		// The whole element becomes one group; "(x) le chat" gives "(le<SEP><SEP>*chat)", and an
		// element with no words gives "()".
		s=s+")";
        }  catch (IOException e) {
            Util.handleException(this,e, true);
        }//try catch 
	return s;
}//processElement




/**
 * translate.
 * @param aVector Vector.
 * @return String.
 */
private String translate(Vector aVector){
	String s1="";
	// A null vector gives an empty expression instead of an exception.
	if (aVector==null){
		return s1;
	}//if
	String elementInVector="";
	for(int i=0;i<aVector.size();i++){
		// Fragments are joined with "+" and a newline, and no separator comes before the first
		// one: two lines give "(a)+\n(b)".
		if(!s1.equalsIgnoreCase("")){
					s1=s1+"+\n";
		}//fi
		elementInVector=(String)aVector.elementAt(i);
		s1=s1+processElement(elementInVector);
	}//for i
	return s1;
}//translate



private String simplifyRegExp(final String regExp){
	String _regExp=regExp;
	// "(le<SEP><SEP>*chat)" becomes "(le chat)"; the '*' is escaped because replaceAll takes a
	// regular expression.
	_regExp=_regExp.replaceAll("<SEP><SEP>\\*"," ");
	// Removes a "(" that is directly followed by one or more ")", which drops empty fragments such
	// as "()".
	_regExp=_regExp.replaceAll("\\(\\)+","");
	// Removes a space left just before a closing parenthesis.
	_regExp=_regExp.replaceAll(" \\)","\\)");
	System.out.println("simplified:"+_regExp);
	return _regExp;
}//simplifyRegExp


private String unSimplifyRegExp(final String regExp){
	System.out.println("unsimplify:"+regExp);
	String _regExp=regExp;
	// Every space is converted, including any typed inside the expression, so spaces cannot reach
	// the automaton as literal characters.
	_regExp=_regExp.replaceAll(" ","<SEP><SEP>*");
	// Removing the newlines joins the "+"-separated lines into the single line passed to Parsing
	// and launchAut.
	_regExp=_regExp.replaceAll("\n","");
	System.out.println("unsimplified:"+_regExp);
	return _regExp;
}//unSimplifyRegExp


//classes===============================================================================
private class PopListener implements ActionListener{

   /**
    * Re-sorts the selected list by alphabet or frequency, depending on which of the four menu
    * items fired.
    */
   public void actionPerformed(ActionEvent e){
	   Object source=e.getSource();
	   if (source==jMenuItemSortAlfLeft) {
		   displaySeqOccurrencesList(leftContextsList,leftDistributions,true);
	   }//if
	   else if (source==jMenuItem_sortAlfRight) {
		   displaySeqOccurrencesList(rightContextsList,rightDistributions,true);
	   }//if
	   else if (source==jMenuItemSortFreqLeft) {
		   displaySeqOccurrencesList(leftContextsList,leftDistributions,false);
	   }//if
	   else if (source==jmenuItemSortFreqRight) {
		   displaySeqOccurrencesList(rightContextsList,rightDistributions,false);
	   }//if
   }//actionPerformed
}//PopListener

private class ContextListMouseListener extends MouseAdapter {
	   private RelationSynthesisFrame frs;

	   public ContextListMouseListener(RelationSynthesisFrame _frs) {
	       frs=_frs;
       }//constructeur

	   public void mouseClicked(MouseEvent e) {
	      Object source=e.getSource();
	      // A double-click passes the selected row index to the matching collection; the index is
	      // valid for it because display keeps rows and elements aligned.
	      if(e.getClickCount()==2){
	    	     if (source==leftContextsList) {
		             // frs is the frame passed at construction, so frs.leftContextsList is the
		             // same list as the source being tested.
		             int i=frs.leftContextsList.getSelectedIndex();
		             leftDistributions.doubleClickedItemAction(i);
	    	     }//if
	    	     if (source==rightContextsList) {
		             int i=frs.rightContextsList.getSelectedIndex();
		             rightDistributions.doubleClickedItemAction(i);
	    	     }//if
	      }//fi
	   }//mouseClicked

		// The popup trigger comes on press on Linux and macOS, on release on Windows.
		public void mousePressed(MouseEvent e){ mouseReleased(e); }
		public void mouseReleased(MouseEvent e){
	     Object source=e.getSource();
		  // Any source other than the left list shows the right-hand menu.
		  if(e.isPopupTrigger()){
			   if (source==leftContextsList) {
		         contextListLeftPopMenu.show(leftContextsList,e.getX(), e.getY());	
			   }//if
			   else {
		         contextListRightPopMenu.show(rightContextsList,e.getX(), e.getY());	
			   }//else
		  }//if  
		}//mouseReleased
		
}//ContextListMouseListener



private class PopDeleteListener implements ActionListener{
	   JList jl;
	   public PopDeleteListener(JList jList){
		   jl=jList;
	   }//constructeur
	   public void actionPerformed(ActionEvent e) {
		   // Any list other than the left one falls through to deletion from the right contexts.
		   if (jl.equals(leftContextsList)){
			   deleteSelectedLeftContexts();
		   }//if
		   else{
			   deleteSelectedRightContexts();
		   }//else
	   }//actionPerformed
	}//PopDeleteListener




private class KeyAction extends KeyAdapter{
	RelationSynthesisFrame adaptee;
	   KeyAction(RelationSynthesisFrame adaptee) {
	   this.adaptee = adaptee;
	   }//constructeur
	   public void keyPressed(KeyEvent e){
		 Object source=e.getSource();
		 // 127 is KeyEvent.VK_DELETE; the focused list decides which collection loses its selected
		 // entries.
		 if (e.getKeyCode()==127){
		     if (source==contextsList) deletioncontextsbutton_ActionPerformed(null);
		     else if (source==leftContextsList) deleteSelectedLeftContexts();
		     else if (source==rightContextsList) deleteSelectedRightContexts();
		 }//if
		 else if (e.getKeyCode()==KeyEvent.VK_ENTER){
			   if (source==jTextField_SecondKey) {
				   	try{
						// If the synthesis throws, synthesisResults stays this empty vector while
						// contextsList keeps its previous rows.
						synthesisResults=new Vector<String>();	
				   		runSynthesisButton_Action(null);
					}catch(java.io.IOException exc){
						Util.handleException(this,exc, true);
					}	
			   }//if
			   else if (source==jTextFieldFirstKey) {
				   // Enter in the first key field only moves focus to the second, so a synthesis
				   // starts only once both keys are typed.
				   jTextField_SecondKey.requestFocus();
			   }//if  
		 }//if
	   }//keyPressed
}//KeyAction





private class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent e){
        Object source=e.getSource();
        // Dispatches each button to its operation; the IOException of the synthesis and expression
        // runs is reported in a dialog through Util.handleException.
        if (source==runSynthesisButton) {
        	try{
				synthesisResults=new Vector<String>();	
        		runSynthesisButton_Action(e);
        	}catch(java.io.IOException exc){
        		Util.handleException(this,exc, true);
        	}//try catch
        }//if
        else if (source==runRegExpButton) {
        	try{
        		runRegExpButton_ActionPerformed(e);
        	}catch(java.io.IOException exc){
        		Util.handleException(this,exc, true);
        	}//try catch
        }//if 
        else if (source==deletionContextsButton) deletioncontextsbutton_ActionPerformed(e);   
        else if (source==launchRelationSynthesisButton) launchRelSynthesis_Action();
   }
}//SymAction


private class SymWindow extends WindowAdapter {
   public void windowClosing(WindowEvent e)
   {
      Object object = e.getSource();
      // Reacts only when the closing event comes from this frame.
      if ( object == RelationSynthesisFrame.this ) FrameRelSynt_WindowClosing(e);
   }
}//SymWindow



}//class RelationSynthesisFrame
