package fr.valvolio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds an XML document under a root tag and writes it to a file. writeAndClose can be called
 * again on the same object: each call rewrites the whole document, so blocks can be appended
 * between calls.
 */
public class XMLFileOut {

    private File file;
    private Document document;
    private Element root;

    public XMLFileOut(String path, String rootTag) {
        file = new File(path);
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            Util.handleException(this, e, true);
        }
        root = document.createElement(rootTag);
        document.appendChild(root);
    }

    public Document getDocument() {
        return document;
    }

    /** Appends the element itself (not a copy) to the root. */
    public void appendTag(Element e) {
        root.appendChild(e);
    }

    /**
     * Writes the whole document to the file in UTF-8.
     * @return the file written, or null when it could not be written
     */
    public Object writeAndClose() throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            OutputStream out = new FileOutputStream(file);
            try {
                t.transform(new DOMSource(document), new StreamResult(out));
            } finally {
                out.close();
            }
            return file;
        } catch (TransformerException e) {
            Util.handleException(this, e, true);
            return null;
        }
    }
}
