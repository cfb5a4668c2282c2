/*
 * Edits a working copy of the graph display preferences held by a FrameForGraph and installs that
 * copy only when Save is pressed. The constructor clones zoneOfGraph.pref, builds the widgets in
 * jbInit, packs the frame, then fillGUI loads the copy's flags and colors and the automaton's
 * width and height into the widgets. One SymAction listener receives clicks from all nine buttons.
 * Color buttons write the picked color into the copy at once, Save also copies the checkbox states
 * and applies the size, and Cancel or closing the window disposes the frame without installing the
 * copy.
 */
package fr.valvolio.autom.grapher.gui;

import fr.valvolio.autom.grapher.Preferences;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Those component defines the preferences used by the program.
 *
 */

public class PreferencesToolBox extends JFrame {

  private static final long serialVersionUID = 2767715253535273362L;

  // my variables
  private FrameForGraph  ffg;
  /**
   * Working copy edited by this frame; if the graph zone has no preferences it stays null, and
   * every method that reads a field through it, starting with fillGUI, then throws.
   */
  private Preferences currentPref;

  /**
   * Created lazily by font(); once it is non-null, font() never builds another chooser.
   */
  protected FontChooser fontChooser = null;

  JPanel topPanel = new JPanel();
  JPanel bottomPanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel displayLeftPanel = new JPanel();
  JCheckBox dateCheckBox = new JCheckBox();
  JCheckBox fileNameCheckBox = new JCheckBox();
  JCheckBox pathCheckBox = new JCheckBox();
  JCheckBox rtlCheckBox = new JCheckBox();
  JCheckBox frameCheckBox = new JCheckBox();
  JPanel fontPanel = new JPanel();
  JPanel inputFontPanel = new JPanel();
  JPanel outputFontPanel = new JPanel();
  JLabel outputFontLabel = new JLabel();
  JLabel inputFontLabel = new JLabel();
  JButton outputFontButton = new JButton();
  JButton inputFontButton = new JButton();
  JPanel colorPanel = new JPanel();
  JPanel backgroundPanel = new JPanel();
  JLabel backgroundLabel = new JLabel();
  JButton backgroundButton = new JButton();
  JPanel foregroundPanel = new JPanel();
  JLabel foregroundLabel = new JLabel();
  JButton foregroundButton = new JButton();
  JPanel auxiliaryNodePanel = new JPanel();
  JLabel auxiliaryNodeLabel = new JLabel();
  JButton subGraphButton = new JButton();
  JPanel selectedNodePanel = new JPanel();
  JLabel selectedNodeLabel = new JLabel();
  JButton selectedNodeButton = new JButton();
  JPanel commentNodePanel = new JPanel();
  JLabel commentNodeLabel = new JLabel();
  JButton commentNodeButton = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  GridLayout gridLayout2 = new GridLayout();
  GridLayout gridLayout3 = new GridLayout();
  JPanel rightQuitPanel = new JPanel();
  JPanel leftFontPanel = new JPanel();
  JButton saveButton = new JButton();
  JButton cancelButton = new JButton();
  BorderLayout borderLayout3 = new BorderLayout();
  Border border1 = BorderFactory.createLineBorder(
      SystemColor.controlText, 2);
  Border border2 = BorderFactory.createLineBorder(
      SystemColor.controlText, 1);
  Border border3 = new TitledBorder(border2, "Fonts");
  Border border4 = BorderFactory.createEmptyBorder();
  Border border5 = new TitledBorder(border4, "Fonts");
  Border border6 = BorderFactory.createEmptyBorder();
  Border border7 = BorderFactory.createLineBorder(
      SystemColor.controlText, 1);
  /**
   * Of the bordered fonts, only border8 is applied, as the titled "Fonts" frame around
   * leftFontPanel; fontPanel gets the empty border6.
   */
  Border border8 = new TitledBorder(border7, "Fonts");
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout9 = new BorderLayout();
  /**
   * The two text fields below are parsed as ints by save() and filled from the automaton's size by
   * fillGUI().
   */
  JLabel widthLabel = new JLabel();
  JLabel heightLabel = new JLabel();
  JTextField heightTextField = new JTextField();
  JTextField widthTextField = new JTextField();
  GridLayout gridLayout4 = new GridLayout();
  GridLayout gridLayout5 = new GridLayout();
  GridLayout gridLayout6 = new GridLayout();
  GridLayout gridLayout7 = new GridLayout();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel10 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();

