/*
 * Lets the user write a local grammar expression in a text area and then either apply it to the
 * sentences of SentencesVisualisation or save it as an automaton file. Two file pickers append
 * references of the form <:name> to grammar files from lkparam/locgram or userparam/locgram.
 * Launching parses the text into an automaton, precompiles its alphabet, rebuilds the shared
 * SentenceAutomaton with it and recreates its graph. Saving first rewrites the text with makeExpr,
 * then parses and writes the automaton. The buttons reach these handlers through four small
 * adapter classes.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.AutomIO;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.Parsing;
import fr.valvolio.autom.SentenceAutomaton;
import fr.valvolio.likes.graph.SentenceFST;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Title: LocalGrammarsApplicationFrame </p>
 */

public class LocalGrammarsApplicationFrame extends JDialog {
    private static final long serialVersionUID = 8528623612851490974L;
    SentencesVisualisation owner;
    JScrollPane jsp_transducer = new JScrollPane();
    JTextField textField16;
    JButton saveAsButton;

    JButton likesAutButton = new JButton();

    JTextArea jta_transducer = new JTextArea();
    JButton jb_launch = new JButton();
    JButton jb_userLocalGrammar = new JButton();

    //**************constructeur et initialisation du dialogue *******************************

    public LocalGrammarsApplicationFrame(SentencesVisualisation owner) {
        // Non-modal dialog owned by the sentence view. jbInit also makes it visible, so building
        // it is enough to show it.
        super(owner,"Apply transducer...",false);
        this.owner=owner;
        jbInit();
    }
    private void jbInit() {
        textField16 = new JTextField();
        saveAsButton  = new JButton();
        // A null layout means every component is placed by the absolute bounds set below.
        getContentPane().setLayout(null);

        jsp_transducer.setOpaque(false);
        jsp_transducer.setBounds(new Rectangle(10, 129, 453, 143));

        textField16.setEditable(false);
        textField16.setText("       Local grammars");
        textField16.setBounds(new Rectangle(11, 6, 158, 34));
        textField16.setFont(new java.awt.Font("TimesRoman", 1, 14));
        textField16.setMinimumSize(new Dimension(160, 24));
        textField16.setPreferredSize(new Dimension(162, 34));
        textField16.setBackground(new Color(12632256));

        saveAsButton.setText("Save as");
        saveAsButton.addActionListener(new LocalGrammarsApplicationFrame_saveAsButton_actionAdapter(this));
        saveAsButton.setBounds(new Rectangle(184, 47, 158, 33));
        saveAsButton.setFont(new java.awt.Font("Dialog", 1, 12));
        saveAsButton.setAlignmentY((float) 0.5);
        saveAsButton.setToolTipText("to save the aut for personnal reuse");

        likesAutButton.setBounds(new Rectangle(11, 88, 158, 33));
        likesAutButton.setFont(new java.awt.Font("Dialog", 1, 12));
        likesAutButton.setToolTipText(" to search an aut already defined in likes");
        likesAutButton.setText("Likes Local Grammar");
        likesAutButton.addActionListener(new LocalGrammarsApplicationFrame_likesAutButton_actionAdapter(this));

        jta_transducer.setText("");
        jta_transducer.setBackground(Color.lightGray);

        jb_launch.setBounds(new Rectangle(11, 47, 158, 33));
        jb_launch.setFont(new java.awt.Font("Dialog", 1, 12));
        jb_launch.setText("Launch transducer");
        jb_launch.addActionListener(new LocalGrammarsApplicationFrame_jb_launch_actionAdapter(this));
        jb_userLocalGrammar.setBounds(new Rectangle(185, 88, 158, 33));
        jb_userLocalGrammar.setFont(new java.awt.Font("Dialog", 1, 12));
        jb_userLocalGrammar.setText("User Local Grammar");
        jb_userLocalGrammar.addActionListener(new LocalGrammarsApplicationFrame_jb_userLocalGrammar_actionAdapter(this));
        getContentPane().add(textField16, null);
        getContentPane().add(jb_launch, null);
        getContentPane().add(saveAsButton, null);
        getContentPane().add(jb_userLocalGrammar, null);
        getContentPane().add(likesAutButton, null);
        getContentPane().add(jsp_transducer, null);

        jsp_transducer.getViewport().add(jta_transducer, null);
        this.setSize(new Dimension(485, 310));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Puts the dialog in the bottom-right corner of the screen, 20 pixels above the bottom
        // edge.
        this.setLocation(screenSize.width-this.getSize().width,screenSize.height - this.getSize().height - 20);

        this.setVisible(true);
    }

    //******************* fonction de decodage de l'expression ********************************

