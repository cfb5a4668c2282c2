package annotation.jtree;

import annotation.AnnotationTreeNode;
import annotation.MainUI;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse listener of the annotation type tree: a click on the check box of a type ticks or unticks
 * it. AnnotationTreeNode.setCheckBoxSelected then shows or hides its highlights and its tokens in
 * the table. A click on the name only selects the type, and the root has no check box.
 */
public class TreeListener extends MouseAdapter {

    private JPanelTree panelTree;
    /** Width of the box part of the check boxes drawn by TreeRenderer. */
    private int boxWidth = new JCheckBox().getPreferredSize().width;

    public TreeListener(JPanelTree panelTree, MainUI ui) {
        this.panelTree = panelTree;
    }

    public void mouseClicked(MouseEvent e) {
        JTree tree = panelTree.getTree();
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null)
            return;
        AnnotationTreeNode node = (AnnotationTreeNode) path.getLastPathComponent();
        Rectangle bounds = tree.getPathBounds(path);
        if (node.getAnnotation() == null || e.getX() >= bounds.x + boxWidth)
            return;
        node.setCheckBoxSelected(!node.isCheckBoxSelected());
        tree.repaint();
    }
}
