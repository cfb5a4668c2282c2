/*
 * Builds a simple text window: a read-only grey header area on top, a centre text area that the
 * user can edit only when asked for, and an OK button below. The shorter constructors fill in an
 * empty header, an empty title, no editing or no icon, then hand off to the five-argument one,
 * which assembles the layout and opens the frame.
 */
package fr.valvolio.windows;

import fr.valvolio.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UtilFrame extends JFrame {
  private JButton jb_ok;
  private JTextArea jta_header, jta_text;

  public UtilFrame(String s) {
    this(s, "", "", false, null);
  }

  public UtilFrame(String s, String header, Image icon) {
    this(s, header, "", false, icon);
  }

  public UtilFrame(String s, String header, String title, Image icon) {
    this(s, header, title, false, icon);
  }

  public UtilFrame(String s, String header, String title, boolean edit, Image icon) {
    // An empty title falls back to "Util Frame". The title must not be null.
    if (title.equals(""))
      title = "Util Frame";
    setTitle(title);
    jta_header = new JTextArea(header);
    jta_header.setEditable(false);
    jta_header.setBackground(Color.LIGHT_GRAY);
    jta_text = new JTextArea(s);
    jta_text.setEditable(edit);
    jb_ok = new JButton("OK");
    jb_ok.addActionListener(new CloseWindowListener(this));
    addWindowListener(new CloseWindowListener(this));
    jta_header.setLineWrap(true);
    JScrollPane scroll_header = new JScrollPane(jta_header);
    getContentPane().add(scroll_header, BorderLayout.NORTH);
    jta_text.setLineWrap(true);
    JScrollPane scroll_text = new JScrollPane(jta_text);
    getContentPane().add(scroll_text, BorderLayout.CENTER);
    getContentPane().add(jb_ok, BorderLayout.SOUTH);
    setSize(400, 600);
    Util.openFrame(this, false);
    if (icon != null) setIconImage(icon);
  }

  /**
   * Serves both as the window listener and as the button's action listener, so closing the window
   * and pressing OK each dispose of the frame.
   */
  private class CloseWindowListener extends WindowAdapter implements ActionListener {
    UtilFrame frame;
    public CloseWindowListener(UtilFrame fr) {
      frame = fr;
    }
    public void windowClosing(WindowEvent e) {
      frame.dispose();
    }
    public void actionPerformed(ActionEvent e) {
      frame.dispose();
    }
  }
}
