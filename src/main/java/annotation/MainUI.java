/*
 * Builds the annotation window: the corpus text pane on the left, and on the right a tree of
 * annotation types, a table of token rows and buttons to create, modify or remove types. Every
 * button and menu command arrives in actionPerformed, which first copies the tree selection into
 * the static selectedNode. In regex mode, creating or modifying a type runs processJAVARegex. That
 * method collects match offsets either with java.util.regex, for expressions prefixed ">j", or
 * with an automaton from launchASearch. It then keeps only the tokens that
 * AnnotationType.annotationIsValid accepts against the parent node. Table rows come from node
 * tokens through updateTokensInTable, applied to the whole tree from the root by updateTable.
 */
package annotation;

import annotation.jtable.InformationTable;
import annotation.jtree.AnnotationCreationDialog;
import annotation.jtree.ColorManager;
import annotation.jtree.JPanelTree;
import annotation.textframe.EditableBufferedPaneForAnnotation;

import fr.valvolio.autom.Aut;
import fr.valvolio.autom.Automoptimize;
import fr.valvolio.autom.Automutil;
import fr.valvolio.autom.Parsing;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;
import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class MainUI extends JFrame implements CaretListener, ActionListener {
    RandomSetOfTexts rsot;
    /**
     * Built in the field initializer, before the constructor body runs, with a reference to this
     * frame.
     */
    public JPanelTree annotationTree = new JPanelTree(this);
    public EditableBufferedPaneForAnnotation editableBufferedPane;
    /**
     * Static, so every window shares it; actionPerformed overwrites it from the tree selection on
     * each command.
     */
    public static AnnotationTreeNode selectedNode = null;
    public static AnnotationToken currentToken = null;
    private ColorManager cManager;
    JTable jt;
    JPanel jp_description;
    public InformationTable informationTable;

    Aut aut;
    /**
     * Passed to both Automutil.initializeAutAndPrecompile and Aut.initialiseAut in launchASearch.
     */
    int searchMode = 0;
    int launchMode;
    static boolean sequenceMode = false;
    /**
     * Static counter into colorVector; jbInit resets it to 0 and each new annotation type advances
     * it before picking a colour.
     */
    static int colorIndex = 0;
    static Vector colorVector;
    /**
     * caretUpdate adds 20 to this to get the length of the range it styles as plain text.
     */
    int lengthOfMatch;

    /**
     * Needs Global.corpus; with it null, the constructor only shows a warning and lays out no
     * window. Otherwise it opens the first text, closes any open corpus display frame, builds the
     * layout in jbInit, then gives the pane the text set and scrollers and shows text 0. The final
     * pack sizes the frame from preferred sizes, replacing the earlier setSize(600, 400).
     */
    public MainUI() {
        super("Annotator");
        this.setIconImage(Global.iconLiia);
        if (Global.corpus != null) {
            rsot = Global.corpus.getRandomSetOfTexts();
            rsot.initFile(0);
            editableBufferedPane = new EditableBufferedPaneForAnnotation(3, this);
            editableBufferedPane.setPreferredSize(new Dimension(500, 200));
            if (Global.corpusIsDisplayed) {
                // fermeture de la fenetre du corpus
                Global.currentCorpusDisplayFrame.dispose();
                Global.currentCorpusDisplayFrame = null;
                Global.corpusIsDisplayed = false;
            }
            jbInit();
            cManager = new ColorManager();
            setVisible(true);
            setSize(new Dimension(600, 400));
            editableBufferedPane.setRandomSetOfTexts(rsot);
            editableBufferedPane.initScrollers(rsot);
            editableBufferedPane.view(0);

            pack();
        } else {
            JOptionPane.showMessageDialog(Global.likesMainFrame,
                    "please you must choose a corpus before: ", "Warning Window ",
                    JOptionPane.INFORMATION_MESSAGE);
        }

    }

    /**
     * Delegates to the no-argument constructor, which takes its text set from Global.corpus rather
     * than from the argument.
     */
    public MainUI(RandomSetOfTexts rsot) {
        this();
    }

    public JPanelTree getAnnotationTree() {
        return annotationTree;
    }

    public JTextPane getJTextPane() {
        return editableBufferedPane.jTextPane1;
    }

    public boolean isInformationtableEmpty() {
        return informationTable.isEmpty();
    }

    public int[] getSelectedRows() {
        return informationTable.getSelectedRows();
    }

    public EditableBufferedPaneForAnnotation getEditableBufferedPaneForAnnotation() {
        return editableBufferedPane;
    }

    public ColorManager getColorManager() {
        return cManager;
    }

    /**
     * Builds the pane from rsot, so the constructor must set rsot first. The right panel stacks
     * the tree (North), the table (Center) and the three buttons (South), and its minimum width of
     * 460 keeps the split from squeezing it narrower.
     */
    private void jbInit() {
        this.createMenu();
        editableBufferedPane = new EditableBufferedPaneForAnnotation(rsot, 3, Global.encoding,
                this);

        editableBufferedPane.setPreferredSize(new Dimension(500, 200));

        JPanel jp_right = new JPanel(new BorderLayout());
        JPanel jp_annotationCreation = new JPanel();
        jp_description = new JPanel(new BorderLayout());
        JPanel jp_textDisplay = new JPanel(new BorderLayout());
        jp_textDisplay.add("West", editableBufferedPane);

        jp_description.setBorder(
                BorderFactory.createTitledBorder("Node overview"));
        informationTable = new InformationTable(this);
        jp_description.add(informationTable);
        JButton jb_newAnnotation = new JButton("New AnnotationType");
        jb_newAnnotation.setActionCommand("new annotation");
        jb_newAnnotation.addActionListener(this);
        JButton jb_modifiyAnnotation = new JButton("Modify AnnotationType");
        jb_modifiyAnnotation.setActionCommand("modify annotation");
        jb_modifiyAnnotation.addActionListener(this);
        JButton jb_removeAnnotation = new JButton("Remove AnnotationType");
        jb_removeAnnotation.setActionCommand("remove annotation");
        jb_removeAnnotation.addActionListener(this);
        jp_annotationCreation.add(jb_newAnnotation);
        jp_annotationCreation.add(jb_modifiyAnnotation);
        jp_annotationCreation.add(jb_removeAnnotation);
        jp_right.add("North", annotationTree);
        jp_right.add("Center", jp_description);
        jp_right.add("South", jp_annotationCreation);
        jp_right.setMinimumSize(new Dimension(460, 0));
        // Text on the left, tree, table and buttons on the right; the one-touch arrows let either
        // side be collapsed.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jp_textDisplay,
                jp_right);
        splitPane.setOneTouchExpandable(true);
        getContentPane().add(splitPane);

        // couleurs par defaut
        colorVector = new Vector();
        colorVector.add(Color.GREEN);
        colorVector.add(Color.ORANGE);
        colorVector.add(Color.LIGHT_GRAY);
        colorVector.add(Color.YELLOW);
        colorVector.add(Color.PINK);
        colorVector.add(Color.MAGENTA);
        colorVector.add(Color.GRAY);
        colorVector.add(Color.CYAN);
        colorVector.add(Color.DARK_GRAY);
        // Because "new annotation" increments before reading, the first new type gets ORANGE
        // (index 1). GREEN comes up only on the ninth, since 9 % 9 = 0.
        colorIndex = 0;
    }

    /**
     * Each item's action command is the string that actionPerformed compares against; only Open
     * has a shortcut (Ctrl+O).
     */
    private void createMenu() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem jmi_open = new JMenuItem("Open");
        jmi_open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
        jmi_open.addActionListener(this);
        jmi_open.setActionCommand("open");
        JMenuItem jmi_close = new JMenuItem("Close");
        jmi_close.addActionListener(this);
        jmi_close.setActionCommand("close");
        JMenuItem jmi_export = new JMenuItem("Export to XML");
        jmi_export.addActionListener(this);
        jmi_export.setActionCommand("export to xml");
        JMenuItem jmi_saveAnnotationTree = new JMenuItem("Save Annotation Tree");
        JMenuItem jmi_loadAnnotationTree = new JMenuItem("Load Annotation Tree");
        JMenuItem jmi_saveAnnotationTreeWithTokens = new JMenuItem("Save current project");
        JMenuItem jmi_loadAnnotationTreeWithTokens = new JMenuItem("Load project");
        jmi_saveAnnotationTree.addActionListener(this);
        jmi_loadAnnotationTree.addActionListener(this);
        jmi_saveAnnotationTreeWithTokens.addActionListener(this);
        jmi_loadAnnotationTreeWithTokens.addActionListener(this);
        jmi_saveAnnotationTree.setActionCommand("save annotation tree");
        jmi_loadAnnotationTree.setActionCommand("load annotation tree");
        jmi_saveAnnotationTreeWithTokens.setActionCommand("save project");
        jmi_loadAnnotationTreeWithTokens.setActionCommand("load project");

        menu.add(jmi_open);
        menu.add(jmi_export);
        menu.add(jmi_close);
        menu.add(jmi_saveAnnotationTree);
        menu.add(jmi_loadAnnotationTree);
        menu.add(jmi_saveAnnotationTreeWithTokens);
        menu.add(jmi_loadAnnotationTreeWithTokens);

        menuBar.add(menu);
        setJMenuBar(menuBar);
    }

    /**
     * Dispatch is by action command string. After "close" disposes the frame, the method still
     * runs the rest, but no later branch matches that command.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("close")) {
            this.dispose();
        }
        System.out.println("*****  AactionPerformed dans Main Ui");
        // Refreshed on every command, so modify and remove act on whatever is selected at click
        // time; it is null when nothing is selected.
        selectedNode = getAnnotationTreeNodeSelected();
        if (e.getActionCommand().equals("new annotation")) {
            colorIndex++;
            // Cycles through the nine default colours by index modulo the vector size.
            Color currentColor = (Color) colorVector.elementAt(colorIndex % colorVector.size());
            //passage de la couleur en parametre
            AnnotationCreationDialog dialog = new AnnotationCreationDialog(this, currentColor);
            AnnotationType anno = dialog.getAnnotation();
            // A null type from the dialog means nothing is added.
            if (anno != null) {
                AnnotationTreeNode newNode = new AnnotationTreeNode(anno,
                        annotationTree);
                // The node is only added under the selected node, or under the root when nothing
                // is selected, if that node accepts it.
                if (selectedNode == null)
                    selectedNode = (AnnotationTreeNode) annotationTree.getRootNode();
                // When this refuses the node, the user is told a node of that name already exists
                // and the tree is left unchanged.
                if (annotationTree.isMoreNodeAvailable(newNode, selectedNode)) {
                    annotationTree.addNode(selectedNode, newNode, true);
                    // Tokens are computed before applyAnnotations so the new highlights include
                    // them.
                    if ("Regex annotation".equals(anno.getMode())) {
                        processJAVARegex(newNode);
                    }

                    editableBufferedPane.applyAnnotations();
                } else
                    JOptionPane.showMessageDialog(this,
                            "The node \"" + newNode.getName() + "\" already exists");
            }

        } else if (e.getActionCommand().equals("modify annotation")) {
            // The root has no type to modify. The dialog opens filled with the selected type; OK
            // replaces it, its rows in the table, its colour and, in regex mode, its tokens.
            if (selectedNode != null && selectedNode.getAnnotation() != null) {
                AnnotationType anno = new AnnotationCreationDialog(this,
                        selectedNode.getAnnotation()).getAnnotation();
                if (anno != null) {
                    // Rows are removed by the node's current name before its type is replaced, so
                    // rows from the old type do not linger.
                    informationTable.getModel().deleteRowsKnowingAnnotationName(
                            selectedNode.getName());
                    selectedNode.setAnnotation(anno);
                    if ("Regex annotation".equals(anno.getMode())) {
                        processJAVARegex(selectedNode);
                    }
                    // Tells the tree model the node changed so the JTree redraws its label.
                    annotationTree.getDefaultModel().nodeChanged(selectedNode);
                    editableBufferedPane.applyAnnotations();
                    // Re-adds the node's rows only if its checkbox is selected (see
                    // updateTokensInTable).
                    updateTokensInTable(selectedNode);
                }
            }
        } else if (e.getActionCommand().equals("remove annotation")) {
            AnnotationTreeNode n = selectedNode;
            // The root has no parent, so it can never be removed; nothing happens with no
            // selection either.
            if (n != null && n.getParent() != null) {
                AnnotationTreeNode parent = (AnnotationTreeNode) n.getParent();
                // Highlights are cleared while the node and its tokens are still in the tree,
                // before the model detaches it.
                editableBufferedPane.removeNodesHighlights(n);
                informationTable.updateTable();
                // Removed through the model, so that the JTree is told and stops showing n.
                annotationTree.getDefaultModel().removeNodeFromParent(n);
                annotationTree.repaint();
            }

        } else if (e.getActionCommand().equals("export to xml")) {
            // The remaining commands hand off to the pane or the tree panel without touching
            // selectedNode.
            editableBufferedPane.saveXmlText();
        } else if (e.getActionCommand().equals("save annotation tree")) {
            annotationTree.saveAnnotationTree();
        } else if (e.getActionCommand().equals("load annotation tree")) {
            annotationTree.loadTree();
        } else if (e.getActionCommand().equals("save project")) {
            annotationTree.saveProject();
        } else if (e.getActionCommand().equals("load project")) {
            annotationTree.loadProject();

        }
    }

    StyledDocument[] displayedDocument = new DefaultStyledDocument[500];

    /**
     * With Global.corpus null this only shows the warning dialog from the constructor.
     */
    public static void main(String args[]) {
        new MainUI();
    }

    /**
     * Does nothing when the text set is empty; otherwise it first clears the node's tokens, so a
     * failed or empty search leaves the node with none. Leading spaces are stripped. A ">j"
     * prefix, in either case and optionally followed by one space, selects java.util.regex: ">j
     * [A-Z]+" becomes "[A-Z]+". Any other expression, the empty one included, goes to the
     * automaton search.
     */
    public void processJAVARegex(AnnotationTreeNode n) {
        OffsetPairList opl = new OffsetPairList();
        int k = 0;

        if (rsot.length() > 0) {
            n.removeAllTokens();
            String regex = n.getAnnotation().getRegex();
            try {
                while (regex.startsWith(" ")) regex = regex.substring(1,regex.length());

                if (!regex.equals("") && regex.toLowerCase().startsWith(">j")) {

                   // Checks the character at index 2, just after ">j", so one separating space is
                   // dropped along with the prefix.
                   if (regex.startsWith(" ", 2)) {
                        regex = regex.substring(3,regex.length());
                    }
                    else regex = regex.substring(2,regex.length());
                    // A bare ">j" leaves an empty pattern, and then no search runs at all.
                    if (!regex.equals("")) {
                   AnnotationTreeNode parent =
                    (AnnotationTreeNode) n.getParent();
                    int i = 0;
                    // The whole text is read as one window, so that no match is cut or lost at a
                    // window end.
                    int j = rsot.length();
                    int length = rsot.length();
                    boolean ok = true;
                    //utilisation de la classe java regex
                    Pattern pattern = Pattern.compile(regex);
                    // Rewinds to the first file and offset 0 so reading starts at the beginning of
                    // the text.
                    rsot.initFile(0);
                    opl = new OffsetPairList();
                    try {

                        rsot.seek(0);
                        ok = true;
                        while (ok) {
                            // Matcher offsets are relative to this window, so i is added below to
                            // make them global.
                            StringBuffer textBuffer = rsot.readStringBuffer(i, j);
                            Matcher matcher = pattern.matcher(textBuffer);
                            while (matcher.find()) {
                                // Offsets are global and the end is inclusive. A match at 5..8
                                // (exclusive) gives the pair (5, 7).
                                OffsetPair op = new OffsetPair(i + matcher.start(),
                                        i + matcher.end() -
                                        1);
                                opl.add(op);
                            }
                            // Stops once the window reaches the end. Otherwise the next window
                            // starts where the last ended and spans 1000 characters, clipped to
                            // the text length.
                            if (j >= length)
                                break;
                            i = j;
                            j = j + 1000;
                            if (j >= length)
                                j = length;
                        }

                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Util.handleException(this, e1, true);
                    }

                    // Matches are filtered against the parent node's tokens before they are
                    // stored.
                    processPairListForOneAnnotation(opl, n);
                }
            } // recherche par defaut si regex ne commence pas par ">j"
            else { //  lancee par le aut

                    AnnotationTreeNode parent =
                            (AnnotationTreeNode) n.getParent();
                    String result = "";
                    try {
                        // A null automaton (parse error or empty-word match) leaves opl empty, so
                        // the node ends with no tokens.
                        Aut aut = launchASearch(regex);
                        if (aut != null) {
                            result = aut.launchAut(regex, 1);
                            // The automaton's result string is parsed straight into the offset
                            // pair list.
                            opl.load(result);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Util.handleException(this, e1, true);
                    }
                    processPairListForOneAnnotation(opl, n);

                for (k = 0; k < opl.size(); k++) {
                    OffsetPair op = (OffsetPair) opl.get(k);
                }
            }
            k = opl.size();
            String nbMatchesMessage = "";
            if (k == 1)
                nbMatchesMessage = "one match ";
            else
                nbMatchesMessage = k + " matches ";
            } catch (PatternSyntaxException ex) {
             // Only pattern syntax errors are caught here; the node's tokens have already been
             // cleared.
             JOptionPane.showMessageDialog(this, ex.toString());

            }

        }


    }



    public void seeContexts(AnnotationTreeNode n) {
        Vector<AnnotationToken> v = n.getTokensVector();
        for (int i = 0; i < v.size(); i++) {
        }
    }

    /**
     * Each pair becomes a token with inclusive end and flag false, and is kept only if
     * annotationIsValid accepts it against the parent node. The list is added in order with no
     * duplicate check here.
     */
    void processPairListForOneAnnotation(OffsetPairList opl, AnnotationTreeNode n) {
        int groupCount = 0;
        AnnotationTreeNode parent =
                (AnnotationTreeNode) n.getParent();
        for (int i = 0; i < opl.size(); i++) {
            OffsetPair op = (OffsetPair) opl.get(i);
            AnnotationToken at = new AnnotationToken(n, op.getBegin(), op.getEnd(), false);
            if (AnnotationType.annotationIsValid(at, parent))
                n.addToken(at);
        }
    }

    /**
     * Parses the expression, saves it, precompiles it, prepares the search directory and binds the
     * automaton to the corpus. An automaton that accepts the empty word is refused with null. On
     * any exception it returns null.
     */
    Aut launchASearch(String regExpr) {
        try {
            // The field aut keeps the last automaton built, even when the method later returns
            // null after the empty-word check.
            aut = new Aut();
            aut = Parsing.makeAutForExpFirstCall(regExpr);
            Parsing.saveAut(aut);
            aut = Automutil.initializeAutAndPrecompile(aut, aut.getAutName(),
                    searchMode);
            Automutil.makeSearchDir();
            aut.print();
            // The empty-word check runs before the automaton is bound to the corpus, so a refused
            // automaton is never initialised on texts.
            if (Automoptimize.recognizeEmptyWord(aut)) {
                JOptionPane.showMessageDialog(this,
                        "you have an aut which recognizes <E> \n informationTable can't be launched",
                        "warning window ", JOptionPane.INFORMATION_MESSAGE);
                return null;
            }
            // Binding uses searchMode, the static sequenceMode and the corpus text set, then the
            // launch mode, segmentation and the source expression.
            aut.initialiseAut(searchMode, sequenceMode,
                    Global.corpus.setOfTexts);

            aut.setLaunchMode(launchMode);
            aut.setSeg(Global.corpus);

            aut.setRegExp(regExpr);
        } catch (Exception e) {
            Util.handleException(this, e, true);
            return null;
        }
        return aut;


    }

    /**
     * Orders mark and dot so selecting in either direction gives the same range: mark 10 and dot 4
     * give start 4, end 10 and size 6.
     */
    public void caretUpdate(CaretEvent e) {
        int start = Math.min(e.getMark(), e.getDot());
        int end = Math.max(e.getMark(), e.getDot());
        int sizeOfMatch = end - start;
        StyleContext smallContext = new StyleContext();
        // Highlight style: monospaced yellow text on red.
        Style cwStyle = smallContext.addStyle("ConstantWidth", null);
        StyleConstants.setFontFamily(cwStyle, "monospaced");
        StyleConstants.setForeground(cwStyle, Color.yellow);
        StyleConstants.setBackground(cwStyle, Color.red);


        StyleContext smallContext2 = new StyleContext();
        // Plain style: verdana black on white, used to reset the first lengthOfMatch + 20
        // characters.
        Style blankStyle = smallContext2.addStyle("ConstantWidth", null);
        StyleConstants.setFontFamily(blankStyle, "verdana");
        StyleConstants.setForeground(blankStyle, Color.black);
        StyleConstants.setBackground(blankStyle, Color.white);

        int lengthOfTextField = lengthOfMatch + 20;

        Document xxx = new DefaultStyledDocument(smallContext);
        ((StyledDocument) xxx).setCharacterAttributes(0, lengthOfTextField,
                blankStyle, false);

        ((StyledDocument) xxx).setCharacterAttributes(start, sizeOfMatch,
                cwStyle, false);
        // Logs the selected range and the frame name.
        System.out.println("..." + start + " & " + end + "..." + getName());
    }


    //traitement des selections dans les differents fenetres


    static class LButtonListenerAction
            implements ActionListener {
        /**
         * Only logs; it changes no state.
         */
        public void actionPerformed(ActionEvent e) {
            System.out.println("[][][][]");
        }
    }

    /**
     * Only logs the line it receives.
     */
    public void doubleClickAction(String s) {
        System.out.println("*********** action double clic ligne \n" + s);
    }



    /**
     * Adds one 4-column row per token (see tokenToLine), only when the node's checkbox is
     * selected. An unchecked node with tokens has its rows (by name) removed from the table. A node
     * with no tokens changes nothing.
     */
    public void updateTokensInTable(AnnotationTreeNode n) {
        Vector<AnnotationToken> v = n.getTokensVector();
        System.out.println(
                "*********** updateTokensInTable du noeud " + n.getName() + " nb annot=" +
                v.size());

        boolean validated = false;
        // Sized to the token count up front, so when the checkbox is selected every row is filled
        // before the array goes to the table.
        Object o[][] = new Object[v.size()][4];

        System.out.println("*********** updateTokensInTable n is" + n.getName() +
                           " isCheckBoxSelected=" + n.isCheckBoxSelected());
        if (v.size() > 0) {
            if (n.isCheckBoxSelected()) {
                String name = n.getName();
                if (v.size() > 0) {
                    for (int i = 0; i < v.size(); i++) {
                        AnnotationToken at = v.get(i);
                        o[i] = tokenToLine(name, at);
                        for (int j = 0; j < o[i].length; j++) {
                            System.out.print(" " + o[i][j]);
                        }
                        System.out.println();
                    }

                }
                System.out.println("*********** updateTokens taille de o=" + o.length);
                // All rows go to the table in one call.
                informationTable.addInformation(o);

            } else { //on enleve les annots
                informationTable.getModel().deleteRowsKnowingAnnotationName(n.getName());
            }
        }
    }

    /**
     * Walks the whole tree from the root, so every checked node's tokens are added and every
     * unchecked node's rows are removed.
     */
    public void updateTable() {
        System.out.println("*********** updateTable ");
        JPanelTree jpt = getAnnotationTree();
        jpt.getTree();

        AnnotationTreeNode rootNode = (AnnotationTreeNode) jpt.getRootNode();
        recursiveUpdateTableForNode(rootNode);

    }


    /**
     * Pre-order depth-first: a node's rows are handled before those of its children, and children
     * in model order.
     */
    void recursiveUpdateTableForNode(AnnotationTreeNode n) {
        System.out.println("*********** recursiveUpdateTableForNode ");

        updateTokensInTable(n);
        if (n.children() != null) {
            for (Enumeration children = n.children();
                 children.hasMoreElements(); ) {
                AnnotationTreeNode child = (AnnotationTreeNode) children.nextElement();
                recursiveUpdateTableForNode(child);
            }

        }
    }

    /**
     * Row layout is name, begin, end, then false in the fourth column. A token 5..7 on node "Date"
     * gives ["Date", 5, 7, false].
     */
    Object[] tokenToLine(String name, AnnotationToken at) {
        Object o[] = new Object[4];

        o[0] = name;
        o[1] = at.getBegin();
        o[2] = at.getEnd();
        o[3] = false;

        return o;
    }

    /**
     * Returns the last component of the tree's selection path, or null when nothing is selected.
     */
    public AnnotationTreeNode getAnnotationTreeNodeSelected() {
        AnnotationTreeNode n = null;
        if (annotationTree.getTree().getSelectionPath() != null)
            n = (AnnotationTreeNode) annotationTree.getTree().getSelectionPath().getLastPathComponent();


        return n;
    }

}
