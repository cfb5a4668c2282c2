/*
 * Plain AWT text window with a message area on top and a main output area in the centre. Callers
 * write through append, displayLine and messageDisplay, and read the main area back with getText.
 * Closing goes through the inner SymWindow listener, which disposes the frame.
 */
package fr.valvolio.likes.windows;

import fr.valvolio.likes.proglikes.Global;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DisplayAWTFrame extends Frame {

    private static final long serialVersionUID = 1666508076912981063L;
    TextArea textArea2 = new TextArea();
    TextArea textArea1 = new TextArea();
    SymWindow aSymWindow = new SymWindow();

    public DisplayAWTFrame() {
        setIconImage(Global.iconLiia);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The top area starts with this placeholder text until clear replaces it.
        textArea2.setText("textArea1");
        textArea1.setText("");
        setResizable(false);
        setSize(900, 700);
        add(textArea2, BorderLayout.NORTH);
        add(textArea1, BorderLayout.CENTER);
        addWindowListener(aSymWindow);
    }

    public DisplayAWTFrame(String title) {
        this();
        setTitle(title);
    }

    /**
     * Each show through setVisible moves the frame back to 50,50, whatever position it had.
     */
    public synchronized void setVisible(boolean b) {
        setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * Places the frame on the diagonal, so 100 gives 100,100, then shows it.
     */
    public synchronized void myShow(int x) {
        setLocation(x, x);
        super.setVisible(true);
    }

    public void append(String s) {
        textArea1.append(s);

    }

    public void mainWindowDisplay(String msg) {
        textArea1.append(msg);

    }

    public String getText() {

        return textArea1.getText();

    }

    public void displayLine(String msg) {
        textArea1.append(msg + "\n");

    }

    public void messageDisplay(String msg) {

        textArea2.append(msg);

    }

    public void clear() {

        textArea1.setText("");
        textArea2.setText("");

    }

    void DisplayAWTFrame_WindowClosing(WindowEvent e) {
        System.out.println(" closing event detected");
        dispose();
    }

    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Reacts only to closing events of its own outer frame.
            if (object == DisplayAWTFrame.this)
                DisplayAWTFrame_WindowClosing(event);
        }
    }

}
