/*
 * A Swing window for viewing and editing one ConceptForm: its name, creation date, definition,
 * comment, father concept, child concepts, associated terms and validation status. Frames are
 * opened through createConceptFormFrame, which reuses an existing frame for the concept or
 * registers a new one in Global.conceptFormsFramesOpened. The constructor builds the widgets in
 * jbInit and then fills them in updateFrame. Edits in the definition and comment areas are only
 * copied back to the concept by propagatesChangesInConceptForm, so every handler calls it before
 * working on the concept. Popup menus and double clicks on the father field and the two lists
 * create, link, unlink or open related concept and term frames. Closing the window writes the
 * edits back and unregisters the frame.
 */
package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ListDialog;
import fr.valvolio.windows.ListDialogMultipleChoices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConceptFormFrame  extends JFrame {

public ConceptForm representedConceptForm;
/**
 * Copy of the concept's current father: setFather and inputConceptFatherItem_actionPerformed set
 * it, and deleteFatherConcept clears it.
 */
public  ConceptForm cfp; // concept pere courant
ConceptFormFrame cff;
/**
 * Static, so all frames share one corpus. Each constructor call overwrites it, and it is passed on
 * to new concept frames and to term frames.
 */
private static Corpus corpus;

	// concepts fils
	DefaultListModel dlm = new DefaultListModel();
	// termes rattaches au concept
	DefaultListModel dm = new DefaultListModel();


/**
 * Returns the single frame for a concept. It first uses the back-reference cf.myFrame that the
 * constructor sets. It then scans the open-frame registry, refreshing and returning any match.
 * Only when neither exists does it build a new frame and register it.
 */
public static ConceptFormFrame createConceptFormFrame( ConceptForm cf){
  if (cf.myFrame!=null){
   /* si il existe deja une frame elle est retournee */
   return cf.myFrame;}
   
   for(int i=0;i< Global.conceptFormsFramesOpened.size();i++){
   		ConceptFormFrame cffFramesOpened = (ConceptFormFrame) Global.conceptFormsFramesOpened.elementAt(i);
   	
    // A registered frame matches when it holds the same ConceptForm object, or when the two
    // getName results are equal under ==, which compares String references rather than text.
    if(cffFramesOpened.representedConceptForm==cf||cffFramesOpened.representedConceptForm.getName()==cf.getName()){
    System.out.println(" frame déjà créé ");
     // A reused frame is refreshed from the model first, so it shows changes made through other
     // frames since it was last filled.
     cffFramesOpened.updateFrame();
      
     return cffFramesOpened;}
    
    } 
   ConceptFormFrame result=new ConceptFormFrame(cf, corpus);
     Global.conceptFormsFramesOpened.addElement(result);
  return (result);
}

/**
 * Reloads every widget from representedConceptForm, so it must not be called before that field is
 * set. Any unsaved text in the definition and comment areas is overwritten, which is why callers
 * run propagatesChangesInConceptForm first.
 */
public void updateFrame()
{
	setName();
 	setDefinition();
 	setComment();
 	setFather();
 	// setChildren appends to dlm without clearing it. When childrenConcepts is non-null, the call
 	// just below clears dlm and refills it, so the rows then follow childrenConcepts order.
 	setChildren();
 	setValidationInfo();
 	setCreationDate();
 	ConceptForm cf=representedConceptForm;
 	  if(cf.childrenConcepts!=null){
		dlm=initModel1(childrenList,cf.childrenConcepts,dlm);
}
    if(cf.termsUsedForConcept!=null){
	   	// The terms are sorted by classTermFormsList, and the sorted list is stored back into the
	   	// concept before the model is built. That keeps row i of the terms list equal to element i
	   	// of termsUsedForConcept, which the double-click and delete handlers rely on when they
	   	// index by selection.
	   	TermFormsList tfs=(cf.termsUsedForConcept).classTermFormsList();
	   	cf.termsUsedForConcept=tfs;
		dm=initModel(termAssociatedList,tfs,dm);}
	
	
} 

/**
 * Builds the widgets first, so the models and listeners exist before any data is loaded. A failure
 * in jbInit is reported but does not stop construction. Registering this frame as cf.myFrame is
 * what lets createConceptFormFrame return it next time.
 */
public ConceptFormFrame(ConceptForm cf, Corpus c) {
		corpus = c;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			Util.handleException(this, e, true);
		}    
		  setIconImage(Global.iconLiia);
  	  /*initialise la frame avec les donnees du concept
    * comme le nom */
  	  representedConceptForm = cf;
  	  cf.myFrame=this;
  	updateFrame();
		}
		
		      
  

/**
 * Clears the given model and refills it with the toAsciiString text of each TermForm, in list
 * order. A null list leaves the model empty. The JList argument is not used. The same model object
 * is returned, so reassigning dm or dlm keeps the instance already installed in the list.
 */
