/*
 * Splits object syntax read from a byte input into string tokens, one per readToken call, building
 * each token in the inherited text buffer. Literal strings keep their nesting and escapes, hex
 * strings lose their whitespace, and "<<", ">>", "[" and "]" come back alone. Any other run of
 * characters ends at a delimiter or whitespace, which mark and reset leave unread for the next
 * call. Tokens starting with a digit, '-' or '.' are returned whole; others are checked against
 * three keyword lists and may be cut to a known prefix, whose remainder goes to pushBack.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteInput;

import java.io.IOException;

/**
 * Overrides only readToken; the reader, the text buffer and the pushedBack slot are inherited from
 * PdfLexer.
 */
public final class ObjectTokenizer extends PdfLexer {
    /**
     * Searched with String.indexOf, so a token matches when it occurs anywhere inside the string;
     * this list is used for whole tokens and for three-character prefixes.
     */
    private static final String longKeywords = "".intern();
    /**
     * Searched for whole tokens first, then for two-character prefixes.
     */
    private static final String mediumKeywords = "".intern();
    /**
     * Searched for whole tokens and for one-character prefixes, which is the last split tried.
     */
    private static final String shortKeywords = "".intern();

    /**
     * Index 0 is thrown for a hex string cut off by end of input, and index 1 for a '>' that is
     * not followed by a second '>'.
     */
    private static final String[] messages = new String[]{
            "".intern(),
            "".intern()
    };

    public ObjectTokenizer(ByteInput byteInput) {
        super(byteInput);
    }