  //Construct the frame
  public PreferencesToolBox(FrameForGraph ffg) {
    this.ffg = ffg;
    // Working on the result of getClone() keeps color picks and font changes away from the live
    // preferences until save() installs the copy.
    if (ffg.zoneOfGraph.pref != null) {
      currentPref = ffg.zoneOfGraph.pref.getClone();
    }
    // jbInit must run before pack so the layout has components to size, and fillGUI needs
    // currentPref set above; any exception here goes to Util.handleException and the frame is
    // still returned.
    try {
      jbInit();
      pack();
      this.setTitle("Grapher Preferences");
      this.setIconImage(Global.iconLiia);
      fillGUI();
    }
    catch (Exception e) {
      Util.handleException(e, true);
    }
  }

  public void setFrameForGraph(FrameForGraph ffg) {this.ffg = ffg;}
  public FrameForGraph getFrameForGraph() {return ffg;}

  /**
   * Replaces the working copy without refreshing the widgets, so the checkboxes and swatches keep
   * showing the previous values.
   */
  public void setCurrentPref(Preferences currentPref)
  {
    this.currentPref = currentPref;
  }
  public Preferences getCurrentPref() { return this.currentPref; }

  /**
   * Writes into currentPref; refreshFont reads the same field to build the input font label.
   */
  public void setInputFont(Font textFont) {
    this.currentPref.textFont = textFont;
  }

  public Font getInputFont() {
    return this.currentPref.textFont;
  }

  /**
   * Output-font counterpart of setInputFont, read by refreshFont for the output label.
   */
  public void setOutPutFont(Font outputFont) {
    this.currentPref.outputFont = outputFont;
  }
  public Font getOutPutFont() { return this.currentPref.outputFont; }

  private void save() {
    // Checkbox states reach the copy only here, while colors were already written when they were
    // picked.
    currentPref.date = dateCheckBox.isSelected();
    currentPref.filename = fileNameCheckBox.isSelected();
    currentPref.frame = frameCheckBox.isSelected();
    currentPref.rightToLeft = rtlCheckBox.isSelected();
    currentPref.pathname = pathCheckBox.isSelected();

    // Chained assignment makes the automaton and the graph zone share one preferences object, the
    // copy edited by this frame.
    ffg.aut.autGraphPreferences = ffg.zoneOfGraph.pref = currentPref;

    // Both sizes are parsed before any is applied, so a bad value cancels both: width "800" with
    // height "abc" parses 800, throws on "abc", and leaves the old size in place. Zero or negative
    // numbers pass through unchanged.
    try {
      int width = Integer.parseInt(this.widthTextField.getText());
      int height = Integer.parseInt(this.heightTextField.getText());
      ffg.aut.width = width;
      ffg.aut.height = height;
      ffg.zoneOfGraph.gwidth = width; ffg.zoneOfGraph.gheight = height;
      // Preferred and minimum sizes are set on both the zone and its scroll pane so the layout
      // managers honour the new drawing size.
      ffg.zoneOfGraph.setPreferredSize(new Dimension(width, height));
      ffg.zoneOfGraph.setMinimumSize(new Dimension(width, height));
      ffg.graphScrollPane.setMinimumSize(new Dimension(width, height));
      ffg.graphScrollPane.setPreferredSize(new Dimension(width, height));
    } catch (NumberFormatException eX) {}

    // Repaint and revalidate pick up new colors and sizes, and the frame is marked modified even
    // if nothing changed.
    ffg.zoneOfGraph.repaint();
    ffg.zoneOfGraph.revalidate();
    ffg.setModified(true);
    this.dispose();
  }

