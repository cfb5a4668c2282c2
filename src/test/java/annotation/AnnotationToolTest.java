/*
 * Drives the annotation plug-in through the main program over one built corpus: each test opens an
 * annotator from Plugins > Annotate, creates annotation types through the dialog, and checks token
 * spans, tree state, table rows, text colours and saved files. Ui runs code on the event thread
 * and answers dialogs; each answer is registered before the click or menu item that opens its
 * dialog. Spans print each token's begin and end as inclusive character offsets in the whole
 * corpus.
 */
package annotation;

import static fr.valvolio.Ui.all;
import static fr.valvolio.Ui.answer;
import static fr.valvolio.Ui.button;
import static fr.valvolio.Ui.click;
import static fr.valvolio.Ui.dispose;
import static fr.valvolio.Ui.edt;
import static fr.valvolio.Ui.find;
import static fr.valvolio.Ui.menu;
import static fr.valvolio.Ui.mouse;
import static fr.valvolio.Ui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import annotation.jtree.AnnotationCreationDialog;
import annotation.textframe.EditableBufferedPaneForAnnotation;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.StyleConstants;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the annotation tool, each from the main program with a corpus open: Plugins >
 * Annotate (the plug-in found in plugins/), then the tool's own buttons, menu items, tree clicks and
 * table selections. Modal dialogs are answered by Ui.
 */
public class AnnotationToolTest {

    static final String HEAD = "Le chat noir voit la souris. Le chien noir aboie.\n";
    /** "chat noir" lies across offset 1000, where the regex search once cut its text. */
    static String text;

    @BeforeClass
    public static void corpus() throws Exception {
        // HEAD is 50 characters, with "chat noir" at offsets 3 to 11 and "chien" at 32.
        StringBuilder sb = new StringBuilder(HEAD);
        // Each filler line is 23 characters, so the loop stops at length 993 (50 + 41 × 23). The
        // next loop pads two spaces so the last line starts exactly at 995, putting "chat noir" at
        // 995 to 1003 and its "noir" at 1000.
        while (sb.length() + 23 < 995)
            sb.append("du texte sans animaux.\n");
        while (sb.length() < 995)
            sb.append(' ');
        text = sb.append("chat noir et la souris.\n").toString();
        TestEnv.corpus("annoth10", text);
    }

    @After
    public void closeAnnotators() throws Exception {
        // Disposes every annotator window after each test, so a test never finds one left open by
        // an earlier test.
        dispose(MainUI.class);
    }

    @Test
    public void pluginMenuOpensTheAnnotatorOnTheCorpus() throws Exception {
        edt(() -> Global.corpus.displayWholeCorpusTexts());
        BufferedTextFrame shown = Global.currentCorpusDisplayFrame;
        assertNotNull(shown);
        MainUI ui = openAnnotator();
        // Opening the annotator closes the corpus display frame and clears the global reference to
        // it.
        assertFalse(shown.isDisplayable());
        assertNull(Global.currentCorpusDisplayFrame);
        assertTrue(ui.getJTextPane().getText().startsWith(HEAD));
    }

