package fr.valvolio.util;

import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.windows.BufferedTextFrame;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.Collator;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Static helpers shared by the whole program: logging and error reporting, file and encoding
 * tools, sorting collator, window placement and long-text display.
 * The static initialiser must not read Global, whose own initialiser reads pathSeparator.
 */
public class Util {

    public static String pathSeparator = File.separator;
    public static String lineSeparator = System.getProperty("line.separator");
    public static String userDir = System.getProperty("user.dir");
    /** Corpus type: "txt", or "xml" for a corpus made from HTML pages. */
    public static String type = "txt";

    /** The two characters of the FF FE Little Endian mark. */
    public static final char FIRST_ELEMENT_LITTLE_ENDIAN = '\u00FF';
    public static final char SECOND_ELEMENT_LITTLE_ENDIAN = '\u00FE';

    private static final Logger logger = Logger.getLogger("fr.valvolio");
    private static Collator collator;
    private static Hashtable gensymCounters = new Hashtable();

    static {
        BasicConfigurator.configure();
        logger.setLevel(Level.DEBUG);
    }

    // ---------------------------------------------------------------- logging and errors

    /**
     * Logs the error (with its stack trace when trace is true) and returns normally: no dialog.
     */
    public static void handleException(Object source, Throwable t, boolean trace) {
        String where = (source == null) ? "" : " in " + ((source instanceof Class) ? ((Class) source).getName() : source.getClass().getName());
        if (trace)
            logger.error("Error" + where + ": " + t, t);
        else
            logger.error("Error" + where + ": " + t);
    }

    public static void handleException(Throwable t, boolean trace) {
        handleException(null, t, trace);
    }

    public static void printLog(String message, boolean b) {
        logger.info(message);
    }

    public static void debugMessage(String who, String message) {
        logger.debug(who + " : " + message);
    }

    public static void setLevel(Level level) {
        logger.setLevel(level);
    }

    // ---------------------------------------------------------------- windows

    public static void openFrame(Window w, boolean centered) {
        if (centered)
            center(w);
        w.setVisible(true);
        w.toFront();
    }

    public static void center(Window w) {
        w.setLocationRelativeTo(null);
    }

    /**
     * Opens a BufferedTextFrame on a set of texts and returns it.
     */
    public static BufferedTextFrame displayLongTexts(RandomSetOfTexts texts, String title, String header) {
        BufferedTextFrame frame = new BufferedTextFrame(texts, title, header);
        openFrame(frame, false);
        return frame;
    }

    /**
     * Opens a BufferedTextFrame on one file written in Global.encoding; null if it cannot be read.
     */
    public static BufferedTextFrame displayOneFileAsLongText(String path, String title, String header) {
        try {
            return displayLongTexts(RandomSetOfTexts.createRandomSetOfTextsFromOneFile(path, Global.encoding), title, header);
        } catch (IOException e) {
            handleException(Util.class, e, true);
            return null;
        }
    }

    public static int getWidth(Font font, String text) {
        return (int) Math.ceil(font.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }

    public static StyledDocument setAttributesViolet(StyledDocument document, int offset, int length) {
        return setForeground(document, offset, length, new Color(128, 0, 128));
    }

    public static StyledDocument setAttributesBlue(StyledDocument document, int offset, int length) {
        return setForeground(document, offset, length, Color.blue);
    }

    private static StyledDocument setForeground(StyledDocument document, int offset, int length, Color c) {
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setForeground(style, c);
        StyleConstants.setBold(style, true);
        document.setCharacterAttributes(offset, length, style, false);
        return document;
    }

    public static String[] getAvailableFonts() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    // ---------------------------------------------------------------- files

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** True when path + ".xml" exists. */
    public static boolean existsXMLFile(String path) {
        return new File(path + ".xml").exists();
    }

    public static boolean isHtmlFile(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".html") || p.endsWith(".htm");
    }

    public static boolean isDocFile(String path) {
        return path.toLowerCase().endsWith(".doc");
    }

