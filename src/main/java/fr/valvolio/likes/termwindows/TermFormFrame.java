/*
 * Shows and edits one term form in a Swing window: its name, creation date, definition, comment,
 * concept, associated-to, synonym and antonym lists, language, validation state, presence in the
 * corpus and its sentence contexts. createTermFormFrame keeps at most one registered frame per
 * term by checking the term's myFrame back link and the Global.termFormsFramesOpened registry.
 * termFormFrameDispose removes both links again. updateFrame copies the term into the widgets, and
 * propagatesChangesInTermForm copies the edited definition and comment back; link-changing
 * handlers call the latter first, change the term, then refresh this frame and often all term and
 * concept frames through Global. Contexts reach contextsPane through setContexts, or through
 * displayListOfTextWithInterv, which numbers each sentence and underlines the term in blue.
 */
package fr.valvolio.likes.termwindows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.likes.term.ConceptForm;
import fr.valvolio.likes.term.ConceptFormsList;
import fr.valvolio.likes.term.CoupleCorpusLanguage;
import fr.valvolio.likes.term.TermForm;
import fr.valvolio.likes.term.TermFormsList;
import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.TextWithInterval;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableVector;
import fr.valvolio.windows.ListDialog;
import fr.valvolio.windows.ListDialogMultipleChoices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class TermFormFrame
    extends JFrame {

  private static final long serialVersionUID = 6479325488501099801L;


  /**
   * Returns the frame to use for tf, building one only as a last resort. The term's own myFrame
   * link wins. Next comes any registered frame whose term has the same name and language (both
   * compared with compareTo == 0), even if it holds a different TermForm object. Only then is a
   * new frame constructed and appended to Global.termFormsFramesOpened. For example, two TermForm
   * objects both named "cell" in language "en" share one frame.
   */
  public static TermFormFrame createTermFormFrame(TermForm tf,
                                                  Corpus corpus) {

    TermFormFrame tff = null;
    // myFrame is set by the constructor and cleared by termFormFrameDispose, so it is non-null
    // exactly while a live frame shows this object.
    if (tf.myFrame != null) {
      return (tf.myFrame);
    }
    // Linear scan of the shared registry. tff only matters when the match returns; after the loop
    // it is not used.
    for (int i = 0; i < Global.termFormsFramesOpened.size(); i++) {
      tff = (TermFormFrame) Global.termFormsFramesOpened.elementAt(i);
      if ( (tff.termInformation.getName().compareTo(tf.getName()) == 0) &&
          (tff.termInformation.getLanguage().compareTo(tf.getLanguage()) == 0)) {
        return (tff);
      }
    }
    // The constructor sets tf.myFrame, so a later call with the same object returns at the first
    // check without scanning.
    TermFormFrame tf1 = new TermFormFrame(tf, corpus);
    Global.termFormsFramesOpened.addElement(tf1);
    return (tf1);
  }


  /**
   * The term this frame shows and edits. It is public because createTermFormFrame reads it on
   * other registered frames to match name and language.
   */
  public TermForm termInformation;
  /**
   * May be null when the frame was opened without an open corpus. It is handed on to frames opened
   * from this one and to SegInContexts.makeSegInContextsFromString when terms are typed in.
   */
  private Corpus corpus;
  /**
   * Sentence contexts computed on the first qualifying double click in the contexts pane. Once
   * non-null it is never reset, so later double clicks do not recompute it.
   */
  Vector tfLotwi;



/**
 * jbInit must run before anything else because updateFrame and the radio-button calls below use
 * the widgets it configures. A failure there is printed and reported through Util.handleException,
 * and construction still carries on.
 */
public TermFormFrame(TermForm tf,
                     Corpus corpus) {
  try {
    jbInit();
  }
  catch (Exception e) {
    e.printStackTrace();
    Util.handleException(this, e, true);
  }
  this.corpus = corpus;
  this.setIconImage(Global.iconLiia);
  this.termInformation = tf;
  // Back link checked first by createTermFormFrame; it must stay in step with the registry entry
  // added by that factory.
  tf.myFrame = this;

  // Needs termInformation set just above, since every setter it calls reads from it.
  updateFrame();
  if (termInformation.isInCorpus()) {
    present_corpusButton.setSelected(true);
  }
  else {
    non_present_corpusButton.setSelected(true);
  }
  // Runs after updateFrame, so the language list selection made there reflects the term's language
  // before this default is applied.
  if ( (corpus != null) && (termInformation.getLanguage() == null)) {
    termInformation.setLanguage(Global.language);
  }
}


  /**
   * et on met en route !!
   */

  public void myShow() {

    // Contexts are filled only when the term's language equals the global working language;
    // otherwise the frame opens with an empty contexts pane and a console message.
    if (Global.language.compareTo(this.termInformation.getLanguage()) == 0) {
      this.setContexts();
    }
    else {
      System.out.println("corpus ne correspond pas au langage");

    }
    Util.printLog("Displaying the context for " +
                  this.termInformation.getName(), true);
    this.setVisible(true);
  }

  /**
   * bg makes the two validation radio buttons exclusive; bgr does the same for present and not
   * present in the corpus. Both pairs are set from the term by the set... methods, not read back
   * into it.
   */
  ButtonGroup bg = new ButtonGroup();
  ButtonGroup bgr = new ButtonGroup();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  GridLayout gridLayout6 = new GridLayout();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  GridLayout gridLayout7 = new GridLayout();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  GridLayout gridLayout8 = new GridLayout();
  JPanel jPanel14 = new JPanel();
  JPanel jPanel15 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JRadioButton encours_validationButton = new JRadioButton();
  GridLayout gridLayout9 = new GridLayout();
  JRadioButton valide_Button = new JRadioButton();
  JLabel validationDateLabel = new JLabel();
  GridLayout gridLayout10 = new GridLayout();
  JPanel jPanel16 = new JPanel();
  JPanel jPanel17 = new JPanel();
  GridLayout gridLayout11 = new GridLayout();
  JRadioButton present_corpusButton = new JRadioButton();
  JRadioButton non_present_corpusButton = new JRadioButton();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel jLabel9 = new JLabel();
  JPanel jPanel18 = new JPanel();
  JPanel jPanel19 = new JPanel();

  JPanel jPanel20 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JLabel jLabel10 = new JLabel();
  JPanel jPanel21 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  JScrollPane jScrollPane3 = new JScrollPane();

  GridLayout gridLayout12 = new GridLayout();
  JPanel jPanel22 = new JPanel();
  JPanel jPanel23 = new JPanel();
  BorderLayout borderLayout10 = new BorderLayout();
  JLabel jLabel11 = new JLabel();
  JPanel jPanel24 = new JPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JScrollPane jScrollPane4 = new JScrollPane();
  /**
   * Rows mirror termInformation.getAssociatedToList() in the same order because initModel fills
   * the model by index. So a selected row index is used directly as an index into that list for
   * opening and deleting.
   */
  JList associatedToList = new JList();
  BorderLayout borderLayout12 = new BorderLayout();
  JLabel jLabel12 = new JLabel();
  JPanel jPanel25 = new JPanel();
  BorderLayout borderLayout13 = new BorderLayout();
  JScrollPane jScrollPane5 = new JScrollPane();
  /**
   * Mirrors getSynonymsList() row for row, so the selected index also indexes the synonym list.
   */
  JList synonymList = new JList();
  GridLayout gridLayout13 = new GridLayout();
  JPanel jPanel26 = new JPanel();
  JPanel jPanel27 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JLabel jLabel13 = new JLabel();
  JPanel jPanel28 = new JPanel();
  BorderLayout borderLayout14 = new BorderLayout();
  JScrollPane jScrollPane6 = new JScrollPane();
  /**
   * Mirrors getAntonymsList() row for row, so the selected index also indexes the antonym list.
   */
  JList antonymList = new JList();
  BorderLayout borderLayout15 = new BorderLayout();
  JLabel jLabel14 = new JLabel();
  JPanel jPanel29 = new JPanel();
  BorderLayout borderLayout16 = new BorderLayout();
  JScrollPane jScrollPane7 = new JScrollPane();
  /**
   * Shows the global language model; only setSelectedLanguage writes the selection, and
   * getLanguage reads it back for terms outside the corpus.
   */
  JList languageList = new JList();
  BorderLayout borderLayout17 = new BorderLayout();
  JLabel statusLabel = new JLabel();
  JPanel jPanel30 = new JPanel();
  JPanel jPanel6 = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  JPanel jPanel33 = new JPanel();
  JPanel jPanel34 = new JPanel();
  GridLayout gridLayout5 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  GridLayout gridLayout14 = new GridLayout();

  /**
   * Public, non-editable display of the term name; its text is rewritten by every updateFrame.
   */
  public JTextField termField = new JTextField();
  public JLabel dateLabel = new JLabel();

  JPanel jPanel35 = new JPanel();
  BorderLayout borderLayout21 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  JPanel jPanel36 = new JPanel();
  BorderLayout borderLayout22 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea commentArea = new JTextArea();


  JPanel jPanel7 = new JPanel();
BorderLayout borderLayout3 = new BorderLayout();



  JPanel jPanel31 = new JPanel();

  JLabel jLabel5 = new JLabel();
  JPanel jPanel32 = new JPanel();
  BorderLayout borderLayout19 = new BorderLayout();
  JScrollPane jScrollPane2 = new JScrollPane();

  JTextArea definitionArea = new JTextArea();
  BorderLayout borderLayout23 = new BorderLayout();
  GridLayout gridLayout4 = new GridLayout();
  JLabel jLabel6 = new JLabel();
  JTextField conceptField = new JTextField();
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * Calls TermForm.validate and then refreshes the two validation radio buttons.
   */
  JButton validationButton = new JButton();

  JPopupMenu contextsPopupMenu = new JPopupMenu();
  JMenuItem contextsRemoveContextMenuItem1 = new JMenuItem();
  JMenuItem allInheritedContextsMenuItem = new JMenuItem();
  JTextPane contextsPane = new JTextPane();
  /**
   * setAttributesBlue styles text through this field, so it must be the document currently held by
   * contextsPane. displayListOfTextWithInterv re-reads it before writing.
   */
  private StyledDocument document = (StyledDocument) contextsPane.getDocument();

  JPopupMenu conceptsPopupMenu = new JPopupMenu();
  JMenuItem conceptsInputConceptMenuItem1 = new JMenuItem();
  JMenuItem conceptsMenuItem2 = new JMenuItem();
  JPopupMenu assocaitedToListPopMenu = new JPopupMenu();
  JMenuItem associatedToMenuItem1 = new JMenuItem();
  JMenuItem associatedToMenuItem2 = new JMenuItem();
  JPopupMenu synonymListPopMenu = new JPopupMenu();
  JMenuItem synonymListInputSynonymMenuItem1 = new JMenuItem();
  JMenuItem synonymListMenuItem2 = new JMenuItem();
  JPopupMenu antonymListPopMenu = new JPopupMenu();
  JMenuItem antonymListMenuItem1 = new JMenuItem();
  JMenuItem antonymListMenuItem2 = new JMenuItem();
  JMenuItem conceptsMenuItem3 = new JMenuItem();
  JMenuItem associatedToMenuItem3 = new JMenuItem();
  JMenuItem antonymListMenuItem3 = new JMenuItem();
  JMenuItem synonymListMenuItem3 = new JMenuItem();

  /**
   * Configures all widgets, in three steps: list models and mouse listeners, popup menu items with
   * their actions, and colours, layouts and the component tree. The list models used first are
   * fields declared near the end of the class. Field initializers all run before the constructor
   * body, so they are already non-null when the constructor calls this method.
   */
  private void jbInit()
      throws Exception {
    associatedToList.setModel(listModelForAssociatedTo);

    // Pressed and released are both checked because platforms differ in which of the two events
    // reports isPopupTrigger. A plain click goes to associatedToList_mouseClicked, which only
    // reacts to double clicks.
    associatedToList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseClicked(MouseEvent e) {
        associatedToList_mouseClicked(e);
      }

      // Attaches the popup to the list and opens it at the mouse position within the list.
      private void checkForTriggerEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
          associatedToList.add(assocaitedToListPopMenu);
          assocaitedToListPopMenu.show(associatedToList, e.getX(), e.getY());
        }
      }
    });

    synonymList.setModel(listModelForSynonyms);

    // Same popup and double-click handling as the associated-to list, for the synonym list.
    synonymList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseClicked(MouseEvent e) {
        synonymList_mouseClicked(e);
      }

      private void checkForTriggerEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
          synonymList.add(synonymListPopMenu);
          synonymListPopMenu.show(synonymList, e.getX(), e.getY());
        }
      }
    });

    antonymList.setModel(listModelForAntonyms);

    // Same popup and double-click handling, for the antonym list.
    antonymList.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseClicked(MouseEvent e) {
        antonymList_mouseClicked(e);
      }

      private void checkForTriggerEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
          antonymList.add(antonymListPopMenu);
          antonymListPopMenu.show(antonymList, e.getX(), e.getY());
        }
      }
    });

    // Every term frame shares Global.languageListModel, so a change to that model appears in all
    // open frames.
    languageList.setModel(Global.languageListModel);

    validationButton.setBackground(Color.lightGray);
    validationButton.setText("validate");
    validationButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        validationButton_actionPerformed(e);
      }
    });
    contextsRemoveContextMenuItem1.setText("delete context");
    contextsRemoveContextMenuItem1.addActionListener(new java.awt.event.
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        contextsRemoveContextMenuItem1_actionPerformed(e);
      }
    });
    allInheritedContextsMenuItem.setText("all inherited contexts ");
    allInheritedContextsMenuItem.addActionListener(new java.awt.event.
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        allInheritedContextsMenuItem_actionPerformed(e);
      }
    });
    // Right-click opens the context menu (delete context, all inherited contexts); a double click
    // computes and shows the term's sentence contexts.
    contextsPane.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseClicked(MouseEvent e) {
        contextsPane_mouseClicked(e);
      }

      private void checkForTriggerEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
          contextsPane.add(contextsPopupMenu);
          contextsPopupMenu.show(contextsPane, e.getX(), e.getY());
        }
      }
    });
    conceptsInputConceptMenuItem1.setText("input concept");
    conceptsInputConceptMenuItem1.addActionListener(new java.awt.event.
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        conceptsInputConceptMenuItem1_actionPerformed(e);
      }
    });
    conceptsMenuItem2.setText("select concept");
    conceptsMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        conceptsMenuItem2_actionPerformed(e);
      }
    });
    // The concept field is read-only, but still takes clicks: the popup holds the concept input,
    // select and delete actions, and a double click opens the concept's frame.
    conceptField.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseReleased(MouseEvent e) {
        checkForTriggerEvent(e);
      }

      public void mouseClicked(MouseEvent e) {
        conceptField_mouseClicked(e);
      }

      private void checkForTriggerEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
          conceptField.add(conceptsPopupMenu);
          conceptsPopupMenu.show(conceptField, e.getX(), e.getY());
        }
      }
    });
    this.getContentPane().setBackground(Color.lightGray);
    // The window manager cannot close the frame directly. WINDOW_CLOSING is handled in
    // processWindowEvent, which copies edits back and unregisters the frame before disposing it.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    associatedToMenuItem1.setText("input associated term");
    associatedToMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        associatedToMenuItem1_actionPerformed(e);
      }
    });
    associatedToMenuItem2.setText("select associated term");
    associatedToMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        associatedToMenuItem2_actionPerformed(e);
      }
    });
    synonymListInputSynonymMenuItem1.setText("input synonym");
    synonymListInputSynonymMenuItem1.addActionListener(new java.awt.event.
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        synonymListInputSynonymMenuItem1_actionPerformed(e);
      }
    });
    synonymListMenuItem2.setText("select synonym");
    synonymListMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        synonymListMenuItem2_actionPerformed(e);
      }
    });
    antonymListMenuItem1.setText("input antonym");
    antonymListMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        antonymListMenuItem1_actionPerformed(e);
      }
    });
    antonymListMenuItem2.setText("select antonym");
    antonymListMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        antonymListMenuItem2_actionPerformed(e);
      }
    });
    conceptsMenuItem3.setText("delete concept");
    conceptsMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        conceptsMenuItem3_actionPerformed(e);
      }
    });
    associatedToMenuItem3.setText("delete associated-to term");
    associatedToMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        associatedToMenuItem3_actionPerformed(e);
      }
    });
    antonymListMenuItem3.setText("delete antonym");
    antonymListMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        antonymListMenuItem3_actionPerformed(e);
      }
    });
    synonymListMenuItem3.setText("delete synonym");
    synonymListMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        synonymListMenuItem3_actionPerformed(e);
      }
    });

    termField.setPreferredSize(new Dimension(4, 17));
    // Name and concept are only changed through the popup menus, never typed in.
    termField.setEditable(false);
    conceptField.setEditable(false);

    contextsPane.setEditable(false);
    jLabel6.setBackground(Color.lightGray);
    jLabel1.setBackground(Color.lightGray);
    jLabel5.setBackground(Color.lightGray);
    dateLabel.setBackground(Color.lightGray);
    jLabel2.setBackground(Color.lightGray);
    jLabel4.setBackground(Color.lightGray);
    jLabel9.setBackground(Color.lightGray);
    jPanel16.setBackground(Color.lightGray);
    present_corpusButton.setBackground(Color.lightGray);
    non_present_corpusButton.setBackground(Color.lightGray);
    encours_validationButton.setBackground(Color.lightGray);
    valide_Button.setBackground(Color.lightGray);
    validationDateLabel.setBackground(Color.lightGray);
    statusLabel.setBackground(Color.lightGray);
    jPanel30.setBackground(Color.lightGray);
    jPanel34.setBackground(Color.lightGray);
    jPanel33.setBackground(Color.lightGray);
    jPanel6.setBackground(Color.lightGray);
    jPanel5.setBackground(Color.lightGray);
    jPanel4.setBackground(Color.lightGray);
    jPanel2.setBackground(Color.lightGray);
    jPanel1.setBackground(Color.lightGray);

    jPanel35.setBackground(Color.lightGray);
    jPanel36.setBackground(Color.lightGray);

    jPanel3.setBackground(Color.lightGray);

    jPanel8.setBackground(Color.lightGray);
    jPanel31.setBackground(Color.lightGray);
    jPanel32.setBackground(Color.lightGray);
    // Horizontal scrolling is turned off for the scroll panes holding the two wrapping text areas;
    // the areas wrap by words instead.
    jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.
                                              HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane2.getViewport().setBackground(Color.lightGray);
    jPanel7.setBackground(Color.lightGray);
    jPanel9.setBackground(Color.lightGray);
    jPanel11.setBackground(Color.lightGray);
    jPanel13.setBackground(Color.lightGray);
    jPanel12.setBackground(Color.lightGray);
    jPanel15.setBackground(Color.lightGray);
    jPanel14.setBackground(Color.lightGray);
    jPanel10.setBackground(Color.lightGray);
    jPanel17.setBackground(Color.lightGray);
    jPanel18.setBackground(Color.lightGray);

    jPanel23.setBackground(Color.lightGray);
    jLabel11.setBackground(Color.lightGray);
    jPanel22.setBackground(Color.lightGray);
    jLabel12.setBackground(Color.lightGray);
    jPanel25.setBackground(Color.lightGray);
    jScrollPane5.getViewport().setBackground(Color.lightGray);
    jPanel27.setBackground(Color.lightGray);
    jLabel13.setBackground(Color.lightGray);
    jPanel28.setBackground(Color.lightGray);
    jScrollPane6.getViewport().setBackground(Color.lightGray);
    jPanel26.setBackground(Color.lightGray);
    jLabel14.setBackground(Color.lightGray);
    jPanel29.setBackground(Color.lightGray);
    jScrollPane7.getViewport().setBackground(Color.lightGray);
    jPanel20.setBackground(Color.lightGray);
    jLabel10.setBackground(Color.lightGray);
    jPanel21.setBackground(Color.lightGray);
    jScrollPane3.getViewport().setBackground(Color.lightGray);

    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.
                                              HORIZONTAL_SCROLLBAR_NEVER);

    // Word wrapping lets long definitions fit the fixed-width column without a horizontal
    // scrollbar.
    definitionArea.setLineWrap(true);
    definitionArea.setWrapStyleWord(true);
    bg.add(encours_validationButton);
    bg.add(valide_Button);
    this.bgr.add(present_corpusButton);
    this.bgr.add(non_present_corpusButton);
    this.setTitle("Term form");
    // Initial size; the panels below get fixed preferred heights or widths, and the contexts panel
    // in the centre takes the remaining space.
    this.setSize(700, 550);
    jPanel1.setLayout(borderLayout1);
    jPanel2.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel2.setPreferredSize(new Dimension(10, 200));
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    jPanel4.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setLayout(gridLayout2);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setLayout(borderLayout23);
    jPanel5.setBorder(BorderFactory.createEtchedBorder());
    jPanel5.setLayout(borderLayout2);
    jPanel8.setBorder(BorderFactory.createEtchedBorder());
    jPanel8.setLayout(borderLayout17);
    jPanel9.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel9.setPreferredSize(new Dimension(10, 100));
    jPanel9.setLayout(gridLayout6);
    gridLayout6.setColumns(2);
    jPanel10.setBorder(BorderFactory.createEtchedBorder());
    jPanel10.setLayout(gridLayout10);
    jPanel11.setBorder(BorderFactory.createEtchedBorder());
    jPanel11.setLayout(gridLayout7);
    gridLayout7.setColumns(2);
    jPanel13.setBorder(BorderFactory.createEtchedBorder());
    jPanel13.setLayout(borderLayout4);
    jPanel12.setBorder(BorderFactory.createEtchedBorder());
    jPanel12.setLayout(gridLayout8);
    gridLayout8.setColumns(1);
    gridLayout8.setRows(2);
    jPanel15.setLayout(borderLayout5);
    encours_validationButton.setText("validation in progress");
    jPanel14.setLayout(gridLayout9);
    gridLayout9.setColumns(2);
    valide_Button.setText("validated at ");
    validationDateLabel.setForeground(Color.black);
    gridLayout10.setColumns(2);
    jPanel17.setLayout(gridLayout11);
    gridLayout11.setColumns(1);
    gridLayout11.setRows(2);
    present_corpusButton.setText("present");
    non_present_corpusButton.setText("not present");
    jPanel16.setLayout(borderLayout6);
    jLabel9.setForeground(Color.black);
    jLabel9.setText("in corpus");
    jPanel18.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel18.setPreferredSize(new Dimension(150, 10));
    jPanel18.setLayout(gridLayout12);
    jPanel19.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel19.setPreferredSize(new Dimension(150, 14));
    jPanel19.setLayout(gridLayout13);
    jPanel20.setLayout(borderLayout8);
    jLabel10.setPreferredSize(new Dimension(48, 20));
    jLabel10.setText("Contexts :");
    jPanel21.setLayout(borderLayout9);
    gridLayout12.setColumns(1);
    gridLayout12.setRows(2);
    jPanel23.setBorder(BorderFactory.createEtchedBorder());
    jPanel23.setLayout(borderLayout10);
    jPanel22.setBorder(BorderFactory.createEtchedBorder());
    jPanel22.setLayout(borderLayout12);
    jLabel11.setText("   Associated to:");
    jPanel24.setLayout(borderLayout11);
    jLabel12.setText("   Synonyms :");
    jPanel25.setLayout(borderLayout13);
    gridLayout13.setColumns(1);
    gridLayout13.setRows(2);
    jPanel27.setBorder(BorderFactory.createEtchedBorder());
    jPanel27.setLayout(borderLayout7);
    jPanel26.setBorder(BorderFactory.createEtchedBorder());
    jPanel26.setLayout(borderLayout15);
    jLabel13.setText("   Antonyms :");
    jPanel28.setLayout(borderLayout14);
    jLabel14.setText("   Language :");
    jPanel29.setLayout(borderLayout16);
    jPanel20.setBorder(BorderFactory.createEtchedBorder());
    statusLabel.setPreferredSize(new Dimension(49, 40));
    statusLabel.setText("   Status :");
    jPanel30.setLayout(flowLayout1);
    jPanel6.setPreferredSize(new Dimension(10, 66));
    jPanel6.setLayout(gridLayout3);
    gridLayout3.setColumns(2);
    jPanel33.setLayout(gridLayout5);
    gridLayout5.setColumns(1);
    gridLayout5.setRows(2);
    jLabel1.setText("   Name :");
    jLabel2.setText("   Created at :");
    jPanel34.setLayout(gridLayout14);
    gridLayout14.setColumns(1);
    gridLayout14.setRows(2);
    dateLabel.setForeground(Color.black);
    jPanel35.setLayout(borderLayout21);
    jLabel4.setPreferredSize(new Dimension(68, 17));
    jLabel4.setText("   Definition :");
    jPanel36.setLayout(borderLayout22);
    commentArea.setLineWrap(true);
    commentArea.setWrapStyleWord(true);

    jPanel7.setPreferredSize(new Dimension(10, 35));
    jPanel7.setLayout(gridLayout4);
    jPanel31.setLayout(borderLayout3);
    jLabel5.setText("   Comments :");
    jPanel32.setLayout(borderLayout19);
    commentArea.setLineWrap(true);
    commentArea.setWrapStyleWord(true);
    gridLayout4.setColumns(2);
    jLabel6.setText("   Concept :");
    // Builds the tree. jPanel1 fills the window. Its NORTH is a two-column grid: name, creation
    // date and definition on the left, concept and comment on the right. SOUTH holds the status
    // and validation controls plus the corpus-presence buttons. WEST holds the associated-to and
    // synonym lists, EAST the antonym and language lists, and CENTER the contexts pane.
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jPanel4, null);
    jPanel4.add(jPanel5, null);

    jPanel5.add(jPanel6, BorderLayout.NORTH);
    jPanel6.add(jPanel33, null);
    jPanel33.add(jLabel1, null);
    jPanel33.add(jLabel2, null);
    jPanel6.add(jPanel34, null);
    jPanel34.add(termField, null);
    jPanel34.add(dateLabel, null);

    jPanel5.add(jPanel35, BorderLayout.CENTER);
    jPanel35.add(jLabel4, BorderLayout.NORTH);
    jPanel35.add(jPanel36, BorderLayout.CENTER);
    jPanel36.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(definitionArea, null);

    jPanel2.add(jPanel3, null);
    jPanel3.add(jPanel8, BorderLayout.CENTER);
    jPanel8.add(jPanel31, BorderLayout.CENTER);
    jPanel31.add(jLabel5, BorderLayout.NORTH);
    jPanel31.add(jPanel32, BorderLayout.CENTER);
    jPanel32.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(commentArea, null);
    jPanel3.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jLabel6, null);
    jPanel7.add(conceptField, null);
    jPanel1.add(jPanel9, BorderLayout.SOUTH);
    jPanel9.add(jPanel11, null);
    jPanel11.add(jPanel13, null);
    jPanel13.add(statusLabel, BorderLayout.NORTH);
    jPanel13.add(jPanel30, BorderLayout.CENTER);
    jPanel30.add(validationButton, null);
    jPanel11.add(jPanel12, null);
    jPanel12.add(jPanel15, null);
    jPanel15.add(encours_validationButton, BorderLayout.CENTER);
    jPanel12.add(jPanel14, null);
    jPanel14.add(valide_Button, null);
    jPanel14.add(validationDateLabel, null);
    jPanel9.add(jPanel10, null);
    jPanel10.add(jPanel17, null);
    jPanel17.add(present_corpusButton, null);
    jPanel17.add(non_present_corpusButton, null);
    jPanel10.add(jPanel16, null);
    jPanel16.add(jLabel9, BorderLayout.WEST);
    jPanel1.add(jPanel18, BorderLayout.WEST);
    jPanel18.add(jPanel23, null);
    jPanel23.add(jLabel11, BorderLayout.NORTH);
    jPanel23.add(jPanel24, BorderLayout.CENTER);
    jPanel24.add(jScrollPane4, BorderLayout.CENTER);

    jScrollPane4.getViewport().add(associatedToList, null);
    jPanel18.add(jPanel22, null);
    jPanel22.add(jLabel12, BorderLayout.NORTH);
    jPanel22.add(jPanel25, BorderLayout.CENTER);
    jPanel25.add(jScrollPane5, BorderLayout.CENTER);
    jScrollPane5.getViewport().add(synonymList, null);
    jPanel1.add(jPanel19, BorderLayout.EAST);
    jPanel19.add(jPanel27, null);
    jPanel27.add(jLabel13, BorderLayout.NORTH);
    jPanel27.add(jPanel28, BorderLayout.CENTER);
    jPanel28.add(jScrollPane6, BorderLayout.CENTER);
    jScrollPane6.getViewport().add(antonymList, null);
    jPanel19.add(jPanel26, null);
    jPanel26.add(jLabel14, BorderLayout.NORTH);
    jPanel26.add(jPanel29, BorderLayout.CENTER);
    jPanel29.add(jScrollPane7, BorderLayout.CENTER);
    jScrollPane7.getViewport().add(languageList, null);

    // Added at BorderLayout.CENTER, so the contexts pane grows with the window while the side
    // panels keep their preferred widths.
    jPanel1.add(jPanel20, BorderLayout.CENTER);
    jPanel20.add(jLabel10, BorderLayout.NORTH);
    jPanel20.add(jPanel21, BorderLayout.CENTER);
    jPanel21.add(jScrollPane3, BorderLayout.CENTER);
    jScrollPane3.getViewport().add(contextsPane, null);

    // The contexts menu offers two actions; each of the four other menus offers input by typing,
    // selection from a list, and deletion.
    contextsPopupMenu.add(contextsRemoveContextMenuItem1);
    contextsPopupMenu.add(allInheritedContextsMenuItem);

    conceptsPopupMenu.add(conceptsInputConceptMenuItem1);
    conceptsPopupMenu.add(conceptsMenuItem2);
    conceptsPopupMenu.add(conceptsMenuItem3);

    assocaitedToListPopMenu.add(associatedToMenuItem1);
    assocaitedToListPopMenu.add(associatedToMenuItem2);
    assocaitedToListPopMenu.add(associatedToMenuItem3);

    synonymListPopMenu.add(synonymListInputSynonymMenuItem1);
    synonymListPopMenu.add(synonymListMenuItem2);
    synonymListPopMenu.add(synonymListMenuItem3);

    antonymListPopMenu.add(antonymListMenuItem1);
    antonymListPopMenu.add(antonymListMenuItem2);
    antonymListPopMenu.add(antonymListMenuItem3);

  }

  /**
   * Asks for a context number and removes that context from the term. Numbers count from 0 up to
   * getNbContexts() - 1; any other integer is ignored without a message. For example, with 5
   * contexts, "4" removes the last one and "5" changes nothing. Cancelling gives null, which new
   * Integer rejects with NumberFormatException just like non-numeric text, so both go to the
   * exception report.
   */
  void contextsRemoveContextMenuItem1_actionPerformed(ActionEvent e) {
    String ns = JOptionPane.showInputDialog(this,
                                            "what context number do you wish delete ?",
                                            "Context", JOptionPane.INFORMATION_MESSAGE);

    try {
      Integer i = new Integer(ns);
      int in = i.intValue();
      if (in >= 0 && in < termInformation.getNbContexts()) {
        termInformation.removeContext(in);
        // Redraws the pane from the term's updated contexts.
        setContexts();
      }
    }
    catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      Util.handleException(this, nfe, true);
    }
  }

  /**
   * Quand on a activé le menu "allInheritedContexts"
   */

  public void allInheritedContextsMenuItem_actionPerformed(ActionEvent e) {
    System.out.print("allInheritedContextsMenuItem ");
    boolean allEmpty = true;
    ConceptForm cf = termInformation.getConcept();
    if (cf != null) {
      System.out.print("cf is " + cf.getName());
      if (cf.allSubconcepts() != null) {
        String title = "concept " + cf.getName() + " inherited concepts";
        Global.likesMainFrame.windowLocation = Global.likesMainFrame.windowLocation + 20;
      }
      TermFormsList tisc = termInformation.allInheritedSubterms();
      if (tisc != null) {
        String title = "term " + termInformation.getName() + " inherited terms";
        // Each new list window sits 20 pixels further along, using the offset shared through
        // Global.likesMainFrame.windowLocation.
        NewTermFormsListFrame ntflf = new NewTermFormsListFrame(tisc, title,
            corpus);
        Global.likesMainFrame.windowLocation = Global.likesMainFrame.windowLocation + 20;
        ntflf.myShow(Global.likesMainFrame.windowLocation);

        // The merge target starts with no offsets and is tied to Global.corpus, not to this
        // frame's corpus field.
        SegInContexts allOcc = new SegInContexts(Global.corpus, termInformation.getName(),
            new OffsetPairList());
        // The occurrences of the inherited subterms in the open corpus are gathered in one
        // segment, so that each sentence comes once; the frame has no corpus when it was opened
        // from a concept window.
        for (int i = 0; i < tisc.size(); i++) {
          TermForm tforef = (TermForm) tisc.elementAt(i);
          // Terms absent from the corpus have no occurrences to add.
          if (tforef.isInCorpus()) {
            allOcc.mergeSegInContexts(tforef.getSic());
          }
        }
        Vector lotwi = new Vector();
        // With no merged occurrences lotwi stays an empty Vector, so the pane shows only the
        // header "total number of contexts is 0".
        if (allOcc.nbOcc() > 0) {
          lotwi = allOcc.makeSentenceContextsWithInterv(Global.corpus);
        }
        // A null result from makeSentenceContextsWithInterv skips the display. Otherwise the pane
        // is overwritten, while tfLotwi keeps whatever it held before.
        if (lotwi != null) {
          System.out.println("lotwi size= " + lotwi.size());
          displayListOfTextWithInterv(lotwi);

        }

      }
      else {
        allEmpty = false;
      }
    }
    else {
      allEmpty = false;
    }
    if (allEmpty == false) {
      Global.likesMainFrame.displayWindow(" there are no inherited contexts\n");
    }

  }

  /**
   * Double clic souris sur les contextes de la zone de texte displayGeneralInfoFrame
   * lancement jconc
   * avec lotwi contient les textWithIntervalles de chaque contexte
   * la lecture de this.corpus est faite
   */
  void contextsPane_mouseClicked(MouseEvent e) {

    if ( (e.getClickCount() == 2)) {
      boolean doItInGeneral = true;
      if ( (termInformation.isInCorpus()) && (tfLotwi == null)) {
        System.out.println(" calcul contextes");
        if (this.corpus == null) { // si le corpus n'est pas ouvert
          if (Global.currentCorpusListOfTerminology.size() == 1) {
            //si la terminologie ne correspond qu'a un seul corpus
            Global.likesMainFrame.openCorpus( (CoupleCorpusLanguage)
                                             Global.currentCorpusListOfTerminology.
                                             elementAt(0));
          }
          else {
            // si le même corpus apparait sous des alphabets différents,
            // on cherche l'alphabet correspondant au langage utilisé
            CoupleCorpusLanguage cc = new CoupleCorpusLanguage();
            // Stops at the first couple whose language equals the term's. With no match cc ends as
            // the last entry, and with an empty list it stays the freshly built couple.
            for (int i = 0; i < Global.currentCorpusListOfTerminology.size(); i++) {
              cc = (CoupleCorpusLanguage) Global.
                  currentCorpusListOfTerminology.elementAt(i);
              if (cc.language.compareTo(termInformation.getLanguage()) == 0) {
                break;
              }
            }
            // Yes opens the corpus and No stops here. Cancel or closing the dialog matches neither
            // case, so doItInGeneral stays true and contexts are built from whatever Global.corpus
            // already holds.
            switch (JOptionPane.showConfirmDialog(this,
                "do you want to open the corpus in " + cc.language + "?",
                "corpus opening",
                JOptionPane.YES_NO_CANCEL_OPTION)) {
              case JOptionPane.YES_OPTION:
                Global.likesMainFrame.openCorpus(cc);
                break;
              case JOptionPane.NO_OPTION:

                System.out.println("no opening");
                doItInGeneral = false;
                break;
            }
          }
        }
        if (doItInGeneral) {
          // The result is cached in tfLotwi, so the guard above turns later double clicks into
          // no-ops.
          if (termInformation.getContexts() != null) {
            // the corpus open now, which the lines above may just have opened
            tfLotwi = termInformation.makeSentenceContextsWithInterv(Global.corpus);
          }
          if (tfLotwi != null) {
            displayListOfTextWithInterv(tfLotwi);
          }
        }
      }
    }
  }

  /**
   * double-clic dans la case du concept
   */
  void conceptField_mouseClicked(MouseEvent e) {
    // Opens the concept's frame through its factory, then asks Global to refresh every open term
    // frame.
    if (e.getClickCount() == 2) {
      if (this.termInformation.getConcept() != null) {
        ConceptFormFrame.createConceptFormFrame(this.termInformation.getConcept()).
            setVisible(true);
        Global.updateTermFormsFrames();
      }
    }
  }

  /**
   * getSelectedIndex returns -1 when nothing is selected, so a double click on empty space is
   * ignored. Otherwise the selected row indexes the term's associated-to list directly.
   */
  void associatedToList_mouseClicked(MouseEvent e) {
    int si = this.associatedToList.getSelectedIndex();
    if (e.getClickCount() == 2 && si != -1) {
      this.showNewTermFormFrame( (TermForm) this.termInformation.
                                getAssociatedToList().elementAt(si));
    }
  }

  void synonymList_mouseClicked(MouseEvent e) {
    int si = this.synonymList.getSelectedIndex();
    if (e.getClickCount() == 2 && si != -1) {
      this.showNewTermFormFrame( (TermForm) this.termInformation.
                                getSynonymsList().elementAt(si));
    }
  }

  void antonymList_mouseClicked(MouseEvent e) {
    int si = this.antonymList.getSelectedIndex();
    if (e.getClickCount() == 2 && si != -1) {
      this.showNewTermFormFrame( (TermForm) this.termInformation.
                                getAntonymsList().elementAt(si));
    }
  }

  /**
   * Closes this frame before opening the other term's frame. Closing copies the edited definition
   * and comment into this term first, and it unregisters this frame and clears its myFrame link.
   */
  void showNewTermFormFrame(TermForm tf) {
    this.termFormFrameDispose();
    this.createAndShow(tf);
  }

  /**
   * Reuses a frame already open for tf if createTermFormFrame finds one; myShow then refills its
   * contexts and makes it visible.
   */
  void createAndShow(TermForm tf) {
    TermFormFrame ntff = TermFormFrame.createTermFormFrame(tf, this.corpus);
    ntff.myShow();
  }

  /**
   * concept input dans la conceptsPopUpMenu
   */
  void conceptsInputConceptMenuItem1_actionPerformed(ActionEvent e) {
    // Cancel returns null and an empty entry is ignored. Otherwise the typed name is normalized
    // and prefixed with "C_" before the concept is created for this term and connected.
    String name_cf;
    name_cf = JOptionPane.showInputDialog(this, "Input a new concept",
                                          "concept input",
                                          JOptionPane.INFORMATION_MESSAGE);
    if (name_cf != null && !name_cf.equals("")) {
      name_cf = ConceptForm.normalizedConceptName(name_cf);
      ConceptForm cfnew = ConceptForm.createConceptFormForTerm("C_" + name_cf,
          this.termInformation);
      this.inputOfConcept(cfnew);
    }
  }

  /**
   * connectableConcept returns the synset to attach, or null when the concept cannot be connected.
   * On success the whole synset gets the concept, this term's synonymy links are set from the
   * synset, and the concept's term list and frame are updated. Either way every open term frame is
   * refreshed at the end.
   */
  void inputOfConcept(ConceptForm cfnew) {

    TermFormsList synset = this.termInformation.connectableConcept(cfnew);

    if (synset != null) { // le concept est connectable au synset

      System.out.println(" liste du synset");
      synset.printList();
      System.out.println(" affectation du concept à la liste");
      synset.setConcept(cfnew); // connexion de la liste au concept
      System.out.println(" affectation liste de synonymes");
      this.termInformation.addSynonymyLinks(synset); // connection du concept aux terms

      cfnew.updateTermsUsedForConcept(synset);
      cfnew.propagateInFrameIfExists(); // propagation dans la fenetre de concept si elle existe
      Util.printLog("connect this " + this.getName() + " to concept " +
                    cfnew.getName() + " finished", true);
      this.setConceptField(cfnew.getName());
    }
    else {
      // Used only as a warning; the answer is not read.
      JOptionPane.showConfirmDialog(this,
                                    " there is already a concept for this synset",
                                    "warning window ",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
    }
    Global.updateTermFormsFrames(); // parcours des fenêtres de terme
  }

  /**
   * Cancel, an empty name, or the term's own name does nothing. Otherwise a TermForm is built from
   * a SegInContexts made from the typed string and this frame's corpus. It is linked only if
   * linkingAssociatedToTermOk accepts it, which may ask the user.
   */
  void associatedToMenuItem1_actionPerformed(ActionEvent e) {
    String name_tf;
    name_tf = JOptionPane.showInputDialog(this,
                                          "Input an associated  term",
                                          "Input of associated term",
                                          JOptionPane.INFORMATION_MESSAGE);
    if (name_tf != null && !name_tf.equals("")) {
      if (name_tf.compareTo(this.termInformation.getName()) != 0) {
        SegInContexts sic = SegInContexts.makeSegInContextsFromString(name_tf,
            corpus);
        TermForm generated_tf = TermForm.createTermForm(sic);
        if (this.linkingAssociatedToTermOk(generated_tf)) {
          this.inputOfTermFormAssociatedTo(generated_tf);
        }
      }
    }
  }

  /**
   * Connects first, then copies the edited text areas into the term so updateFrame does not
   * overwrite them. Only this frame is refreshed, not the other open term frames.
   */
  void inputOfTermFormAssociatedTo(TermForm tf) {

    System.out.println(" inputOfTermFormAssociatedTo ");
    this.termInformation.connectAsAssociatedTo(tf);
    this.propagatesChangesInTermForm();
    this.updateFrame();
    Util.printLog("input of associatedTo " + tf.getName() + " made", true);
  }

  /**
   * Same input path as for associated terms, checked with the antonym rules.
   */
  void antonymListMenuItem1_actionPerformed(ActionEvent e) {
    String theantonym = null;
    theantonym = JOptionPane.showInputDialog(this,
                                             "Input an antonym",
                                             "Input of an antonym",
                                             JOptionPane.INFORMATION_MESSAGE);
    if (theantonym != null && !theantonym.equals("")) {
      if (theantonym.compareTo(this.termInformation.getName()) != 0) {
        SegInContexts sic = SegInContexts.makeSegInContextsFromString(theantonym,
            corpus);
        TermForm generated_tf = TermForm.createTermForm(sic);
        if (this.linkingAntonymTermOk(generated_tf)) {
          this.inputOfTermAntonym(generated_tf);
        }
      }
    }
  }

  /**
   * Same steps as the associated-to input, plus a refresh of every open term frame.
   */
  void inputOfTermAntonym(TermForm tf) {

    this.termInformation.connectAsAntonym(tf);
    this.propagatesChangesInTermForm();
    this.updateFrame();
    Global.updateTermFormsFrames();
    Util.printLog("input of  antonym " + tf.getName() + " made", true);
  }

  /**
   * Like the other typed inputs, but the new term gets the global working language before the
   * check, and that language is shown in the main window.
   */
  void synonymListInputSynonymMenuItem1_actionPerformed(ActionEvent e) {
    String thesynonym;
    thesynonym = JOptionPane.showInputDialog(this, "Input an synonym",
                                             "Input of an synonym",
                                             JOptionPane.INFORMATION_MESSAGE);
    if (thesynonym != null && !thesynonym.equals("")) {
      if (thesynonym.compareTo(this.termInformation.getName()) != 0) {
        String language;
        language = Global.language;
        Global.likesMainFrame.displayWindow("language is " + language);

        SegInContexts sic = SegInContexts.makeSegInContextsFromString(thesynonym,
            corpus);
        TermForm generated_tf = TermForm.createTermForm(sic);
        generated_tf.setLanguage(Global.language);

        if (this.linkingSynonymTermOk(generated_tf)) {
          System.out.println(" input synonym " + generated_tf.getName());
          this.inputOfTermSynonym(generated_tf);
        }
      }
    }
  }

  /**
   * validate changes the term; setValidationStatus then reads its validation flag to pick the
   * radio button.
   */
  void validationButton_actionPerformed(ActionEvent e) {
    this.termInformation.validate();
    this.setValidationStatus();
  }

  /**
   * The superclass runs first so registered window listeners still see the event. Closing goes
   * through termFormFrameDispose because default closing is disabled.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    int eid = e.getID();
    switch (eid) {

      case WindowEvent.WINDOW_CLOSING:
        termFormFrameDispose();
        break;

    }
  }

  /**
   * The order matters. Edits are copied back while the widgets still hold them, and the frame is
   * hidden, removed from the registry and unlinked from its term before dispose. After this,
   * createTermFormFrame builds a new frame for the term.
   */
  void termFormFrameDispose() {

    this.propagatesChangesInTermForm();
    this.setVisible(false);
    Global.termFormsFramesOpened.removeElement(this);
    this.termInformation.myFrame = null;
    this.dispose();
  }

  /**
   * pour disjoindre un terme de son concept
   */
  void conceptsMenuItem3_actionPerformed(ActionEvent e) {

    ConceptForm cf = this.termInformation.getConcept();
    System.out.println("conceptsMenuItem3_actionPerformed");

    if (cf != null) {
      System.out.println(" (cf!=null) ");
      if (cf.termsUsedForConcept != null) {
        int answer = JOptionPane.showConfirmDialog(this,
            " if you want to disjoin the concept " + cf.getName() +
            " from its synset click ok, otherwise first delete synonyms ",
            "warning ",
            JOptionPane.YES_NO_OPTION);
        // No returns with nothing changed. OK_OPTION and YES_OPTION share the value 0, so Yes
        // takes the removal case. A closed dialog returns CLOSED_OPTION, matches neither case and
        // goes on to the refresh steps with the links unchanged.
        switch (answer) {
          case JOptionPane.NO_OPTION:
            return;
          case JOptionPane.OK_OPTION:
            cf.termsUsedForConcept.removeTermForm(this.termInformation);
            this.termInformation.setConceptToNull();
            TermFormsList synset = this.termInformation.getSynonymsList();
            // Each synonym is removed from the concept's term list too, so the whole synset leaves
            // the concept, not just this term.
            for (int i = 0; i < synset.size(); i++) {
              TermForm tf = (TermForm) synset.elementAt(i);
              cf.termsUsedForConcept.removeTermForm(tf);
              tf.setConceptToNull();
            }
            break;

        }
      }

      // Copies the edits back before updateFrame rewrites the text areas from the term, then
      // refreshes all term frames and the concept's own frame.
      this.propagatesChangesInTermForm();
      this.updateFrame();
      Global.updateTermFormsFrames();
      cf.propagateInFrameIfExists();
      this.setConceptField("");
    }
  }

  /**
   * Pour supprimer un associe-a dans JList da la JPOPUPMENU
   * du TermForm Frame
   */
  void associatedToMenuItem3_actionPerformed(ActionEvent e) {

    // The selected row indexes the associated-to list directly; -1 means no selection and nothing
    // is deleted.
    int i = this.associatedToList.getSelectedIndex();

    if (i != -1) {
      TermForm element_todelete = (TermForm)
          this.termInformation.getAssociatedToList().elementAt(i);

      this.termInformation.deleteFromAssociatedTo(element_todelete);
      this.propagatesChangesInTermForm();
      this.updateFrame();
    }
  }

  /**
   * Pour supprimer un elément dans JList de l'antonymie (JPOPUPMENU ANTONYME)
   * du TermForm Frame
   *
   */
  void antonymListMenuItem3_actionPerformed(ActionEvent e) {
    // Same row-to-index rule as the associated-to deletion.
    int i = this.antonymList.getSelectedIndex();
    if (i != -1) {
      TermForm element_todelete = (TermForm)
          this.termInformation.getAntonymsList().elementAt(i);
      this.termInformation.deleteFromAntonyms(element_todelete);
      this.propagatesChangesInTermForm();
      this.updateFrame();
    }
  }

  /**
   * suppression d'un elt de la liste de synonymie, i.e.
   * d'un terme du synset du terme concerne
   */

  void synonymListMenuItem3_actionPerformed(ActionEvent e) {

    int i = this.synonymList.getSelectedIndex();
    TermFormsList tflc = new TermFormsList();
    TermFormsList tfsyn = this.termInformation.getSynonymsList();
    String tfvalidename = "";
    // envoi non de la liste des synonymes mais des noms des termes et de leur langage
    Vector lsynonymes = new Vector();
    if (i != -1) {
      this.propagatesChangesInTermForm();
      TermForm element_todisjoin = (TermForm)
          tfsyn.elementAt(i);
      // tflc and the dialog labels are built in the same order, so each index the dialog returns
      // points at the matching term in tflc. tflc holds every synonym, so it is non-empty whenever
      // the list has a selectable row.
      for (int ii = 0; ii < tfsyn.size(); ii++) {
        TermForm tftemp = (TermForm) tfsyn.elementAt(ii);
        tflc.addElement(tftemp);
        lsynonymes.addElement(tftemp.getName() + " " + tftemp.getLanguage());
      }

      if (tflc.size() > 0) {
        String mytitle;
        if (element_todisjoin.getConcept() != null) {

          mytitle = "choose which terms do you want to disconnect from the concept link";

        }
        else {
          mytitle = "choose which terms do you want to disconnect ";

        }
        ListDialogMultipleChoices.initialize(this, lsynonymes,
                                             "terms of the synset", mytitle);
        // Returns the indices of the checked rows; an empty array disconnects nothing and leaves
        // the synset whole.
        int ires[] = ListDialogMultipleChoices.showDialog(null, null);
        TermFormsList tflcToDisconnect = new TermFormsList();
        for (int iii = 0; iii < ires.length; iii++) {
          tflcToDisconnect.addElement(tflc.elementAt(ires[iii]));
        }

        TermFormsList synsetA = this.termInformation.makeSynset();

        //synsetA=lhs-rhs, on supprime les termes cochés de la liste des
        // synonymes du terme concerné
        synsetA = synsetA.computeDifferenceOfList(synsetA,
            tflcToDisconnect);
        System.out.println("synsetA");
        synsetA.printList();
        System.out.println("synset tflc à débrancher du concept");
        tflcToDisconnect.printList();
        // Both calls rebuild links from the term's side: once for the terms kept and once for the
        // terms split off.
        this.termInformation.addSynonymyLinks(synsetA);
        this.termInformation.addSynonymyLinks(tflcToDisconnect);
        ConceptForm cf1 = this.termInformation.getConcept();
        if (cf1 != null) {
          cf1.setTermsUsedForConcept(synsetA);
          cf1.propagateInFrameIfExists();
        }
        for (int iiii = 0; iiii < tflcToDisconnect.size(); iiii++) { // on enleve le concept
          TermForm tftodisconnect = (TermForm) tflcToDisconnect.elementAt(iiii); // aux terms syn
          tftodisconnect.setConceptToNull();
        }
        Global.updateTermFormsFrames();

      }
      else {
        // Removes only the clicked synonym, and from the concept's term list too when there is a
        // concept.
        this.termInformation.deleteFromSynonyms(element_todisjoin);
        ConceptForm cf1 = this.termInformation.getConcept();
        if (cf1 != null) {
          cf1.termsUsedForConcept.removeTermForm(element_todisjoin);
          cf1.propagateInFrameIfExists();
        }
        Global.updateTermFormsFrames();
      }
    }
  }

  /**
   * connexion à un Concept choisi dans la liste des concepts créés
   */
  void conceptsMenuItem2_actionPerformed(ActionEvent e) {
    // Offers the created concepts in a chooser, but only when the term has no concept yet;
    // otherwise it just prints the current one. listofconcept_copy is the global list itself, not
    // a copy. The chosen concept goes through inputOfConcept like a typed one.
    ConceptForm conceptform = this.termInformation.getConcept();
    ConceptFormsList listofconcept =
        Global.listOfConceptFormCreated;
    ConceptFormsList list_selectedConcepts = new ConceptFormsList();

    if (conceptform == null) { // si le terme n'a pas de concept
      ConceptFormsList listofconcept_copy = listofconcept;
      if (listofconcept_copy != null && listofconcept_copy.size() != 0) {

        ListDialog.initialize(this, listofconcept_copy,
                              "Concept Form Chooser in Term", "  ");
        int ires = ListDialog.showDialog(null, " ");
        // ListDialog returns -1 when nothing was chosen.
        if (ires != -1) {
          ConceptForm thecf = (ConceptForm) listofconcept_copy.elementAt(ires);

          this.inputOfConcept(thecf);

        }
      }
    }
    else {System.out.println("<<<< The concept is : " + conceptform.getName() + " >>>>");}

  }

  /**
   * Candidates come from termsOutOfExistingListsAndThis, and the choice is still run through
   * linkingAssociatedToTermOk before connecting.
   */
  void associatedToMenuItem2_actionPerformed(ActionEvent e) {

    TermFormsList listofterm_copy = new TermFormsList();
    listofterm_copy = this.termInformation.termsOutOfExistingListsAndThis();
    if (listofterm_copy != null && listofterm_copy.size() != 0) {

      ListDialog.initialize(this, listofterm_copy,
                            "TermForm Chooser for term associated to", "  ");
      int ires = ListDialog.showDialog(null, " ");
      if (ires != -1) {
        TermForm tc = (TermForm) listofterm_copy.elementAt(ires);
        if (this.linkingAssociatedToTermOk(tc)) {
          this.inputOfTermFormAssociatedTo(tc);
        }
      }
    }
  }

  /**
   * A null list counts as not containing tf; membership is decided by the list's indexOf.
   */
  boolean inList(TermFormsList tfl, TermForm tf) {
    if (tfl == null) {
      return false;
    }
    int i = tfl.indexOf(tf);
    if (i != -1) {
      return true;
    }
    return false;
  }

  /**
   * Returns false when no created-term list exists for the global language, or when tf is already
   * associated (after a message). If tf is an antonym, synonym, subterm or superterm, the user's
   * Yes or No decides, and the first matching test wins. Closing such a dialog gives
   * CLOSED_OPTION, matches neither case and moves on to the next test, so the result ends true
   * unless a later test says No.
   */
  boolean linkingAssociatedToTermOk(TermForm tf) {
    if (Global.listOfTermFormCreated.selectList(Global.language) == null) {
      return false;
    }
    String tfstring = tf.getName();
    if (inList(this.termInformation.getAssociatedToList(), tf)) { // on teste si le terme est contenu dans associatedTo

      JOptionPane.showMessageDialog(this,
          "term  already present in associatedTo List",
          "warning window ",
          JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    if (inList(this.termInformation.getAntonymsList(), tf)) { // on teste si le terme est contenu dans antonym
      int answer = JOptionPane.showConfirmDialog(this,
                                                 " term " + tfstring + " is in antonymList are you sure you want to link it?",
                                                 "warning ",
                                                 JOptionPane.YES_NO_OPTION);
      switch (answer) {
        case JOptionPane.YES_OPTION:
          return true;

        case JOptionPane.NO_OPTION:
          return false;
      }
    }
    if (inList(this.termInformation.getSynonymsList(), tf)) { // on teste si le terme est dans le synset
      int answer = JOptionPane.showConfirmDialog(this,
                                                 " term " + tfstring + " is in synonymList are you sure you want to link it?",
                                                 "warning ",
                                                 JOptionPane.YES_NO_OPTION);
      switch (answer) {
        case JOptionPane.YES_OPTION:
          return true;

        case JOptionPane.NO_OPTION:
          return false;
      }
    }
    if (inList(this.termInformation.allSubterms(), tf)) { // on teste si le terme est un sous-terme
      int answer = JOptionPane.showConfirmDialog(this,
                                                 " term " + tfstring + " a subterm are you sure you want to link it?",
                                                 "warning ",
                                                 JOptionPane.YES_NO_OPTION);
      switch (answer) {
        case JOptionPane.YES_OPTION:
          return true;

        case JOptionPane.NO_OPTION:
          return false;
      }
    }
    if (inList(this.termInformation.allSuperterms(), tf)) { // idem un sur-terme

      int answer = JOptionPane.showConfirmDialog(this,
                                                 " term " + tfstring + " is a superterm are you sure you want to link it?",
                                                 "warning ",
                                                 JOptionPane.YES_NO_OPTION);
      switch (answer) {
        case JOptionPane.YES_OPTION:
          return true;

        case JOptionPane.NO_OPTION:
          return false;
      }
    }
    return true;
  }

  void antonymListMenuItem2_actionPerformed(ActionEvent e) {
    TermFormsList listofterm_copy = new TermFormsList();
    listofterm_copy = this.termInformation.termsOutOfExistingListsAndThis();
    if (listofterm_copy != null && listofterm_copy.size() != 0) {

      ListDialog.initialize(this, listofterm_copy,
                            "TermForm Chooser for term associated to", "  ");
      int ires = ListDialog.showDialog(null, " ");
      if (ires != -1) {
        TermForm tf = (TermForm) listofterm_copy.elementAt(ires);
        if (this.linkingAntonymTermOk(tf)) {

          this.inputOfTermAntonym(tf);
        }
      }
    }
  }

  /**
   * Same language precondition as linkingAssociatedToTermOk. Synonyms, existing antonyms, subterms
   * and superterms are refused with a message. Only an associated-to term leads to a Yes/No
   * question. These rules also decide synonym links through linkingSynonymTermOk.
   */
  boolean linkingAntonymTermOk(TermForm tf) {

    if (Global.listOfTermFormCreated.selectList(Global.language) == null) {
      return false;
    }
    String tfstring = tf.getName();
    if (inList(this.termInformation.getSynonymsList(), tf)) { // on teste si le terme est dans le synset
        JOptionPane.showMessageDialog(this, "term " + tfstring +
                                      "  already present in SynonymList List",
                                      "warning window ",
                                      JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
    if (inList(this.termInformation.getAntonymsList(), tf)) { // on teste si le terme est contenu dans antonym

        JOptionPane.showMessageDialog(this, "term " + tfstring +
                                      " already present in AntonymList List",
                                      "warning window ",
                                      JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      if (inList(this.termInformation.getAssociatedToList(), tf)) { // on teste si le terme est contenu dans associatedTo

        int answer = JOptionPane.showConfirmDialog(this,
            " term " + tfstring +
            " is in AssociatedTo List are you sure you want to link it?",
            "warning ",
            JOptionPane.YES_NO_OPTION);
        // As in the associated-to check, closing this dialog matches neither case and goes on to
        // the subterm and superterm tests.
        switch (answer) {
          case JOptionPane.YES_OPTION:
            return true;

          case JOptionPane.NO_OPTION:
            return false;
        }
      }

      if (inList(this.termInformation.allSubterms(), tf)) { // on teste si le terme est un sous-terme
        JOptionPane.showMessageDialog(this, " term " + tfstring +
                                      " is a subterm",
                                      "warning window ", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      if (inList(this.termInformation.allSuperterms(), tf)) { // idem un sur-terme

        JOptionPane.showMessageDialog(this, "term " + tfstring +
                                      " is superterm",
                                      "warning window ", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      return true;
    }

    /**
     * Same chooser flow as the antonym selection, with the synonym check and input.
     */
    void synonymListMenuItem2_actionPerformed(ActionEvent e) {
      TermFormsList listofterm_copy = new TermFormsList();
      listofterm_copy = this.termInformation.termsOutOfExistingListsAndThis();
      if (listofterm_copy != null && listofterm_copy.size() != 0) {

        ListDialog.initialize(this, listofterm_copy,
                              "TermForm Chooser for term synonyms", "  ");
        int ires = ListDialog.showDialog(null, " ");
        if (ires != -1) {
          TermForm tf = (TermForm) listofterm_copy.elementAt(ires);

          if (this.linkingSynonymTermOk(tf)) {
            this.inputOfTermSynonym(tf);
                                    }
                                }
                            }
    }

                            /**
                             * Synonyms are accepted or refused by exactly the antonym rules.
                             */
                            boolean linkingSynonymTermOk(TermForm tf) {
            return linkingAntonymTermOk(tf);
                            }

            /**
             * @param tf TermForm
             */
            void inputOfTermSynonym(TermForm tf) {
            new TermFormsList().addElement(tf);
            this.termInformation.connectAsSynonym(tf);
            this.propagatesChangesInTermForm();
            this.updateFrame();
            Global.updateTermFormsFrames();
    Global.updateConceptFormsFrames();
            Util.printLog("input of  synonym " + tf.getName() + " made", true);
              }

          /**
           * @param lotwi contient la liste des textWithInterval de tous les contextes
           *
           *
           */
          public void displayListOfTextWithInterv(Vector lotwi) {
            // Clear the text pane, whose document setContexts may have replaced.
            document = (StyledDocument) contextsPane.getDocument();
            try {
              document.remove(0, document.getLength());
            }
            catch (BadLocationException ble) {
              Util.handleException(this, ble, true);
            }

            TextWithInterval text = null;
            // Mirrors the text inserted into the cleared document, so its length is the document
            // offset where the next context starts.
            String baseContent = "";
            OffsetPairList ol = new OffsetPairList();
            int offset_debut = 0;

            if (lotwi != null) {

              String nbContexts = " total number of contexts is " + lotwi.size() +
                  "\n"
                  + "*************************************************\n";
              try {
                document.insertString(document.getLength(), nbContexts, null);
              }
              catch (BadLocationException ble) {
                System.out.println("erreur dans display textWihIntev");
                Util.handleException(this, ble, true);
              }

              // Offset of the first context, right after the header.
              offset_debut = nbContexts.length();
              baseContent += nbContexts;

              for (int i = 0; i < lotwi.size(); i++) {
                // pour tt les occurrences
                text = (TextWithInterval) lotwi.elementAt(i);
                String context_numered = replaceOneContextWithNumberedContext(
                    text.getText(), i);
                baseContent += context_numered + "\n";
                OffsetPair offsetpair1 = new OffsetPair();
                OffsetPair offsetpair2 = (OffsetPair) text.getIntervs().
                    elementAt(0);
                // The interval is relative to the context's own text, so it is shifted by where
                // that context starts in the pane. This works because the numbered label has the
                // same length as the 20 characters it replaces.
                offsetpair1.setBegin(offsetpair2.getBegin() + offset_debut);
                offsetpair1.setEnd(offsetpair2.getEnd() + offset_debut);
                ol.addElement(offsetpair1);
                // Start of the next context: everything written so far, including this line's
                // newline.
                offset_debut = baseContent.length();

                String contenu_souligne = context_numered + "\n";
                try {
                  document.insertString(document.getLength(), contenu_souligne,
                                        null);
                }
                catch (BadLocationException ble) {
                  System.out.println("erreur dans display textWihIntev");
                  Util.handleException(this, ble, true);
                }
              }
              // a ce stade je viens de construire le richtext et je viens detabli les offsets.
              int min = 1;
              int ii = 0;
              for (ii = 0; ii < ol.size(); ii++) {
                OffsetPair op = (OffsetPair) ol.elementAt(ii);
                setAttributesBlue(op.getBegin() + min, (op.getEnd() - op.getBegin()));
              }

            }
            else {
              System.out.print("ds tfframe lotwi est null ");
            }
          }

          /**
           * en fait c'est la meme fonction qui peut être gérée, qui ne prend en compte que 20caracteres
           * de ce qui précede.
           * @param lotwi Vector
           */
          public void compactDisplayListOfTextWithInterv(Vector lotwi) {
            System.out.println("<<<<<  TO IMPLEMENT  >>>>");

          }

          /**
           * Colours a range blue and underlines it. The last argument false merges these
           * attributes with any already present instead of replacing them.
           */
          public void setAttributesBlue(int offset_debut, int longueur) {

            // reperer le offset debut et le longueur et mettre en bleu et souligné
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setForeground(attrs, Color.blue);
            StyleConstants.setUnderline(attrs, true);
            document.setCharacterAttributes(offset_debut,
                                            longueur,
                                            attrs, false);
          }

          /**
           * Swaps the first 20 characters of a context for a label of exactly 20 characters, so
           * offsets inside the rest of the text keep their value. For i = 3 the label "3th
           * contexts" has 12 characters; the loop runs from 7 down to 0 and adds 8 asterisks,
           * giving 20. StringBuffer.delete stops at the string's end, so a context shorter than 20
           * characters becomes the label alone.
           */
          String replaceOneContextWithNumberedContext(String taillecontexte,
              int i) {
            String context = "";
            String contextorigin = taillecontexte;

            StringBuffer sb = new StringBuffer(contextorigin);
            sb.delete(0, 20);

            String atextitem = String.valueOf(i) + "th contexts";
            int longueur = atextitem.length();
            if (longueur <= 20) {
              for (int ii = 20 - longueur - 1; ii >= 0; ii--) {
                atextitem = "*" + atextitem;
              }
            }
            String atextitemprim = new String(sb);
            context = atextitem + atextitemprim;
            return context;
          }

          /**
           * Clears the given model and refills it with each term's toAsciiString in list order. A
           * null list leaves it empty. The same model object comes back, so the JList bound to it
           * in jbInit updates without a new setModel.
           */
          DefaultListModel initModel(JList list, TermFormsList alist,
                                     DefaultListModel listModel) {
            listModel.clear();
            if (alist != null) {
              for (int i = 0; i < alist.size(); i++) {
                String tf = ( (TermForm) alist.elementAt(i)).
                    toAsciiString();
                listModel.addElement(tf);
              }
            }
            return listModel;
          }

          /**
           * Bound to their JLists in jbInit and refilled in place by initModel; reassigning them
           * to other instances would leave the lists showing the old models.
           */
          DefaultListModel listModelForAssociatedTo = new DefaultListModel();
          DefaultListModel listModelForSynonyms = new DefaultListModel();
          DefaultListModel listModelForAntonyms = new DefaultListModel();
          /**
           * Set from the global model in updateFrame; the language JList itself uses
           * Global.languageListModel directly.
           */
          DefaultListModel listModelForLanguages;

          /**
           * Copies the whole term into the widgets except the contexts pane. The definition and
           * comment areas are overwritten from the term, so pending edits must be copied back with
           * propagatesChangesInTermForm before calling this, as the link handlers do.
           */
          public void updateFrame() {

            //update AssociatedTo Jlist
            TermFormsList tfAt = this.termInformation.getAssociatedToList();

            this.refreshAssociatedToJlist();

            TermFormsList tfl = this.termInformation.getSynonymsList();

            this.refreshSynonymsJlist();

            TermFormsList tfA = this.termInformation.getAntonymsList();

            this.refreshAntonymsJlist();

            this.listModelForLanguages = Global.languageListModel;

            this.setConceptField();
            this.setTermField();
            this.setCreationDate();

            this.setDefinition();
            this.setComment();
            this.setInCorpusButton();
            this.setValidationDate();
            this.setSelectedLanguage();
          }

          /**
           * A null validation date selects "in progress"; otherwise "validated" is selected and
           * the date is formatted by Util.getDate. The date label keeps its old text in the first
           * case.
           */
          void setValidationDate() {
            if (this.termInformation.getDateValidation() == null) {
              this.encours_validationButton.setSelected(true);
            }
            else {
              this.valide_Button.setSelected(true);
              this.validationDateLabel.setText(
                  Util.getDate(this.termInformation.getDateValidation()));

            }
          }

          /**
           * Driven by the term's validation flag. When the flag is true the date then decides
           * through setValidationDate, which falls back to "in progress" if no date is stored.
           */
          void setValidationStatus() {
            if (this.termInformation.validation == true) {
              this.valide_Button.setSelected(true);
              this.setValidationDate();
            }
            else {
              this.encours_validationButton.setSelected(true);
            }
          }

          /**
           * With no creation date the label keeps its current text.
           */
          void setCreationDate() {
            if (this.termInformation.getDateCreation() != null) {
              this.dateLabel.setText(Util.getDate(this.termInformation.
                  getDateCreation()));
            }
          }

          void setConceptField() {
            ConceptForm cf = this.termInformation.getConcept();
            if (cf != null) {
              this.setConceptField(cf.getName());
            }
            else {
              this.setConceptField("");
            }
          }

          void setConceptField(String cfstring) {
            this.conceptField.setText(cfstring);
          }

          void setTermField(String tfstring) {
            this.termField.setText(tfstring);
          }

          void setTermField() {
            this.setTermField(this.termInformation.getName());
          }

          /**
           * Selects the term's language in the shared language list and scrolls it into view.
           */
          void setSelectedLanguage() {
            String lSelected = this.termInformation.getLanguage();
            this.languageList.setSelectedValue(lSelected, true);
          }

          /**
           * Clears the pane, then, for a term present in the corpus, gives it to a ContextsWindow
           * built on the term's SegInContexts and that segment's corpus. The window is disposed
           * immediately, and only the pane is kept.
           */
          void setContexts() {
            // on met les contextes proprement dits dans le panneau des contextes
            this.contextsPane.setText("");
            if (this.termInformation.isInCorpus()) {
              String contents = "";
              ContextsWindow cw = new ContextsWindow(contents,
                  this.termInformation.getSic().getCorpus(), this.contextsPane,
                                                     this.termInformation.getSic());
              cw.dispose();
            }
          }

          void setComment() {
            this.commentArea.setText(this.termInformation.getComment());
          }

          void setDefinition() {
            this.definitionArea.setText(this.termInformation.getDefinition());
          }

          void setInCorpusButton() {
            if (this.termInformation.isInCorpus()) {
              this.present_corpusButton.setSelected(true);
            }
            else {
              this.non_present_corpusButton.setSelected(true);
            }
          }

          /**
           * Copies both editable text areas into the term. Everything that closes the frame or
           * rebuilds it from the term must call this first.
           */
          public void propagatesChangesInTermForm() {
            // on recopie la zone d'edition de commentaire
            // et la zone d'édition de definition dans le terme
            this.getComment();
            this.getDefinition();
          }

          /**
           * Despite its name, it writes the comment area's text into the term.
           */
          void getComment() {
            // recuperes dans la zone et met à jour la variable "comment"
            String text = this.commentArea.getText();
            this.termInformation.setComment(text);
          }

          /**
           * Writes the definition area's text into the term, replacing the stored definition.
           */
          void getDefinition() {
            // recuperes dans la zone et met à jour la variable "definition"

            this.termInformation.setDefinition(this.definitionArea.getText());
          }

          /**
           * Only terms absent from the corpus take their language from the list; the selected
           * value is null when no row is selected.
           */
          void getLanguage() {
            //recupere le JLIST et met à jour la variable "language"
            if (! (this.termInformation.isInCorpus())) {
              this.termInformation.setLanguage( (String)
                                               this.languageList.
                                               getSelectedValue());
            }
          }

          /**
           * Rebuilds the associated-to rows from the term's current list.
           */
          public void refreshAssociatedToJlist() {
            this.listModelForAssociatedTo = initModel(this.associatedToList,
                                                      this.termInformation.
                                                      getAssociatedToList(),
                                                      this.listModelForAssociatedTo);
          }

          /**
           * Rebuilds the synonym rows from the term's current list.
           */
          public void refreshSynonymsJlist() {
            this.listModelForSynonyms = initModel
                (this.synonymList, this.termInformation.getSynonymsList(),
                 this.listModelForSynonyms);
          }

          /**
           * Rebuilds the antonym rows from the term's current list.
           */
          public void refreshAntonymsJlist() {
            this.listModelForAntonyms = initModel(this.antonymList,
                                                  this.termInformation.
                                                  getAntonymsList(),
                                                  this.listModelForAntonyms);
                                                  }

            /**
             * termslist is compared by identity with the term's three lists, so only a caller
             * passing one of those exact objects triggers a link. The index i selects from
             * Global.listOfTermFormCreated, not from termslist. The matched branch connects that
             * term, refreshes this frame and opens the linked term's frame. Edits are copied back
             * first so updateFrame keeps them.
             */
            public void doubleClickedItem_Action(int i,
                                                 ClickableVector termslist) {
    System.out.println(" doubleClickedItem_Action dans TermFormList" + i);

    this.propagatesChangesInTermForm();

    if (termslist == this.termInformation.getAntonymsList()) {
        System.out.println(" rajout d'un antonyme" + i);
      TermForm theantonym = (TermForm) Global.listOfTermFormCreated.
              elementAt(i);
          this.termInformation.connectAsAntonym(theantonym);
          this.updateFrame();
          this.createAndShow(theantonym);
        }

    if (termslist == this.termInformation.getSynonymsList()) {
      System.out.println(" rajout d'un synonyme" + i);
      TermForm theantonym = (TermForm) Global.listOfTermFormCreated.
              elementAt(i);
          this.termInformation.connectAsSynonym(theantonym);
          this.updateFrame();
    this.createAndShow(theantonym);
        }

    if (termslist == this.termInformation.getAssociatedToList()) {
      System.out.println(" rajout d'un associ\u00e9 \u00e0" + i);
      TermForm theassociatedTo = (TermForm) Global.listOfTermFormCreated.
          elementAt(i);
          this.termInformation.connectAsAssociatedTo(theassociatedTo);
          this.updateFrame();
          this.createAndShow(theassociatedTo);
        }
}
}
