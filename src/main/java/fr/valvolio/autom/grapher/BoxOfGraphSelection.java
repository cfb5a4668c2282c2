package fr.valvolio.autom.grapher;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * Clipboard content of the graph editor: the copied boxes. Other programs see it as the box
 * texts, one per line.
 */
public class BoxOfGraphSelection implements Transferable {

    private static final DataFlavor[] flavors = {DataFlavor.stringFlavor};

    private Vector<BoxOfGraph> boxes;

    public BoxOfGraphSelection(Vector<BoxOfGraph> boxes) {
        this.boxes = boxes;
    }

    /**
     * Returns fresh clones of the copied boxes, so each paste adds boxes of its own.
     */
    public Vector<BoxOfGraph> getBoxOfGraph() {
        Vector<BoxOfGraph> result = new Vector<BoxOfGraph>();
        for (int i = 0; i < boxes.size(); i++) {
            result.add((BoxOfGraph) boxes.get(i).clone());
        }
        return result;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < boxes.size(); i++) {
            text.append(boxes.get(i).getBoxText()).append('\n');
        }
        return text.toString();
    }
}
