package fr.valvolio.windows;

import fr.valvolio.util.RandomSetOfTexts;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only window that shows the whole text of a RandomSetOfTexts (a corpus, or a results file)
 * under a header strip, with a Close button.
 */
public class BufferedTextFrame extends JFrame {

    private JTextArea textArea;

    public BufferedTextFrame(RandomSetOfTexts texts, String title, String header) {
        super(title);
        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setMargin(new Insets(4, 4, 4, 4));
        textArea.setFont(new Font("Courier", Font.PLAIN, 12));

        JLabel headerLabel = new JLabel(header);
        headerLabel.setForeground(new Color(17, 58, 182));
        JButton closeButton = new JButton("Close");
        CloseTheWindowListener closer = new CloseTheWindowListener(this);
        closeButton.addActionListener(closer);
        addWindowListener(closer);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        getContentPane().add(headerLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(700, 500);

        // readSpeed reads each file in whole blocks, so the texts follow each other unchanged.
        String text = texts.readSpeed(0, texts.length());
        if (text != null)
            textArea.setText(text);
        textArea.setCaretPosition(0);
        Util.debugMessage("BufferedTextFrame", texts.getNumberOfTexts() + " texts displayed, " + texts.length() + " bytes");
    }

    /** Sets the font of the frame and of its text. */
    public void setFont(Font f) {
        super.setFont(f);
        if (textArea != null)
            textArea.setFont(f);
    }
}
