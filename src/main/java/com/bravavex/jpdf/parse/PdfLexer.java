/*
 * Splits a PDF byte stream into string tokens and offers raw helpers for reading delimited or
 * counted bytes and for skipping line ends and spaces. Every lookahead sets a one-byte mark before
 * a read and calls reset to put a byte back, so the ByteInput must honour mark(1) and reset.
 * readToken and hasMoreTokens both go through nextSignificantChar, which skips whitespace and %
 * comments. A single pushed-back token is returned before any further input is read.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;

import java.io.IOException;

/**
 * The PdfLexer class serves as a higher level stream parser. It reads tokens
 * one at a time from the given input stream. The stream must support mark()
 * and reset().
 */
public class PdfLexer {
    protected ByteInput reader;

    /**
     * Reused by every readToken call, which clears it first, so a returned String is a copy and
     * stays valid after later calls.
     */
    protected StringBuffer text = new StringBuffer();

    /**
     * A single slot: a second pushBack before the next readToken overwrites the first value.
     */
    protected String pushedBack;

    private static final String[] messages = new String[]{
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
    };

    public PdfLexer(ByteInput in) {
        reader = in;
    }

    /**
     * After close the reader field is null, so any later read on this object fails.
     */
    public void close() throws IOException {
        reader.close();
        reader = null;
        text = null;
        pushedBack = null;
    }

    /**
     * Read until we find the delimiter, then back up to the end of non
     * delimiter data.  If we reach the end of the file without finding
     * the delimiter, throw an exception.
     */
    public void readUntil(ByteBuffer2 out, byte[] delim)
            throws IOException, PdfException {
        // Counts how many leading bytes of delim the newest bytes match, e.g. delim "ab" on input
        // "xab": x gives 0, a gives 1, b gives 2, then out is cut from "xab" to "x". delim must be
        // non-empty because delim[0] is read.
        int index = 0;

        while (true) {
            int ich = reader.read();
            if (ich == -1) {
                throw new PdfException(messages[2] +
                                       ByteFormat.toHex(delim) +
                                       messages[3]);
            }
            out.append((byte) ich);
            if (delim[index] == ich) {
                index += 1;
                if (index >= delim.length) {
                    out.setLength(out.length() - delim.length);
                    break;
                }
            } else {
                // On a mismatch, the current byte may still begin a new match, so the count
                // restarts at 1 rather than 0.
                index = (delim[0] == ich) ? 1 : 0;
            }
        }
    }

    public void readBytes(ByteBuffer2 out, int count)
            throws IOException, PdfException {

        int ich;
        // Stops quietly at end of input, so out may get fewer than count bytes and no error is
        // raised.
        while (count > 0 && (ich = reader.read()) != -1) {
            out.append((byte) ich);
            count--;
        }
    }

    public String readToken() throws PdfException, IOException {
        if (pushedBack != null) {
            String value = pushedBack;
            pushedBack = null;
            return value;
        }

        // Everything from here to the end of the token is appended, so returned tokens keep their
        // brackets, e.g. "(a(b)c)" or "<4865>".
        text.setLength(0); // clear whatever was there
        // Skip leading whitespace
        int ich = nextSignificantChar();
        if (ich == -1)
            return null;
        text.append((char) ich);

        switch (ich) {
            // Nested parentheses are tracked by depth and kept in the text; an unbalanced end of
            // input just returns what was collected.
            case '(': {
                int depth = 1;
                boolean escape = false;

                while (true) {
                    ich = reader.read();
                    if (ich == -1)
                        break;

                    if (escape) {
                        if (ich == '\r') {
                            // escaped end of line: drop it, including a following '\n'
                            reader.mark(1);
                            ich = reader.read();
                            if (ich != '\n')
                                reader.reset();
                        } else if (ich != '\n') {
                            // Other escapes stay as backslash plus character, undecoded, so "\("
                            // does not change depth but is kept as the two chars "\(".
                            text.append('\\');
                            text.append((char) ich);
                        }
                        escape = false;
                    } else if (ich == '\\') {
                        escape = true;
                    } else if (ich == '(') {
                        text.append('(');
                        depth++;
                    } else if (ich == ')') {
                        text.append(')');
                        depth--;
                        if (depth == 0)
                            break;
                    } else {
                        text.append((char) ich);
                    }
                }
                return text.toString();
            }

            case '<':
                // start of dict
                reader.mark(1);
                ich = reader.read();
                if (ich == '<') {
                    text.append('<');
                    return text.toString();
                }

                // Puts back the byte after '<'; the loop below reads it again as the first hex
                // character. Whitespace is dropped, so "<48 65>" becomes "<4865>".
                reader.reset(); // re-read the hex
                // HexString: collect everything up to '>' except whitespace
                while ((ich = reader.read()) != '>') {
                    if (ich == -1) {
                        // A hex string without a closing '>' is an error, unlike an unclosed
                        // literal string.
                        throw new PdfException(messages[0]);
                    }
                    if (!isWhitespace((char) ich))
                        text.append((char) ich);
                }
                text.append('>');
                return text.toString();

            case '>':
                // check for end of dict
                reader.mark(1);
                ich = reader.read();
                if (ich == '>') {
                    text.append('>');
                    return text.toString();
                }
                // The byte after a lone '>' is put back before the error is thrown.
                reader.reset();

                throw new PdfException(messages[1]);

            // Brackets are complete one-character tokens.
            case '[':
            case ']':
                return text.toString();

            default:
                break;
        }

        // Regular token: read up to the next delimiter or whitespace
        reader.mark(1);
        while (true) {
            ich = reader.read();
            if (ich == -1)
                break;
            if (isDelimiter((char) ich) || isWhitespace((char) ich)) {
                reader.reset();
                break;
            }
            text.append((char) ich);
            reader.mark(1);
        }

        return text.toString();
    }

