package fr.valvolio.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * This class allows to  set some parameter during the creation of a <code>FileOut</code>.
 * In particular it allows to fix the encoding of  the file.  
 * {@link #printHeader}: the treatment is different depending on whether we open the file in append mode or not.
 * In writing mode, some constructors put a header in the file.
 */
public class FileOut {

    /**
     * prnt writes through a BufferedWriter, so text stays buffered until flush or close.
     */
    private PrintWriter prnt;
    private OutputStreamWriter osw;
    private String fileOutName;
    /**
     * true while no text has been wrotenin this file
     */
    protected boolean begin = true;
    private File fileOut;
    private boolean isLittleEndian;
    private String encoding;
    /**
     * true if this FileOut is opened in append mode.
     * <code>true</code> when creating/Opening the file in append mode.
     */
    private boolean append = false;

    /**
     * This constructor allows to create a file
     * with the name passed in argument. If the file exists and if the user has write permission,
     * the file will automatically be overwritten.
     *
     * @param FileName the name of the file which has to be created
     * @throws IOException which allows to throws an object of type IOException
     */
    public FileOut(String FileName) throws IOException {

        // The default encoding is read from the file.encoding system property.
        encoding = System.getProperty("file.encoding");
        fileOutName = FileName;
        fileOut = new File(fileOutName);

        try {
            // The false flag truncates an existing file.
            osw = new OutputStreamWriter(new FileOutputStream(fileOut, false), encoding);// output in the created file
        } catch (IOException ioe) {
            // When the handler returns, osw is still null.
            Util.handleException(this, ioe, true);
        }

        prnt = new PrintWriter(new BufferedWriter(osw));
    }

    /**
     * This constructor allows to create a file specifying its name and its encoding.
     * If the file exists, it is overwritten.
     *
     * @param FileName the name of the file which has to be created
     * @param Encoding used to encode the Unicode character will be written to this output stream.
     * @throws IOException which allows to throws an object of type IOException
     */
    public FileOut(String FileName, String Encoding) throws IOException {

        encoding = Encoding;
        fileOutName = FileName;
        fileOut = new File(fileOutName);

        try {
            osw = new OutputStreamWriter(new FileOutputStream(fileOut, false), encoding);
        } catch (IOException ioe) {
            Util.handleException(this, ioe, true);
        }

        prnt = new PrintWriter(new BufferedWriter(osw));
    }

    /**
     * Creates a file with the given encoding, in append mode or in write mode.
     * In write mode, a header is printed at the beginning of the file.
     *
     * @param FileName name of the file which has to be created and if all is OK, opened in append or write mode, depending on the value of the next argument (sortie).
     * @param Encoding used to encode the Unicode character will be written to this output stream.
     * @param sortie   only true to append to an existing file else false.
     * @throws IOException concerning the encoding argument passed to <code>OutputStreamWriter</code>.
     */
    public FileOut(String FileName, String Encoding, boolean sortie) throws IOException {

        encoding = Encoding;
        fileOutName = FileName;
        // The mode is recorded so getAppendMode is true for instances created with sortie true.
        append = sortie;
        fileOut = new File(fileOutName);

        try {
            osw = new OutputStreamWriter(new FileOutputStream(fileOut, sortie), encoding);
        } catch (IOException ioe) {
            Util.handleException(this, ioe, true);
        }
        prnt = new PrintWriter(new BufferedWriter(osw));
        // The header is written only in write mode, so an appended file does not get a second
        // header in the middle.
        if (!sortie) {
            this.printHeader();
        }
    }

    /**
     * <p>Constructor of <code>FileOut</code> which, provided that the <b>sortie</b> argument is true allows to to append input to this file.<br>
     * If the <b>sortie</b> parameter is false, the file is processed as a new one (ie, it is overwritten (the previous content is deleted)..</p>
     * <p>The final call to the {@link #printHeader} methods is conditioned by the value of the <code>sortie</code> argument. As intended, a header is added (except if file is opened in append mode).</p>
     *
     * @param FileName to use for the new-modified file.
     * @param sortie   only true to append to an existing file else false.
     * @throws IOException concerning the encoding argument passed to <code>OutputStreamWriter</code>.
     */
    public FileOut(String FileName, boolean sortie) throws IOException {

        encoding = System.getProperty("file.encoding");
        fileOutName = FileName;
        append = sortie;
        fileOut = new File(fileOutName);

        try {
            osw = new OutputStreamWriter(new FileOutputStream(fileOut, sortie), encoding);
        } catch (IOException ioe) {
            Util.handleException(this, ioe, true);
        }

        prnt = new PrintWriter(new BufferedWriter(osw));

        if (!sortie) {
            this.printHeader(); // works properly only if file is opened in non-append mode
        }
    }

    /**
     * Gets the name of this output file, as given to the constructor.
     *
     * @return the name of this output file.
     */
    public String getName() {
        return this.fileOutName;
    }

    /**
     * Get the value of the memeber <code>append</code> of this instance.
     *
     * @return <code>true</code> when creating/Opening the file in append mode.
     */
    public boolean getAppendMode() {
         return append ;
    }


    /**
     * Sets whether lines are written using LittleEndian storing.
     *
     * @param IsLittle true if a true LittleEndian character is required.
     */
    public void setLittleEndian(boolean IsLittle) {
        isLittleEndian = IsLittle;
    }

    /**
     * Appends the string to this file using LittleEndian storing: each character is written as its low byte
     * then its high byte (the first one follows the LittleEndian marker).
     *
     * @param s       String object denoting the string to convert.
     * @param noFinal true if the return line must not be added at the end.
     */
    protected void toLittleEndianProcess(String s, boolean noFinal) {
        FileOutputStream fos = null;
        try {
            // This opens a separate append stream, bypassing prnt. Text buffered in prnt is
            // flushed first so it lands before these bytes.
            prnt.flush();
            fos = new FileOutputStream(fileOutName, true);
            byte[] b = {0};
            // The two marker bytes are written only before the first character ever written by
            // this instance. An empty s also clears begin, so the marker is not written again.
            if (begin) {
                fos.write(Util.FIRST_ELEMENT_LITTLE_ENDIAN);
                fos.write(Util.SECOND_ELEMENT_LITTLE_ENDIAN);
                begin = false;
            }
            for (int i = 0; i < s.length(); i++) {
                // write(int) keeps only the low 8 bits, so the high byte is written after it. For
                // example, "ab" gives marker, 'a', 0, 'b', 0, '\r', 0, '\n', 0, and U+0153 gives
                // 0x53, 0x01.
                begin = false;
                fos.write(s.charAt(i));
                fos.write(s.charAt(i) >> 8);
            }
            if (noFinal == false) {

                // line end: '\r' 0x00 '\n' 0x00
                fos.write('\r');
                fos.write(b[0]);
                fos.write('\n');
                fos.write(b[0]);
            }
        } catch (IOException ioe) {
            Util.handleException(ioe, true);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    Util.handleException(ioe, true);
                }
            }
        }
    }

    /**
     * Print the header to this file (see the beginning of this class description for information)
     */
    public void printHeader() {
        // The order is fixed: four '#' lines of system properties, then one '//' line with the
        // date.
        printExpertHeader();
        printUsualHeader();
    }

    private void printExpertHeader() {
        prnt.write('#');
        prnt.println("  File " + fileOutName + "  created by " + System.getProperty("user.name"));
        prnt.write('#');
        prnt.println(" Java version " + System.getProperty("java.version"));
        prnt.write('#');
        prnt.println(" User directory " + System.getProperty("user.dir"));
        prnt.write('#');
        prnt.println(" Os name " + System.getProperty("os.name"));
    }

    private void printUsualHeader() {
        prnt.println("// File updated on " + new Date());
    }

    /**
     * Print character <code>c</code> to this output file.
     *
     * @param c the Unicode to print
     */
    public void print(char c) {
        prnt.write(c);
    }

    /**
     * Print the string <code>s</code> to this file without a new line.
     *
     * @param s string object  to print
     */
    public void print(String s) {
        prnt.print(s);
    }

    /**
     * Print a new line to this file.
     */
    public void println() {
        prnt.println();
    }

    /**
     * Print the string <code>s</code> to this file with a new line
     *
     * @param s string object  to print
     * @see #println(String, boolean)
     */
    public void println(String s) {
        // Only the println(String) variants honour isLittleEndian. The print methods and println()
        // always go through prnt.
        if (isLittleEndian) {
            this.toLittleEndianProcess(s, false);
        } else {
            prnt.println(s);
        }
    }

    /**
     * Print the string <code>s</code> to this file; in LittleEndian mode the new line depends on the boolean value.
     *
     * @param s       string object  to print
     * @param noFinal true if no new line must be added (LittleEndian mode only)
     * @see #println(String)
     */
    public void println(String s, boolean noFinal) {
        if (isLittleEndian) {
            this.toLittleEndianProcess(s, noFinal);
        } else {
            prnt.println(s);
        }
    }

    /**
     * Closes this File stream and releases any system resources associated with the stream.
     *
     * @throws IOException if an I/O error has occurred.
     */
    public void close() throws IOException {
        // prnt is closed first so its buffered text is flushed into osw.
        prnt.close();
        osw.close();
    }

    public void deleteOnExit() {
        fileOut.deleteOnExit();
    }

    /**
     * Delete the file indicated in the  {@link FileOut} constructor,  whatever it was opened in append mode or not.
     */
    public void delete() {
        fileOut.delete();

    }

    /**
     * Flushes this File stream.
     */
    public void flush() {
        prnt.flush();
    }

    /**
     * Returns the relative path name string of this abstract pathname.
     *
     * @return the relative path name string of this abstract pathname.
     * @see #getAbsolutePath()
     */
    public String getPath() {
        return fileOut.getPath();
    }

    /**
     * Returns the absolute pathname string of this abstract pathname.
     *
     * @return the absolute pathname string denoting this file.
     * @see #getPath()
     */
    public String getAbsolutePath() {
        return fileOut.getAbsolutePath();
    }
}
