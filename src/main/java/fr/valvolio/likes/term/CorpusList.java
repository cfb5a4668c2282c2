/*
 * Lists CoupleCorpusLanguage entries that a list window shows and double-clicks. An entry is
 * identified by its corpus name and language together: adding skips an existing pair, and lookup
 * by Corpus matches both. Entries come from text lines of "name language" or from the inherited
 * save and load. A double-click opens the corpus through the main frame and then refreshes the
 * terminology frame.
 */
package fr.valvolio.likes.term;

import fr.valvolio.likes.proglikes.Corpus;
import fr.valvolio.likes.proglikes.Global;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.windows.ClickableVector;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class CorpusList extends SortableDataVector implements ClickableVector {

	private static final long serialVersionUID = 7064935684151601377L;

	/**
	 * A duplicate needs both name and language to match. The third value is stored in the entry's
	 * type field.
	 */
	public void addCoupleCorpusLanguage(String nameCorpus, String language, String curatedPath) {
		boolean exists = false;
		for (int i = 0; i < size(); i++) {
			CoupleCorpusLanguage cul = (CoupleCorpusLanguage) elementAt(i);
			if ((cul.corpusName.compareTo(nameCorpus) == 0) && (cul.language.compareTo(language) == 0)) {
				exists = true;
			}
		}
		if (!exists) {
			addElement(new CoupleCorpusLanguage(nameCorpus, language, curatedPath));
		}
	}

	/**
	 * True when any entry uses this language, whatever its corpus.
	 */
	public boolean languageAlreadyExists(String languageName) {
		boolean res = false;
		for (int i = 0; i < size(); i++) {
			if (((CoupleCorpusLanguage) elementAt(i)).language.compareTo(languageName) == 0) {
				res = true;
			}

		}
		return res;
	}

	/**
	 * Null name or language is only printed; the search still runs, and because equals(null) is
	 * false, a null key matches nothing and -1 is returned.
	 */
	public int indexOf(Corpus elem) {
		String nameCorpus = elem.getCorpusName();
		String languageName = elem.setOfTexts.getLanguage();
		if (nameCorpus == null)
			System.out.println("Corpus name null");
		if (languageName == null)
			System.out.println("Corpus language null");
		for (int i = 0; i < size(); i++) {
			CoupleCorpusLanguage cul = (CoupleCorpusLanguage) elementAt(i);
			if (cul.language.equals(languageName) && cul.corpusName.equals(nameCorpus)) {
				return i;
			}
		}
		return -1;
	}

	public int elementExists(Object elem) {
		// Casts to Corpus, so any other type raises ClassCastException.
		return indexOf((Corpus) elem);
	}

	public void interpretAndAddLine() {
		// Reads the first two tokens of the inherited line; fewer than two throws
		// NoSuchElementException. The entry is added without the duplicate check and with an empty
		// type.
		StringTokenizer st = new StringTokenizer(line);
		String corpusName = (String) st.nextElement();
		String language = (String) st.nextElement();
		addElement(new CoupleCorpusLanguage(corpusName, language, ""));
	}

	public void sortByAlpha() {
		this.quickSortCompAlpha();
	}

	public void doubleClickedItemAction(int selectedIndex) {
		if (selectedIndex < 0) {
			return;
		} else {
			CoupleCorpusLanguage cul = (CoupleCorpusLanguage) elementAt(selectedIndex);
			// openCorpus runs before the terminology frame is refreshed, so the refresh sees the
			// corpus just opened.
			Global.likesMainFrame.openCorpus(cul);
			Global.corpOfTerminologyFrame.updateFrame();
		}

	}

	public String saveToFile(String filePath) {
		// Returns "" when the save throws, and the absolute path otherwise.
		String fullpath = "";
		try {
			save(filePath);
			fullpath = new File(filePath).getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fullpath;
	}

	public void loadFromFile(String filePath) {
		try {
			// A failed load is only printed; the list keeps whatever load left in it.
			load(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveAsciiToFile(String filepath) {

	}

	public void saveCompleteAsciiToFile(String filepath) {

	}

	@Override
	public void sortByFreq() {

	}

}
