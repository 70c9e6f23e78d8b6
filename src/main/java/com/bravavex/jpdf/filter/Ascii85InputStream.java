/*
 * Decodes ASCII85 text read through DecodingInputStream's encoded input buffer into its decoded
 * buffer, four bytes for each group of five base-85 digits. Static tables map each input character
 * to a digit or a marker class, and precompute each digit's weight at each position, so
 * decodeChunk can turn a group into its 32-bit value with four lookups and additions. decodeChunk
 * keeps running until the decoded buffer nears full, the '~>' end marker is seen, or a decode
 * error is recorded in ioError for the base class's read methods to throw.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

/**
 * Decodes an InputStream with ASCII85Decode filter.
 */
final class Ascii85InputStream extends DecodingInputStream {
    /**
     * A reserve of 4 matches the most bytes one group can emit, which is the free space
     * decodeChunk checks for before starting a group.
     */
    public Ascii85InputStream(InputStream in) {
        super(in, 4);
    }

    public Ascii85InputStream(InputStream in, int encodedSize, int bufferSize) {
        super(in, encodedSize, bufferSize, 4);
    }

    // return values of decodeTable lookup, used as cases in switch in decodeChunk()
    private static final int WHITESPACE = 85;
    private static final int ZERO_GROUP = 86;
    private static final int END_MARKER = 87;
    private static final int INVALID = 88;

    /**
     * decodeChunk uses index 0 for a bad end marker, 1 for a misplaced 'z', 2 for a one-digit
     * final group, 3 for an invalid character, 4 for a group above 32 bits and 5 for input ending
     * before the end marker.
     */
    private static final String[] errorMessages;
    static {
        String[] errorMessage = new String[6];
        char[] xorChars;
        int xorLen, keyLen;
        final String key;

        errorMessage[0] = "";
        xorChars = errorMessage[0].toCharArray();
        key = "5\\agF";
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[0] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessage[1] = "";
        xorChars = errorMessage[1].toCharArray();
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[1] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessage[2] = "";
        xorChars = errorMessage[2].toCharArray();
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[2] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessage[3] = "";
        xorChars = errorMessage[3].toCharArray();
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[3] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessage[4] = "";
        xorChars = errorMessage[4].toCharArray();
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[4] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessage[5] = "";
        xorChars = errorMessage[5].toCharArray();
        xorLen = xorChars.length;
        for (keyLen = key.length(); xorLen > 0;) {
            for (int keyPos = 0; keyPos < xorLen; keyPos++)
                xorChars[keyPos] ^= key.charAt(keyPos % keyLen);
            errorMessage[5] = new String(xorChars).intern();
            xorChars = null;
            xorLen = 0;
            break;
        }

        errorMessages = errorMessage;
    }

    /**
     * The table covers only 7-bit codes; decodeChunk masks each input byte to 7 bits before the
     * lookup, so every byte lands in range.
     */
    private static byte[] decodeTable = new byte[128];
    static {
        for (int c = 0; c < decodeTable.length; c++)
            switch ((char) c) {
            case ' ':
            case '\n':
            case '\r':
            case '\t':
            case '\f':
            case '\b':
                // whitespace
                decodeTable[c] = WHITESPACE;
                break;
            case 'z':
                // zero group
                decodeTable[c] = ZERO_GROUP;
                break;
            case '~':
                // EOD marker
                decodeTable[c] = END_MARKER;
                break;
            default:
                // Characters '!' through 'u' become digits 0 through 84; other unlisted codes, NUL
                // included, are invalid.
                if ((c < (int) 0x21) || (c > (int) 0x75))
                    decodeTable[c] = INVALID;
                else
                    decodeTable[c] = (byte) (c - 0x21);
                break;
            }
    }

    /**
     * Entry k holds k times 85 to the power of that table's position: 4 for the first digit of a
     * group, down to 1 for the fourth; the fifth digit is added as is.
     */
    private static long[] positionWeights4 = new long[85];
    private static int[] positionWeights3 = new int[85];
    private static int[] positionWeights2 = new int[85];
    private static short[] positionWeights1 = new short[85];
    static {
        long weightW = 0;
        int weightR = 0;
        int weightT = 0;
        short weightY = 0;
        int radix = 85;
        int radix1 = radix;
        int radix2 = radix * radix1;
        int radix3 = radix2 * radix1;
        // The fourth-position table has to be long because 84 times 85^4 is 4,384,852,500, beyond
        // int; the short table's largest entry is 84*85 = 7140.
        long radix4 = radix3 * (long) radix1;
        for (int k = 0; k < radix; k++) {
            positionWeights4[k] = weightW;
            weightW += radix4;

            positionWeights3[k] = weightR;
            weightR += radix3;

            positionWeights2[k] = weightT;
            weightT += radix2;

            positionWeights1[k] = weightY;
            weightY += radix1;
        }
    }

