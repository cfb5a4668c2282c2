package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;


/**
 * This class show  a dialog for setting the encoding used for the characters
 * Or/And the font and font size used to display Arabic characters in the LIKES interface
 *
 */

public class CharactersSettingsDialog extends JDialog{

  private static final long serialVersionUID = 6860102582598100020L;

//	used to indicate if the charactrs  will be diplayed from right to left
  public static boolean charactersRightToLeftOrientation=false;

  //Special Font Frame Elements
  JPanel mainPanel = new JPanel();
  JPanel encodingOptionPanel = new JPanel();
  JPanel fontOptionPanel = new JPanel();
  JPanel buttonsPanel = new JPanel();
  GridBagLayout gridBagLayout1= new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();

  JLabel chooseEncodingLabel = new JLabel();
  JComboBox encodingComboBox;

  JLabel chooseFontLabel = new JLabel();
  JComboBox fontComboBox;

  JLabel sizeLabel = new JLabel();
  JSpinner fontSizeSpinner = new JSpinner();
  JCheckBox orientationCheckBox = new JCheckBox();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  Border border1;
  Border border2;
//
//	the last chosen encoding, font and font size
  private static String specialEncoding="" ;
  private static String specialFont="Arial";
  private static int fontSize=12;

//	the special encoding dialog allow to choose character encoding only

  public static final short ENCODING_DIALOG=0;

//	the special font dialog allow to choose the font only

  public static final short FONT_DIALOG=1;

//	the default dialog used to set encoding font and characters orientation

  public static final short BOTH=2;

//	the dlg type : it can be the font dialog the encoding dialog or both
  private short  dialogType;
//	the show charactres settings dialog method
  public static Properties showCharactersSettingsListDialog(Frame frame,short dialogType) {
      // The dialog is modal and its constructor ends with setVisible(true), so this call blocks
      // until OK or Cancel disposes it. Only then are the static fields below read.
      new CharactersSettingsDialog(frame,dialogType);
     Properties charactersSettings= new Properties();
      // No key until an encoding is chosen with OK, so after Cancel the caller uses its default.
      if (specialEncoding.length() > 0)
          charactersSettings.setProperty("encoding",specialEncoding);
      charactersSettings.setProperty("font",specialFont);
      // The size is stored as a decimal string, so 12 becomes "12". Orientation becomes "true" or
      // "false".
      charactersSettings.setProperty("font size",fontSize+"");
      charactersSettings.setProperty("right to left orientation",Boolean.toString(charactersRightToLeftOrientation));
      return charactersSettings;
   }

 // Constructor
  private CharactersSettingsDialog(Frame frame,short dialogType) throws HeadlessException {
         // Modal: input to the owner frame is blocked while the dialog is open.
         super(frame ,true);
         this.dialogType=dialogType;
        try {
           jbInit();
          } catch (Exception e) {
          e.printStackTrace();
          Util.handleException(e, true);
          }
 }