DefaultListModel initModel( JList l,TermFormsList tfl,DefaultListModel dml){
dml.clear();
 if (tfl != null) {   
 for (int i = 0; i < tfl.size(); i++) {
        dml.addElement(((TermForm)tfl.elementAt(i)).toAsciiString());
        
        
   };
  };
  
 return dml;
 };
 
/**
 * Same pattern as initModel, but the row text for each child comes from
 * ConceptFormsList.ithStringForJList. That keeps row i aligned with element i of the list.
 */
DefaultListModel initModel1( JList l,ConceptFormsList cfl,DefaultListModel dml){
dml.clear();
 
 if (cfl!= null) {   
 for (int i = 0; i < cfl.size(); i++) {
        
        dml.addElement(cfl.ithStringForJList(i));
        
   };
  };
  
 return dml;
 };

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  JPanel jPanel8 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea definitionTextArea = new JTextArea();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel9 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JTextField conceptNameField = new JTextField();
  JPanel jPanel10 = new JPanel();
  GridLayout gridLayout4 = new GridLayout();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanel13 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel15 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel16 = new JPanel();
  BorderLayout borderLayout13 = new BorderLayout();
  JPanel jPanel17 = new JPanel();
  BorderLayout borderLayout14 = new BorderLayout();
  JPanel jPanel18 = new JPanel();
  JPanel jPanel19 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButton1 = new JButton();
  JPanel jPanel20 = new JPanel();
  BorderLayout borderLayout15 = new BorderLayout();
  JPanel jPanel21 = new JPanel();
  BorderLayout borderLayout16 = new BorderLayout();
  JRadioButton jRadioButton1 = new JRadioButton();
  JPanel jPanel22 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  JRadioButton jRadioButton2 = new JRadioButton();
  JLabel jLabel7 = new JLabel();
  JPanel jPanel23 = new JPanel();
  GridLayout gridLayout6 = new GridLayout();
  JPanel jPanel24 = new JPanel();
  JPanel jPanel25 = new JPanel();
  BorderLayout borderLayout17 = new BorderLayout();
  JPanel jPanel26 = new JPanel();
  BorderLayout borderLayout18 = new BorderLayout();
  JLabel jLabel8 = new JLabel();
  JPanel jPanel27 = new JPanel();
  BorderLayout borderLayout19 = new BorderLayout();
  JScrollPane jScrollPane3 = new JScrollPane();
  JList childrenList = new JList();
  BorderLayout borderLayout20 = new BorderLayout();
  JPanel jPanel28 = new JPanel();
  BorderLayout borderLayout21 = new BorderLayout();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel29 = new JPanel();
  BorderLayout borderLayout22 = new BorderLayout();
  JScrollPane jScrollPane4 = new JScrollPane();
  JList termAssociatedList = new JList();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea commentTextArea = new JTextArea();
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  JLabel jLabel10 = new JLabel();
  JPanel jPanel30 = new JPanel();
  GridLayout gridLayout7 = new GridLayout();
  JLabel jLabel5 = new JLabel();
  JTextField fatherNameField = new JTextField();
  ButtonGroup bg =new ButtonGroup();
  
  JPopupMenu popupConceptFather = new JPopupMenu();
  JMenuItem inputConceptFatherItem = new JMenuItem();
  JMenuItem selectConceptFatherItem = new JMenuItem();
  
  JPopupMenu popupChildrens = new JPopupMenu();
  JMenuItem inputChildItem = new JMenuItem();
  JMenuItem selectChildItem = new JMenuItem();
  JMenuItem deleteFatherItem = new JMenuItem();
  JMenuItem deleteChildItem = new JMenuItem();
 
  
  JPopupMenu termListPopup =new JPopupMenu();
  JMenuItem deleteTerm = new JMenuItem();
  JMenuItem inputTerm= new JMenuItem();

  
  JPanel contentPane;

  /**
   * Sets up the layout. The top row is a two-column grid: the left column holds name, creation
   * date and definition, and the right column holds father and comments. The centre holds the
   * child list and the term list side by side. The bottom holds the status radio buttons and the
   * validate button. This method also connects the three popup menus and all action handlers.
   */
  private void jbInit()throws Exception {
  termAssociatedList.setModel(dm);
   termAssociatedList.addMouseListener(new MouseAdapter() {
			
  	  
  	  // isPopupTrigger is checked on both press and release because platforms differ on which
  	  // mouse event opens a context menu.
  	  public void mousePressed(MouseEvent e) {
            checkForTriggerEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            checkForTriggerEvent(e);
        }
  	  
        public void mouseClicked(MouseEvent e) {
		  termAssociatedList_mouseClicked(e);
        }
        private void checkForTriggerEvent(MouseEvent e) {
		  if (e.isPopupTrigger()) {
	
        // The popup is added to the list before it is shown at the click point. The same wiring is
        // repeated for the children list and the father field below.
        termAssociatedList.add(termListPopup);
		termListPopup.show(termAssociatedList, e.getX(), e.getY());
}			 
}
			});


   childrenList.setModel(dlm);
   childrenList.addMouseListener(new MouseAdapter() {
			
  	  
  	  public void mousePressed(MouseEvent e) {
            checkForTriggerEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            checkForTriggerEvent(e);
        }
  	  
        public void mouseClicked(MouseEvent e) {
		  childrenList_mouseClicked(e);
        }
        private void checkForTriggerEvent(MouseEvent e) {
		  if (e.isPopupTrigger()) {
	
        childrenList.add(popupChildrens);
		popupChildrens.show(childrenList, e.getX(), e.getY());
}			 
}
			});

	fatherNameField.addMouseListener(new MouseAdapter() {
  	  
  	  public void mousePressed(MouseEvent e) {
            checkForTriggerEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            checkForTriggerEvent(e);
        }
  	  
        public void mouseClicked(MouseEvent e) {
		  fatherNameField_mouseClicked(e);
        }
        private void checkForTriggerEvent(MouseEvent e) {
		  if (e.isPopupTrigger()) {
	
        fatherNameField.add(popupConceptFather);
		popupConceptFather.show(fatherNameField, e.getX(), e.getY());
}			 
}
			});
			
		jButton1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButton1_actionPerformed(e);
          }
        }); 
        
        inputChildItem.setText("input child concept");
        inputChildItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            inputChildItem_actionPerformed(e);
          }
        });  
          
        selectChildItem.setText("select child concept");
        selectChildItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectChildItem_actionPerformed(e);
          }
        }); 
          
        
        fatherNameField.setDisabledTextColor(Color.lightGray);
        // The father name cannot be typed. It only changes through the popup actions, which keep
        // the concept's father link and the field in step.
        fatherNameField.setEditable(false);
      getContentPane().setBackground(Color.lightGray);
        // The value 0 is WindowConstants.DO_NOTHING_ON_CLOSE. Closing is therefore handled
        // entirely in processWindowEvent, which saves edits before the frame goes away.
        this.setDefaultCloseOperation(0);
      
        deleteFatherItem.setText("delete father");
        deleteFatherItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            deleteFatherItem_actionPerformed(e);
          }
        });
    
        deleteChildItem.setActionCommand("delete child");

        deleteChildItem.setText("delete child");
        deleteChildItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            deleteChildItem_actionPerformed(e);
          }
        });       
        
        
        deleteTerm.setText("delete term");
        deleteTerm.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            deleteTerm_actionPerformed(e);
          }
        });
        
        
        inputTerm.setText("input selected term");
        inputTerm.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            inputTerm_actionPerformed(e);
          }
        });

	 conceptNameField.setDisabledTextColor(Color.lightGray);
     conceptNameField.setEditable(false);
        
        conceptNameField.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            conceptNameField_actionPerformed(e);
          }
        });
	 jLabel4.setBackground(Color.lightGray);
	  jLabel10.setBackground(Color.lightGray);
	  jLabel2.setBackground(Color.lightGray);
	  jLabel1.setBackground(Color.lightGray);
	  jLabel5.setBackground(Color.lightGray);
	  jLabel9.setBackground(Color.lightGray);
      jLabel8.setBackground(Color.lightGray);
      jRadioButton1.setBackground(Color.lightGray);
      jLabel7.setBackground(Color.lightGray);     
      jPanel18.setBackground(Color.lightGray);
      jPanel16.setBackground(Color.lightGray);
      jLabel6.setBackground(Color.lightGray);
	  jRadioButton2.setBackground(Color.lightGray);
      jPanel19.setBackground(Color.lightGray); 
      jButton1.setBackground(Color.lightGray);
	  
      jLabel3.setBackground(Color.lightGray);
     
      jPanel20.setBackground(Color.lightGray);
      jPanel21.setBackground(Color.lightGray);
      jPanel22.setBackground(Color.lightGray);
      jPanel23.setBackground(Color.lightGray);
      jPanel17.setBackground(Color.lightGray);
      jPanel15.setBackground(Color.lightGray);
      jPanel28.setBackground(Color.lightGray); 
      jPanel24.setBackground(Color.lightGray);
      jPanel27.setBackground(Color.lightGray);
      jScrollPane3.getViewport().setBackground(Color.lightGray);
      	  jPanel26.setBackground(Color.lightGray);
      jPanel25.setBackground(Color.lightGray);
     jPanel14.setBackground(Color.lightGray);
     jPanel13.setBackground(Color.lightGray);
     jPanel30.setBackground(Color.lightGray);
     jPanel12.setBackground(Color.lightGray);
       jPanel11.setBackground(Color.lightGray);
       jPanel3.setBackground(Color.lightGray);
       jScrollPane1.getViewport().setBackground(Color.lightGray);

      jPanel8.setBackground(Color.lightGray); 
      jPanel5.setBackground(Color.lightGray);
      jPanel7.setBackground(Color.lightGray);
      jPanel10.setBackground(Color.lightGray);
      jPanel6.setBackground(Color.lightGray);
      jPanel4.setBackground(Color.lightGray);
      jPanel2.setBackground(Color.lightGray);
      jPanel1.setBackground(Color.lightGray);
      jPanel9.setBackground(Color.lightGray);
   
      // Grouping the two status buttons makes them mutually exclusive, so setValidationInfo only
      // ever needs to select one of them.
      bg.add(jRadioButton1);
      bg.add(jRadioButton2);
      contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 600));
    this.setTitle("Concept form");
    

    jPanel1.setLayout(borderLayout2);
    jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel2.setMinimumSize(new Dimension(10, 10));
    jPanel2.setPreferredSize(new Dimension(14, 210));
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(2);

    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setLayout(gridLayout2);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setLayout(borderLayout7);
    gridLayout2.setColumns(1);
    gridLayout2.setRows(2);
    jPanel6.setLayout(borderLayout6);
    jPanel5.setLayout(borderLayout3);
    jPanel7.setPreferredSize(new Dimension(10, 35));
    jPanel7.setLayout(borderLayout4);
    jLabel4.setText("   Definition :");
    jPanel8.setLayout(borderLayout5);
    definitionTextArea.setLineWrap(true);
    definitionTextArea.setWrapStyleWord(true);
    jPanel9.setBorder(BorderFactory.createEtchedBorder());
    jPanel9.setPreferredSize(new Dimension(10, 40));
    jPanel9.setLayout(gridLayout3);
    gridLayout3.setColumns(2);
    jLabel1.setText("   Name :");
    jPanel10.setLayout(gridLayout4);
    gridLayout4.setColumns(2);
    jLabel2.setText("   Created  :");
    jLabel3.setForeground(Color.black);
   
    jPanel13.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel13.setPreferredSize(new Dimension(10, 100));
    jPanel13.setLayout(borderLayout10);
    jPanel14.setPreferredSize(new Dimension(100, 10));
    jPanel14.setLayout(borderLayout11);
    jPanel15.setPreferredSize(new Dimension(10, 25));
    jPanel15.setLayout(borderLayout12);
    jLabel6.setText("   Status :");
    jPanel16.setLayout(borderLayout13);
    jPanel17.setPreferredSize(new Dimension(100, 10));
    jPanel17.setLayout(borderLayout14);
    jPanel18.setPreferredSize(new Dimension(10, 45));
    jPanel19.setLayout(flowLayout1);
    jButton1.setText("validate");
    jPanel20.setLayout(borderLayout15);
    jPanel21.setPreferredSize(new Dimension(10, 62));
    jPanel21.setLayout(borderLayout16);
    jRadioButton1.setText("validation in progress");
    jPanel22.setLayout(gridLayout5);
    gridLayout5.setColumns(2);
    jRadioButton2.setText("validated ");
    jLabel7.setForeground(Color.black);
    jPanel23.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel23.setLayout(gridLayout6);
    gridLayout6.setColumns(2);
    jPanel25.setBorder(BorderFactory.createEtchedBorder());
    jPanel25.setLayout(borderLayout17);
    jPanel24.setBorder(BorderFactory.createEtchedBorder());
    jPanel24.setLayout(borderLayout20);
    jPanel26.setPreferredSize(new Dimension(10, 30));
    jPanel26.setLayout(borderLayout18);
    jLabel8.setText("   Child :");
    
    jPanel27.setLayout(borderLayout19);
    jPanel28.setPreferredSize(new Dimension(10, 30));
    jPanel28.setLayout(borderLayout21);
    jLabel9.setText("   Terms associated :");
    
    jPanel29.setLayout(borderLayout22);
    jPanel11.setPreferredSize(new Dimension(10, 100));
    jPanel11.setLayout(borderLayout8);
    commentTextArea.setLineWrap(true);
    commentTextArea.setWrapStyleWord(true);
    jPanel12.setLayout(borderLayout9);
    jLabel10.setText("   Comments :");
    jPanel30.setBorder(BorderFactory.createEtchedBorder());
    jPanel30.setPreferredSize(new Dimension(10, 40));
    jPanel30.setLayout(gridLayout7);
    gridLayout7.setColumns(2);
    jLabel5.setText("   Father :");
    contentPane.add(jPanel1,  BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jPanel4, null);
    jPanel4.add(jPanel6, null);
    jPanel6.add(jPanel9,  BorderLayout.NORTH);
    jPanel9.add(jLabel1,  null);
    jPanel9.add(conceptNameField, null);
    jPanel6.add(jPanel10,  BorderLayout.CENTER);
    jPanel10.add(jLabel2, null);
    jPanel10.add(jLabel3, null);
    jPanel4.add(jPanel5, null);
    jPanel5.add(jPanel7,  BorderLayout.NORTH);
    jPanel7.add(jLabel4, BorderLayout.CENTER);
    jPanel5.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(definitionTextArea, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(jPanel11, BorderLayout.SOUTH);
    jPanel11.add(jScrollPane2,  BorderLayout.CENTER);
    jPanel3.add(jPanel12, BorderLayout.CENTER);
    jPanel12.add(jLabel10, BorderLayout.CENTER);
    jPanel12.add(jPanel30, BorderLayout.NORTH);
    jPanel30.add(jLabel5, null);
    jPanel30.add(fatherNameField, null);
    jScrollPane2.getViewport().add(commentTextArea, null);
    jPanel1.add(jPanel13, BorderLayout.SOUTH);
    jPanel13.add(jPanel14, BorderLayout.WEST);
    jPanel14.add(jPanel16,  BorderLayout.CENTER);
    jPanel14.add(jPanel15, BorderLayout.NORTH);
    jPanel15.add(jLabel6,  BorderLayout.CENTER);
    jPanel13.add(jPanel17, BorderLayout.EAST);
    jPanel17.add(jPanel18, BorderLayout.NORTH);
    jPanel17.add(jPanel19,  BorderLayout.CENTER);
    jPanel19.add(jButton1, null);
    jPanel13.add(jPanel20,  BorderLayout.CENTER);
    jPanel20.add(jPanel21, BorderLayout.NORTH);
    jPanel21.add(jRadioButton1,  BorderLayout.CENTER);
    jPanel20.add(jPanel22, BorderLayout.CENTER);
    jPanel22.add(jRadioButton2, null);
    jPanel22.add(jLabel7, null);
    jPanel1.add(jPanel23,  BorderLayout.CENTER);
    jPanel23.add(jPanel25, null);
    jPanel25.add(jPanel26,  BorderLayout.NORTH);
    jPanel26.add(jLabel8,  BorderLayout.CENTER);
    jPanel25.add(jPanel27, BorderLayout.CENTER);
    jPanel27.add(jScrollPane3,  BorderLayout.CENTER);
    jScrollPane3.getViewport().add(childrenList,null);
  
    jPanel23.add(jPanel24, null);
    jPanel24.add(jPanel28,  BorderLayout.NORTH);
    jPanel28.add(jLabel9,  BorderLayout.CENTER);
    jPanel24.add(jPanel29,  BorderLayout.CENTER);
    jPanel29.add(jScrollPane4,  BorderLayout.CENTER);
    jScrollPane4.getViewport().add(termAssociatedList, null);
	
  inputConceptFatherItem.setText("input  concept father");
  inputConceptFatherItem.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            inputConceptFatherItem_actionPerformed(e);
          }
        }); 
        
  selectConceptFatherItem.setText("select concept");
  selectConceptFatherItem.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectConceptFatherItem_actionPerformed(e);
          }
        }); 

