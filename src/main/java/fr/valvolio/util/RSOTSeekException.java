package fr.valvolio.util;

/**
 * Raised by RandomSetOfTexts when a seek gives a negative position in the current file.
 */
public class RSOTSeekException extends Exception {

    public RSOTSeekException() {
        super("seek before the beginning of the current text");
    }
}
