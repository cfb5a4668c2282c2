package fr.valvolio.autom.grapher;

import fr.valvolio.util.OneExtensionFileFilter;

/**
 * File chooser filter of the graph choosers: the directories and the files ending in "." plus one
 * extension.
 */
public class PersonalFileFilter extends OneExtensionFileFilter {

    public PersonalFileFilter(String extension, String description) {
        super(extension, description);
    }
}