popupConceptFather.add(inputConceptFatherItem);
popupConceptFather.add(selectConceptFatherItem);
popupConceptFather.add(deleteFatherItem);

popupChildrens.add(inputChildItem);
popupChildrens.add(selectChildItem);
popupChildrens.add(deleteChildItem);

termListPopup.add(deleteTerm);
termListPopup.add(inputTerm);

    }


	 /**
	  * On closing, edits are saved first, then the frame is hidden, removed from the registry and
	  * detached from the concept before it is disposed. If myFrame were not cleared,
	  * createConceptFormFrame would hand back this disposed frame the next time the concept is
	  * opened.
	  */
	 protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      this.propagatesChangesInConceptForm();
      this.hide();
      Global.conceptFormsFramesOpened.removeElement(this);
      this.representedConceptForm.myFrame = null;
      this.dispose();
      
    
    
}}
   /**
    * Creates a concept from a typed name and links it as the father. Cancel (null) and empty input
    * do nothing. The stored name is "C_" followed by normalizedConceptName of the input.
    */
   void inputConceptFatherItem_actionPerformed(ActionEvent e) {
    /*cree un concept incomplet a partir du nom saisi
     * puis le relie comme pere avec inputOfConceptFather*/
      this.propagatesChangesInConceptForm();
      String nomconcept = JOptionPane.showInputDialog(this,
        "input a new concept", "Concept input", JOptionPane.INFORMATION_MESSAGE);

        if (nomconcept != null&&!nomconcept.equals("")) {
		String cfp_name= "C_"+ConceptForm.normalizedConceptName(nomconcept);

          System.out.println("nouveau concept");
          cfp=ConceptForm.createConceptForm(cfp_name);
           System.out.println(cfp_name+ " créé");

           inputOfConceptFather(cfp);
           
        
  };}

