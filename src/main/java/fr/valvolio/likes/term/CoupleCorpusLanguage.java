/*
 * Pairs a corpus name with a language and a free type string. Ordering compares corpus names only,
 * so the same name in two languages compares equal.
 */
package fr.valvolio.likes.term;

public class CoupleCorpusLanguage implements java.lang.Comparable {
	public String corpusName;
	public String language;

	public String type;

	public CoupleCorpusLanguage() {
	}

	public CoupleCorpusLanguage(String corpusName, String language, String type) {
		this.language = language;
		this.corpusName = corpusName;
		this.type = type;
	}

	/**
	 * Name and language are joined with four spaces for display in list rows.
	 */
	public String toString() {
		return corpusName + "    " + language;
	}

	public int compareTo(Object o) {
		String corpusName1 = corpusName;
		String corpusName2 = ((CoupleCorpusLanguage) o).corpusName;
		return corpusName1.compareTo(corpusName2);
	}

}
