/*
 * Small dialog that asks for a name for the automaton of the expression window it was given and,
 * on OK, builds that automaton if it is missing, stores the name and saves the expression to
 * files. The window is a PatternFrame or a TransducerFrame, and the OK handler picks its branch by
 * runtime type; any other window, or none, makes OK just close the dialog. The layout is absolute
 * and is built once in jbInit by the frame-only constructor, which the other two constructors call
 * first.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.Parsing;
import fr.valvolio.util.Util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DialogGiveName extends JDialog implements ActionListener {



	private static final long serialVersionUID = 8003026579704108187L;
	// regular expression window
	GeneralPatternFrame gpf;

    String pathSeparator = System.getProperty("file.separator");

    /**
     * Every other constructor chains here, so the widgets are laid out before gpf or the title is
     * set; a layout failure is printed and reported through Util.handleException instead of being
     * thrown.
     */
    public DialogGiveName(Frame frame) {
        super(frame);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            Util.handleException(this, e, true);
        }
    }


    private void jbInit() throws Exception {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // With a null layout each component is placed only by its own setBounds call, and nothing
        // resizes it.
        getContentPane().setLayout(null);
        setVisible(false);
        setSize(238, 174);
        setForeground(new Color(4210752));
        setBackground(Color.lightGray);
        label1.setText("Give a name to the aut");
        label1.setBounds(new Rectangle(12, 17, 216, 20));
        // Style 1 is Font.BOLD; the colour arguments in this method are packed RGB integers.
        label1.setFont(new Font("Dialog", 1, 12));
        label1.setForeground(new Color(255));
        label1.setHorizontalAlignment(SwingConstants.CENTER);
        label1.setBackground(new Color(12632256));
        autNameTextField.setBounds(new Rectangle(12, 50, 216, 20));
        okButton.setText("OK");
        okButton.setBounds(new Rectangle(84, 90, 60, 30));
        okButton.setFont(new Font("Dialog", 1, 12));
        okButton.setBackground(new Color(12632256));
	okButton.addActionListener(this);
        getContentPane().add(label1);
        getContentPane().add(autNameTextField);
        getContentPane().add(okButton);
        // This later call overrides the earlier setSize, so the dialog opens at 240 by 160.
        setSize(240, 160);
    }

    /**
     * Field initialisers run before any constructor body, so these widgets already exist when
     * jbInit uses them.
     */
    JLabel label1 = new JLabel();
    JTextField autNameTextField = new JTextField();
    JButton okButton = new JButton();

    public DialogGiveName(Frame frame, GeneralPatternFrame gpf) {
        this( frame );
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	this.gpf = gpf;
    }

    public DialogGiveName(Frame frame, String title) {
        this(frame);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(title);
    }

    /**
     * Window events arrive here because of the enableEvents mask; the superclass call comes first
     * so registered listeners still see the event before the dialog is disposed.
     */
    protected void processWindowEvent(WindowEvent e1) {
        super.processWindowEvent(e1);
        if (e1.getID() == WindowEvent.WINDOW_CLOSING) {
	    dispose();
        }
    }


    public void actionPerformed(ActionEvent e) {

        
        // Only the OK button is handled; other sources are ignored.
        if (e.getSource() == okButton) {
            String autName;
            
            autName = autNameTextField.getText();
            // Sets the search directory if needed before regExpSearchFileName is used below.
            if (Automutil.searchDir == null)
                Automutil.setSearchDir();


            // An empty name does nothing, and the dialog stays open for another try.
            if (!autName.equals("")) {
                if (gpf instanceof PatternFrame ) {           
                    PatternFrame pf = (PatternFrame) gpf;
                    // The automaton is built only when absent; if parsing throws IOException the
                    // error is shown and the method returns, leaving the dialog open and autName
                    // unchanged.
                    if (pf.aut == null) {
                        try {
                            pf.aut = Parsing.makeAutForExpFirstCall( pf.getExp());
                        } catch (IOException e2) {
                            Util.handleException(this, e2, true);
                            return;
                        }
                        Parsing.saveAut(pf.aut);
                     }
                    pf.autName = autNameTextField.getText();
                    // For the name abc this writes userparam/automata/abc.rxp with the platform
                    // separator, then writes the same expression to the shared search file.
                    AutomIO.saveRegExp( pf.getExp(),
                            "userparam"
                                    + Util.pathSeparator
                                    + "automata"
                                    + Util.pathSeparator
                                    + pf.autName
                                    + ".rxp");
                    AutomIO.saveRegExp( pf.getExp(), Automutil.regExpSearchFileName());
                    pf.renameInternalDefinedAutName();
                    
                } else if (gpf instanceof TransducerFrame ) {
            
                    TransducerFrame tf = (TransducerFrame) gpf;
                    if (tf.aut == null) {
                        try {
                            tf.aut = Parsing.makeAutForExpFirstCall( tf.getExp());
                        } catch (IOException e2) {
                            Util.handleException(this, e2, true);
                            return;
                        }
                        Parsing.saveAut(tf.aut);
                     }
                // Here the name is applied before the saves, and the per-name file gets the
                // _trs.rxp suffix, so abc gives abc_trs.rxp.
                tf.autName = autNameTextField.getText();
                tf.renameInternalDefinedAutName();
                tf.regExpSave( Automutil.regExpSearchFileName());
                tf.regExpSave( "userparam"
                            + Util.pathSeparator
                            + "automata"
                            + Util.pathSeparator
                            + tf.autName
                            + "_trs.rxp");
                tf.renameInternalDefinedAutName();
            



            }

                
                // Reached after either branch, or when gpf is neither type; failed builds have
                // already returned.
                dispose();
            }
        }
    }
}