/**
 * Links the given concept as father of the represented one. It then refreshes the father's own
 * frame, if one exists, so that frame's child list shows this concept. Finally it redisplays the
 * father field here.
 */
void inputOfConceptFather(ConceptForm cfpt){
  System.out.println(" inputOfConceptFather " +cfpt.getName());
   
   this.representedConceptForm.connectFather(cfpt);
   cfpt.propagateInFrameIfExists();
  setFather();
  }

/**
 * Offers as candidate fathers only the concepts returned by conceptsOutOfExistingListsAndThis. If
 * that list is null or empty, no dialog is shown. A dialog result of -1 means nothing was chosen.
 * Any other result indexes into the candidate list.
 */
void selectConceptFatherItem_actionPerformed(ActionEvent e) {
    /*pour choisir le concept dans une liste*/
    /*On ne propose comme concept pere que ceux qui ne sont pas 
     * dans la colonne de this */
    this.propagatesChangesInConceptForm();
  
  //eliminer this de la liste des concepts mais aussi les peres et les fils
    ConceptFormsList lcf = Global.listOfConceptFormCreated;
    ConceptFormsList lcftemp =new  ConceptFormsList();
    lcftemp=this.representedConceptForm.conceptsOutOfExistingListsAndThis();
	if (lcftemp != null && lcftemp.size()!= 0) {
      ListDialog.initialize(this, lcftemp,
        "Concept Form Chooser for father", "  ");
      int indices = ListDialog.showDialog(null, " ");
      if ( indices != -1 ){
        inputOfConceptFather((ConceptForm)lcftemp.elementAt(indices));
        
}};};


