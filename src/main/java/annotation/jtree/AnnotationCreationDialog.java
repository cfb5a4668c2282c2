/*
 * Builds a modal form for a new or edited annotation type; both public constructors block on
 * setVisible(true) until OK or Cancel disposes the dialog. actionPerformed handles the colour,
 * cancel and ok commands. ok runs check, and only when check returns null does it build the
 * AnnotationType that getAnnotation later returns. The color field is shared by the colour button
 * and the built type.
 */
package annotation.jtree;

import annotation.AnnotationType;
import annotation.MainUI;
import annotation.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for a new annotation type, or for the fields of one to modify: name,
 * description, mode, expression (a Java regular expression after ">j", otherwise an automaton
 * expression), tag, cardinality and colour.
 * It is shown by its constructor; getAnnotation then gives the type, or null when cancelled. OK
 * refuses an empty name or tag, a tag that is not an XML name, cardinalities that are not numbers
 * with 1 <= min <= max, and in regex mode an empty or wrong expression.
 */
public class AnnotationCreationDialog extends JDialog implements ActionListener {

    private JTextField nameField = new JTextField(20);
    private JTextField descriptionField = new JTextField(20);
    private JComboBox modeBox = new JComboBox(new String[] {
            AnnotationType.MANUAL_ANNOTATION_MODE, AnnotationType.REGEX_ANNOTATION_MODE});
    private JTextField regexField = new JTextField(20);
    private JTextField tagField = new JTextField(20);
    /**
     * Both cardinality fields default to "1", which passes the 1 <= min <= max check, so OK works
     * without editing them.
     */
    private JTextField minField = new JTextField("1", 5);
    private JTextField maxField = new JTextField("1", 5);
    private JButton colorButton = new JButton("Colour...");
    /**
     * Starts as the proposed colour and changes only when the chooser returns a colour.
     */
    private Color color;
    /**
     * Stays null unless OK passes check, so Cancel or closing the window gives null.
     */
    private AnnotationType annotation = null;

    public AnnotationCreationDialog(MainUI owner, Color proposed) {
        this(owner, "New AnnotationType", proposed);
        // The dialog is modal, so this call returns only after dispose and the caller can then
        // read getAnnotation.
        setVisible(true);
    }

    /** "Modify AnnotationType": the dialog opens filled with the fields of type. */
    public AnnotationCreationDialog(MainUI owner, AnnotationType type) {
        this(owner, "Modify AnnotationType", type.getColor());
        nameField.setText(type.getName());
        descriptionField.setText(type.getDescription());
        modeBox.setSelectedItem(type.getMode());
        regexField.setText(type.getRegex());
        tagField.setText(type.getTag());
        // Index 0 is the minimum and index 1 the maximum, the same order as the array built in
        // actionPerformed.
        minField.setText(String.valueOf(type.getIntCardinalities()[0]));
        maxField.setText(String.valueOf(type.getIntCardinalities()[1]));
        setVisible(true);
    }

