/*
 * Stand-in for org.javia.arity.Symbols (the Arity expression library, which no registry serves):
 * a small evaluator of the arithmetic that the calculator widget types. It takes numbers (with an
 * optional e/E exponent), "∞", + and -, the keypad's minus U+2212, * and U+00D7, / and U+00F7,
 * parentheses (a number or ")" before "(" multiplies) and unary signs. Division by zero and
 * overflow give infinities or NaN, as doubles do.
 */
package org.javia.arity;

public class Symbols {
    private String mText;
    private int mPos;

    /**
     * Arity's eval also reads functions such as sin and sqrt, constants such as pi, and names
     * added with define. This stub reads only numbers, ∞, the four operators, parentheses and
     * signs. Any other letter, except an exponent e, throws SyntaxException.
     */
    public double eval(String expression) throws SyntaxException {
        mText = expression;
        mPos = 0;
        double value = sum();
        skipSpaces();
        if (mPos != mText.length()) {
            throw new SyntaxException("unexpected '" + mText.charAt(mPos) + "' at " + mPos);
        }
        return value;
    }

    private double sum() throws SyntaxException {
        double value = product();
        while (true) {
            char c = peek();
            if (c == '+') {
                mPos++;
                value += product();
            } else if (c == '-' || c == '\u2212') {
                mPos++;
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() throws SyntaxException {
        double value = unary();
        while (true) {
            char c = peek();
            if (c == '*' || c == '\u00D7') {
                mPos++;
                value *= unary();
            } else if (c == '/' || c == '\u00F7') {
                mPos++;
                value /= unary();
            } else if (c == '(') {
                value *= unary();
            } else {
                return value;
            }
        }
    }

    private double unary() throws SyntaxException {
        char c = peek();
        if (c == '-' || c == '\u2212') {
            mPos++;
            return -unary();
        }
        if (c == '+') {
            mPos++;
            return unary();
        }
        return primary();
    }

    private double primary() throws SyntaxException {
        char c = peek();
        if (c == '(') {
            mPos++;
            double value = sum();
            if (peek() != ')') {
                throw new SyntaxException("missing ')' at " + mPos);
            }
            mPos++;
            return value;
        }
        if (c == '\u221E') {
            mPos++;
            return Double.POSITIVE_INFINITY;
        }
        int start = mPos;
        while (mPos < mText.length() && (Character.isDigit(mText.charAt(mPos)) || mText.charAt(mPos) == '.')) {
            mPos++;
        }
        if (mPos < mText.length() && start < mPos && (mText.charAt(mPos) == 'e' || mText.charAt(mPos) == 'E')) {
            mPos++;
            if (mPos < mText.length() && "+-\u2212".indexOf(mText.charAt(mPos)) >= 0) {
                mPos++;
            }
            while (mPos < mText.length() && Character.isDigit(mText.charAt(mPos))) {
                mPos++;
            }
        }
        String number = mText.substring(start, mPos).replace('\u2212', '-');
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new SyntaxException("bad number '" + number + "' at " + start);
        }
    }

    private char peek() {
        skipSpaces();
        return mPos < mText.length() ? mText.charAt(mPos) : '\0';
    }

    private void skipSpaces() {
        while (mPos < mText.length() && mText.charAt(mPos) == ' ') {
            mPos++;
        }
    }
}
