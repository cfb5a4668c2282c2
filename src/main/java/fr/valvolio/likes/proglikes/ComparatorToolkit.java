/*
 * Gathers the sort and match orders used across the program as inner Comparator classes, each
 * returned new by a matching getter on a toolkit instance. Because the comparators are inner
 * (non-static) classes, they can only be built through an enclosing ComparatorToolkit. Several of
 * them have private constructors, which leaves the getters as the way to obtain them. Most
 * alphabetic orders go through the collator from Util, and every size or length order puts larger
 * items first. The prefix, suffix, infix and case comparators only report a match (0) or no match
 * (-1).
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.autom.grapher.BoxOfGraph;
import fr.valvolio.util.Util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

public class ComparatorToolkit {
	public ComparatorToolkit() {}

	public CollectionComparator getCollectionComparator() {
		return new CollectionComparator();
	}

	public WordAlphabComparator getWordComparator() {
		return new WordAlphabComparator();
	}

	public WordComparator2 getWordComparator2() {
		return new WordComparator2();
	}

	public WordPrefixeComparator getWordPrefixeComparator() {
		return new WordPrefixeComparator();
	}

	public WordPostfixeComparator getWordPostfixeComparator() {
		return new WordPostfixeComparator();
	}

	public WordInfixeComparator getWordInfixeComparator() {
		return new WordInfixeComparator();
	}

	public WordMatchCaseComparator getWordMatchCaseComparator() {
		return new WordMatchCaseComparator();
	}

	public WordByOrderOfCorpusComparator getWordByOrderOfCorpusComparator() {
		return new WordByOrderOfCorpusComparator();
	}

	public SeqOfWordsComparator getSeqOfWordsComparator() {
		return new SeqOfWordsComparator();
	}

	public ContextsComparator getContextsComparator() {
		return new ContextsComparator();
	}

	public SequenceOfWordsAlphaComparator getSequenceOfWordsAlphaComparator() {
		return new SequenceOfWordsAlphaComparator();
	}

	public SequenceOfWordsFreqComparator getSequenceOfWordsFreqComparator() {
		return new SequenceOfWordsFreqComparator();
	}

	public PositionComparator getPositionComparator() {
		return new PositionComparator();
	}

	public ListOfWordsLengthComparator getListOfWordsLengthComparator() {
		return new ListOfWordsLengthComparator();
	}

	public ListOfWordsLengthAlphaComparator getListOfWordsLengthAlphaComparator() {
		return new ListOfWordsLengthAlphaComparator();
	}

	public RSLengthComparator getRSLengthComparator() {
		return new RSLengthComparator();
	}

	public RSAlphaComparator getRSAlphaComparator() {
		return new RSAlphaComparator();
	}

	public RSFreqComparator getRSFreqComparator() {
		return new RSFreqComparator();
	}

	public RSLengthAlphaComparator getRSLengthAlphaComparator() {
		return new RSLengthAlphaComparator();
	}

	public StringIgnoreCaseComparator getStringIgnoreCaseComparator() {
		return new StringIgnoreCaseComparator();
	}

	public YBoxOfGrapComparator getYBoxOfGraphComparator() {
		return new YBoxOfGrapComparator();
	}

	public XBoxOfGrapComparator getXBoxOfGraphComparator() {
		return new XBoxOfGrapComparator();
	}

	public FinalBoxOfGraphComparator getFinalBoxOfGraphComparator() {
		return new FinalBoxOfGraphComparator();
	}

	/**
	 * Uses the same collator order on Word strings as WordAlphabComparator; getWordComparator
	 * returns that class, not this one.
	 */
	public class WordComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			return Util.getCollator().compare(((Word) obj0).getString(), ((Word) obj1).getString());
		}
	}

	public class FinalBoxOfGraphComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			BoxOfGraph b0 = (BoxOfGraph) obj0;
			BoxOfGraph b1 = (BoxOfGraph) obj1;
			// Boxes whose node type is 1 sort after every other box. Any two boxes on the same
			// side of that test compare equal, so a stable sort keeps their relative order.
			if (b0.getNodeType() == 1
					&& b1.getNodeType() != 1) return 1;
			if (b0.getNodeType() != 1
					&& b1.getNodeType() == 1) return -1;
			return 0;
		}
	}

	public class XBoxOfGrapComparator implements Comparator {
		public int compare(Object b0, Object b1) {
			BoxOfGraph box0 = (BoxOfGraph) b0;
			BoxOfGraph box1 = (BoxOfGraph) b1;
			// Sorts ascending on coordBox.x and returns a sign rather than a difference: x values
			// 10 and 40 give -1, so box0 comes first.
			if (box1.coordBox.x > box0.coordBox.x) return -1;
			if (box1.coordBox.x < box0.coordBox.x) return 1;
			return 0;
		}
	}

	public class YBoxOfGrapComparator implements Comparator {
		public int compare(Object b0, Object b1) {
			BoxOfGraph box0 = (BoxOfGraph) b0;
			BoxOfGraph box1 = (BoxOfGraph) b1;
			// Same test as the x order, applied to coordBox.y.
			if (box1.coordBox.y > box0.coordBox.y) return -1;
			if (box1.coordBox.y < box0.coordBox.y) return 1;
			return 0;
		}
	}

	public class StringIgnoreCaseComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Uses compareToIgnoreCase instead of the collator, so characters are ordered by their
			// case-folded values rather than by locale rules.
			return ((String) obj0).compareToIgnoreCase((String) obj1);
		}
	}

	class RSFreqComparator implements Comparator {
		private RSFreqComparator() {}

		public int compare(Object obj0, Object obj1) {
			// The reversed subtraction puts the larger size first: sizes 5 and 3 give 3 - 5 = -2,
			// so the size-5 segment sorts ahead.
			return ((RepSeg) obj1).size() - ((RepSeg) obj0).size();
		}
	}

	class RSLengthComparator implements Comparator {
		private RSLengthComparator() {}

		public int compare(Object obj0, Object obj1) {
			// Longer segments come first, computed the same way as the frequency order.
			return ((RepSeg) obj1).getLength() - ((RepSeg) obj0).getLength();
		}
	}

	class RSAlphaComparator implements Comparator {
		private RSAlphaComparator() {}

		public int compare(Object obj0, Object obj1) {
			String s0;
			String s1;
			// Both segments are rendered with toCompleteAsciiString, and those strings are ordered
			// by the shared collator.
			s0 = ((RepSeg) obj0).toCompleteAsciiString();
			s1 = ((RepSeg) obj1).toCompleteAsciiString();
			return Util.getCollator().compare(s0, s1);
		}
	}

	class RSLengthAlphaComparator implements Comparator {
		private RSLengthAlphaComparator() {}

		public int compare(Object obj0, Object obj1) {
			int value;
			// Longer segments come first. Only when lengths tie, for example 2 and 2 giving 0,
			// does the collator order of their ascii strings decide.
			value = ((RepSeg) obj1).getLength() - ((RepSeg) obj0).getLength();
			if (value != 0) return value;
			String s0 = ((RepSeg) obj0).toCompleteAsciiString();
			String s1 = ((RepSeg) obj1).toCompleteAsciiString();
			return Util.getCollator().compare(s0, s1);
		}
	}

	/**
	 * Cette méthode trie une liste de tableaux de mots du plus grand vers le plus petit. En cas d'égalité on prend l'ordre alphabétique.
	 */
	private class ListOfWordsLengthAlphaComparator implements Comparator {
		/**
		 * Compare length on the first. For the alpha order we refer to {@link #makeStringForListOfWords(Vector)}
		 * @throws NullPointerException If one of the Vector are null is
		 */
		public int compare(Object obj0, Object obj1) {
			int value;
			// Larger vectors come first. Vectors of equal size fall through to the collator order
			// of the strings built by makeStringForListOfWords.
			value = ((Vector) obj1).size() - ((Vector) obj0).size();
			if (value != 0) return value;
			String s0 = makeStringForListOfWords((Vector)obj0);
			String s1 = makeStringForListOfWords((Vector)obj1);
			return Util.getCollator().compare(s0, s1);
		}
		/**
		 * Transform the vector of word to a String with a " " between each Word
		 * @param obj The vector of word
		 * @return The string decripted above
		 * @throws NullPointerException if obj is null
		 */
		public String makeStringForListOfWords(Vector obj){
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<obj.size(); i++){
				Word w = (Word)obj.get(i);
				// Every word is followed by a space, including the last, so the words "a" and "b"
				// yield "a b ". An empty vector yields an empty string.
				sb.append(w.getString()+" ");
			}
			return sb.toString();
		}

	}

	private class ListOfWordsLengthComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Larger vectors come first, with no tie-break, so vectors of equal size compare
			// equal.
			return ((Vector) obj1).size() - ((Vector) obj0).size();
		}
	}

	/**
	 * Earliest minimum offset first. Equal minimum offsets return 0.
	 */
	class PositionComparator implements Comparator  {
		private PositionComparator() {}

		public int compare(Object obj0, Object obj1) {
			// Compares the sets by their minimum offset and returns a sign rather than a
			// difference.
			if (((SetOfWords) obj0).getOffsetPairList().getMinimumOffset() < ((SetOfWords)obj1).getOffsetPairList().getMinimumOffset()){
				return -1;
			} else if (((SetOfWords) obj0).getOffsetPairList().getMinimumOffset() > ((SetOfWords)obj1).getOffsetPairList().getMinimumOffset()){
                return 1;
            }
			return 0;
		}
	}

	class SequenceOfWordsFreqComparator implements Comparator {
		private SequenceOfWordsFreqComparator() {}

		public int compare(Object obj0, Object obj1) {
			// Sets with more elements come first: sizes 4 and 7 give 7 - 4 = 3, so the size-7 set
			// sorts ahead.
			return ((SetOfWords) obj1).size() - ((SetOfWords) obj0).size();
		}
	}

	class SequenceOfWordsAlphaComparator implements Comparator {
		private SequenceOfWordsAlphaComparator() {}

		public int compare(Object obj0, Object obj1) {
			String s0;
			String s1;
			// Each set's representant string is compared with the shared collator.
			s0 = ((SetOfWords) obj0).getRepresentant();
			s1 = ((SetOfWords) obj1).getRepresentant();
			return Util.getCollator().compare(s0, s1);
		}
	}

	public class ContextsComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Each context vector is turned into a string by WordFormsRelSynth.makeString, and the
			// two strings are then collated.
			return 	Util.getCollator().compare(WordFormsRelSynth.makeString((Vector) obj0), WordFormsRelSynth.makeString((Vector) obj1));
		}
	}

	public class WordByOrderOfCorpusComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Ascending by start position: begins 12 and 30 give 12 - 30 = -18, so the segment
			// that starts earlier sorts first.
			return ((AbstractSegment) obj0).getBeginOfSegment() - ((AbstractSegment) obj1).getBeginOfSegment() ;
		}
	}

	public class WordMatchCaseComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Returns 0 when both strings are equal after toLowerCase and -1 otherwise, never 1,
			// so it acts as a case-insensitive match test.
			return  ( ((Word) obj0).getString().toLowerCase().equals(((Word) obj1).getString().toLowerCase()) ) ? 0: -1;
		}
	}

	public class WordInfixeComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Returns 0 when obj1's string occurs anywhere inside obj0's, for example "ange" in
			// "ranger". The test is not symmetric: swapping the arguments changes the result.
			return  ((Word) obj0).getString().indexOf(((Word) obj1).getString()) != -1 ? 0: -1;
		}
	}

	public class WordPostfixeComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Returns 0 only when obj0's string ends with obj1's string.
			return  ((Word) obj0).getString().endsWith(((Word) obj1).getString()) ? 0: -1;
		}
	}

	public class WordPrefixeComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Returns 0 only when obj0's string starts with obj1's string.
			return ((Word) obj0).getString().startsWith(((Word) obj1).getString()) ? 0: -1;
		}
	}

	public class WordComparator2 implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// Only the first Word of each vector is compared. An empty vector makes get(0) throw
			// ArrayIndexOutOfBoundsException.
			return Util.getCollator().compare((((Word) ((Vector) obj0).get(0)).getString()), (((Word) ((Vector) obj1).get(0)).getString()));
		}
	}

	public class SeqOfWordsComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			// The order follows whatever SeqOfWords.toString produces, compared with the collator.
			return 	  Util.getCollator().compare(((SeqOfWords) obj0).toString(),((SeqOfWords) obj1).toString());
		}
	}

	public class WordAlphabComparator implements Comparator {
		public int compare(Object obj0, Object obj1) {
			return 	Util.getCollator().compare(((Word) obj0).getString(), ((Word) obj1).getString());
		}
	}

	/**
	 * Orders collections by size, largest first. Because it also extends Vector, it inherits List
	 * equality and hashCode.
	 */
	class CollectionComparator extends Vector implements Comparator {

		private static final long serialVersionUID = 4231854102727657773L;

		private CollectionComparator() {}

		public int compare(Object obj0, Object obj1) {
			return 		((Collection) obj1).size() - ((Collection) obj0).size();
		}

		public boolean equals(Object obj) {
			// Equal under the List rules of Vector, consistent with the inherited hashCode.
			return super.equals(obj);
		}
	}

}
