package fr.valvolio.likes.proglikes;

import fr.valvolio.util.Util;

import java.util.Comparator;

/**
 * The <code>MatrixComparator</code> class provides a Comparator of 2 Words
 * contained in 2 matrices.
 */
public class MatrixComparator implements Comparator {

    /**
     * Column position in each row array; the same column is used for both rows.
     */
    private int index; // The index in the matrix of the column that must be

	// compared
    public MatrixComparator(int ind) {
	index = ind;
    }

    // compares the word at column index in matrix o1 with the word at column
    // index in the matrix o2
    public int compare(Object o1, Object o2) {
	// Both arguments must be Object[] rows holding a Word at index. Order follows the shared
	// collator, not String.compareTo.
	Word w1 = (Word) ((Object[]) o1)[index];
	Word w2 = (Word) ((Object[]) o2)[index];
	return Util.getCollator().compare(w1.getString(), w2.getString());
    }

    public boolean equals(Object obj) {
	return (obj instanceof MatrixComparator)
		&& ((MatrixComparator) obj).index == index;
    }

    public int hashCode() {
	return index;
    }
}
