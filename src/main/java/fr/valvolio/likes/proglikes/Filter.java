/*
 * Holds a list of words read from a filter file and answers whether a given string is in it.
 * paramLoad adds one entry per non-blank line, keeping duplicates. tuning drops entries for which
 * Corpus finds no words.
 */
package fr.valvolio.likes.proglikes;

import fr.valvolio.util.FileIn;
import fr.valvolio.util.SortableDataVector;
import fr.valvolio.util.Util;

import java.io.IOException;
import java.io.StringReader;

/**
 * Cette classe est utilisée pour filtrer en entrée un certain nombre de mots du texte.
 */
public class Filter extends SortableDataVector {

	public boolean filter(String str) {
		// Membership is tested with indexOf, which matches entries by equals.
		if (indexOf(str) != -1)
			return true;
		return false;
	}

	public void interpretLine() throws IOException {
		ch = currentLineReader.read();
		// A 0 character read from the current line ends it without adding anything. Otherwise the
		// word from readWform is added only if it is not already present.
		if (ch == 0) {
			return;
		}
		addElementInFilter(readWform());

	}

	public void paramLoad(String filterName) throws IOException {

		FileIn fi = new FileIn(filterName, Global.encoding);

		try {
			String caux = fi.readLineDataOnly();

			while (caux != null) {
				// Skips runs of blank lines. Reaching null after them means end of file, and the
				// finally block still closes the file.
				if ("".equals(caux)) {
					while (caux != null && "".equals(caux))
						caux = fi.readLineDataOnly();
				}
				if (caux == null) {
					return;
				}
				currentLineReader = new StringReader(caux);
				// The whole line is added directly with addElement, so repeated lines become
				// repeated entries.
				addElement(caux);
				caux = fi.readLineDataOnly();

			}
		} catch (IOException ioe) {
			// On a read error the stack trace is printed, the file name is logged, and the
			// exception is passed to Util.handleException.
			ioe.printStackTrace();
			Util.debugMessage("Filter",
					"erreur lecture  dans paramload file " + filterName);
			Util.handleException(this, ioe, true);
		} finally {
			fi.close();
		}
	}

	public void addElementInFilter(String str) {
		addElementIfNotAlreadyPresent(str);
	}

	public void tuning(Corpus corpus) {
		// The loop walks backward so that removing index i does not shift entries that have not
		// yet been checked.
		for (int i = size() - 1; i >= 0; i--) {
			if (Corpus.getAllWordsOfaKey((String) elementAt(i)) == null) {
				removeElementAt(i);
			}
		}
	}

}
