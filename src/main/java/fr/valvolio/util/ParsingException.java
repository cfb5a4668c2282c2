package fr.valvolio.util;

/**
 * Error found while parsing an expression; currentToken is the last token read correctly.
 */
public class ParsingException extends Exception {

    public Token currentToken;

    public ParsingException(String message) {
        super(message);
    }
}
