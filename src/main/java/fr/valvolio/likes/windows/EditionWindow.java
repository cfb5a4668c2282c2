package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.likes.proglikes.SegInContexts;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editable text window over a file, used to collect candidate terms by hand: the user types one
 * term per line; "collect" keeps the text in the file and adds each line, with its occurrences in
 * the corpus, to the candidate terms.
 */
public class EditionWindow extends JFrame {

    String fileName;
    JTextArea textArea = new JTextArea();
    JButton collectButton = new JButton("collect");
    JButton closeButton = new JButton("close");

    /**
     * @param title the window title
     * @param fileName the file holding the text, read if it exists
     */
    public EditionWindow(String title, String fileName) {
        super(title);
        this.fileName = fileName;
        setIconImage(Global.iconLiia);
        setSize(400, 500);
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(collectButton);
        buttonsPanel.add(closeButton);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        SymAction lSymAction = new SymAction();
        collectButton.addActionListener(lSymAction);
        closeButton.addActionListener(lSymAction);
        if (new File(fileName).exists()) {
            try {
                FileIn fi = new FileIn(fileName, Global.encoding);
                try {
                    // skips the header that FileOut writes
                    for (String line = fi.skipComments(); line != null; line = fi.skipComments())
                        textArea.append(line + "\n");
                } finally {
                    fi.close();
                }
            } catch (IOException e) {
                Util.handleException(this, e, true);
            }
        }
    }

    public void myShow(int location) {
        setLocation(new Point(location, location));
        setVisible(true);
    }

    /** saves the text, then adds each non-empty line as a candidate term with its occurrences */
    void collectButton_Action(ActionEvent e) {
        try {
            FileOut fo = new FileOut(fileName, Global.encoding, false);
            fo.print(textArea.getText());
            fo.close();
        } catch (IOException ioe) {
            Util.handleException(this, ioe, true);
        }
        SortableDataVector lines = Util.readListInTextArea(textArea);
        for (int i = 0; i < lines.size(); i++) {
            Global.candidateTermsListWithContexts.addCandidateTerm(
                    SegInContexts.makeSegInContextsFromString(((String) lines.elementAt(i)).trim(), Global.corpus));
        }
        Util.printLog(lines.size() + " candidate terms collected", true);
        if (Global.candidateTermsListFrame != null)
            Global.candidateTermsListFrame.updateFrame();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == collectButton)
                collectButton_Action(event);
            else if (event.getSource() == closeButton)
                dispose();
        }
    }
}
