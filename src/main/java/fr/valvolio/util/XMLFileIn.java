package fr.valvolio.util;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file and gives the element children of its root, in document order. A file that
 * cannot be read or parsed is reported and reads as empty.
 */
public class XMLFileIn {

    private Vector elements = new Vector();
    private int next = 0;

    public XMLFileIn(String path) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE)
                    elements.addElement(n);
            }
        } catch (Exception e) {
            Util.handleException(this, e, true);
        }
    }

    public boolean hasMoreElements() {
        return next < elements.size();
    }

    public Element nextElement() {
        return (Element) elements.elementAt(next++);
    }

    public int size() {
        return elements.size();
    }

    public Element getElement(int i) {
        return (Element) elements.elementAt(i);
    }
}