/**
 * Opens the father's frame on a double click. Nothing happens when the concept has no father.
 */
void  fatherNameField_mouseClicked(MouseEvent e){
 ConceptFormFrame cff=null;
 if(e.getClickCount()==2) {
 if(this.representedConceptForm.getConceptFather()!=null){
 cff=createConceptFormFrame(this.representedConceptForm.getConceptFather());}
 if(cff!=null)cff.show();}}
/**
 * Calls the ConceptForm's own validate method, not the component layout method, then redisplays
 * the status so the validated button and the date appear.
 */
void jButton1_actionPerformed(ActionEvent e) {
   this.representedConceptForm.validate();
   this.setValidationInfo();
  
  
}
/**
 * This is the only place the definition and comment text is written back to the concept
 * (getDefinition and getComment do the same separately). Skipping it before updateFrame or closing
 * loses the user's edits.
 */
public void propagatesChangesInConceptForm(){

/*procedure qui prends en compte les modifications faites dans la frame
et qui les mets en memoire, a appeler avant la fermeture de frame
et avant tte operation où il y a acces aux variables*/
this.representedConceptForm.setDefinition(definitionTextArea.getText());
this.representedConceptForm.setComment(commentTextArea.getText());

}

/**
 * A double click on a selected row opens that child's frame. The row index is used directly on
 * childrenConcepts, which relies on the model having been built from that list in the same order.
 */
