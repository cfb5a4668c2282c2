package fr.valvolio.util;

import fr.valvolio.likes.proglikes.Global;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Class reads an HTML file, and strips out the formatting to leave the raw
 * text.
 */
public class Html2Text extends HTMLEditorKit.ParserCallback {
    /**
     * s is null until parse runs, so getText must be called after parse.
     */
    StringBuffer s;

    public Html2Text() {
    }

    public void parse(Reader in) throws IOException {
        s = new StringBuffer();
        ParserDelegator delegator = new ParserDelegator();
        // The true argument makes the parser ignore any charset declared inside the document.
        delegator.parse(in, this, true);
    }

    @Override
    public void handleText(char[] text, int pos) {
        // Text fragments are appended as they come; the tags that break the flow end the line.
        s.append(text);
    }

    @Override
    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        endLine(t);
    }

    @Override
    public void handleEndTag(HTML.Tag t, int pos) {
        endLine(t);
    }

    @Override
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        endLine(t);
    }

    /**
     * Ends the current line at a tag that breaks the flow (title, h1, p, br, div, li...), once.
     */
    private void endLine(HTML.Tag t) {
        if (t.breaksFlow() && s.length() > 0 && s.charAt(s.length() - 1) != '\n')
            s.append('\n');
    }


    public String getText() {
        return s.toString();
    }

    /**
     * Convert an Html string  to Text string
     * 
     * @param htmlString to convert
     * @return text from HTML file
     */
  public static String convertHtml2Text(String htmlString) {
    String text = "";
    StringReader in = new StringReader(htmlString);
    Html2Text parser = new Html2Text();
    try {
        parser.parse(in);
        text = parser.getText();
    } catch (IOException ioe) {
          // On failure the result is the empty string.
          ioe.printStackTrace();
    }          
    return text; 
  }
  
  /**
   * Convert an Html file to Text string
   * 
   * @param fileName to convert
   * @return  text from HTML file
   */
  public static String convertHtmlFile2Text(String fileName) {
    String text = "";
    try {
        FileReader in = new FileReader(fileName);
        try {
        Html2Text parser = new Html2Text();
        parser.parse(in);
        text = parser.getText();
        } finally {
        in.close();
        }
    } catch (Exception ioe) {
        ioe.printStackTrace();
    }
    return text;
  }
  
  /**
   * Convert an Html file to Text file
   * 
   * @param fileInName
   * @param fileOutName
   * @return  text from HTML file
   */
  public static String convertHtmlFile2TextFile(String fileInName, String fileOutName) {
    String text = "";
    try {
     // The output file is created and truncated before the input is opened, and this constructor
     // writes no header. Both files are in the corpus encoding, in which the corpus reads its texts.
     FileOut fonl = new FileOut(fileOutName, Global.encoding); 
     try {
     Reader in = new InputStreamReader(new FileInputStream(fileInName), Global.encoding);
     try {
     Html2Text parser = new Html2Text();
     parser.parse(in);
     text = parser.getText();
     } finally {
     in.close();
     }
     fonl.print(text);
     } finally {
     fonl.close();
     }
       } catch (Exception ioe) {
        ioe.printStackTrace();
    }
    return text;
  }

}
