package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Filter;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.FileOut;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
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
 * Editor of one filter of the corpus (one entry a line). Save writes it to the corpus param
 * folder, which the program reads first, and makes the filters be read again.
 */
public class FilterWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    private String title;
    private String fileName;
    private Corpus corpus;
    private JTextArea textArea = new JTextArea(25, 30);
    JButton saveButton = new JButton("Save");
    JButton closeButton = new JButton("Close");

    public FilterWindow(String title, String fileName, Corpus corpus) {
        super(title);
        this.title = title;
        this.fileName = fileName;
        this.corpus = corpus;
        setIconImage(Global.iconLiia);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel();
        buttons.add(saveButton);
        buttons.add(closeButton);
        saveButton.addActionListener(new FilterWindow_saveButton_actionAdapter());
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        Util.center(this);
    }

    /**
     * Shows the entries of the filter, one a line.
     */
    public void display(Filter filter) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < filter.size(); i++) {
            text.append(filter.makeLineToStore(i)).append("\n");
        }
        textArea.setText(text.toString());
        textArea.setCaretPosition(0);
    }

    /**
     * The file this window writes: the corpus copy, the first one Global.currentFile... finds.
     */
    String getSavePath() {
        return "corpora" + Util.pathSeparator + corpus.getCorpusName() + Util.pathSeparator + "param"
                + Util.pathSeparator + fileName;
    }

    /**
     * Writes the entries in Global.encoding (as Filter.paramLoad reads them), then drops the
     * loaded filters so that the next processing reads them again.
     */
    void save() {
        String path = getSavePath();
        try {
            new File(path).getParentFile().mkdirs();
            Util.readListInTextArea(textArea).save(new FileOut(path, Global.encoding, false), " " + title + " ");
            Util.printLog("Filter saved in " + path, true);
        } catch (IOException e) {
            Util.handleException(this, e, true);
            return;
        }
        Global.gramFilter = null;
        Global.cuttingFilter = null;
        Global.abbreviationFilter = null;
        Global.extendedFormCharactersFilter = null;
        corpus.loadFilters();
    }

    class FilterWindow_saveButton_actionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            save();
        }
    }
}