    // for reading and decoding
    private int[] group = new int[5];

    public void decodeChunk() {
        // Each pass decodes one group and stops early once eof or ioError is set, so after the end
        // marker at most one partial group is written.
        while (bufferLimit <= buffer.length - 4) {
            if (eof || ioError != null)
                return;

            group[4] = group[3] = group[2] = group[1] = group[0] = 0;
            int byteCount = 0;
            readgroup: while (byteCount < 5) {
                // Running out of input in the middle of the data, before '~', is reported as error
                // 5.
                if (bytesBuffered <= readAhead) {
                    if (!refill()) {
                        ioError = new DecodeException(errorMessages[5]);
                        return;
                    }
                }
                int c = (int) inputBuffer[readAhead++] & 0x7F;
                byte d = decodeTable[c];
                if (d < WHITESPACE) {
                    group[byteCount++] = d;
                    continue;
                }

                switch (d) {
                case WHITESPACE:
                    continue;
                case ZERO_GROUP:
                    // 'z' stands for four zero bytes and counts only at the start of a group;
                    // setting byteCount to 5 makes the switch below emit those zeros.
                    if (byteCount != 0)
                        ioError = new DecodeException(errorMessages[1]);
                    else
                        byteCount = 5;
                    break readgroup;
                case END_MARKER:
                    // '~' must be followed directly by '>'; eof is set even when it is not, so
                    // decoding stops either way.
                    if (bytesBuffered <= readAhead) {
                        if (!refill()) {
                            ioError = new DecodeException(errorMessages[0]);
                            break readgroup;
                        }
                    }

                    c = (int) inputBuffer[readAhead++] & 0xFF;
                    if (c != (int) '>') {
                        ioError = new DecodeException(errorMessages[0]);
                    }
                    eof = true;
                    break readgroup;
                default:
                    // invalid byte
                    ioError = new DecodeException(errorMessages[3]);
                    break readgroup;
                }
            }

            // a partial group is padded and emits one byte less than its digit count
            long mask = 0xFFFFFFFFL;
            // Worked example: "9jqo^" gives digits 24, 73, 80, 78, 61, so the sum is 1252815000 +
            // 44831125 + 578000 + 6630 + 61 = 1298230816 = 0x4D616E20, the bytes "Man ".
            long result = positionWeights4[group[0]] + positionWeights3[group[1]] + positionWeights2[group[2]]
                    + positionWeights1[group[3]] + group[4];
            // A group whose value is above 0xFFFFFFFF, such as "s8W-\"", is flagged, and byteCount
            // 0 makes the switch emit nothing.
            if (result > mask) {
                ioError = new DecodeException(errorMessages[4]);
                byteCount = 0;
            }

            // A final group of n digits yields n-1 bytes; missing digits stay 0, and adding all
            // ones below the kept bytes rounds the value up so truncated digits can't lower them.
            // For example, "9jqo" sums to 0x4D616DE3, and adding 0xFF gives 0x4D616EE2, whose top
            // three bytes are "Man".
            switch (byteCount) {
            case 1:
                ioError = new DecodeException(errorMessages[2]);
                // fall through
            case 2:
                buffer[bufferLimit++] = (byte) ((result + 0xFFFFFFL) >>> 24);
                break;
            case 3:
                // The rounding can't carry into the kept bytes: the zero-padded value is at most
                // 85^2-1 below the encoded bytes, and 0xFFFF fills only the two dropped bytes.
                result += 0xFFFFL;
                buffer[bufferLimit++] = (byte) (result >>> 24);
                buffer[bufferLimit++] = (byte) (result >>> 16);
                break;
            case 4:
                result += 0xFFL;
                buffer[bufferLimit++] = (byte) (result >>> 24);
                buffer[bufferLimit++] = (byte) (result >>> 16);
                buffer[bufferLimit++] = (byte) (result >>> 8);
                break;
            case 5:
                buffer[bufferLimit++] = (byte) (result >>> 24);
                buffer[bufferLimit++] = (byte) (result >>> 16);
                buffer[bufferLimit++] = (byte) (result >>> 8);
                buffer[bufferLimit++] = (byte) (result);
                break;
            default:
                break;
            }
        }
    }
}
