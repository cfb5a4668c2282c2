package fr.valvolio.likes.proglikes;

/**
 * The text level of the segmentation: one file of the corpus. It contains paragraphs.
 */
public class Text extends Segmentable {

    public static String CLASS_NAME = "Text".intern();

    public Text(int begin) {
	super(begin);
    }

    public Text(int begin, int end) {
	super(begin, end);
    }

    public Paragraph firstParagraph() {
	return (Paragraph) subSegments.get(0);
    }

    public String getIdentifier() {
	return CLASS_NAME + " " + getIndexInSuperSegment();
    }

    public String getClassName() {
	return CLASS_NAME;
    }
}