    public boolean hasMoreTokens() throws IOException {
        if (pushedBack != null) {
            return true;
        }

        // Skip leading whitespace
        int ich = nextSignificantChar();
        // nextSignificantChar leaves its mark just before the byte it returns, so this reset puts
        // that byte back; skipped whitespace and comments stay consumed.
        if (ich != -1) {
            reader.reset(); // re-read the character
            return true;
        }
        return false;
    }

    private boolean isEol(char ch) {
        if (ch == '\r' || ch == '\n')
            return true;
        return false;
    }

    /**
     * Only the six characters tested below end a regular token; ')' is not one of them.
     */
    protected boolean isDelimiter(char ch) {
        if (ch == '/')
            return true;
        if (ch == '<')
            return true;
        if (ch == '(')
            return true;
        if (ch == '[')
            return true;
        if (ch == '>')
            return true;
        if (ch == ']')
            return true;
        return false;
    }

    /**
     * Space, CR, LF, tab, form feed and NUL count as whitespace.
     */
    protected boolean isWhitespace(char ch) {
        if (ch == 32)
            return true;
        if (isEol(ch))
            return true;
        if (ch == 9)
            return true;
        if (ch == 12)
            return true;
        if (ch == 0)
            return true;
        return false;
    }

    public void pushBack(String value) {
        pushedBack = value;
    }

    protected void skipEndOfLine() throws IOException, PdfException {
        int ich;

        // Spaces are eaten in a loop; then one line end is taken as "\n", "\r\n" or a lone "\r".
        // Any other byte is put back, and end of input is an error.
        while (true) {
            reader.mark(1);
            ich = reader.read();
            if (ich != 32) {
                switch (ich) {
                    case '\n':
                        return;

                    case '\r':
                        reader.mark(1);
                        ich = reader.read();
                        if (ich == '\n')
                            return;
                        reader.reset();
                        return;

                    case -1:
                        throw new PdfException(messages[4]);

                    default:
                        reader.reset();
                        return;
                }
            }
        }
    }

    /**
     * Skip end of line characters.
     */
    public void skipWhitespace() throws IOException {
        int ich;
        while (true) {
            reader.mark(1);
            ich = reader.read();
            // Only CR and LF are skipped here, never spaces or tabs; the first other byte, or end
            // of input, is put back by reset.
            if (ich == -1 || !isEol((char) ich)) {
                reader.reset();
                return;
            }
        }
    }

    /**
     * Skip a space character if one exists.
     */
    public void skipSpace() throws IOException {
        reader.mark(1);
        int ich = reader.read();
        // At most one 0x20 byte is taken; anything else is put back.
        if (ich != 32)
            reader.reset();
    }

    /**
     * @return is the next significant (non-whitespace, non-comment or -1) char
     *         that is in reader. The mark is set just before it, so reset()
     *         re-reads it
     */
    protected int nextSignificantChar() throws IOException {
        int ich;
        while (true) {
            reader.mark(1);
            ich = reader.read();  // skip leading whitespace
            // A comment runs to the next CR or LF; that line-end byte then counts as whitespace in
            // the check below, so the outer loop moves on. A comment that ends the input yields
            // -1.
            if (ich == '%') {
                reader.mark(1);
                ich = reader.read();
                while (ich != -1 && !isEol((char) ich)) {
                    reader.mark(1);
                    ich = reader.read();
                }
            }

            if (ich == -1 || !isWhitespace((char) ich))
                break;
        }
        return ich;
    }
}
