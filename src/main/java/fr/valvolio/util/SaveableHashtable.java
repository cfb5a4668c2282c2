package fr.valvolio.util;

import java.io.IOException;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * A Hashtable filled line by line from a text file, or element by element from an XML file, the
 * way a DataVector is. Subclasses say how one line or one element is added.
 */
public abstract class SaveableHashtable extends Hashtable {

    public SaveableHashtable() {
        super();
    }

    public SaveableHashtable(int initialCapacity) {
        super(initialCapacity);
    }

    /** Interprets the current line and adds what it holds. */
    public abstract void interpretAndAddLine() throws IOException;

    /** Adds what the XML element holds. */
    public abstract void addXMLElement(Element e);
}
