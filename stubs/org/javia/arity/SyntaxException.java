/*
 * Stand-in for org.javia.arity.SyntaxException (the Arity expression library, which no registry
 * serves): thrown when an expression can't be parsed.
 */
package org.javia.arity;

public class SyntaxException extends Exception {
    public SyntaxException(String message) {
        super(message);
    }
}