void childrenList_mouseClicked(MouseEvent e){
 int i= childrenList.getSelectedIndex();
 if(e.getClickCount()==2&&i!=-1)
 {
 this.propagatesChangesInConceptForm();
 
 ConceptFormFrame cff = createConceptFormFrame((ConceptForm)this.representedConceptForm.childrenConcepts.elementAt(i));
 cff.show();
}
}

/**
 * Same naming rule as for a father: the new child gets "C_" plus the normalized input. Cancel or
 * empty input does nothing.
 */
void inputChildItem_actionPerformed(ActionEvent e){
this.propagatesChangesInConceptForm();
String nomconcept = JOptionPane.showInputDialog(this,
        "Input a new concept", "concept input", JOptionPane.INFORMATION_MESSAGE);

        if (nomconcept != null&&!nomconcept.equals("")) {
         
          
           inputOfConceptChildren(ConceptForm.createConceptForm("C_"+ConceptForm.normalizedConceptName(nomconcept)));
  }
}

/**
 * Links the child and then rebuilds the entire frame from the model. This shows the new child, but
 * it also reloads the text areas from the concept, which callers have already saved.
 */
void inputOfConceptChildren(ConceptForm cfch){


  this.representedConceptForm.connectChild(cfch);
   
  this.updateFrame();

}
/**
 * Candidates are filtered exactly as for a father, through conceptsOutOfExistingListsAndThis. A
 * result of -1 from the dialog means nothing was chosen.
 */
