package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.CommandInterpreter;
import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Displayer;
import fr.valvolio.util.FileIn;
import fr.valvolio.util.KillThreadWindowListener;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.Util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Console window: a black text pane where a command line is typed after the prompt ("likes>" by
 * default). Enter runs the line through a new CommandInterpreter, whose commands print into the
 * pane. It is also the Displayer of the automaton searches started by the "aut" command.
 */
public class ConsoleFrame extends JFrame implements Displayer {

    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_PROMPT = "likes>";

    private JTextPane textPane = new JTextPane();
    /** Attributes of the text printed with no attributes (white on black). */
    private SimpleAttributeSet defaultAttribute = new SimpleAttributeSet();
    private String prompt = DEFAULT_PROMPT;
    /** Offset where the line being typed begins; the text before it cannot be edited. */
    private int promptEnd = 0;
    private Corpus corpus;

    /**
     * Opens a new console on the corpus.
     */
    public static ConsoleFrame getInstance(Corpus corpus) {
        return getInstance("Console", corpus);
    }

    /**
     * Opens a new console with this title on the corpus; every call opens another window.
     */
    public static ConsoleFrame getInstance(String title, Corpus corpus) {
        ConsoleFrame console = new ConsoleFrame(title, corpus);
        Util.openFrame(console, false);
        return console;
    }

    private ConsoleFrame(String title, Corpus corpus) {
        super(title);
        this.corpus = corpus;
        setIconImage(Global.iconLiia);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // closing the console stops the search that "aut" started in it
        addWindowListener(new KillThreadWindowListener());
        StyleConstants.setForeground(defaultAttribute, Color.WHITE);
        StyleConstants.setFontFamily(defaultAttribute, "SansSerif");
        StyleConstants.setFontSize(defaultAttribute, 14);
        textPane.setBackground(Color.BLACK);
        textPane.setForeground(Color.WHITE);
        textPane.setCaretColor(Color.WHITE);
        ((AbstractDocument) textPane.getDocument()).setDocumentFilter(new PromptFilter());
        textPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "runLine");
        textPane.getActionMap().put("runLine", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                runLine();
            }
        });
        getContentPane().add(new JScrollPane(textPane));
        setSize(640, 420);
        setCaretBlinkRate(100);
        // after what runs now: a command line ending with "&" prints here first
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showPrompt();
            }
        });
    }

    /**
     * Runs the line typed after the prompt, then shows the prompt again.
     */
    void runLine() {
        Document doc = textPane.getDocument();
        String line = "";
        try {
            line = doc.getText(promptEnd, doc.getLength() - promptEnd).trim();
        } catch (BadLocationException e) {
            Util.handleException(this, e, true);
        }
        promptEnd = doc.getLength();
        try {
            if (line.length() > 0) {
                new CommandInterpreter(this, line);
            }
        } finally {
            showPrompt();
        }
    }

    private void showPrompt() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showPrompt();
                }
            });
            return;
        }
        append((textPane.getDocument().getLength() == 0 ? "" : "\n") + prompt, null);
        promptEnd = textPane.getDocument().getLength();
    }

    public Corpus getCorpus() {
        return corpus;
    }

    public void setCorpus(Corpus corpus) {
        this.corpus = corpus;
    }

    /**
     * Adds the text at the end, with no line break; null attributes mean white on black.
     */
    public void append(final String text, final AttributeSet attributes) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    append(text, attributes);
                }
            });
            return;
        }
        Document doc = textPane.getDocument();
        try {
            doc.insertString(doc.getLength(), text, attributes == null ? defaultAttribute : attributes);
        } catch (BadLocationException e) {
            Util.handleException(this, e, true);
        }
        textPane.setCaretPosition(doc.getLength());
    }

    /**
     * Prints the text on a new line.
     */
    public void print(String text, AttributeSet attributes) {
        append("\n" + text, attributes);
    }

    public void print(String text) {
        print(text, null);
    }

    public void clear() {
        promptEnd = 0;
        try {
            textPane.getDocument().remove(0, textPane.getDocument().getLength());
        } catch (BadLocationException e) {
            Util.handleException(this, e, true);
        }
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setCaretBlinkRate(int rate) {
        textPane.getCaret().setBlinkRate(rate);
    }

    /**
     * The whole console text (the "save" command writes it).
     */
    public Document getDocument() {
        return textPane.getDocument();
    }

    /**
     * Prints the matches listed in the intervals file of a search, one context line each, then
     * the prompt again.
     */
    public void printResults(String pathFileOfIntervals) {
        if (pathFileOfIntervals == null) {
            print("no result", CommandInterpreter.errorAttribute);
            showPrompt();
            return;
        }
        int n = 0;
        try {
            FileIn fi = new FileIn(pathFileOfIntervals);
            try {
                for (String li = fi.skipComments(); li != null; li = fi.readLine()) {
                    OffsetPair op = Util.readOffsetPair(li);
                    print(Global.corpus.makeKWIC(op.getBegin(), op.getEnd()));
                    n++;
                }
            } finally {
                fi.close();
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        print(n + " matches", CommandInterpreter.systemAttribute);
        showPrompt();
    }

    /**
     * Keeps the text before the prompt from being edited; the program's own prints go through
     * insertString, which is left free.
     */
    class PromptFilter extends DocumentFilter {

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            if (offset >= promptEnd) {
                fb.remove(offset, length);
            }
        }

        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            if (offset >= promptEnd) {
                fb.replace(offset, length, text, attrs);
            } else if (length == 0) {
                // typed where a click left the caret, before the prompt: goes to the line being typed
                fb.insertString(fb.getDocument().getLength(), text, attrs);
                textPane.setCaretPosition(fb.getDocument().getLength());
            }
        }
    }
}
