/*
 * Modeless dialog that edits one of the two fonts held by a PreferencesToolBox, the input font
 * when isInput is true and the output font otherwise. The constructor builds the controls, loads
 * the owner's current font into them and shows the window. Each change of family, style or size
 * rebuilds the font through getChosenFont and shows it in the preview label. Ok writes the font
 * back through the owner's setter and calls refreshFont before disposing, Cancel just disposes,
 * and any closing of the window sets the owner's fontChooser field to null.
 */
package fr.valvolio.autom.grapher.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Window of the graph preferences that picks the family, style and size of the input (box text) or
 * output font. It shows itself; Ok hands the font to the owner, and closing frees the owner's
 * fontChooser field.
 */
public class FontChooser extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * The order matches the Font constants: index 0 is PLAIN, 1 BOLD, 2 ITALIC and 3 BOLD|ITALIC,
     * so the selected index is used directly as a style.
     */
    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36"};

    private PreferencesToolBox owner;
    private boolean isInput;

    JList familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    JComboBox styleComboBox = new JComboBox(STYLES);
    JComboBox sizeComboBox = new JComboBox(SIZES);
    JLabel previewLabel = new JLabel("AaBbCc éèà 123", SwingConstants.CENTER);
    JButton okButton = new JButton("Ok");
    JButton cancelButton = new JButton("Cancel");

    public FontChooser(PreferencesToolBox owner, boolean isInput, String title) {
        // false makes the dialog modeless, so the owner stays usable and the constructor returns
        // as soon as setVisible does.
        super(owner, title, false);
        this.owner = owner;
        this.isInput = isInput;
        // The listeners are attached here, before the selections below, so setting each control
        // already refreshes the preview.
        jbInit();
        Font current = isInput ? owner.getInputFont() : owner.getOutPutFont();
        // A family that is not in the list leaves no selection, and getChosenFont then falls back
        // to the preview label's family.
        familyList.setSelectedValue(current.getFamily(), true);
        // & 3 keeps only the bold and italic bits, so the index is always 0 to 3; for example
        // BOLD|ITALIC gives 3, "Bold Italic".
        styleComboBox.setSelectedIndex(current.getStyle() & 3);
        // The combo is editable, so a size missing from SIZES, such as 13, is still shown as "13".
        sizeComboBox.setSelectedItem(String.valueOf(current.getSize()));
        preview();
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void jbInit() {
        // Closing from the title bar disposes the dialog, which fires windowClosed, just as Ok and
        // Cancel do.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Editable so that any size can be typed in; a text that is not a whole number makes
        // getChosenFont return null.
        sizeComboBox.setEditable(true);
        JScrollPane familyScrollPane = new JScrollPane(familyList);
        familyScrollPane.setPreferredSize(new Dimension(220, 180));
        previewLabel.setPreferredSize(new Dimension(220, 50));
        previewLabel.setBorder(BorderFactory.createEtchedBorder());

        JPanel optionPanel = new JPanel(new GridLayout(2, 1));
        optionPanel.add(styleComboBox);
        optionPanel.add(sizeComboBox);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(previewLabel, BorderLayout.CENTER);
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(familyScrollPane, BorderLayout.CENTER);
        getContentPane().add(optionPanel, BorderLayout.EAST);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // One listener serves both buttons and both combos; SymAction tells them apart by the
        // event source.
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        styleComboBox.addActionListener(lSymAction);
        sizeComboBox.addActionListener(lSymAction);
        familyList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                preview();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                FontChooser.this.owner.fontChooser = null;
            }
        });
    }

    /**
     * The font shown by the controls, or null while the size is not a number.
     */
    protected Font getChosenFont() {
        String family = (String) familyList.getSelectedValue();
        if (family == null) {
            // No family is selected, so the family of the font now shown in the preview is kept.
            family = previewLabel.getFont().getFamily();
        }
        try {
            // trim lets " 14 " parse; "12.5", an empty text or a null item (turned into "null")
            // all throw and give null.
            int size = Integer.parseInt(String.valueOf(sizeComboBox.getSelectedItem()).trim());
            return new Font(family, styleComboBox.getSelectedIndex(), size);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void preview() {
        Font f = getChosenFont();
        // A size that does not parse leaves the previous preview in place.
        if (f != null) {
            previewLabel.setFont(f);
        }
    }

    private void ok() {
        Font f = getChosenFont();
        // With a size that does not parse, the dialog stays open and nothing is written to the
        // owner.
        if (f == null) {
            return;
        }
        if (isInput) {
            owner.setInputFont(f);
        } else {
            owner.setOutPutFont(f);
        }
        owner.refreshFont();
        dispose();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okButton) {
                ok();
            } else if (object == cancelButton) {
                dispose();
            } else {
                // Any other source is a style or size combo.
                preview();
            }
        }
    }
}
