package fr.valvolio.likes.proglikes;

import fr.valvolio.likes.windows.ContextsWindow;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;
import fr.valvolio.windows.ClickableVector;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The list of the word forms of the corpus, each one a SetOfWords, as shown in a clickable list:
 * a double click opens the contexts of the form. Saved as one representant a line.
 */
public class SetOfWordsList extends SortableDataVector implements ClickableVector {

    private static final long serialVersionUID = 1L;

    public SetOfWordsList() {
	super();
    }

    /** Each element that is a list of words but not yet a SetOfWords is wrapped in one. */
    public SetOfWordsList(Collection words) {
	super();
	for (Iterator it = words.iterator(); it.hasNext();) {
	    Object o = it.next();
	    addElement((o instanceof SetOfWords) ? o : new SetOfWords((List) o, true));
	}
    }

    public void sortByAlpha() {
	WordFormsSort.sortByAlpha(this);
    }

    public void sortByFreq() {
	WordFormsSort.sortByFreq(this);
    }

    public void doubleClickedItemAction(int index) {
	// A negative index means no item was selected.
	if (index < 0)
	    return;
	SegInContexts sic = ((SetOfWords) get(index)).makeSegInContexts();
	new ContextsWindow("Contexts of " + "\"" + sic.getString() + "\"", Global.corpus, sic);
    }

    /** Returns the absolute path of the file, or "" if it could not be saved. */
    public String saveToFile(String fileName) {
	try {
	    save(fileName);
	    return new File(fileName).getAbsolutePath();
	} catch (IOException e) {
	    Util.handleException(this, e, true);
	    return "";
	}
    }

    /** Rebuilds the list from a saved one, with the words the corpus now holds for each line. */
    public void loadFromFile(String fileName) {
	clear();
	try {
	    load(fileName);
	} catch (IOException e) {
	    Util.handleException(this, e, true);
	}
    }

    /** A loaded line is a representant; forms the corpus no longer has are left out. */
    public void interpretAndAddLine() {
	Vector words = Corpus.getAllWordsOfaKey(line);
	if (words != null)
	    addElement(new SetOfWords(words, true));
    }
}
