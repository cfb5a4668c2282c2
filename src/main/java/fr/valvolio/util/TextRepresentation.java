package fr.valvolio.util;

import java.io.IOException;

/**
 * A text that automata read character by character through offsets: a set of files
 * (RandomSetOfTexts) or a sentence graph (SentenceFST).
 */
public abstract class TextRepresentation {

    /** Moves to offset; returns the offset reached. */
    public abstract int seek(int offset) throws IOException;

    /** Reads the character at the current offset and moves past it; -1 at the end. */
    public abstract int read() throws IOException;

    public abstract int getCurrentOffset();

    public abstract int length();

    /** The text from begin to end (end excluded). */
    public String readString(int begin, int end) throws IOException {
        return readStringBuffer(begin, end).toString();
    }

    /** The text from begin to end (end excluded), read with seek and read. */
    public StringBuffer readStringBuffer(int begin, int end) throws IOException {
        StringBuffer sb = new StringBuffer();
        seek(begin);
        while (getCurrentOffset() < end) {
            int c = read();
            if (c == -1)
                break;
            sb.append((char) c);
        }
        return sb;
    }
}