    static public String makeExpr(String expr) throws Exception {

        String res = "";
        StringBuffer buf = new StringBuffer();
        // Delimiters are returned as tokens. Text not after a slash becomes 'text ' and the token
        // after a slash becomes /'text'. Quote characters are dropped, and <...> groups are copied
        // as they are. Example: "a/b" gives tokens a, /, b and the result 'a '/'b'; "<:np>" stays
        // "<:np>".
        StringTokenizer st = new StringTokenizer(expr, "'/<:>", true);
        String token;
        boolean afterslash = true;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equals("<")) {

                // A < must be followed by its name and closing token. If the text ends early,
                // nextToken throws NoSuchElementException, which propagates out of makeExpr as an
                // Exception.
                token = st.nextToken();

                if (token.equals(":")) {
                    buf.append("<:" + st.nextToken() + st.nextToken());
                } else {
                    buf.append("<" + token + st.nextToken());
                }
            } else {
                if (token.equals("'")) {
                    ;
                } else {
                    if (token.equals("/")) {
                        // Only the one token right after a slash gets the slash form; afterslash
                        // is set back to true once that token is written.
                        afterslash = false;
                    } else {
                        if (afterslash) {
                            buf.append("'" + token + " '");
                        } else {
                            buf.append("/'" + token + "'");
                            afterslash = true;
                        }
                    }
                }
            }
        }
        res = buf.toString();
        return res;
    }

    void saveAsButton_actionPerformed(ActionEvent e) {

        // Saves start in userparam/locgram, where the user grammar picker and <:name> look.
        String path = "userparam"+Util.pathSeparator+"locgram";
        JFileChooser fc=new JFileChooser(path);

        fc.setFileFilter(new AutFilter());
        // Cancelling or closing the save dialog ends the action before anything is parsed or
        // written.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        File file=fc.getSelectedFile();
        if (file == null)
            return;

        try
        {
            // Parse or rewrite failures other than IOException fall to the generic catch below and
            // are reported as an invalid expression.
            AutomIO.save(Parsing.makeAutForExpFirstCall(makeExpr(jta_transducer.getText())),
                                                        file.getAbsolutePath());

        }catch(IOException ioe){
            JOptionPane.showMessageDialog(this, "The grammar could not be saved: " + ioe.getMessage());
        }
        catch(Exception ale)
        {
            JFrame myFrame = new JFrame();
            JOptionPane.showMessageDialog( myFrame , "The current expression is not valid");
        }

    }

    void jb_launch_actionPerformed(ActionEvent e) {
        String expr = jta_transducer.getText();
        Aut aut = null;
        System.out.println("3 : " + expr);

        try {
            // Here the raw text goes straight to the parser, without the makeExpr rewrite used
            // when saving.
            aut = Parsing.makeAutForExpFirstCall(expr);
            Parsing.saveAut(aut);

        } catch (IOException e1) {
            System.out.println("error invalid char in an expression ");
            return;
        }

        System.out.println("the transducer constructed is " + aut.getAutName());
        try {
          aut.precompileAlphab();
          Automutil.printAut(aut);
        } catch (IOException ex) {
          // A <:name> grammar found nowhere: nothing to apply.
          Util.handleException(this, ex, true);
          return;
        }
        // SentencesVisualisation.sa is a static automaton shared across the program. It is rebuilt
        // with the transducer before its graph is recreated from it.
        SentenceAutomaton sa = SentencesVisualisation.sa;
        sa.rebuild(aut);
        SentenceFST.creatGraphFromFST(sa);

    }

    //************* recherche des automates de Likes **********************************/

    void likesAutButton_actionPerformed(ActionEvent e) {
        // Relative path, so it is resolved against the program's working directory.
        String likesAutDir = "lkparam"+Util.pathSeparator+"locgram";
        System.out.println("likesAutDir= "+likesAutDir);
        JFileChooser fc=new JFileChooser(likesAutDir);
        fc.setDialogTitle(" Likes local grammar");
        fc.addChoosableFileFilter(new AutFilter());
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file=null;

        // The reference, built from the name Util.getNameAlone gives for the file, goes to the end
        // of the text, not to the caret.
        if ((file=fc.getSelectedFile())!=null)
            jta_transducer.append("<:"+
                                  Util.getNameAlone(file)+
                                  ">");

    }

    //**************** recherche des automates de l'utilisateur ***********************/

    void jb_userLocalGrammar_actionPerformed(ActionEvent e) {
        // Works like the Likes picker but browses the user's grammar folder, the same one Save as
        // starts in.
        String userAutDir = "userparam"+Util.pathSeparator+"locgram";
        JFileChooser fc=new JFileChooser(userAutDir);
        fc.setDialogTitle(" User local grammar");
        fc.addChoosableFileFilter(new AutFilter());
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        File file=null;

        if ((file=fc.getSelectedFile())!=null)
            jta_transducer.append("<:"+
                                  Util.getNameAlone(file)+
                                  ">");
    }

}