    private AnnotationCreationDialog(MainUI owner, String title, Color proposed) {
        // The third argument makes the dialog modal, which is what lets the public constructors
        // block.
        super(owner, title, true);
        color = proposed;
        colorButton.setBackground(color);
        colorButton.setActionCommand("color");
        colorButton.addActionListener(this);

        // Zero rows with two columns puts each label beside its field, adding rows as pairs are
        // added.
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        fields.add(new JLabel("Name"));
        fields.add(nameField);
        fields.add(new JLabel("Description"));
        fields.add(descriptionField);
        fields.add(new JLabel("Mode"));
        fields.add(modeBox);
        fields.add(new JLabel("Expression (\">j regex\" or automaton)"));
        fields.add(regexField);
        fields.add(new JLabel("Tag"));
        fields.add(tagField);
        fields.add(new JLabel("Cardinality min"));
        fields.add(minField);
        fields.add(new JLabel("Cardinality max"));
        fields.add(maxField);
        fields.add(new JLabel("Colour"));
        fields.add(colorButton);

        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.setActionCommand("ok");
        ok.addActionListener(this);
        JButton cancel = new JButton("Cancel");
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter triggers OK and therefore the same validation.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The type built from the fields, or null when the dialog was cancelled or closed. */
    public AnnotationType getAnnotation() {
        return annotation;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("color")) {
            // showDialog returns null when the chooser is cancelled, and the previous colour is
            // kept.
            Color c = JColorChooser.showDialog(this, "Colour of the annotation type", color);
            if (c != null) {
                color = c;
                colorButton.setBackground(c);
            }
        } else if (e.getActionCommand().equals("cancel")) {
            dispose();
        } else if (e.getActionCommand().equals("ok")) {
            String error = check();
            if (error != null) {
                JOptionPane.showMessageDialog(this, error, "Warning Window ",
                        JOptionPane.WARNING_MESSAGE);
                // The dialog stays open after a warning, so the user can correct the field.
                return;
            }
            // parseInt cannot overflow here because check limited both cardinalities to nine
            // characters. The expression is passed untrimmed.
            annotation = new AnnotationType(nameField.getText().trim(),
                    descriptionField.getText().trim(), (String) modeBox.getSelectedItem(),
                    regexField.getText(), null,
                    new int[] {Integer.parseInt(minField.getText().trim()),
                            Integer.parseInt(maxField.getText().trim())},
                    tagField.getText().trim(), color);
            dispose();
        }
    }

    /** Returns the message for the first empty or wrong field, or null when all are right. */
    String check() {
        if (nameField.getText().trim().length() == 0)
            return "The name is empty";
        String tag = tagField.getText().trim();
        if (tag.length() == 0)
            return "The tag is empty";
        if (!isXmlName(tag))
            return "The tag must be an XML name (a letter or _ then letters, digits, _ - .)";
        String min = minField.getText().trim(), max = maxField.getText().trim();
        // Nine characters at most, such as 999999999, stay within int range, so the parseInt calls
        // below do not overflow.
        if (min.length() == 0 || max.length() == 0 || !Utils.isNumber(min) || !Utils.isNumber(max)
                || min.length() > 9 || max.length() > 9)
            return "The cardinalities must be numbers";
        // For example, min 0 is refused, min 3 with max 2 is refused, and min 2 with max 5 passes.
        if (Integer.parseInt(min) < 1 || Integer.parseInt(min) > Integer.parseInt(max))
            return "The cardinalities must be such that 1 <= min <= max";
        // Manual mode skips every expression check.
        if (AnnotationType.REGEX_ANNOTATION_MODE.equals(modeBox.getSelectedItem())) {
            // The expression is cut as MainUI.processJAVARegex cuts it.
            String regex = regexField.getText();
            // Only leading spaces are removed; trailing spaces stay part of the expression.
            while (regex.startsWith(" "))
                regex = regex.substring(1);
            if (regex.length() == 0)
                return "The expression is empty";
            // The marker is matched ignoring case, so ">J" counts too, and one space after it is
            // dropped. For example, ">j \d+" leaves "\d+". An expression without the marker is not
            // checked here.
            if (regex.toLowerCase().startsWith(">j")) {
                regex = regex.startsWith(" ", 2) ? regex.substring(3) : regex.substring(2);
                if (regex.length() == 0)
                    return "The Java regular expression after \">j\" is empty";
                try {
                    // The compiled pattern is discarded; compiling only tests the syntax.
                    Pattern.compile(regex);
                } catch (PatternSyntaxException ex) {
                    return "Wrong Java regular expression: " + ex.getDescription();
                }
            }
        }
        return null;
    }

    /**
     * Needs a non-empty string, since charAt(0) throws on an empty one; check calls it only after
     * the empty-tag test. Character.isLetter also accepts non-ASCII letters. For example, "_a-1.b"
     * passes, while "1ab" and "a b" fail.
     */
    static boolean isXmlName(String s) {
        char c = s.charAt(0);
        if (!Character.isLetter(c) && c != '_')
            return false;
        for (int i = 1; i < s.length(); i++) {
            c = s.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
                return false;
        }
        return true;
    }
}
