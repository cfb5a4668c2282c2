package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.proglikes.segmentation.DefaultEventHandler;
import fr.valvolio.likes.proglikes.segmentation.DefaultSegmenter;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Computes the word forms of a corpus: segments it into texts, paragraphs, sentences and words
 * (and saves that segmentation), reloads a saved segmentation, and sorts the forms out into
 * potential words, grammatical words, proper nouns and abbreviations.
 */
public class WordFormsProcess {

    /**
     * Segments the corpus from scratch and saves the segmentation. The corpus must be
     * Global.corpus, since the segments are registered there.
     */
    public static void processWforms(Corpus corpus) {
	corpus.subSegments = new SegmentList();
	Corpus.NB_TEXTS = 0;
	Corpus.NB_PARAGRAPHES = 0;
	Corpus.NB_SENTENCES = 0;
	Corpus.NB_FORMS = 0;
	DefaultEventHandler.paragraph = null;
	DefaultEventHandler.text = null;
	DefaultSegmenter segmenter = new DefaultSegmenter(corpus.getRandomSetOfTexts());
	segmenter.addEventHandler(new DefaultEventHandler());
	try {
	    segmenter.segment();
	} catch (IOException e) {
	    Util.handleException(WordFormsProcess.class, e, true);
	}
	corpus.saveSegmentation();
    }

    /** Reloads the saved segmentation of the corpus, its counts and its merges. */
    public static void loadWforms(Corpus corpus) {
	corpus.loadSegmentation();
	Corpus.NB_TEXTS = corpus.getTexts().size();
	Corpus.NB_PARAGRAPHES = corpus.getParagraphs().size();
	Corpus.NB_SENTENCES = corpus.getSentences().size();
	Corpus.NB_FORMS = corpus.getWordsInOrderOfCorpus().size();
	WordFormsMerging.loadMerged();
    }

    /**
     * The potential words: one SetOfWords for each form of the word table that is not a
     * grammatical word. Counts the grammatical words, the potential abbreviations (in the
     * abbreviation list, or in capitals) and the potential proper nouns (a capital then small
     * letters, never written in small letters).
     */
    public static Vector processWords() {
	Vector words = new Vector();
	Corpus.NB_GRAMMATICAL_WORDS = 0;
	Corpus.NB_ABBREVIATION = 0;
	Corpus.NB_PROPER_NOUNS = 0;
	for (Enumeration keys = Corpus.wordTable.keys(); keys.hasMoreElements();) {
	    String key = (String) keys.nextElement();
	    if (Global.gramFilter.filter(key)) {
		Corpus.NB_GRAMMATICAL_WORDS++;
		continue;
	    }
	    String rest = key.substring(1);
	    // the segmenter keeps the final dot of an abbreviation, the list holds it without
	    if (Global.abbreviationFilter.filter(key.endsWith(".") ? key.substring(0, key.length() - 1) : key)
		    || (key.length() > 1 && key.equals(key.toUpperCase()) && !key.equals(key.toLowerCase())))
		Corpus.NB_ABBREVIATION++;
	    else if (Character.isUpperCase(key.charAt(0)) && rest.length() > 0 && rest.equals(rest.toLowerCase())
		    && !Corpus.wordTable.containsKey(key.toLowerCase()))
		Corpus.NB_PROPER_NOUNS++;
	    words.add(new SetOfWords(Corpus.getAllWordsOfaKey(key), true));
	}
	return words;
    }
}