  /**
   * Colors picked before Cancel stay in the discarded copy; the installed preferences are left as
   * they were.
   */
  private void cancel() {
    this.dispose();
  }

  /**
   * Flags and colors come from the working copy, but the size fields come from ffg.aut, which is
   * also where save() writes them back.
   */
  private void fillGUI() {
    dateCheckBox.setSelected(currentPref.date);
    fileNameCheckBox.setSelected(currentPref.filename);
    rtlCheckBox.setSelected(currentPref.rightToLeft);
    frameCheckBox.setSelected(currentPref.frame);
    pathCheckBox.setSelected(currentPref.pathname);
    // Each color button's background acts as the swatch; setColor returns it when the chooser is
    // cancelled, so it must match the preference it shows.
    backgroundButton.setBackground(currentPref.backgroundColor);
    foregroundButton.setBackground(currentPref.foregroundColor);
    commentNodeButton.setBackground(currentPref.commentColor);
    selectedNodeButton.setBackground(currentPref.selectedColor);
    subGraphButton.setBackground(currentPref.subgraphColor);

    widthTextField.setText(String.valueOf(ffg.aut.width));
    heightTextField.setText(String.valueOf(ffg.aut.height));

    refreshFont();
  }

  /**
   * Builds labels such as "Dialog 12 Bold" from name, size and getType's suffix; the fonts in
   * currentPref must be non-null.
   */
  protected void refreshFont() {
    Font textFont = currentPref.textFont;
    this.inputFontLabel.setText(textFont.getName() + " " + textFont.getSize() + getType(textFont));

    Font outputFont = currentPref.outputFont;
    this.outputFontLabel.setText(outputFont.getName() + " " + outputFont.getSize() + getType(outputFont));
  }