    /**
     * Returns the next token, or null at end of input; the result may be a prefix split off a
     * longer run, with the rest returned by a later call.
     */
    @Override
    public String readToken() throws PdfException, IOException {
        // Read once per call. When it is set, the pushed-back check, the clearing of text and the
        // end-of-input test are all bypassed; the comments below follow the path taken when it is
        // clear.
        boolean altFlow = Settings.alternateFlow;
        PdfLexer lexer = this;
        if (!altFlow) {
            // A pending pushed-back token is returned as it is, without being read or classified
            // again, and the slot is emptied so that it comes back only once.
            if (lexer.pushedBack != null) {
                String out = pushedBack;
                pushedBack = null;
                return out;
            }
            // The buffer is shared across calls, so it must be emptied before the new token's
            // first character goes in.
            text.setLength(0);
            lexer = this;
        }

        // first keeps the opening character for the switch, while tmpInt is later reused for each
        // newly read character.
        int tmpInt = lexer.nextSignificantChar();
        int first = tmpInt;
        int state;
        readFirst: {
            checkFirst: {
                if (!altFlow) {
                    // End of input before a token starts gives null.
                    if (first == -1) {
                        return null;
                    }
                    // Every token, the punctuation cases included, starts with its first character
                    // already in text, so text is never empty when it is classified.
                    text.append((char) tmpInt);
                    if (altFlow) {
                        break checkFirst;
                    }
                    first = tmpInt;
                }
                plainToken: {
                    bracket: {
                        // The case labels are character codes: 40 '(', 60 '<', 62 '>', 91 '[' and
                        // 93 ']'; anything else starts a plain run.
                        switch (first) {
                            case 40: {
                                // literal string: keep nesting depth and handle backslash escapes
                                int depth = 1;
                                // Set to 1 after a backslash so that the next character is treated
                                // as an escape; readNext says whether a fresh character must be
                                // read first.
                                int escaped = 0;
                                int readNext;
                                if (altFlow) {
                                    readNext = 0;
                                } else {
                                    readNext = 1;
                                }
                                // Each pass either reads a character and stops at end of input
                                // (readNext 1), or processes the character already in tmpInt
                                // (readNext 0).
                                while (true) {
                                    int value;
                                    if (readNext != 0) {
                                        value = reader.read();
                                        tmpInt = value;
                                    } else {
                                        value = escaped;
                                        if (!altFlow) {
                                            if (value != 0) {
                                                // The backslash itself has not been appended yet, so
                                                // this step decides whether it appears in the token.
                                                int escChar = tmpInt;
                                                int lineEnd = 13;
                                                escapeDone: {
                                                    lineContinuation: {
                                                        if (!altFlow) {
                                                            // A backslash followed by CR is a line continuation.
                                                            // One more character is peeked so that a CR LF pair
                                                            // is swallowed whole.
                                                            if (escChar == lineEnd) {
                                                                reader.mark(1);
                                                                tmpInt = reader.read();
                                                                escChar = tmpInt;
                                                                if (altFlow) {
                                                                    break escapeDone;
                                                                }
                                                                if (escChar == 10) {
                                                                    break lineContinuation;
                                                                }
                                                                // Not LF, so it is unread and the lone CR was the
                                                                // whole continuation; neither branch appends
                                                                // anything.
                                                                reader.reset();
                                                                if (!altFlow) {
                                                                    break lineContinuation;
                                                                }
                                                            }
                                                            escChar = tmpInt;
                                                            if (altFlow) {
                                                                break escapeDone;
                                                            }
                                                            // Any other escaped character is now compared with
                                                            // LF, so a backslash followed by LF is dropped as
                                                            // well.
                                                            lineEnd = 10;
                                                        }
                                                        // Other escapes are kept verbatim, backslash
                                                        // included, and an escaped paren never changes
                                                        // depth; for example "(a\)b)" stays at depth 1 until
                                                        // its last ')'.
                                                        if (escChar != lineEnd) {
                                                            text.append('\\');
                                                            text.append((char) tmpInt);
                                                        }
                                                    }
                                                    // Clearing escChar resets escaped to 0 for every
                                                    // escape outcome.
                                                    escChar = 0;
                                                }
                                                escaped = escChar;
                                                if (!altFlow) {
                                                    readNext = 1;
                                                    continue;
                                                }
                                            }
                                            value = tmpInt;
                                        }
                                        // 92 is the backslash; it is held back instead of
                                        // appended, and the character after it decides what is
                                        // written.
                                        int expected = 92;
                                        if (!altFlow) {
                                            if (value == expected) {
                                                escaped = 1;
                                                if (!altFlow) {
                                                    readNext = 1;
                                                    continue;
                                                }
                                            }
                                            value = tmpInt;
                                            expected = 40;
                                        }
                                        closing: {
                                            if (!altFlow) {
                                                // An unescaped '(' nests: depth rises and must be
                                                // matched by a ')' before the string can end.
                                                if (value == expected) {
                                                    text.append('(');
                                                    depth++;
                                                    if (!altFlow) {
                                                        readNext = 1;
                                                        continue;
                                                    }
                                                }
                                                value = tmpInt;
                                                if (altFlow) {
                                                    break closing;
                                                }
                                                expected = 41;
                                            }
                                            // Ordinary characters are copied and reading
                                            // continues.
                                            if (value != expected) {
                                                text.append((char) tmpInt);
                                                readNext = 1;
                                                continue;
                                            }
                                            // An unescaped ')' closes one level; for example,
                                            // "(a(b)c)" runs through depths 1, 2, 1, 0 and ends on
                                            // the last ')'.
                                            text.append(')');
                                            depth--;
                                            value = depth;
                                        }
                                        if (!altFlow) {
                                            // Depth zero means the outermost ')' was reached, and
                                            // state 2 sends the text to classification in the loop
                                            // below.
                                            if (value == 0) {
                                                state = 2;
                                                break;
                                            }
                                            readNext = 1;
                                            continue;
                                        }
                                    }
                                    // End of input inside a string ends it without an error, and
                                    // the text gathered so far is returned with no closing ')'.
                                    if (value == -1) {
                                        state = 2;
                                        break;
                                    }
                                    // The character just read is processed on the next pass.
                                    readNext = 0;
                                }
                                break readFirst;
                            }
                            case 60: {
                                // "<<" starts a dictionary, a single "<" a hex string
                                reader.mark(1);
                                tmpInt = reader.read();
                                if (!altFlow) {
                                    // A second '<' makes the token "<<"; otherwise reset unreads
                                    // the peeked character so that it is handled as the first hex
                                    // character.
                                    if (tmpInt == 60) {
                                        text.append('<');
                                        if (!altFlow) {
                                            state = 2;
                                            break readFirst;
                                        }
                                    }
                                    reader.reset();
                                }
                                int readNext;
                                if (altFlow) {
                                    readNext = 0;
                                } else {
                                    readNext = 1;
                                }
                                // Characters are read until '>': whitespace is dropped and every
                                // other character is copied as read, so "<4F 6B>" becomes
                                // "<4F6B>".
                                hexLoop:
                                while (true) {
                                    if (readNext == 0) {
                                        int check = tmpInt;
                                        PdfLexer hexLexer = null;
                                        int checked;
                                        if (!altFlow) {
                                            // Unlike a literal string, a hex string cut off by end
                                            // of input throws.
                                            if (check == -1) {
                                                throw new PdfException(messages[0]);
                                            }
                                            hexLexer = this;
                                            checked = 0;
                                        } else {
                                            checked = 1;
                                        }
                                        while (true) {
                                            if (checked != 0) {
                                                if (check == 0) {
                                                    hexLexer = this;
                                                    if (!altFlow) {
                                                        hexLexer.text.append((char) tmpInt);
                                                        readNext = 1;
                                                        continue hexLoop;
                                                    }
                                                    checked = 0;
                                                    continue;
                                                }
                                                readNext = 1;
                                                continue hexLoop;
                                            }
                                            // The whitespace test decides between skipping and
                                            // copying the character; either way the loop goes back
                                            // to read the next one.
                                            check = hexLexer.isWhitespace((char) tmpInt) ? 1 : 0;
                                            checked = 1;
                                        }
                                    }
                                    // The closing '>' is kept in the token and ends it.
                                    if ((tmpInt = reader.read()) == 62) {
                                        text.append('>');
                                        if (altFlow) {
                                            break;
                                        }
                                        state = 2;
                                        break readFirst;
                                    }
                                    readNext = 0;
                                }
                                break;
                            }
                            // A '>' is accepted only as the first half of ">>", which is checked
                            // after the switch.
                            case 62:
                                break;
                            // Array brackets are one-character tokens.
                            case 91:
                            case 93:
                                break bracket;
                            // Anything else starts a plain run that the state machine below reads.
                            default:
                                break plainToken;
                        }
                        // a closing '>' must be part of ">>"
                        reader.mark(1);
                        tmpInt = reader.read();
                        if (!altFlow) {
                            // A second '>' completes ">>"; otherwise the peeked character is
                            // unread before the exception is thrown.
                            if (tmpInt == 62) {
                                text.append('>');
                                if (!altFlow) {
                                    break bracket;
                                }
                            }
                            reader.reset();
                        }
                        throw new PdfException(messages[1]);
                    }
                    // The tokens ">>", "[" and "]" go straight to classification.
                    if (!altFlow) {
                        state = 2;
                        break readFirst;
                    }
                }
                // Marked before the first read of the run so that a terminating character can be
                // unread.
                reader.mark(1);
            }
            if (altFlow) {
                state = 0;
            } else {
                state = 1;
            }
        }

        // State 1 marks and reads a character, state 0 decides whether that character ends the
        // token, and state 2 classifies text; on this path the loop ends only by returning.
        while (true) {
            PdfLexer target;
            appendMark: {
                append: {
                    PdfLexer resetter;
                    finish: {
                        int check;
                        switch (state) {
                            case 0:
                                resetter = this;
                                if (!altFlow) {
                                    // Delimiters are tested here; a character that is not a
                                    // delimiter is then tested for whitespace at the join below.
                                    check = resetter.isDelimiter((char) tmpInt) ? 1 : 0;
                                    break;
                                }
                                break finish;
                            case 1:
                                // End of input ends the run; text already holds the token and
                                // nothing needs unreading.
                                if ((tmpInt = reader.read()) == -1) {
                                    state = 2;
                                    continue;
                                }
                                state = 0;
                                continue;
                            default: {
                                String tmp = text.toString();
                                char tmpChar = tmp.charAt(0);
                                // Tokens starting with a digit, '-' (45) or '.' (46) are returned
                                // whole and never split into keyword prefixes, so "12" or "-.5"
                                // come back unchanged.
                                check = Character.isDigit(tmpChar) ? 1 : 0;
                                if (!altFlow) {
                                    if (!altFlow) {
                                        if (check != 0) {
                                            return tmp;
                                        }
                                        check = tmpChar;
                                    }
                                    int compare = 45;
                                    String keywords;
                                    dotCheck: {
                                        if (!altFlow) {
                                            if (check == compare) {
                                                return tmp;
                                            }
                                            check = tmpChar;
                                            if (altFlow) {
                                                break dotCheck;
                                            }
                                            compare = 46;
                                        }
                                        if (check == compare) {
                                            return tmp;
                                        }
                                        keywords = mediumKeywords;
                                        if (altFlow) {
                                            return keywords;
                                        }
                                        // indexOf searches inside the list string, so any token
                                        // occurring in mediumKeywords counts as a match, not only
                                        // a full entry, and is returned whole.
                                        check = keywords.indexOf(tmp);
                                    }
                                    if (check < 0) {
                                        keywords = shortKeywords;
                                        if (altFlow) {
                                            return keywords;
                                        }
                                        // The same whole-token test is made against shortKeywords
                                        // and then longKeywords; a match returns tmp unchanged.
                                        if (keywords.indexOf(tmp) < 0) {
                                            int index = longKeywords.indexOf(tmp);
                                            if (!altFlow) {
                                                if (index >= 0) {
                                                    String s = tmp;
                                                    return s;
                                                }
                                                // index now carries the token length for the prefix
                                                // tests below.
                                                index = tmp.length();
                                            }
                                            // split a known keyword prefix off the token
                                            int minLength = 3;
                                            if (!altFlow) {
                                                // Prefixes are tried longest first: three characters
                                                // against longKeywords, then two against
                                                // mediumKeywords, then one against shortKeywords,
                                                // and the first hit wins.
                                                if (index >= minLength) {
                                                    String s = tmp.substring(0, 3);
                                                    index = longKeywords.indexOf(s);
                                                    if (!altFlow) {
                                                        if (index >= 0) {
                                                            // The part after the prefix goes to pushBack; for
                                                            // example, a five-character token with a matching
                                                            // three-character prefix returns those three now and
                                                            // leaves the other two with pushBack.
                                                            pushBack(tmp.substring(3));
                                                            return s;
                                                        }
                                                        // With no match or too few characters, index is
                                                        // reset to the length so that the next, shorter
                                                        // prefix test can run.
                                                        index = tmp.length();
                                                    }
                                                } else {
                                                    index = tmp.length();
                                                }
                                                minLength = 2;
                                            }
                                            String result;
                                            if (!altFlow) {
                                                twoChar: {
                                                    // The two-character split needs at least two
                                                    // characters, so a one-character token skips it.
                                                    if (index >= minLength) {
                                                        String s = tmp.substring(0, 2);
                                                        index = mediumKeywords.indexOf(s);
                                                        if (altFlow) {
                                                            break twoChar;
                                                        }
                                                        if (index >= 0) {
                                                            pushBack(tmp.substring(2));
                                                            return s;
                                                        }
                                                    }
                                                    result = tmp;
                                                    if (altFlow) {
                                                        return result;
                                                    }
                                                    index = result.length();
                                                }
                                                minLength = 1;
                                            }
                                            // The last split tries the first character alone
                                            // against shortKeywords.
                                            if (index >= minLength) {
                                                String s = tmp.substring(0, 1);
                                                result = shortKeywords;
                                                if (altFlow) {
                                                    return result;
                                                }
                                                if (result.indexOf(s) >= 0) {
                                                    pushBack(tmp.substring(1));
                                                    return s;
                                                }
                                            }
                                            // When no list matched, the run is returned unsplit.
                                            result = tmp;
                                            return result;
                                        }
                                    }
                                    // Whole-token matches in mediumKeywords or shortKeywords are
                                    // returned here.
                                    keywords = tmp;
                                    return keywords;
                                }
                                break;
                            }
                        }
                        // A character that is neither a delimiter nor whitespace belongs to the
                        // token; either kind of terminator falls through to the reset.
                        if (check == 0) {
                            target = this;
                            if (altFlow) {
                                break appendMark;
                            }
                            if (!target.isWhitespace((char) tmpInt)) {
                                break append;
                            }
                        }
                        resetter = this;
                    }
                    // delimiter or whitespace ends the token and is left unread
                    resetter.reader.reset();
                    // State 2 classifies what was gathered, without the terminator.
                    if (!altFlow) {
                        state = 2;
                        continue;
                    }
                }
                // The character joins the token and the loop returns to state 1 for the next read.
                text.append((char) tmpInt);
                target = this;
            }
            // Every read is preceded by mark(1), which is what lets the reset at a terminator put
            // back exactly one character.
            target.reader.mark(1);
            state = 1;
        }
    }
}
