/*
 * Collects the name, language and character encoding for a new corpus, then asks the main frame to
 * create it. The language comes from a single-selection list backed by Global.languageListModel,
 * and the encoding comes from the Special Encoding dialog or else from the default for that
 * language and operating system. The OK handler checks for a name clash, writes the language,
 * encoding and directory name into Global, re-encodes the four filter files for the user, and only
 * then calls createCorpus. The encoding field is the only state passed between the two buttons, so
 * the Special Encoding choice must be made before OK to count.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.LikesMainFrame;
import fr.valvolio.util.Util;
import fr.valvolio.windows.CharactersSettingsDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class CorpusNameInputWindow extends JDialog 
{
	private static final long serialVersionUID = 6850664597034395885L;
	/**
	 * Stays null until the Special Encoding button is used, and null makes the OK handler derive
	 * the encoding from the language and the os.name system property.
	 */
	String encoding=null;
    JCheckBox xmlSaveCheckBox = new JCheckBox("Save files in XML format", true);

    JPanel northPanel = new JPanel();
    JPanel corpusNamePanel = new JPanel();
    JPanel languagePanel = new JPanel();
    JLabel nameOfCorpusLabel = new JLabel();
    JLabel LanguageLabel = new JLabel();
    JTextField nameOfCorpusTextField = new JTextField();
    JList languagesList = new JList();
    GridLayout gridLayout2 = new GridLayout();
    JLabel padding1Label = new JLabel();
    JButton okButton = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JScrollPane languageScrollPane = new JScrollPane();
    /**
     * Filled in after jbInit from Global.likesMainFrame as it is at construction time; the OK
     * handler calls createCorpus on it, so the main frame has to exist before this dialog is
     * built.
     */
    LikesMainFrame likesMainFrame;
    JPanel padding2Label = new JPanel();
    JButton specialEncodingButton = new JButton();

    public CorpusNameInputWindow()
    {
        try
        {
            jbInit();
        }catch( Exception e ){
            e.printStackTrace();
            // A failure while building the widgets is reported but does not stop construction, so
            // the dialog can still appear partly built.
            Util.handleException(this, e, true);
        }
        likesMainFrame = Global.likesMainFrame;
    }

    private void jbInit() throws Exception
    {
        this.setSize( 410, 200 );
        this.setTitle( "Input the corpus name" );
        this.setResizable( false );
        this.getContentPane().setBackground( Color.lightGray );
        corpusNamePanel.setMaximumSize( new Dimension( 400, 17 ) );
        corpusNamePanel.setPreferredSize( new Dimension( 400, 24 ) );
        // The same GridLayout object is shared with languagePanel; its default is a single row, so
        // each panel lays out its three children side by side.
        corpusNamePanel.setLayout( gridLayout2 );
        nameOfCorpusLabel.setBackground( Color.lightGray );
        nameOfCorpusLabel.setMaximumSize( new Dimension( 112, 24 ) );
        nameOfCorpusLabel.setMinimumSize( new Dimension( 112, 24 ) );
        nameOfCorpusLabel.setPreferredSize( new Dimension( 112, 24 ) );
        nameOfCorpusLabel.setText( "Name of the Corpus" );
        nameOfCorpusTextField.setMaximumSize( new Dimension( 50, 24 ) );
        nameOfCorpusTextField.setMinimumSize( new Dimension( 4, 24 ) );
        nameOfCorpusTextField.setPreferredSize( new Dimension( 150, 24 ) );
        northPanel.setLayout( flowLayout1 );
        languagesList.setEnabled( true );
        languagesList.setFont( new Font( "Dialog", 0, 12 ) );
        languagesList.setMaximumSize( new Dimension( 0, 200 ) );
        languagesList.setMinimumSize( new Dimension( 0, 200 ) );
        languagesList.setPreferredSize( new Dimension( 0, 200 ) );


        languagesList.setModel( Global.languageListModel );
        // Preselects french only if the model holds that exact value; otherwise nothing is
        // selected and the OK handler leaves Global.language unchanged.
        languagesList.setSelectedValue("french",true);
        // Single selection keeps getSelectedIndex and getSelectedValue referring to the same one
        // language.
        languagesList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        languagesList.setVisibleRowCount( 25 );
        northPanel.setBackground( Color.lightGray );
        northPanel.setMaximumSize( new Dimension( 400, 170 ) );
        northPanel.setMinimumSize( new Dimension( 575, 170 ) );
        northPanel.setPreferredSize( new Dimension( 400, 170 ) );
        padding1Label.setBackground( Color.lightGray );
        padding1Label.setPreferredSize( new Dimension( 20, 24 ) );
        okButton.setText( "OK" );
        LanguageLabel.setBackground( Color.lightGray );
        LanguageLabel.setMaximumSize( new Dimension( 56, 70 ) );
        LanguageLabel.setMinimumSize( new Dimension( 56, 70 ) );
        languagePanel.setMaximumSize( new Dimension( 400, 70 ) );
        languagePanel.setPreferredSize( new Dimension( 400, 60 ) );
        languagePanel.setLayout( gridLayout2 );
        LanguageLabel.setPreferredSize( new Dimension( 112, 70 ) );
        LanguageLabel.setText( "Language" );
        languageScrollPane.setMinimumSize( new Dimension( 24, 48 ) );
        languageScrollPane.setPreferredSize( new Dimension( 260, 200 ) );

        JPanel southPanel = new JPanel(new BorderLayout());
        xmlSaveCheckBox.setPreferredSize(new Dimension(117, 23));

        specialEncodingButton.setAlignmentX((float) 0.0);
        specialEncodingButton.setAlignmentY((float) 0.7);
        specialEncodingButton.setText("Special Encoding");
        specialEncodingButton.setVerticalTextPosition(SwingConstants.CENTER);
        southPanel.add(xmlSaveCheckBox, BorderLayout.NORTH);

        JPanel padding3 = new JPanel();
        padding3.add(okButton);

        southPanel.add(padding3,BorderLayout.SOUTH);
        
        this.getContentPane().add(southPanel, BorderLayout.SOUTH);
        this.getContentPane().add( northPanel, BorderLayout.NORTH );
        // Pressing Enter anywhere in the dialog, including the name field, runs the OK branch
        // below.
        getRootPane().setDefaultButton( okButton );
        northPanel.add( corpusNamePanel, null );
        corpusNamePanel.add( nameOfCorpusLabel, null );
        corpusNamePanel.add( nameOfCorpusTextField, null );
        corpusNamePanel.add( padding1Label, null );
        northPanel.add( languagePanel, null );
        languagePanel.add( LanguageLabel, null );
        languagePanel.add( languageScrollPane, null );
        languageScrollPane.getViewport().add( languagesList, null );
        languagePanel.add( padding2Label, null );
        padding2Label.add(specialEncodingButton,null);

        SymAction aSymAction = new SymAction();
        okButton.addActionListener( aSymAction );
        // One listener serves both buttons and tells them apart by comparing the event source.
        specialEncodingButton.addActionListener( aSymAction );
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed( ActionEvent event )
        {
            Object source = event.getSource();
            if( source == okButton )
            {
                String dirCorpusName = nameOfCorpusTextField.getText();
                // The clash check runs on the raw text before the empty-name test, so a blank name
                // is only rejected after this prompt.
                boolean corpusDejaPresent = Global.isInCorporaList(dirCorpusName);
                if( corpusDejaPresent == true)
                {
                    int returned = JOptionPane.showConfirmDialog( null, "This corpus name already exists.\nDo you wish to erase the old corpus ?", "Warning", JOptionPane.YES_NO_OPTION );
                    // Only an explicit Yes carries on. No, or closing the prompt, cancels.
                    if( returned != JOptionPane.YES_OPTION )
                    {
                        System.out.println( " ********* réponse non" );
                        return;
                    }
                }

                int languageChoice = languagesList.getSelectedIndex();
                System.out.println( "******** dirCorpusName= " + dirCorpusName );
                // An empty name just returns and leaves the dialog open with no message.
                if( dirCorpusName.equals( "" ) )
                    return;
                // An index of -1 means no row is selected; the previous Global.language is kept
                // and also drives the default encoding below.
                if( languageChoice != -1 ){
                    Global.language = (String) languagesList.getSelectedValue();
                }
                System.out.println( " langage= " + Global.language );
                
                // For example, if no special encoding was chosen, the encoding is
                // Util.defaultEncoding(language, os.name); if one was chosen, it is used exactly
                // as given.
                if(encoding==null){
                    Global.encoding=Util.defaultEncoding(Global.language, System.getProperty( "os.name" ));
                }else{
                    Util.printLog(" encoding choosen is"+encoding,true);
                    Global.encoding=encoding;
                }
                System.out.println( " encoding= " + Global.encoding );
                // Set before the filters are converted and the corpus is created, so both see this
                // name and encoding through Global.
                Global.dirCorpusName = dirCorpusName;
                System.out.println("Global encoding:"+Global.encoding+"Global dirCorpusName:"+Global.dirCorpusName);
////////////////////////// regeneration des filtres ///////////////////            
                // The user copies of the filters are regenerated in this corpus's encoding, the default
                // one too, before the corpus reads them, so that no corpus reads those of another.
            Util.printLog("All the filters have been regenerated from "+ Util.defaultEncoding(Global.language,System.getProperty("os.name")) + " to " + Global.encoding,true);
                    try{
                // Each call reads a shared filter file and writes the user copy, going from the
                // default encoding to Global.encoding; with no special encoding these two
                // encodings are the same value.
                Util.changeEncoding( Global.fileGramFilter(), Global.localToUserFileGramFilter(), Util.defaultEncoding(Global.language,System.getProperty( "os.name" )), Global.encoding );
                Util.changeEncoding( Global.fileCuttingFilter(), Global.localToUserFileCuttingFilter(), Util.defaultEncoding(Global.language,System.getProperty("os.name")), Global.encoding);
                Util.changeEncoding( Global.fileExtendedFormsCharactersFilter(), Global.localToUserFileExtendedFormCharactersFilter(), Util.defaultEncoding(Global.language,System.getProperty( "os.name" )), Global.encoding );
                Util.changeEncoding( Global.fileAbbreviationFilter(), Global.localToUserFileAbbreviationFilter(), Util.defaultEncoding(Global.language,System.getProperty( "os.name" )), Global.encoding );        
                    }catch(IOException ioex){
                        Util.handleException(this, ioex, true);
                    }            
                // The checkbox state is passed on to decide whether the corpus files are saved as
                // XML.
                likesMainFrame.createCorpus( dirCorpusName, Global.language, xmlSaveCheckBox.isSelected() );
                Global.likesMainFrame.displayConsole( "corpus "+dirCorpusName+" créé" );
                // The dialog closes only on this path; every early return above leaves it open for
                // another try.
                dispose();
            }else if (source == specialEncodingButton){
                Properties prop=CharactersSettingsDialog.showCharactersSettingsListDialog(null,(short) 0);
                // A missing encoding property gives null here, which makes the next OK fall back
                // to the default encoding.
                encoding=prop.getProperty("encoding");
                // Global.encoding is written at once, but OK sets it again from the field or the
                // default, so the value from OK is the one that counts.
                Global.encoding=encoding;
                System.out.println("Global encoding:  dans list de choix"+encoding);
            }
        }
    }
}