void selectChildItem_actionPerformed(ActionEvent e){
this.propagatesChangesInConceptForm();
/*pour choisir le concept dans une liste*/
    /*On ne propose comme concept fils que ceux qui ne sont pas 
     * dans la colonne de this */
   
  //eliminer this de la liste des concepts mais aussi les peres et les fils
    ConceptFormsList lcftemp = new  ConceptFormsList();
    lcftemp=this.representedConceptForm.conceptsOutOfExistingListsAndThis();
	if (lcftemp != null && lcftemp.size()!= 0) {
      ListDialog.initialize(this, lcftemp,
        "Concept Form Chooser for children", "  ");
      int indices = ListDialog.showDialog(null, " ");
      if ( indices != -1 ){
        inputOfConceptChildren((ConceptForm)lcftemp.elementAt(indices));
        
}
}
}

/**
 * A double click on a term opens its term frame, sharing this frame's corpus. Index i points into
 * termsUsedForConcept because updateFrame stored the sorted list back before filling dm.
 */
void termAssociatedList_mouseClicked(MouseEvent e){
this.propagatesChangesInConceptForm();
int i=this.termAssociatedList.getSelectedIndex();
if(i!=-1&&e.getClickCount()==2){
TermForm tf= (TermForm)this.representedConceptForm.termsUsedForConcept.elementAt(i);
TermFormFrame.createTermFormFrame(tf,corpus).myShow();
}}



void deleteFatherItem_actionPerformed(ActionEvent e){
if(this.representedConceptForm.getConceptFather()!=null){
this.deleteFatherConcept();}

}

/**
 * Clears the local father copy and the field, saves edits, removes the link in the model, then
 * re-reads the father. The field stays empty unless deleteFather leaves a father in place.
 */
void deleteFatherConcept(){

cfp=null;
this.propagatesChangesInConceptForm();
fatherNameField.setText("");
this.representedConceptForm.deleteFather();
this.setFather();
}

/**
 * Unlinks the selected child and refreshes that child's frame, if open, so its father field
 * updates. Only the child list is rebuilt here; the text areas are left untouched. When no row is
 * selected, nothing changes beyond saving edits.
 */
void deleteChildItem_actionPerformed(ActionEvent e){
ConceptForm cfpt=null;
this.propagatesChangesInConceptForm();
int i=childrenList.getSelectedIndex();
if(i!=-1){
cfpt=(ConceptForm)this.representedConceptForm.childrenConcepts.elementAt(i);

this.representedConceptForm.deleteChild(cfpt);
cfpt.propagateInFrameIfExists();

if(this.representedConceptForm.childrenConcepts!=null){
		dlm=initModel1(childrenList,this.representedConceptForm.childrenConcepts,dlm);
}

}
 }
 
 /*dans le cas de deleteTerm propose aussi de deconnecter
 des synonymes du terme*/
 void deleteTerm_actionPerformed(ActionEvent e){
this.propagatesChangesInConceptForm();
TermFormsList synset=new TermFormsList();
TermForm tft=null;
String nomterme="";
Vector vectnoms=new Vector();
int i=termAssociatedList.getSelectedIndex();
if(i!=-1){
this.propagatesChangesInConceptForm();
  tft=(TermForm)this.representedConceptForm.termsUsedForConcept.elementAt(i);
  
  //traitement synonymes
  //1. construire un synset
  TermFormsList synonyms=tft.getSynonymsList();
  for(int j=0;j<synonyms.size();j++)
   {TermForm syn=(TermForm)synonyms.elementAt(j);
    synset.addElement(syn);
    String chaine=syn.getName()+" "+syn.getLanguage();
    vectnoms.addElement(chaine);
    }//for
  
  if(synset.size()>1)
  {
  ListDialogMultipleChoices.initialize(this, vectnoms,
        "terms of the synset", "choose which terms do you want to disconnect from the concept link");
  
  int[] indices = ListDialogMultipleChoices.showDialog(null, null);
  TermFormsList sousliste =new TermFormsList();
  for(int j=0;j<indices.length;j++){
  sousliste.addElement(synset.elementAt(indices[j]));
  };
  
  TermFormsList synsetSansListe=tft.makeSynset();
  TermFormsList sousliste1=synsetSansListe.computeDifferenceOfList(synsetSansListe,sousliste);
		tft.addSynonymyLinks(sousliste1);
		tft.addSynonymyLinks(sousliste);
      // The concept keeps only the terms of the remaining group. The detached terms then have
      // their concept cleared, and all term frames are refreshed to show the new links.
      this.representedConceptForm.updateTermsUsedForConcept(sousliste1);
     this.representedConceptForm.propagateInFrameIfExists(); 
  for(int j=0;j<sousliste.size();j++){
    ((TermForm)sousliste.elementAt(j)).setConceptToNull();}
  Global.updateTermFormsFrames();
  }
  

// The selected term itself is always removed from the concept, whether or not the synset step ran.
// The term list is rebuilt afterwards.
this.representedConceptForm.deleteTerm(tft);

dm=initModel(termAssociatedList,this.representedConceptForm.termsUsedForConcept,dm);
}}
   
  
 
