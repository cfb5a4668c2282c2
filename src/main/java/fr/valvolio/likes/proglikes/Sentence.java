package fr.valvolio.likes.proglikes;

/**
 * The sentence level of the segmentation. It contains words.
 */
public class Sentence extends Segmentable {

    public static String CLASS_NAME = "Sentence".intern();

    public Sentence(int begin) {
	super(begin);
    }

    public Sentence(int begin, int end) {
	super(begin, end);
    }

    /** The next sentence of the corpus, across paragraphs and texts; null after the last one. */
    public Sentence nextSentenceInCorpus() {
	return (Sentence) nextSegmentInCorpus();
    }

    public String getIdentifier() {
	return CLASS_NAME + " " + getIndexInSuperSegment();
    }

    public String getClassName() {
	return CLASS_NAME;
    }
}
