/*
 * Shows text results in a window split in two read-only, light-gray text areas: a short wrapped
 * message strip at the top (textArea2) and a larger monospaced main area below (textArea1), each
 * in its own scroll pane. Callers build the frame, feed text through the append and display
 * methods, then show it. myShow moves the main area's caret back to the top before making the
 * frame visible, so a long result opens at its start. clear empties both areas so the frame can be
 * reused.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>Title : LikesDisplayFrame </p>
 */
public class LikesDisplayFrame extends JFrame {
    private static final long serialVersionUID = 2427875129686971851L;
    // ***************** definition of components ************************************** //
    public JPanel jPanel1  = new JPanel();

    public BorderLayout borderLayout1 = new BorderLayout();
    public DefaultListModel listModel = new DefaultListModel();
    public JPanel jPanel23 = new JPanel();
    public BorderLayout borderLayout2 = new BorderLayout();
    public JTextArea textArea1 = new JTextArea();
    public BorderLayout borderLayout3 = new BorderLayout();
    public JScrollPane jScrollPane2 = new JScrollPane();
    public JTextArea textArea2 = new JTextArea();

    // ***************** definition of constructor and dependant functions ************** //

    public LikesDisplayFrame() {
        // The icon is set before the components are built. Any exception from jbInit is printed
        // and passed to Util.handleException, so construction still returns a frame when layout
        // setup fails.
        this.setIconImage(Global.iconLiia);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
            Util.handleException(this, e, true);
        }
    }
    // *******************************************************************************//
    // ------------------------ definition of containers gui  ------------------------//

    private void jbInit() throws Exception {
        this.setSize(new Dimension(432, 298));
        jPanel1.setLayout(borderLayout1);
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
        textArea1.setFont(new java.awt.Font("Courier", 0, 12));
        textArea1.setAlignmentX(5.0F);
        textArea2.setLineWrap(true);
        textArea2.setWrapStyleWord(true);
        textArea2.setBackground(Color.lightGray);
        textArea2.setEditable(false);
        this.getContentPane().setBackground(Color.lightGray);
        jPanel1.setMaximumSize(new Dimension(900, Integer.MAX_VALUE));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // jPanel23 sits in the NORTH slot with a preferred height of 42, so the message strip
        // stays short. The main area is added without a constraint, so it takes BorderLayout's
        // CENTER and gets the remaining space.
        jPanel1.add(jPanel23, BorderLayout.NORTH);
        jPanel23.add(jScrollPane2, BorderLayout.CENTER);
        jPanel1.add(new JScrollPane(textArea1));
        jScrollPane2.getViewport().add(textArea2, null);
    }
    public LikesDisplayFrame(String title){
        this();
        this.setTitle(title);
    }

    // *************************************** this display **************************** //
    public synchronized void setVisible(boolean visible) {
        // Every call, including setVisible(false), first moves the frame to (50, 50) on screen.
        Point p = new Point(50, 50);
        this.setLocation(p);
        super.setVisible(visible);
    }

    public synchronized void myShow(int number) {
        // The argument is used for both coordinates: myShow(120) puts the top-left corner at (120,
        // 120). Setting the caret to 0 scrolls the main area to its first line.
        Point p = new Point(number, number);
        this.setLocation(p);
        textArea1.setCaretPosition(0);
        super.setVisible(true);
    }

    // *************************************** auxiliary functions ********************* //
 public void append(String s){
     textArea1.append(s);
 }
 public void initCaret(){
     textArea1.setCaretPosition(0);
 }

 public void mainWindowDisplay(String s){
     textArea1.append(s);
 }
 public void displayLine(String line){
     textArea1.append(line+"\n");
 }
 public void messageDisplay(String s){
     textArea2.append(s);
 }
 public void clear(){
     textArea2.setText("");
     textArea1.setText("");
 }
}
