package fr.valvolio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A BufferedReader that tells how many end-of-line characters ("\r\n" = 2, "\n" or "\r" = 1, none
 * at the end of the file = 0) the last line read consumed, so that callers can keep offsets.
 */
public class SpecialBufferedReader extends BufferedReader {

    private int endLineCharactersCount = 0;

    public SpecialBufferedReader(Reader in) {
        super(in);
    }

    /**
     * Reads the next line, or null at the end of the file.
     * @param keepEndLine true to keep the end-of-line characters in the result
     */
    public String readLine(boolean keepEndLine) throws IOException {
        StringBuffer sb = new StringBuffer();
        endLineCharactersCount = 0;
        int c = read();
        if (c == -1)
            return null;
        while (c != -1 && c != '\n' && c != '\r') {
            sb.append((char) c);
            c = read();
        }
        String end = "";
        if (c == '\n') {
            end = "\n";
        } else if (c == '\r') {
            end = "\r";
            mark(1);
            if (read() == '\n')
                end = "\r\n";
            else
                reset();
        }
        endLineCharactersCount = end.length();
        if (keepEndLine)
            sb.append(end);
        return sb.toString();
    }

    /** Reads the next line without its end; getEndLineCharactersCount then gives their number. */
    public String readLineWithEndLineCharactersCount() throws IOException {
        return readLine(false);
    }

    /** Number of end-of-line characters consumed by the last line read. */
    public int getEndLineCharactersCount() {
        return endLineCharactersCount;
    }
}
