package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;
import fr.valvolio.util.OffsetPairList;

import java.util.List;
import java.util.Vector;

/**
 * One entry of the word table: the occurrences (Word) of one form. It is shown in the forms lists
 * as its representant followed by its frequency.
 */
public class SetOfWords extends Vector<Word> {

    private static final long serialVersionUID = 1L;

    /**
     * @param words the occurrences of the form
     * @param copy the words are copied into this set (the only way the callers use it)
     */
    public SetOfWords(List words, boolean copy) {
	super(words);
    }

    public String getRepresentant() {
	return get(0).getString();
    }

    /** The offsets of each occurrence. */
    public OffsetPairList getOffsetPairList() {
	OffsetPairList list = new OffsetPairList();
	for (int i = 0; i < size(); i++) {
	    Word w = get(i);
	    list.add(new OffsetPair(w.getBeginOfSegment(), w.getEndOfSegment()));
	}
	return list;
    }

    /** The representant and the frequency, e.g. "chat (3)". */
    public String toCompleteAsciiString() {
	return getRepresentant() + " (" + size() + ")";
    }

    public SegInContexts makeSegInContexts() {
	return SegInContexts.makeSegInContextsFromAWord(this);
    }

    public String toString() {
	return getRepresentant();
    }
}