 private void jbInit() throws Exception {
         border1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Encoding options");
         border2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Font options");

         // The size is fixed rather than packed. All three panels share it through GridBag weights
         // 0.3, 0.4 and 0.3.
         this.setSize(new Dimension(360,267));
         mainPanel.setLayout(gridBagLayout1);
         CharactersSettingsListener specialListener= new CharactersSettingsListener();

         encodingOptionPanel.setLayout(gridBagLayout2);
         fontOptionPanel.setLayout(gridBagLayout3);
         buttonsPanel.setLayout(gridBagLayout4);

         chooseEncodingLabel.setText("Choose encoding : ");

					encodingComboBox = new JComboBox(Util.getAvailableEncodings());
          // Starts at the previously chosen encoding, if any
          encodingComboBox.setSelectedItem(specialEncoding);

         chooseFontLabel.setText("Choose font :");

					fontComboBox = new JComboBox( Util.getAvailableFonts());
          // Let to the previously selected font
          fontComboBox.setSelectedItem(specialFont);
          sizeLabel.setText("font size :");

         fontSizeSpinner = new JSpinner();
         // The spinner starts at the last stored size and allows 8 to 25 in steps of 1. fontSize
         // is only ever assigned from this spinner's value, so it stays inside that range and the
         // model constructor cannot reject it.
         fontSizeSpinner.setModel(new SpinnerNumberModel(fontSize,8,25,1));

         orientationCheckBox.setText("Characters oriented from right to left");
         orientationCheckBox.setSelected(charactersRightToLeftOrientation);

          okButton.setText("OK");
          okButton.addActionListener(new CharactersSettingsListener() );
          cancelButton.setText("Cancel");
          cancelButton.addActionListener(specialListener);

          // Only the single-option modes get a title and have the other panel disabled. BOTH
          // leaves every control enabled.
          if ( dialogType!=BOTH){
            if (dialogType==ENCODING_DIALOG ) {
              this.setTitle("Encoding setting window");
              disableFontOptions();
            } else { // font dialog
              this.setTitle("Font setting window");
              disableEncodingOptions();
            } ;
          }
          encodingOptionPanel.setBorder(border1);
          fontOptionPanel.setBorder(border2);

          getContentPane().add(mainPanel,  BorderLayout.CENTER);
         mainPanel.add(encodingOptionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.3   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
         encodingOptionPanel.add(encodingComboBox,     new GridBagConstraints(1, 0, 1, 1, 0.7, 0.0   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
         encodingOptionPanel.add(chooseEncodingLabel,      new GridBagConstraints(0, 0, 1, 1, 0.3, 0.0   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 0, 0), 0, 0));

         mainPanel.add(fontOptionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.4  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
         fontOptionPanel.add(chooseFontLabel,            new GridBagConstraints(0, 0, 1, 1, 0.3, 0.0   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 60, 5, 5), 0, 0));
         fontOptionPanel.add(fontComboBox,      new GridBagConstraints(1, 0, 2, 1, 0.7, 0.0   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
         fontOptionPanel.add(sizeLabel,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
         fontOptionPanel.add(fontSizeSpinner,      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));

         mainPanel.add(buttonsPanel,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.3      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
         buttonsPanel.add(okButton,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.0     ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
         buttonsPanel.add(cancelButton,   new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
         buttonsPanel.add(orientationCheckBox,  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 25, 5), 0, 0));

          // This must stay the last step. For a modal dialog it blocks until dispose, so any
          // layout after it would only run once the dialog is closed.
          setVisible(true);
 }

 public void disableFontOptions(){
   chooseFontLabel.setEnabled(false);
   fontComboBox.setEnabled(false);
     fontSizeSpinner.setEnabled(false);
     sizeLabel.setEnabled(false);
 }
 public void disableEncodingOptions() {
   chooseEncodingLabel.setEnabled(false);
   encodingComboBox.setEnabled(false);
 }
 /**
  * Demo entry point that opens the encoding dialog and then the font dialog with no owner,
  * printing the returned settings after each.
  */
 public static void main(String argv[]) {
   Properties charactersSettings=null;
   charactersSettings= showCharactersSettingsListDialog(null,ENCODING_DIALOG); // encoding dialog
   System.out.println(charactersSettings.getProperty("encoding"));
   System.out.println(charactersSettings.getProperty("font"));
   System.out.println(charactersSettings.getProperty("right to left orientation"));
      System.out.println(charactersSettings.getProperty("font size"));
 charactersSettings= showCharactersSettingsListDialog(null,FONT_DIALOG); // font dialog
   System.out.println(charactersSettings.getProperty("encoding"));
   System.out.println(charactersSettings.getProperty("font"));
   System.out.println(charactersSettings.getProperty("right to left orientation"));
 }

/**
 * This is an inner class, so it reads the dialog's components and dialogType and calls the
 * enclosing dialog's dispose().
 */
class CharactersSettingsListener implements ActionListener {

 public void actionPerformed(ActionEvent e) {
     // Only OK stores the choices; Cancel leaves the stored ones as they were.
     // In ENCODING_DIALOG only the encoding is stored, in FONT_DIALOG only the font, and in BOTH
     // both. The casts assume the combo items are Strings.
     if (e.getSource()== okButton) {
        charactersRightToLeftOrientation=orientationCheckBox.isSelected();
        // SpinnerNumberModel built from int arguments yields Integer values, so this cast holds.
        fontSize=((Integer) fontSizeSpinner.getValue()).intValue();
        if (dialogType!=FONT_DIALOG) {
       specialEncoding=(String)encodingComboBox.getSelectedItem();
        }
        if (dialogType!=ENCODING_DIALOG) {
          specialFont=(String)fontComboBox.getSelectedItem();
        }
        dispose();
     } else if(e.getSource() == cancelButton) {
         dispose();
     }
 }
}


}    //end class
