package annotation.textframe;

import annotation.AnnotationToken;
import annotation.AnnotationTreeNode;
import annotation.AnnotationType;
import annotation.MainUI;

import fr.valvolio.util.OneExtensionFileFilter;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * Text pane of the annotation tool. It shows the corpus (a RandomSetOfTexts) a window at a time:
 * the window holds nbBuffers blocks of BUFFER_SIZE characters and starts at a line beginning; the
 * scroll bar on its right moves it over the whole corpus. The tokens of the checked annotation
 * types are painted with their node's style, the token selected in the table is underlined, and
 * the whole corpus can be exported as XML with each token between its type's tags.
 * Offsets given to and by this class are global (in the corpus) unless named local (in the window).
 * As in MainUI.processJAVARegex and InformationTable, a token's end is the offset of its last
 * character. The popup menu of the text annotates the selection with the type selected in the
 * tree, and deletes the tokens selected in the table.
 */
public class EditableBufferedPaneForAnnotation extends JPanel implements AdjustmentListener,
        ActionListener {

    /**
     * Characters in one block. The export reads the corpus by blocks of this size, as
     * MainUI.processJAVARegex does, so that both see the same offsets.
     */
    static final int BUFFER_SIZE = 1000;

    public JTextPane jTextPane1 = new JTextPane();
    private JScrollBar corpusScroller = new JScrollBar(JScrollBar.VERTICAL);
    private RandomSetOfTexts rsot;
    private MainUI mui;
    private int nbBuffers;
    private int windowBegin = 0;
    private int windowEnd = 0;
    private boolean settingScroller = false;
    private Style regularStyle;
    private Object lastUnderline = null;
    private UnderlinePainter underlinePainter = new UnderlinePainter(Color.RED);
    private JPopupMenu popup = new JPopupMenu();

    /** A pane with no texts yet; nbBuffers is the number of blocks shown at a time. */
    public EditableBufferedPaneForAnnotation(int nbBuffers, MainUI mui) {
        super(new BorderLayout());
        this.nbBuffers = nbBuffers;
        this.mui = mui;
        StyledDocument doc = jTextPane1.getStyledDocument();
        regularStyle = doc.addStyle("regular", doc.getStyle(StyleContext.DEFAULT_STYLE));
        jTextPane1.setEditable(false);
        add(new JScrollPane(jTextPane1), BorderLayout.CENTER);
        corpusScroller.setValues(0, 0, 0, 0);
        corpusScroller.addAdjustmentListener(this);
        add(corpusScroller, BorderLayout.EAST);

        addPopupItem("Annotate selection with the selected type", "annotate");
        addPopupItem("Delete the tokens selected in the table", "delete tokens");
        jTextPane1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    /** A pane over rsot, which reads its texts in their own encoding. */
    public EditableBufferedPaneForAnnotation(RandomSetOfTexts rsot, int nbBuffers, String encoding,
            MainUI mui) {
        this(nbBuffers, mui);
        this.rsot = rsot;
    }

    private void addPopupItem(String label, String command) {
        JMenuItem item = new JMenuItem(label);
        item.setActionCommand(command);
        item.addActionListener(this);
        popup.add(item);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger())
            popup.show(jTextPane1, e.getX(), e.getY());
    }

    /** The style of plain text; each node's style has it as parent. */
    public Style getRegularStyle() {
        return regularStyle;
    }

    public void setRandomSetOfTexts(RandomSetOfTexts rsot) {
        this.rsot = rsot;
    }

    /** Sets the range of the scroll bar to the whole of rsot. */
    public void initScrollers(RandomSetOfTexts rsot) {
        int length = rsot.length();
        settingScroller = true;
        corpusScroller.setValues(0, Math.min(windowSize(), length), 0, length);
        corpusScroller.setUnitIncrement(Math.max(1, BUFFER_SIZE / 10));
        corpusScroller.setBlockIncrement(Math.max(BUFFER_SIZE, windowSize() - BUFFER_SIZE));
        settingScroller = false;
    }

    int windowSize() {
        return nbBuffers * BUFFER_SIZE;
    }

    /**
     * Shows the window that holds globalOffset: it starts at the beginning of the line of that
     * offset (RandomSetOfTexts.seekForScrolling) and holds windowSize characters at most. The
     * highlights are painted again.
     */
    public void view(int globalOffset) {
        if (rsot == null)
            return;
        int length = rsot.length();
        globalOffset = Math.max(0, Math.min(globalOffset, length));
        int begin = globalOffset;
        String text = "";
        try {
            rsot.seek(globalOffset);
            int lineBegin = rsot.seekForScrolling(globalOffset);
            if (lineBegin >= 0 && lineBegin <= globalOffset
                    && globalOffset - lineBegin < windowSize() - BUFFER_SIZE)
                begin = lineBegin;
            int end = Math.min(length, begin + windowSize());
            text = rsot.readStringBuffer(begin, end).toString();
        } catch (IOException e) {
            Util.handleException(this, e, true);
        }
        removeLastUnderline();
        windowBegin = begin;
        windowEnd = begin + text.length();
        jTextPane1.setText(text);
        jTextPane1.setCaretPosition(0);
        settingScroller = true;
        corpusScroller.setValue(globalOffset);
        settingScroller = false;
        applyAnnotations();
    }

    /** A move of the scroll bar by the user shows the window at its value. */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (!settingScroller && !e.getValueIsAdjusting())
            view(e.getValue());
    }

    public int offsetGlobalToLocal(int globalOffset) {
        return globalOffset - windowBegin;
    }

    /** Moves the window, if needed, so that globalOffset is in it, and scrolls to it. */
    public void adjustIndexIAndPanel(int globalOffset) {
        if (globalOffset < windowBegin || globalOffset >= windowEnd)
            view(globalOffset);
        int local = offsetGlobalToLocal(globalOffset);
        if (local >= 0 && local <= jTextPane1.getDocument().getLength())
            jTextPane1.setCaretPosition(local);
    }

    /**
     * Paints the window again: plain text, then the tokens of every checked node with the node's
     * style, parents before children so that a child's tokens show over its parent's.
     */
    public void applyAnnotations() {
        paintAnnotations(null);
    }

    /** Paints as applyAnnotations, leaving out the nodes of the subtree of excluded. */
    private void paintAnnotations(AnnotationTreeNode excluded) {
        StyledDocument doc = jTextPane1.getStyledDocument();
        int length = doc.getLength();
        doc.setCharacterAttributes(0, length, regularStyle, true);
        if (mui == null || mui.annotationTree == null)
            return;
        Enumeration nodes = mui.annotationTree.getRootNode().preorderEnumeration();
        while (nodes.hasMoreElements()) {
            AnnotationTreeNode n = (AnnotationTreeNode) nodes.nextElement();
            if (!n.isCheckBoxSelected() || n.getStyle() == null
                    || (excluded != null && excluded.isNodeDescendant(n)))
                continue;
            Vector<AnnotationToken> tokens = n.getTokensVector();
            for (int i = 0; i < tokens.size(); i++) {
                AnnotationToken at = tokens.get(i);
                int b = Math.max(0, offsetGlobalToLocal(at.getBegin()));
                int e = Math.min(length, offsetGlobalToLocal(at.getEnd()) + 1);
                if (e > b)
                    doc.setCharacterAttributes(b, e - b, n.getStyle(), true);
            }
        }
    }

    /**
     * Shows the highlights of n, which has just been checked. When none of its tokens is in the
     * window, the window moves to its first token.
     */
    public void highlight(AnnotationTreeNode n) {
        Vector<AnnotationToken> tokens = n.getTokensVector();
        boolean visible = false;
        for (int i = 0; i < tokens.size() && !visible; i++)
            visible = tokens.get(i).getEnd() >= windowBegin && tokens.get(i).getBegin() < windowEnd;
        if (!visible && tokens.size() > 0)
            adjustIndexIAndPanel(tokens.get(0).getBegin());
        else
            applyAnnotations();
    }

    /** Hides the highlights of n, which has just been unchecked. */
    public void dishighlight(AnnotationTreeNode n) {
        applyAnnotations();
    }

    /**
     * Before n is removed: unchecks n and its subtree, so that their highlights and their rows in
     * the table go.
     */
    public void removeNodesHighlights(AnnotationTreeNode n) {
        Enumeration nodes = n.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            AnnotationTreeNode sub = (AnnotationTreeNode) nodes.nextElement();
            if (sub.isCheckBoxSelected())
                sub.setCheckBoxSelected(false);
        }
        paintAnnotations(n);
    }

    /** Paints the window again once the token at has been taken out of its node. */
    public void dishighlightToken(AnnotationToken at) {
        removeLastUnderline();
        applyAnnotations();
    }

    /** Paints the window again after tokens have been deleted. */
    public void verifSomethingVisible() {
        applyAnnotations();
    }

    /** The token of n with these global bounds, or null. */
    public AnnotationToken findHighlightedZoneInPanel(AnnotationTreeNode n, int begin, int end) {
        Vector<AnnotationToken> tokens = n.getTokensVector();
        for (int i = 0; i < tokens.size(); i++) {
            AnnotationToken at = tokens.get(i);
            if (at.getBegin() == begin && at.getEnd() == end)
                return at;
        }
        return null;
    }

    public void removeLastUnderline() {
        if (lastUnderline != null)
            jTextPane1.getHighlighter().removeHighlight(lastUnderline);
        lastUnderline = null;
    }

    /** Underlines the local zone [localBegin, localEndExcl), cut to the window. */
    public void setSelectionToUnderlineHighlighterInText(int localBegin, int localEndExcl) {
        removeLastUnderline();
        int b = Math.max(0, localBegin);
        int e = Math.min(jTextPane1.getDocument().getLength(), localEndExcl);
        if (e <= b)
            return;
        try {
            lastUnderline = jTextPane1.getHighlighter().addHighlight(b, e, underlinePainter);
        } catch (BadLocationException ex) {
            Util.handleException(this, ex, true);
        }
    }

    /** The popup menu of the text. */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("annotate"))
            annotateSelection();
        else if (e.getActionCommand().equals("delete tokens")) {
            mui.informationTable.deleteAnnotationTokens();
            mui.informationTable.getModel().fireTableDataChanged();
        }
    }

    /**
     * Makes a token of the type selected in the tree over the selected text. It is refused when it
     * overlaps a token of that type or does not fit its parent's tokens
     * (AnnotationType.annotationIsValid). The type is then checked, so the token shows.
     */
    void annotateSelection() {
        AnnotationTreeNode n = mui.getAnnotationTreeNodeSelected();
        int start = jTextPane1.getSelectionStart(), end = jTextPane1.getSelectionEnd();
        if (n == null || n.getAnnotation() == null || end <= start) {
            JOptionPane.showMessageDialog(mui,
                    "Select an annotation type in the tree and some text first");
            return;
        }
        AnnotationToken at = new AnnotationToken(n, windowBegin + start, windowBegin + end - 1,
                false);
        if (!n.isOffsetValid(at)
                || !AnnotationType.annotationIsValid(at, (AnnotationTreeNode) n.getParent())) {
            JOptionPane.showMessageDialog(mui, "This zone cannot be annotated with \""
                    + n.getName() + "\"");
            return;
        }
        n.addToken(at);
        if (n.isCheckBoxSelected()) {
            applyAnnotations();
            mui.updateTable();
        } else
            n.setCheckBoxSelected(true);
        mui.annotationTree.repaint();
    }

    /**
     * "Export to XML": writes the whole corpus to a chosen file, in UTF-8, under an AnnotatedText
     * element, each token of every type between &lt;tag&gt; and &lt;/tag&gt; of its type. Tokens
     * nest; a token that crosses the end of the token it starts in is cut there, so that the
     * elements stay well nested.
     */
    public void saveXmlText() {
        if (rsot == null)
            return;
        JFileChooser jfc = new JFileChooser(System.getProperty("user.dir"));
        jfc.setDialogTitle("Export to XML");
        jfc.setFileFilter(new OneExtensionFileFilter("xml", "Files . xml annotated texts"));
        if (jfc.showSaveDialog(mui) != JFileChooser.APPROVE_OPTION
                || jfc.getSelectedFile() == null)
            return;
        String file = jfc.getSelectedFile().getAbsolutePath();
        if (!file.endsWith(".xml"))
            file = file + ".xml";
        try {
            writeXmlText(file);
        } catch (IOException e) {
            Util.handleException(this, e, true);
            JOptionPane.showMessageDialog(mui, "Cannot write " + file + ": " + e.getMessage());
        }
    }

    void writeXmlText(String file) throws IOException {
        // One entry per token: {begin, end, depth of its node in the tree, index of its tag}.
        Vector tags = new Vector();
        Vector tokens = new Vector();
        Enumeration nodes = mui.annotationTree.getRootNode().preorderEnumeration();
        while (nodes.hasMoreElements()) {
            AnnotationTreeNode n = (AnnotationTreeNode) nodes.nextElement();
            if (n.getAnnotation() == null)
                continue;
            tags.add(n.getAnnotation().getTag());
            Vector<AnnotationToken> v = n.getTokensVector();
            for (int i = 0; i < v.size(); i++)
                tokens.add(new int[] {v.get(i).getBegin(), v.get(i).getEnd(), n.getLevel(),
                        tags.size() - 1});
        }
        // Opening order at one offset: the longest token first, then the parent before the child.
        Collections.sort(tokens, new Comparator() {
            public int compare(Object o1, Object o2) {
                int[] a = (int[]) o1, b = (int[]) o2;
                if (a[0] != b[0])
                    return a[0] - b[0];
                if (a[1] != b[1])
                    return b[1] - a[1];
                return a[2] - b[2];
            }
        });
        Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AnnotatedText>");
            Vector open = new Vector(); // {end, tag index} of the open tokens, innermost last
            int next = 0;
            int length = rsot.length();
            for (int block = 0; block < length; block += BUFFER_SIZE) {
                String s = rsot.readStringBuffer(block, Math.min(length, block + BUFFER_SIZE))
                        .toString();
                for (int k = 0; k < s.length(); k++) {
                    int p = block + k;
                    while (next < tokens.size() && ((int[]) tokens.get(next))[0] <= p) {
                        int[] t = (int[]) tokens.get(next++);
                        int end = t[1];
                        if (!open.isEmpty())
                            end = Math.min(end, ((int[]) open.lastElement())[0]);
                        if (end >= p) {
                            open.add(new int[] {end, t[3]});
                            out.write("<" + tags.get(t[3]) + ">");
                        }
                    }
                    char c = s.charAt(k);
                    if (c == '&')
                        out.write("&amp;");
                    else if (c == '<')
                        out.write("&lt;");
                    else if (c == '>')
                        out.write("&gt;");
                    else if (c >= 0x20 && c != '\uffff' || c == '\t' || c == '\n' || c == '\r')
                        out.write(c);
                    while (!open.isEmpty() && ((int[]) open.lastElement())[0] <= p)
                        out.write("</" + tags.get(((int[]) open.remove(open.size() - 1))[1]) + ">");
                }
            }
            while (!open.isEmpty())
                out.write("</" + tags.get(((int[]) open.remove(open.size() - 1))[1]) + ">");
            out.write("</AnnotatedText>\n");
        } finally {
            out.close();
        }
        Util.printLog("Annotated text exported to " + file, true);
    }

    /** Draws a 2-pixel line under the highlighted zone instead of filling it. */
    static class UnderlinePainter extends DefaultHighlighter.DefaultHighlightPainter {

        UnderlinePainter(Color c) {
            super(c);
        }

        public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds,
                JTextComponent c, View view) {
            try {
                Shape shape = view.modelToView(offs0, Position.Bias.Forward, offs1,
                        Position.Bias.Backward, bounds);
                Rectangle r = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
                g.setColor(getColor());
                g.fillRect(r.x, r.y + r.height - 2, r.width, 2);
                return r;
            } catch (BadLocationException e) {
                return null;
            }
        }
    }
}