/**
 * Builds the candidate terms in steps. It starts from the created terms in Global.language, then
 * removes the terms already linked, then all subterms and then all superterms of this concept. A
 * null result at any step, or an empty final list, shows no dialog.
 */
void inputTerm_actionPerformed(ActionEvent e){

/* pour choisir le termform dans une liste a partir de listOfTermFormCreated
 */
 

TermFormsList tfcreated=new TermFormsList();
System.out.println(" listOfTermFormCreated in "+Global.language);
tfcreated=Global.listOfTermFormCreated.selectList(Global.language);
if(tfcreated!=null){
TermFormsList tflst=tfcreated.computeDifferenceOfList(tfcreated,this.representedConceptForm.termsUsedForConcept);
if(tflst!=null){
TermFormsList tlstoks=tflst.computeDifferenceOfList(tflst,representedConceptForm.allSubterms());
if(tlstoks!=null){
tlstoks=tlstoks.computeDifferenceOfList(tlstoks,representedConceptForm.allSuperterms());
if (tlstoks != null && tlstoks.size() != 0) {
      ListDialog.initialize(this, tlstoks, 
      "TermForm Chooser for Concept", "  ");
      int indices;
      indices = ListDialog.showDialog(null, " ");
      if (indices != -1){inputOfTerm(((TermForm)tlstoks.elementAt(indices)));}
      
        };};};};};


/**
 * Links the term and rebuilds the frame. updateFrame re-sorts termsUsedForConcept, so the new term
 * takes its sorted place in the list.
 */
void inputOfTerm(TermForm tf){
this.representedConceptForm.connectTerm(tf);
this.updateFrame();
}

 

void setName()
{
conceptNameField.setText(this.representedConceptForm.getName());
}

void setDefinition()
{
definitionTextArea.setText(this.representedConceptForm.getDefinition());
}

void setComment()
{
commentTextArea.setText(this.representedConceptForm.getComment());
}



/**
 * Also refreshes cfp, so the local copy of the father always matches what the field shows.
 */
void setFather(){
/*si le concept a un pere on affiche son nom, sinon une chaine vide
 */
if(this.representedConceptForm.getConceptFather()!=null){
  fatherNameField.setText(this.representedConceptForm.getConceptFather().getName());}
else{fatherNameField.setText("");}
this.cfp=this.representedConceptForm.getConceptFather();
}

/*pour parcourir un vecteur de childrenConcepts*/
void setChildren(){

	ConceptFormsList csfl=this.representedConceptForm.getConceptSonFormsList();
    int sv=csfl.size();
    for(int i=0;i<sv;i++){
    dlm.addElement(csfl.getConceptForm(i));}
 
}

 /**
  * A null validation date means the concept is still in progress. Otherwise the validated button
  * is selected and the date is shown, formatted by Util.getDate.
  */
 void setValidationInfo(){
 	 if (this.representedConceptForm.getDateValidation() == null){
 	 	jRadioButton1.setSelected(true);}
        else{
        jRadioButton2.setSelected(true);
          jLabel7.setText(Util.getDate(this.representedConceptForm.getDateValidation()));
        }
        }
        
 void setCreationDate() {
  jLabel3.setText(Util.getDate(this.representedConceptForm.getDateCreation())); 
 }
	
	/**
	 * Scans every created term and appends to dm those whose concept is this exact object.
	 * Existing rows are not cleared, and the TermForm objects are added rather than their text.
	 */
	void setTermsList(){
	for(int i=0;i<Global.listOfTermFormCreated.size();i++){
	
	if(this.representedConceptForm==(Global.listOfTermFormCreated.getTermForm(i)).getConcept())
	{
	
	dm.addElement((Global.listOfTermFormCreated.getTermForm(i)));}
	}
	}

/**
 * Writes the definition text to the concept, the same as the first half of
 * propagatesChangesInConceptForm. Despite its name, it returns nothing.
 */
void getDefinition()
{
this.representedConceptForm.setDefinition(definitionTextArea.getText());
}

void getComment()
{
this.representedConceptForm.setComment(commentTextArea.getText());
}

void conceptNameField_actionPerformed(ActionEvent e) {

}
}
