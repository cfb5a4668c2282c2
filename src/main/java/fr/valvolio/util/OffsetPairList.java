package fr.valvolio.util;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

/**
 * A DataVector of OffsetPair. Its text file form (.intervs) holds one "[ b , e ]" pair per line.
 * toString is Vector's, which some callers save and parse back.
 */
public class OffsetPairList extends DataVector {

    public OffsetPairList() {
        super();
    }

    public OffsetPairList(int size) {
        super(size);
    }

    /**
     * Index of the first pair whose range holds offset, end included, or -1.
     */
    public int range(int offset) {
        for (int i = 0; i < size(); i++) {
            OffsetPair p = (OffsetPair) elementAt(i);
            if (offset >= p.getBegin() && offset <= p.getEnd())
                return i;
        }
        return -1;
    }

    /** Sorts the pairs by ascending begin. */
    public void quickSortOffset() {
        Collections.sort(this, new Comparator() {
            public int compare(Object o1, Object o2) {
                int b1 = ((OffsetPair) o1).getBegin();
                int b2 = ((OffsetPair) o2).getBegin();
                return (b1 < b2) ? -1 : ((b1 == b2) ? 0 : 1);
            }
        });
    }

    /** The smallest begin of the list (Integer.MAX_VALUE when empty). */
    public int getMinimumOffset() {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < size(); i++)
            min = Math.min(min, ((OffsetPair) elementAt(i)).getBegin());
        return min;
    }

    /**
     * Reads a pair written as "[b e ]" from the parser state; ch is on '['. ch ends after ']'.
     */
    protected OffsetPair readOffsetPair() throws IOException {
        if (this.ch == '[')
            this.ch = this.currentLineReader.read();
        int begin = readInt();
        while (this.ch == ' ')
            this.ch = this.currentLineReader.read();
        int end = readInt();
        while (this.ch == ' ')
            this.ch = this.currentLineReader.read();
        if (this.ch == ']')
            this.ch = this.currentLineReader.read();
        return new OffsetPair(begin, end);
    }

    /** Adds the pair written on this.line as "[ b , e ]". */
    public void interpretAndAddLine() throws IOException {
        this.addElement(Util.readOffsetPair(this.line));
    }
}
