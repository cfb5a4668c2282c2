package fr.valvolio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * This class allows to read a file.
 * The platform specific new line character can occur in the lines of the files used by this class
 */
public class FileIn {

    private SpecialBufferedReader in;
    private String encoding;
    private String fileName;
    /**
     * true if the things in this file have been stored using  LittleEndian technics
     */
    private boolean isLittleEndian;

    /**
     * Uses the default (file input) encoding of the current platform.
     * If the file is stored using LittleEndian storing, a converted copy is read instead.
     * @param FileName name of the file .
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public FileIn(String FileName) throws IOException {

        encoding = System.getProperty("file.encoding");
        fileName = FileName;
        FileInputStream fis = new FileInputStream(FileName);  // prepare to read file

        InputStreamReader isr = new InputStreamReader(fis, encoding);
        in = new SpecialBufferedReader(isr);
        if(isStoredInLittleEndian(encoding)==true) {
            Util.printLog("  LittleEndian detected ", true);
            // read the converted copy instead
            in.close();
            fis = new FileInputStream(FileName+".tmp");
            isr = new InputStreamReader(fis, encoding);
            in = new SpecialBufferedReader(isr);
        }
    }

    /**
     * read using encoding argument (instead of detecting the default value)
     * @param FileName
     * @param Encoding
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public FileIn(String FileName, String Encoding) throws IOException {

        encoding = Encoding;
        fileName = FileName;
        FileInputStream fis = new FileInputStream(FileName);

        InputStreamReader isr = new InputStreamReader(fis, encoding);
        in = new SpecialBufferedReader(isr);

        if(isStoredInLittleEndian(encoding)==true) {
            Util.printLog("  LittleEndian detected ", true);
            // read the converted copy instead
            in.close();
            fis = new FileInputStream(FileName+".tmp");
            isr = new InputStreamReader(fis, encoding);
            in = new SpecialBufferedReader(isr);
        }
    }

    /**
     * @return returns the name of the file from which data are read.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return true if the file is stored using LittleEndian technics
     * @see #getFileName
     */
    public boolean isLittleEndian() {
        return isLittleEndian;
    }

