package fr.valvolio.likes.proglikes;

import fr.valvolio.util.OffsetPair;

/**
 * One occurrence of a word form in the corpus, the lowest level of the segmentation. Both offsets
 * are inclusive. Its string is the representant of its entry in the word table, so it follows
 * the merges.
 */
public class Word extends AbstractSegment implements Words {

    public static String CLASS_NAME = "Word".intern();

    /** entry of the representant in the word table; negative for an artificial (merged) one */
    int entryInVectorOfRepresentants;

    public Word() {
    }

    public Word(int begin, int end) {
	super(begin, end);
    }

    public int getEntryInVectorOfRepresentants() {
	return entryInVectorOfRepresentants;
    }

    public void setEntryInVectorOfRepresentants(int entry) {
	entryInVectorOfRepresentants = entry;
    }

    public String getString() {
	return Corpus.getWordString(this);
    }

    public OffsetPair getAbsoluteOffsetPair() {
	return getOffsetPair();
    }

    /** The next word of the sentence, null at its last word. */
    public Word nextWord() {
	Segmentable sentence = getSuperSegment();
	return (sentence == null) ? null : (Word) sentence.nextSubSegment(this);
    }

    /** The previous word of the sentence, null at its first word. */
    public Word previousWord() {
	return (Word) previousSegment();
    }

    /** The next word of the corpus, across sentences; null at the last word. */
    public Word nextWordInCorpus() {
	return (Word) nextSegmentInCorpus();
    }

    /** A word's next segment is the next word of its sentence. */
    public AbstractSegment nextSegment() {
	return nextWord();
    }

    /** The text of the word: its end offset is inclusive. */
    public String readAll() {
	return readFast(beginOfSegment, endOfSegment + 1);
    }

    public String getIdentifier() {
	return CLASS_NAME + " " + getIndexInSuperSegment();
    }

    public String getClassName() {
	return CLASS_NAME;
    }

    public String toString() {
	return getString();
    }
}
