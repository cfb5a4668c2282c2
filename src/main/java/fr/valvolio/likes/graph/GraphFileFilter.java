package fr.valvolio.likes.graph;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for sentence FST files (.grh); directories are shown too.
 */
public class GraphFileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().endsWith(SentenceFST.FST_EXTENSION);
	}

	public String getDescription() {
		return "Sentence FST (*" + SentenceFST.FST_EXTENSION + ")";
	}
}