    /**
     * * function that returns the String wrapping the extension of this file or null if it has none
     * @param f             the file to process
     * @return s            String wrapping the the extension of this file or null if it has none
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * * method that returns the file if it exists, is readable and is not empty, null otherwise.
     * @param pathName              String wrapping the pathName of the file to process
     * @return             the file if it is readable, else null
     */
    public static File isFileReadable(String pathName) {

        File f = new File(pathName);

        if (!f.exists()) {
            JOptionPane.showMessageDialog(null,
                    "Cannot find " + pathName, "Error", JOptionPane.ERROR_MESSAGE);

            return null;
        }
        if (!f.canRead()) {
            JOptionPane.showMessageDialog(null,
                    "Cannot read " + pathName, "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        long size = f.length();

        // files of at most 2 bytes are considered empty
        if (size <= 2) {
            JOptionPane.showMessageDialog(null,
                    pathName + " is empty", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return f;
    }

    /**
     * Request the Reader to retrieve the new line character(s) of the last read line
     * @return the number of line termination characters
     */
    public int getLineTerminationCharsCount() {
        return this.in.getEndLineCharactersCount();
    }

    /**
     * delete  this file
     *
     * @see java.io.File#delete
     */
    public void delete() {
        new java.io.File(fileName).delete();
    }

    private void copy(String toFile) {
        try {
            FileOut fo = new FileOut(toFile, false);
            String s = in.readLine(false);
            while (s != null && s != "") {
                fo.println(s);
                s = in.readLine(false);
            }
            fo.close();
        } catch (IOException ioe) {
            Util.handleException(this, ioe, true);
        }
    }

    /**
     * @return index where the extension of the file name starts, or its length if it has none
     */
    private int extensionIndex() {
        int i = fileName.lastIndexOf('.');
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));
        return i > sep ? i : fileName.length();
    }

    /**
     * This function allows to put the data of the file "file" in a ".bak" file
     * with the same name.
     */
    public void saveBack() {

        // TODO utiliser FileTools

        int i = extensionIndex();
        // build the String in which the previous version will be put

        copy(fileName.substring(0, i) + ".bak");
    }

    /**
     * a tentative to implement a kind of ring buffer of  3 versions.
     */
    public void saveBack3() {

        // TODO utiliser FileTools

        int i = extensionIndex();
        // build the String in which the previous version will be put
        String BackupFileName = fileName.substring(0, i) + ".bak";

        try {
            if (new java.io.File(BackupFileName).exists()) {
                String backup1 = BackupFileName + "1";
                System.out.println(BackupFileName + " existe va être renommée en " + backup1);
                if (new java.io.File(backup1).exists()) {
                    System.out.println(backup1 + "  exists");
                    String backup2 = BackupFileName + "2";
                    System.out.println(backup1 + " existe va être renommée en " + backup2);
                    if (new java.io.File(backup2).exists()) {
                        System.out.println(backup2 + "  exists");
                        String backup3 = BackupFileName + "3";
                        System.out.println(backup2 + " existe va être renommée en " + backup3);
                        FileIn fin2 = new FileIn(backup2);
                        fin2.copy(backup3);
                        fin2.close();
                    }
                    FileIn fin1 = new FileIn(backup1);
                    fin1.copy(backup2);
                    fin1.close();
                } else {
                    System.out.println(backup1 + "  don't exist");
                }
                FileIn fin0 = new FileIn(BackupFileName);
                fin0.copy(backup1);
                fin0.close();
            }
            copy(BackupFileName);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println("erreur lecture " + " dans bak3copy file " + fileName);

            Util.handleException(this, ioe, true);

        }

    }

    /**
     * Close this file.
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public void close() throws IOException {
        in.close();
    }

    /**
     * Determines the kind of comment a line is.
     *
     * @param s
     * @return 0 not a comment line (data line),
     * 1 a line starting with "//",
     * 2 a line starting with "#",
     * 3 a line starting with "\"
     */
    public int commentType(String s) {

        if (s.startsWith("//", 0)) {
            return 1;
        } else if (s.startsWith("#", 0)) {
            return 2;
        } else if (s.startsWith("\\", 0)) {
            return 3;
        } else {
            return 0;
        }
    }


    /**
     * Read the next line of this file.
     * @return the next line, or null at the end of file
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public String readLine() throws IOException {
        return in.readLine(false);
    }

    /**
     * Read a line from this file:
     * @return "" if it is  a <b>comment-line</b> <br>
     *   the next line of data if it is <b>NOT</b> a <b>comment-line</b> <br>
     * null at the end of file (the file is then closed)
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public String readLineDataOnly() throws IOException {
        String s;

        s = in.readLine(false);
        if (s != null) {
            if (commentType(s) == 0) {
                return s;
            } else {
                return "";
            }

        } else {
            this.in.close();
            return null;
        }
    }

    /**
     * Read the next line, counting its line termination characters.
     * @return the next line
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public String readLineWithCount() throws IOException {
        return in.readLineWithEndLineCharactersCount();
    }

    /**
     * read and discard the n next characters
     * @param n number of charcters to skip
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public void readNChar(int n) throws IOException {
        for (int i = 0; i < n; i++) {
            in.read();
        }
    }


    /**
     * Read a data line and returns it.
     * Keep on reading and ignoring the comment lines
     * @return the next line of data, skipping the eventual commented lines.
     * @exception IOException asking to call  {@link Util.handleException}
     */
    public String skipComments() throws IOException {
        String s;
        s = this.readLineDataOnly();
        while (s != null && s.equals("")) {
            s = this.readLineDataOnly();
        }
        return s;
    }

    /**
     * determine if the current file, specified by the argument, is stored using LittleEndian technics
     * If it is so, a new encoded file <code>FileName</code> called "<code>FileName</code>.tmp" is created
     *
     * @param encodingName  file encoding to use
     * @return true if the current file, specified by the argument, is stored using LittleEndian technics
     */
    private boolean isStoredInLittleEndian(String encodingName) {
        boolean result = false;
        try {
            FileInputStream fileis = new FileInputStream(this.fileName);
            InputStreamReader is = new InputStreamReader(fileis, encodingName);
            SpecialBufferedReader buffer = new SpecialBufferedReader(is);
            String firstLine = buffer.readLine(false);
            buffer.close();
            if (firstLine != null) {
                if (firstLine.length() > 2) {
                    if (firstLine.substring(0, 1).equals(String.valueOf(Util.FIRST_ELEMENT_LITTLE_ENDIAN)) && firstLine.substring(1, 2).equals(String.valueOf(Util.SECOND_ELEMENT_LITTLE_ENDIAN))) {
                        result = true;
                        fromLittleEndianStoring(this.fileName);
                    }
                }
            }
        } catch (IOException e) {
            Util.handleException(this, e, true);
            result = false;
        }
        this.isLittleEndian = result;
        return result;
    }

    /**
     * Function to decode the argument (PathName) to be read in case it is  stored using the
     * LittleEndian storing technologie.
     * Important: copy the result in  a file which name will be <code>PathName+".tmp"</code>,
     * each pair of bytes read as one UTF-16LE character.
     *
     * @param pathName  path of the file to consider
     */
    private void fromLittleEndianStoring(String pathName) {
        try {
            FileOut tmp = new FileOut(pathName + ".tmp", encoding);
            tmp.deleteOnExit();
            BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream(pathName), "UTF-16LE"));
            String currentLine = buffer.readLine();

            // the first line starts with the LittleEndian marker, read as one character, which is skipped
            String finalLine = "";
            currentLine = currentLine.substring(1, currentLine.length());
            StringTokenizer st = new StringTokenizer(currentLine, String.valueOf('\u0000'));
            while (st.hasMoreTokens()) {
                finalLine += st.nextToken();
            }
            tmp.println(finalLine);
            while ((currentLine = buffer.readLine()) != null) {
                finalLine = "";
                st = new StringTokenizer(currentLine, String.valueOf('\u0000'));
                while (st.hasMoreTokens()) {
                    finalLine += st.nextToken();
                }
                if (!(finalLine.equals(""))) {
                    tmp.println(finalLine);
                }
            }
            buffer.close();
            tmp.close();
        } catch (IOException e) {
            Util.handleException(e, true);
        }
    }
}
