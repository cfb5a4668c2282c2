package fr.valvolio.util;

/**
 * Lexical error found while cutting an expression into tokens.
 */
public class TokenMgrError extends Error {

    public TokenMgrError(String message) {
        super(message);
    }
}
