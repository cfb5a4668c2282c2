package fr.valvolio.likes.windows;

import fr.valvolio.util.Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of the automaton choosers (PatternFrame, LocalGrammarsApplicationFrame):
 * directories and .aut files.
 */
public class AutFilter extends FileFilter {
	public AutFilter() {

	}

	public boolean accept(File f) {
		// Directories are accepted so the chooser can navigate into them. Files pass only with
		// the exact, case-sensitive extension "aut".
		if (f.isDirectory()) {
			return true;
		}
		String extension = Util.getExtension(f);
		if (extension != null) {
			if (extension.equals("aut")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public String getDescription() {
		return  " files .aut = automata ";
	}
}