    @Test
    public void aPlugInThatCannotLoadIsWarnedOfAndLeftOut() throws Exception {
        File jar = new File(TestEnv.CWD, "plugins/broken.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // The module descriptor names a class that does not exist, so loading this jar fails.
        out.putNextEntry(new JarEntry("META-INF/module.mf"));
        out.write("module.interface=fr.valvolio.plugin.ModuleInterface\nmodule.class=annotation.NoSuchPlugin\n"
                .getBytes("ISO-8859-1"));
        out.close();
        // Answers the warning dialog that initPlugins raises for the broken jar.
        answer("ok");
        // as at the program's start, which stopped on this jar
        edt(() -> TestEnv.mainFrame().initPlugins());
        // Deleting the jar before the assertions keeps it out of the plug-in scans in later tests.
        jar.delete();
        assertTrue(Ui.messages.toString(), Ui.messages.toString().contains("one plugin is not wellformed"));
        assertNotNull(openAnnotator());
    }

    @Test
    public void javaRegexTypeFindsHighlightsAndListsItsTokens() throws Exception {
        MainUI ui = openAnnotator();
        AnnotationTreeNode chat = chat(ui);
        // Ends are inclusive: "chat noir" at 3 covers offsets 3 to 11, nine characters.
        assertEquals("[3,11][995,1003]", spans(chat));
        tick(ui, chat);
        assertEquals(2, ui.informationTable.getModel().getRowCount());
        // Row 1 holds the second token, and its first column shows the type's name.
        assertEquals("Chat", ui.informationTable.getModel().getValueAt(1, 0));
        assertEquals(995, ui.informationTable.getBeginToken(1));
        assertEquals(1003, ui.informationTable.getEndToken(1));
        // Offset 11, the last "r", takes the type's colour, while 12, the space after it, does
        // not; this confirms the inclusive end.
        assertEquals(chat.getColor(), background(ui, 11));
        assertFalse(chat.getColor().equals(background(ui, 12)));
    }

    @Test
    public void automatonTypeFindsItsTokens() throws Exception {
        MainUI ui = openAnnotator();
        AnnotationTreeNode souris = newType(ui, root(ui), "Souris",
                AnnotationType.REGEX_ANNOTATION_MODE, "la souris");
        int a = text.indexOf("la souris"), b = text.lastIndexOf("la souris");
        // "la souris" occurs at 18 and at 1008 (995 plus "chat noir et "), giving
        // [18,26][1008,1016].
        assertEquals("[" + a + "," + (a + 8) + "][" + b + "," + (b + 8) + "]", spans(souris));
        tick(ui, souris);
        assertEquals(souris.getColor(), background(ui, a));
    }

    @Test
    public void nestedTypeGetsTheTokensInsideItsParentOnly() throws Exception {
        MainUI ui = openAnnotator();
        AnnotationTreeNode chat = chat(ui);
        // The child type is searched only within its parent's tokens.
        AnnotationTreeNode noir = newType(ui, chat, "Noir", AnnotationType.REGEX_ANNOTATION_MODE,
                ">j noir");
        // "noir" of "chien noir" lies outside every "chat" token
        assertEquals("[8,11][1000,1003]", spans(noir));
    }

    @Test
    public void manualTypeAnnotatesTheSelectedText() throws Exception {
        final MainUI ui = openAnnotator();
        final AnnotationTreeNode lieu = newType(ui, root(ui), "Lieu",
                AnnotationType.MANUAL_ANNOTATION_MODE, "");
        // A manual type with an empty expression starts with no tokens.
        assertEquals("", spans(lieu));
        final int p = text.indexOf("chien");
        edt(() -> {
            select(ui, lieu);
            // The Swing selection end is exclusive, so selecting 32 to 37 stores the inclusive
            // token [32,36], the five letters of "chien".
            ui.getJTextPane().select(p, p + 5);
            ui.getEditableBufferedPaneForAnnotation().actionPerformed(
                    new ActionEvent(ui.getJTextPane(), 0, "annotate"));
        });
        assertEquals("[" + p + "," + (p + 4) + "]", spans(lieu));
        // Annotating turns the type's check box on, which colours the text and fills the table.
        assertTrue(lieu.isCheckBoxSelected());
        assertEquals(lieu.getColor(), background(ui, p));
        assertEquals(1, ui.informationTable.getModel().getRowCount());
    }

    @Test
    public void tickUntickAndModifyType() throws Exception {
        final MainUI ui = openAnnotator();
        final AnnotationTreeNode chat = chat(ui);
        tick(ui, chat);
        assertTrue(chat.isCheckBoxSelected());
        // Selects the last row so that the untick below can show the selection cleared with the
        // rows.
        edt(() -> ui.informationTable.table.setRowSelectionInterval(1, 1));
        tick(ui, chat);
        assertFalse(chat.isCheckBoxSelected());
        assertEquals(0, ui.informationTable.getModel().getRowCount());
        // the table is told: no row of the removed ones stays selected
        assertEquals(0, ui.informationTable.table.getSelectedRowCount());
        // Offset 3 is the first letter of "chat".
        assertFalse(chat.getColor().equals(background(ui, 3)));

        // Ticks the type again before the modify steps.
        tick(ui, chat);
        // with nothing or the root selected, no dialog opens (Ui would fail on it)
        edt(() -> ui.annotationTree.getTree().clearSelection());
        click(ui, "Modify AnnotationType");
        edt(() -> select(ui, root(ui)));
        click(ui, "Modify AnnotationType");
        edt(() -> select(ui, chat));
        // The first modify attempt is cancelled, so the name must stay "Chat".
        answer(d -> button(d, "Cancel").doClick());
        click(ui, "Modify AnnotationType");
        assertEquals("Chat", chat.getName());
        final Color pink = new Color(255, 204, 204);
        // Fields follow the order listed in newType: 0 name, 2 expression, 3 tag.
        answer(d -> {
            List<JTextField> f = all(d, JTextField.class);
            assertEquals("Chat", f.get(0).getText());
            assertEquals(">j chat \\w+", f.get(2).getText());
            assertEquals("Chat", f.get(3).getText());
            assertEquals(AnnotationType.REGEX_ANNOTATION_MODE, find(d, JComboBox.class).getSelectedItem());
            assertEquals(chat.getColor(), button(d, "Colour...").getBackground());
            f.get(0).setText("Matou");
            f.get(2).setText(">j chat");
            // the colour chooser opens over this dialog: Ui answers it next
            SwingUtilities.invokeLater(() -> button(d, "Colour...").doClick());
        });
        answer(d -> {
            find(d, JColorChooser.class).setColor(pink);
            button(d, "OK").doClick();
        });
        // Answers the modify dialog itself, which is still open after the colour chooser closes,
        // by sending its "ok" action.
        answer(d -> ((AnnotationCreationDialog) d).actionPerformed(new ActionEvent(d, 0, "ok")));
        click(ui, "Modify AnnotationType");
        assertEquals("Matou", chat.getName());
        // The shorter expression ">j chat" now matches only the four letters of "chat": 3 to 6 and
        // 995 to 998.
        assertEquals("[3,6][995,998]", spans(chat));
        assertEquals(pink, background(ui, 3));
        // Offset 7 is the space after "chat", now outside the token.
        assertFalse(pink.equals(background(ui, 7)));
        assertEquals(2, ui.informationTable.getModel().getRowCount());
        assertEquals("Matou", ui.informationTable.getModel().getValueAt(1, 0));
    }

    @Test
    public void removeTypeTakesItsNodeHighlightsAndRowsAway() throws Exception {
        final MainUI ui = openAnnotator();
        final AnnotationTreeNode chat = chat(ui);
        tick(ui, chat);
        edt(() -> select(ui, chat));
        click(ui, "Remove AnnotationType");
        assertEquals(0, root(ui).getChildCount());
        // Only the root row is left in the tree.
        assertEquals(1, ui.annotationTree.getTree().getRowCount());
        assertEquals(0, ui.informationTable.getModel().getRowCount());
        assertFalse(chat.getColor().equals(background(ui, 3)));
    }

    @Test
    public void selectingATokenInTheTableUnderlinesIt() throws Exception {
        final MainUI ui = openAnnotator();
        final AnnotationTreeNode chat = chat(ui);
        tick(ui, chat);
        edt(() -> {
            select(ui, chat);
            ui.informationTable.table.setRowSelectionInterval(1, 1);
        });
        List<String> underlined = new ArrayList<String>();
        for (Highlighter.Highlight h : ui.getJTextPane().getHighlighter().getHighlights())
            underlined.add(h.getStartOffset() + "-" + h.getEndOffset());
        // Highlight offsets are end-exclusive, so the selected row's token [995,1003] shows as
        // 995-1004.
        assertEquals("[995-1004]", underlined.toString());
    }

    @Test
    public void deleteTokensRemovesTheSelectedRowsTokens() throws Exception {
        final MainUI ui = openAnnotator();
        final AnnotationTreeNode chat = chat(ui);
        tick(ui, chat);
        edt(() -> {
            select(ui, chat);
            // Row 0 is the token at 3 to 11; only the token at 995 should remain.
            ui.informationTable.table.setRowSelectionInterval(0, 0);
            ui.getEditableBufferedPaneForAnnotation().actionPerformed(
                    new ActionEvent(ui.getJTextPane(), 0, "delete tokens"));
        });
        assertEquals("[995,1003]", spans(chat));
        assertEquals(1, ui.informationTable.getModel().getRowCount());
        assertEquals(995, ui.informationTable.getBeginToken(0));
        assertFalse(chat.getColor().equals(background(ui, 3)));
    }

    @Test
    public void saveAndLoadAnnotationTree() throws Exception {
        MainUI ui = openAnnotator();
        AnnotationTreeNode chat = chat(ui);
        newType(ui, chat, "Noir", AnnotationType.REGEX_ANNOTATION_MODE, ">j noir");
        File f = new File(TestEnv.CWD, "annoth10.atr");
        // The "file:" answer gives the file chooser this path.
        answer("file:" + f);
        menu(ui, "File", "Save Annotation Tree");
        assertTrue(f.isFile());
        ui.dispose();

        ui = openAnnotator();
        answer("file:" + f);
        menu(ui, "File", "Load Annotation Tree");
        // the types come back in their hierarchy, without tokens
        assertEquals(1, root(ui).getChildCount());
        AnnotationTreeNode loaded = (AnnotationTreeNode) root(ui).getChildAt(0);
        assertEquals("Chat", loaded.getName());
        assertEquals(">j chat \\w+", loaded.getAnnotation().getRegex());
        assertEquals(AnnotationType.REGEX_ANNOTATION_MODE, loaded.getAnnotation().getMode());
        assertEquals(chat.getColor(), loaded.getColor());
        // A saved tree keeps the types' settings and hierarchy but no tokens.
        assertEquals("", spans(loaded));
        assertEquals("Noir", ((AnnotationTreeNode) loaded.getChildAt(0)).getName());

        // a tree saved flat, as before, still loads, flat
        TestEnv.write("flat.atr", "<AnnotationTree><root><Annotations>" + FLAT_CHAT + "</annotation>"
                + FLAT_NOIR + "</annotation></Annotations></root></AnnotationTree>");
        answer("file:flat.atr");
        menu(ui, "File", "Load Annotation Tree");
        // Loading adds to the types already in the tree: the loaded "Chat" plus the two flat
        // types, with "Noir" last as a sibling rather than a child.
        assertEquals(3, root(ui).getChildCount());
        assertEquals("Noir", ((AnnotationTreeNode) root(ui).getChildAt(2)).getName());
    }

    /**
     * Each snippet leaves its annotation element open, so callers can add tokens before closing
     * it; in the regex, "&gt;" is the escaped ">".
     */
    static final String FLAT_CHAT = "<annotation><name>Chat</name><tag>Chat</tag><description/>"
            + "<color rgb=\"-14336\"/><mode>Regex annotation</mode><cardinality begin=\"1\" end=\"1\"/>"
            + "<regex>&gt;j chat \\w+</regex>";
    static final String FLAT_NOIR = "<annotation><name>Noir</name><tag>Noir</tag><description/>"
            + "<color rgb=\"-16711936\"/><mode>Regex annotation</mode><cardinality begin=\"1\" end=\"1\"/>"
            + "<regex>&gt;j noir</regex>";

    @Test
    public void saveAndLoadProjectWithTokens() throws Exception {
        MainUI ui = openAnnotator();
        newType(ui, chat(ui), "Noir", AnnotationType.REGEX_ANNOTATION_MODE, ">j noir");
        File f = new File(TestEnv.CWD, "annoth10.aprj");
        answer("file:" + f);
        menu(ui, "File", "Save current project");
        ui.dispose();

        ui = openAnnotator();
        answer("file:" + f);
        menu(ui, "File", "Load project");
        assertEquals(1, root(ui).getChildCount());
        AnnotationTreeNode loaded = (AnnotationTreeNode) root(ui).getChildAt(0);
        assertEquals("Chat", loaded.getName());
        // A project keeps the tokens, so spans come back without a new search.
        assertEquals("[3,11][995,1003]", spans(loaded));
        assertEquals("[8,11][1000,1003]", spans((AnnotationTreeNode) loaded.getChildAt(0)));
        tick(ui, loaded);
        assertEquals(loaded.getColor(), background(ui, 3));

        // a project saved flat, as before, still loads, flat
        TestEnv.write("flat.aprj", "<AnnotationTreeWithTokens><root><Annotations>" + FLAT_CHAT
                + "<TOKENS><offset begin=\"3\" end=\"11\"/></TOKENS></annotation>" + FLAT_NOIR
                + "<TOKENS><offset begin=\"8\" end=\"11\"/></TOKENS></annotation>"
                + "</Annotations></root></AnnotationTreeWithTokens>");
        answer("file:flat.aprj");
        menu(ui, "File", "Load project");
        assertEquals(3, root(ui).getChildCount());
        // The flat project's "Noir" gets only the one token stored for it.
        assertEquals("[8,11]", spans((AnnotationTreeNode) root(ui).getChildAt(2)));
    }

    @Test
    public void exportToXmlWritesTheTextWithNestedTags() throws Exception {
        MainUI ui = openAnnotator();
        AnnotationTreeNode chat = chat(ui);
        newType(ui, chat, "Noir", AnnotationType.REGEX_ANNOTATION_MODE, ">j noir");
        answer("file:" + new File(TestEnv.CWD, "annoth10-export.xml"));
        menu(ui, "File", "Export to XML");
        String xml = new String(java.nio.file.Files.readAllBytes(
                new File(TestEnv.CWD, "annoth10-export.xml").toPath()), "UTF-8");
        // Nested types become nested tags around their tokens' text.
        assertTrue(xml, xml.contains("<AnnotatedText>Le <Chat>chat <Noir>noir</Noir></Chat> voit"));
        assertTrue(xml, xml.contains("<Chat>chat <Noir>noir</Noir></Chat> et la souris."));
        // "chien noir" lies outside every "Chat" token, so it stays untagged.
        assertTrue(xml, xml.contains("chien noir aboie"));
    }

    @Test
    public void closeDisposesTheAnnotator() throws Exception {
        MainUI ui = openAnnotator();
        menu(ui, "File", "Close");
        assertFalse(ui.isDisplayable());
    }

    // ---- the program's own ways in

    /** Plugins > Annotate in the main frame's menu bar, which opens a new annotator. */
    static MainUI openAnnotator() throws Exception {
        // Each call opens a new annotator, and window returns it.
        menu(TestEnv.mainFrame(), "Plugins", "Annotate");
        return window(MainUI.class);
    }

    /** The type "Chat" of the regular expression ">j chat \\w+", under the root. */
    static AnnotationTreeNode chat(MainUI ui) throws Exception {
        return newType(ui, root(ui), "Chat", AnnotationType.REGEX_ANNOTATION_MODE, ">j chat \\w+");
    }

    static AnnotationTreeNode root(MainUI ui) {
        return (AnnotationTreeNode) ui.annotationTree.getRootNode();
    }

    /**
     * Selecting a node by its full path from the root.
     */
    static void select(MainUI ui, AnnotationTreeNode n) {
        ui.annotationTree.getTree().setSelectionPath(new TreePath(n.getPath()));
    }

    /** "New AnnotationType" under parent, the dialog filled and validated by Ui. */
    static AnnotationTreeNode newType(final MainUI ui, final AnnotationTreeNode parent,
            final String name, final String mode, final String expression) throws Exception {
        // under the root with nothing selected, as when the annotator opens
        edt(() -> ui.annotationTree.getTree().setSelectionPath(
                parent.isRoot() ? null : new TreePath(parent.getPath())));
        // Fills the name, expression and tag fields and the mode, then confirms with the dialog's
        // "ok" action.
        answer(d -> {
            List<JTextField> f = all(d, JTextField.class);
            f.get(0).setText(name); // name, description, expression, tag, min, max
            f.get(2).setText(expression);
            f.get(3).setText(name);
            find(d, JComboBox.class).setSelectedItem(mode);
            ((AnnotationCreationDialog) d).actionPerformed(new ActionEvent(d, 0, "ok"));
        });
        // The new type is appended as the parent's last child, at the old child count.
        int before = parent.getChildCount();
        click(ui, "New AnnotationType");
        assertEquals(before + 1, parent.getChildCount());
        return (AnnotationTreeNode) parent.getChildAt(before);
    }

    /** A click on the check box of n in the tree. */
    static void tick(final MainUI ui, final AnnotationTreeNode n) throws Exception {
        JTree tree = ui.annotationTree.getTree();
        Rectangle r = tree.getPathBounds(new TreePath(n.getPath()));
        // Clicks 3 pixels inside the row's left edge, at mid-height, where the check box is drawn.
        mouse(tree, r.x + 3, r.y + r.height / 2, 1);
    }

    static Color background(MainUI ui, int globalOffset) {
        EditableBufferedPaneForAnnotation pane = ui.getEditableBufferedPaneForAnnotation();
        // Converts the corpus offset to an offset in the pane's document before reading that
        // character's background.
        return StyleConstants.getBackground(ui.getJTextPane().getStyledDocument()
                .getCharacterElement(pane.offsetGlobalToLocal(globalOffset)).getAttributes());
    }

    /**
     * Prints each token in the node's vector order, and gives an empty string when the node has
     * none.
     */
    static String spans(AnnotationTreeNode n) {
        StringBuilder sb = new StringBuilder();
        for (AnnotationToken t : n.getTokensVector())
            sb.append("[").append(t.getBegin()).append(",").append(t.getEnd()).append("]");
        return sb.toString();
    }
}
