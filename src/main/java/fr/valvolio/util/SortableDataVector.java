package fr.valvolio.util;

import java.util.Collections;
import java.util.Comparator;

/**
 * A DataVector that can sort its elements, alphabetically with the shared collator or by their
 * own compareTo, and keep a sorted list of strings when one is inserted.
 */
public class SortableDataVector extends DataVector {

    /** Compares the elements' toString() with Util.getCollator(). */
    private static final Comparator COLLATOR_ORDER = new Comparator() {
        public int compare(Object o1, Object o2) {
            return Util.getCollator().compare(o1.toString(), o2.toString());
        }
    };

    public SortableDataVector() {
        super();
    }

    public SortableDataVector(int size) {
        super(size);
    }

    public Object getElementAt(int i) {
        return elementAt(i);
    }

    /** Sorts by the collator on toString(). */
    public void quickSortCollAlpha() {
        Collections.sort(this, COLLATOR_ORDER);
    }

    /** Sorts by the elements' own compareTo (they must be Comparable). */
    public void quickSortCompAlpha() {
        Collections.sort(this);
    }

    /** Sorts elements lo to hi, both included, by the collator. */
    public void specialQuickSortCollAlpha(int lo, int hi) {
        if (lo < hi)
            Collections.sort(this.subList(lo, hi + 1), COLLATOR_ORDER);
    }

    /** Inserts s where it keeps the collator order, unless it is already present. */
    public void insertStringElement(String s) {
        int i = 0;
        while (i < size() && COLLATOR_ORDER.compare(elementAt(i), s) < 0)
            i++;
        if (i < size() && elementAt(i).toString().equals(s))
            return;
        insertElementAt(s, i);
    }
}
