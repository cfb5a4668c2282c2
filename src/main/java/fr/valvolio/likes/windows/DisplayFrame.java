/*
 * Swing text window with a scrolled message strip on top and a scrolled, read-only, line-wrapped
 * main area below it. append, displayLine and mainWindowDisplay write to the main area,
 * messageDisplay to the strip, and clear empties both. myShow places the frame and rewinds the
 * main area to its start before opening it through Util.openFrame.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DisplayFrame extends JFrame {
    private static final long serialVersionUID = 3350380318314982030L;
    /**
     * These fields are public, so other classes can reach the panels and text areas directly.
     */
    public JPanel jPanel1 = new JPanel();
    public BorderLayout borderLayout1 = new BorderLayout();
    public DefaultListModel listModel = new DefaultListModel();
    public JPanel jPanel23 = new JPanel();
    public BorderLayout borderLayout2 = new BorderLayout();
    public JTextArea textArea1 = new JTextArea();

    public BorderLayout borderLayout3 = new BorderLayout();
    public JScrollPane jScrollPane2 = new JScrollPane();
    public JTextArea textArea2 = new JTextArea();
    

    public DisplayFrame() {
        setIconImage(Global.iconLiia);

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            Util.handleException(this, e, true);
        }
    }

    private void jbInit() throws Exception {

        setSize(432, 298);
        jPanel1.setLayout(borderLayout1);
        // Keeps the message strip about 42 pixels tall at the top of the window.
        jPanel23.setPreferredSize(new Dimension(432, 42));
        jPanel23.setMaximumSize(new Dimension(900, 500));
        jPanel23.setLayout(borderLayout2);
        textArea1.setDoubleBuffered(true);
        textArea1.setMinimumSize(new Dimension(428, 390));
        textArea1.setMaximumSize(new Dimension(900, 483647));
        textArea1.setVerifyInputWhenFocusTarget(false);
        textArea1.setEditable(false);
        textArea1.setLineWrap(true);
        textArea1.setMargin(new Insets(4, 4, 4, 4));
        textArea1.setBackground(Color.lightGray);
        // Style 0 is Font.PLAIN; a fixed-width font keeps columns in the output aligned.
        textArea1.setFont(new Font("Courier", 0, 12));
        textArea1.setAlignmentX(5f);
        textArea2.setLineWrap(true);
        textArea2.setWrapStyleWord(true);
        textArea2.setBackground(Color.lightGray);
        textArea2.setEditable(false);
        getContentPane().setBackground(Color.lightGray);
        jPanel1.setMaximumSize(new Dimension(900, Integer.MAX_VALUE));
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel23, BorderLayout.NORTH);
        jPanel23.add(jScrollPane2, BorderLayout.CENTER);
        // Added without a constraint, so BorderLayout puts this scroll pane in CENTER, filling the
        // space under the strip.
        jPanel1.add(new JScrollPane(textArea1));
        // The message area is shown inside the scroll pane that fills the top strip.
        jScrollPane2.getViewport().add(textArea2, null);
        

    }

    public DisplayFrame(String title) {
        this();
        setTitle(title);
    }

    /**
     * Each show through setVisible moves the frame back to 50,50.
     */
    public synchronized void setVisible(boolean b) {
        setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * Rewinding the caret to 0 makes the scroll pane show the first line instead of the end of the
     * appended text.
     */
    public synchronized void myShow(int x) {
        setLocation(x, x);
        textArea1.setCaretPosition(0);
        Util.openFrame(this, false);
    }

    public void append(String s) {
        textArea1.append(s);

    }
    
    /**
     * Scrolls the main area back to its first character, as myShow does.
     */
    public void initCaret() {
        
        textArea1.setCaretPosition(0);
        
    }

    public void mainWindowDisplay(String msg) {
        textArea1.append(msg);

    }

    public void displayLine(String msg) {
        textArea1.append(msg + "\n");
    }

    public void messageDisplay(String msg) {

        textArea2.append(msg);

    }

    public void clear() {

        textArea2.setText("");
        textArea1.setText("");
    }
}
