package fr.valvolio.autom.grapher;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows the directories and the files ending in "." plus one extension.
 */
public class PersonalFileFilter extends FileFilter {

    private String extension;
    private String description;

    public PersonalFileFilter(String extension, String description) {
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
