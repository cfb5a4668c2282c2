package fr.valvolio.likes.windows;

import javax.swing.JFrame;

/**
 * Window of the "Tag Transducer" menu item, which the main window keeps disabled: an empty frame.
 */
public class TagTransducerFrame1 extends JFrame {

    private static final long serialVersionUID = 1L;

    public TagTransducerFrame1() {
        super("Tag Transducer");
    }
}
