package annotation.jtree;

import java.awt.Color;

/**
 * Hands out highlight colours in turn from a fixed palette of light colours, starting again at the
 * first one after the last. Used for the extra copies of a type whose cardinality is above 1.
 */
public class ColorManager {

    private static final Color[] PALETTE = {
            new Color(255, 255, 153), new Color(204, 255, 204), new Color(204, 229, 255),
            new Color(255, 204, 229), new Color(229, 204, 255), new Color(255, 229, 204),
            new Color(204, 255, 255), new Color(224, 224, 224)};

    private int index = 0;

    public ColorManager() {
    }

    public Color getNextColor() {
        Color c = PALETTE[index % PALETTE.length];
        index++;
        return c;
    }
}