    public static boolean isFileTypeSupported(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".txt") || p.endsWith(".xml") || isHtmlFile(p);
    }

    /** Word files are not supported (isFileTypeSupported rejects them). */
    public static String convertDocToTxt(String path) throws IOException {
        throw new IOException("Word files are not supported: " + path);
    }

    /** The file name without its directory nor its extension: "dir/x.aut" gives "x". */
    public static String getNameAlone(File f) {
        String s = f.getName();
        int i = s.lastIndexOf('.');
        return (i > 0) ? s.substring(0, i) : s;
    }

    public static String getExtension(File f) {
        return FileIn.getExtension(f);
    }

    /** Deletes a file, or a directory with all its contents. */
    public static void cascadeDeleteFile(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (int i = 0; i < children.length; i++)
                cascadeDeleteFile(children[i]);
        f.delete();
    }

    /** Copies src, read in fromEnc, to dst written in toEnc. */
    public static void changeEncoding(String src, String dst, String fromEnc, String toEnc) throws IOException {
        File d = new File(dst).getAbsoluteFile();
        d.getParentFile().mkdirs();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(src), fromEnc));
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(d), toEnc));
            try {
                char[] buf = new char[8192];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Java readers accept every line end, so nothing has to be rewritten: only logs. */
    public static void regenerateFilesForPlatform(String name, String path) {
        debugMessage("Util", "regenerateFilesForPlatform " + name + " (" + path + "): nothing to do");
    }

    // ---------------------------------------------------------------- encodings and text

    /** Encoding of the shipped lkparam filters. */
    public static String defaultEncoding(String language, String osName) {
        return "ISO-8859-15";
    }

    /** Byte length of s in the corpus encoding (Global.encoding). */
    public static int lengthInBytes(String s) {
        return lengthInBytes(s, Global.encoding);
    }

    /** Byte length of s in encoding. Plain UTF-16 puts a 2-byte mark before the text: it is not counted. */
    public static int lengthInBytes(String s, String encoding) {
        try {
            return s.getBytes("UTF-16".equals(encoding) ? "UTF-16BE" : encoding).length;
        } catch (UnsupportedEncodingException e) {
            handleException(Util.class, e, true);
            return s.getBytes().length;
        }
    }

    public static String[] getEncodingList() {
        return Charset.availableCharsets().keySet().toArray(new String[0]);
    }

    public static String[] getAvailableEncodings() {
        return getEncodingList();
    }

    public static boolean myContains(Object[] array, Object o) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(o))
                return true;
        return false;
    }

    public static synchronized Collator getCollator() {
        if (collator == null)
            collator = Collator.getInstance(Locale.FRENCH);
        return collator;
    }

    public static String getDate(Date d) {
        return (d == null) ? "" : DateFormat.getDateInstance().format(d);
    }

    /**
     * A new name made from s: its trailing digits are replaced by a counter, so "results" gives
     * "results1", then "results2"...
     */
    public static synchronized String gensym(String s) {
        int i = s.length();
        while (i > 0 && Character.isDigit(s.charAt(i - 1)))
            i--;
        String stem = s.substring(0, i);
        Integer n = (Integer) gensymCounters.get(stem);
        int next = (n == null) ? 1 : n.intValue() + 1;
        gensymCounters.put(stem, new Integer(next));
        return stem + next;
    }

    /** One String element per non-empty line of the text area. */
    public static SortableDataVector readListInTextArea(JTextArea area) {
        SortableDataVector v = new SortableDataVector();
        StringTokenizer st = new StringTokenizer(area.getText(), "\r\n");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (s.trim().length() > 0)
                v.addElement(s);
        }
        return v;
    }

    /** Parses one line of a .intervs file, written as "[ b , e ]". */
    public static OffsetPair readOffsetPair(String line) {
        StringTokenizer st = new StringTokenizer(line, "[ ,]");
        int b = Integer.parseInt(st.nextToken());
        int e = Integer.parseInt(st.nextToken());
        return new OffsetPair(b, e);
    }

    public static Vector makeVectorWithEnumeration(Enumeration e) {
        Vector v = new Vector();
        while (e.hasMoreElements())
            v.addElement(e.nextElement());
        return v;
    }
}
