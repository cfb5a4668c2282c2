package annotation.jtree;

import annotation.AnnotationTreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each annotation type of the tree as a check box on the type's colour, ticked when its
 * highlights are shown. The root, which holds no type, is drawn as a plain label. The selected row
 * gets a black frame.
 */
public class TreeRenderer implements TreeCellRenderer {

    private JCheckBox checkBox = new JCheckBox();
    private JLabel rootLabel = new JLabel();
    private Border selectedBorder = BorderFactory.createLineBorder(Color.BLACK);
    private Border plainBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public TreeRenderer(JPanelTree panelTree) {
        checkBox.setBorderPainted(true);
        checkBox.setOpaque(true);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        AnnotationTreeNode node = (AnnotationTreeNode) value;
        if (node.getAnnotation() == null) {
            rootLabel.setText(node.getName());
            rootLabel.setBorder(selected ? selectedBorder : plainBorder);
            return rootLabel;
        }
        checkBox.setText(node.getName());
        checkBox.setSelected(node.isCheckBoxSelected());
        checkBox.setBackground(node.getColor());
        checkBox.setBorder(selected ? selectedBorder : plainBorder);
        return checkBox;
    }
}
