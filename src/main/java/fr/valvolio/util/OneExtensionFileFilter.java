package fr.valvolio.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files ending in "." + one extension.
 */
public class OneExtensionFileFilter extends FileFilter {

    private String extension;
    private String description;

    public OneExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith("." + extension);
    }

    public String getDescription() {
        return description;
    }
}
