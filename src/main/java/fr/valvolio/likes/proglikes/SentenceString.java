package fr.valvolio.likes.proglikes;

import fr.valvolio.util.TextRepresentation;

/**
 * A text representation held in a String, one offset a character: the sentence that the
 * transducers rewrite one after the other.
 */
public class SentenceString extends TextRepresentation {

    private String sentence;

    private int currentOffset = 0;

    public SentenceString(String sentence) {
	this.sentence = sentence;
    }

    public int seek(int offset) {
	currentOffset = offset;
	return currentOffset;
    }

    public int read() {
	if (currentOffset >= sentence.length())
	    return -1;
	return sentence.charAt(currentOffset++);
    }

    public int getCurrentOffset() {
	return currentOffset;
    }

    public int length() {
	return sentence.length();
    }
}
