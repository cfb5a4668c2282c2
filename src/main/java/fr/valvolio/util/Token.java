package fr.valvolio.util;

/**
 * A token of a parsed expression, in a chain of tokens (used by ExceptionManager).
 */
public class Token {

    /** The kind of the token; 0 ends the input. */
    public int kind;
    /** The text of the token. */
    public String image;
    /** The column of the token's last character. */
    public int endColumn;
    /** The next token, or null. */
    public Token next;
}