  /**
   * Given a font, returns a String describing its type.
   * @param textFont the font to describe
   * @return the style suffix, or an empty string for a plain font
   */
  public static String getType(Font textFont) {
    // Exact style matching: Font.BOLD is 1, Font.ITALIC is 2, so style 3 gives " BItalic", and
    // PLAIN (0) falls through to the empty string.
    String str = "";
    if (textFont.getStyle() == Font.BOLD) {
      str = " Bold";
    }
    else
    if (textFont.getStyle() == Font.ITALIC) {
      str = " Italic";
    }
    else
    if (textFont.getStyle() == (Font.BOLD + Font.ITALIC)) {
      str = " BItalic";
    }
    return str;
  }
  //Component initialization
  private void jbInit() throws Exception {
    // The layout and the listener wiring are done here, while values are loaded separately by
    // fillGUI.
    getContentPane().setLayout(borderLayout1);
    dateCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    dateCheckBox.setText("date");
    fileNameCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    fileNameCheckBox.setText("File name");
    pathCheckBox.setForeground(Color.black);
    pathCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    pathCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
    pathCheckBox.setText("PathName");
    rtlCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    rtlCheckBox.setText("right to left");
    frameCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    frameCheckBox.setText("Frame");
    inputFontButton.setMinimumSize(new Dimension(70, 20));
    inputFontButton.setPreferredSize(new Dimension(80, 20));
    inputFontButton.setText("Input");
    inputFontLabel.setMinimumSize(new Dimension(100, 20));
    inputFontLabel.setPreferredSize(new Dimension(175, 20));
    inputFontLabel.setText("font input");
    outputFontButton.setMinimumSize(new Dimension(70, 20));
    outputFontButton.setPreferredSize(new Dimension(80, 20));
    outputFontButton.setText("Output");
    outputFontLabel.setPreferredSize(new Dimension(175, 20));
    outputFontLabel.setText("font output");
    // gridLayout2 keeps GridLayout's defaults of one row and any number of columns, so
    // displayLeftPanel and colorPanel sit side by side.
    topPanel.setLayout(gridLayout2);
    displayLeftPanel.setLayout(gridLayout3);
    // One column of five rows, one per display checkbox.
    gridLayout3.setColumns(1);
    gridLayout3.setRows(5);
    saveButton.setText("Save");
    cancelButton.setText("Cancel");
    rightQuitPanel.setLayout(borderLayout2);
    fontPanel.setLayout(borderLayout3);
    inputFontPanel.setLayout(flowLayout1);
    outputFontPanel.setLayout(flowLayout2);
    backgroundLabel.setText("Background:");
    backgroundButton.setText(" ");
    backgroundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    foregroundLabel.setText("Foreground:");
    foregroundButton.setText(" ");
    foregroundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    auxiliaryNodeLabel.setText("SubGraph Nodes:");
    subGraphButton.setText(" ");
    auxiliaryNodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    selectedNodeLabel.setText("Selected Nodes:");
    selectedNodeButton.setText(" ");
    selectedNodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    commentNodeLabel.setText("Comment Nodes: ");
    commentNodeButton.setText(" ");
    commentNodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    colorPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    // Five rows filled in add order: foreground, subgraph, selected, comment, then background
    // last.
    gridLayout1.setRows(5);
    fontPanel.setBorder(border6);
    bottomPanel.setLayout(borderLayout6);
    leftFontPanel.setBorder(border8);
    leftFontPanel.setLayout(borderLayout8);
    jPanel1.setLayout(borderLayout7);
    jPanel2.setLayout(borderLayout9);
    widthLabel.setText("width: ");
    heightLabel.setText("height:");
    heightTextField.setColumns(5);
    widthTextField.setColumns(5);
    foregroundPanel.setLayout(gridLayout4);
    gridLayout4.setColumns(2);
    // These row layouts keep the one-row default, so each label sits left of its button's wrapper
    // panel; the two node panels share gridLayout5.
    auxiliaryNodePanel.setLayout(gridLayout5);
    selectedNodePanel.setLayout(gridLayout5);
    commentNodePanel.setLayout(gridLayout6);
    backgroundPanel.setLayout(gridLayout7);
    jPanel10.setLayout(borderLayout4);
    getContentPane().add(topPanel, BorderLayout.NORTH);
    backgroundPanel.add(backgroundLabel, null);
    backgroundPanel.add(jPanel9, null);
    // Each color button sits in its own JPanel, whose default FlowLayout keeps the button at
    // preferred size instead of stretching it over the grid cell.
    jPanel9.add(backgroundButton, null);
    colorPanel.add(foregroundPanel, null);
    foregroundPanel.add(foregroundLabel, null);
    foregroundPanel.add(jPanel5, null);
    jPanel5.add(foregroundButton, null);
    colorPanel.add(auxiliaryNodePanel, null);
    auxiliaryNodePanel.add(auxiliaryNodeLabel, null);
    auxiliaryNodePanel.add(jPanel6, null);
    jPanel6.add(subGraphButton, null);
    colorPanel.add(selectedNodePanel, null);
    selectedNodePanel.add(selectedNodeLabel, null);
    selectedNodePanel.add(jPanel7, null);
    jPanel7.add(selectedNodeButton, null);
    colorPanel.add(commentNodePanel, null);
    commentNodePanel.add(commentNodeLabel, null);
    commentNodePanel.add(jPanel8, null);
    jPanel8.add(commentNodeButton, null);
    colorPanel.add(backgroundPanel, null);
    topPanel.add(displayLeftPanel, null);
    displayLeftPanel.add(frameCheckBox, null);
    displayLeftPanel.add(rtlCheckBox, null);
    displayLeftPanel.add(pathCheckBox, null);
    displayLeftPanel.add(fileNameCheckBox, null);
    displayLeftPanel.add(dateCheckBox, null);
    topPanel.add(colorPanel, null);
    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    fontPanel.add(outputFontPanel, BorderLayout.NORTH);
    fontPanel.add(inputFontPanel, BorderLayout.SOUTH);
    bottomPanel.add(leftFontPanel, BorderLayout.CENTER);
    bottomPanel.add(rightQuitPanel, BorderLayout.EAST);
    jPanel1.add(cancelButton, BorderLayout.SOUTH);
    // Save sits above Cancel, and jPanel1 is pinned to the bottom of the right-hand panel.
    jPanel1.add(saveButton, BorderLayout.NORTH);
    rightQuitPanel.add(jPanel1, BorderLayout.SOUTH);
    leftFontPanel.add(fontPanel, BorderLayout.CENTER);
    bottomPanel.add(jPanel2, BorderLayout.WEST);
    jPanel4.add(widthLabel, null);
    jPanel4.add(widthTextField, null);
    jPanel3.add(heightLabel, null);
    jPanel3.add(heightTextField, null);
    outputFontPanel.add(outputFontButton, null);
    outputFontPanel.add(outputFontLabel, null);
    inputFontPanel.add(inputFontButton, null);
    inputFontPanel.add(inputFontLabel, null);
    // Width and height rows are stacked in jPanel10 at the bottom of the west column.
    jPanel2.add(jPanel10, BorderLayout.SOUTH);
    jPanel10.add(jPanel4, BorderLayout.NORTH);
    jPanel10.add(jPanel3, BorderLayout.SOUTH);
    // One listener instance serves every button and dispatches on the event source.
    SymAction lSymAction = new SymAction();
    backgroundButton.addActionListener(lSymAction);
    foregroundButton.addActionListener(lSymAction);
    subGraphButton.addActionListener(lSymAction);
    selectedNodeButton.addActionListener(lSymAction);
    commentNodeButton.addActionListener(lSymAction);
    saveButton.addActionListener(lSymAction);
    cancelButton.addActionListener(lSymAction);
    inputFontButton.addActionListener(lSymAction);
    outputFontButton.addActionListener(lSymAction);
    // Closing the window only disposes it, which has the same effect as Cancel.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // Sources are compared by reference against the button fields; a source matching none of
      // them is ignored.
      Object object = event.getSource();
      if (object == backgroundButton) {
        // The chosen color goes straight into the working copy; if the dialog is cancelled the
        // button's current background is written back.
        currentPref.backgroundColor = setColor((JButton)object);
      }
      else
      if (object == foregroundButton) {
        currentPref.foregroundColor = setColor((JButton)object);
      }
      else
      if (object == subGraphButton) {
        currentPref.subgraphColor = setColor((JButton)object);
      }
      else
      if (object == selectedNodeButton) {
        currentPref.selectedColor = setColor((JButton)object);
      }
      else
      if (object == commentNodeButton) {
        currentPref.commentColor = setColor((JButton)object);
      }
      else
      if (object == saveButton) {
        save();
      }
      else
      if (object == cancelButton) {
        cancel();
      }
      else
      if (object == outputFontButton) {
        // false selects the output font, true below the input (text) font.
        font(false, "Output Font Preferences");
      }
      else
      if (object == inputFontButton) {
        font(true, "Text Font Preferences");
      }
    }
  }

  private Color setColor(JButton button) {
    // The dialog always opens on white rather than on the button's current color, and returns null
    // when the user cancels.
    Color c = JColorChooser.showDialog(this, "Choose the color", Color.WHITE);
    // dialog cancelled: keep the button's current color
    if (c == null) {
      return button.getBackground();
    }
    // The swatch is updated before the color is returned, so the button and the working copy stay
    // in step.
    button.setBackground(c);
    return c;
  }

  private void font(boolean isInput, String title) {
    // Only the first press of either font button creates a chooser, with that press's isInput flag
    // and title; later presses take no action here.
    if (fontChooser == null)
    {
      fontChooser = new FontChooser(this, isInput, title);
    }
  }
}
