/*
 * Reads CFF-style DICT and INDEX structures from a font file using RandomAccessReader's positioned
 * reads. readDict seeks to a DICT and pushes decoded operands onto a FloatStack. At each operator
 * it stores those operands in a FontIndexTable under the operator's name. readIndexOffsets reads
 * an INDEX header at the current position, turns its relative offsets into absolute file positions
 * and leaves the reader at the first object's data.
 */
package com.bravavex.jpdf.font.index;

import com.bravavex.util.RandomAccessReader;
import com.bravavex.util.FloatStack;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

public final class CharStringReader extends RandomAccessReader {
    public CharStringReader(File file) throws IOException {
        super(file);
    }
    public FontIndexTable readDict(int dictOffset, int dictLength)
        throws IOException, FontFormatException {
        seekTo(dictOffset);
        FontIndexTable dict = new FontIndexTable();
        // i counts the bytes consumed against dictLength. Each branch adds the bytes it read after
        // b1, and the ++i at the end of the loop counts b1 itself.
        int i = 0;
        FloatStack stack = new FloatStack(16);
        while (i < dictLength) {
            int b1 = read();
            switch (b1) {
                case 28: {
                    // The short cast sign-extends, so the bytes 0xFF 0xFE give -2.
                    stack.add((short) readBigEndian(2));
                    i += 2;
                    break;
                }
                case 29: {
                    stack.add(readBigEndian(4));
                    i += 4;
                    break;
                }
                case 30: {
                    // packed decimal real, two nibbles per byte, ended by nibble 0xf
                    StringBuffer real = new StringBuffer(10);
                    boolean done = false;
                    while (!done) {
                        int b2 = read();
                        i++;
                        int n2 = b2 >> 4;
                        if (n2 == 15) {
                            done = true;
                        } else {
                            real.append(IntConstants.NIBBLES[n2]);
                            if (n2 == 12)
                                real.append('-');
                            n2 = b2 & 15;
                            if (n2 == 15) {
                                done = true;
                            } else {
                                real.append(IntConstants.NIBBLES[n2]);
                                if (n2 == 12)
                                    real.append('-');
                            }
                        }
                    }
                    // A real made only of the terminator, such as the byte 0xFF, yields 0.
                    if (real.length() > 0) {
                        stack.add(Float.parseFloat(real.toString()));
                    } else {
                        stack.add(0);
                    }
                    break;
                }
                case 31:
                    // ignored
                    break;
                default:
                    if (b1 <= 27) {
                        String oper = null;
                        // Byte 12 escapes to a two-byte operator whose second byte is offset by 22
                        // in OPERATORS, so 12 followed by 5 looks up OPERATORS[27].
                        if (b1 != 12)
                            oper = operator(b1);
                        else {
                            oper = operator(22 + read());
                            ++i;
                        }
                        // A single operand is stored as a Float. Any other count, including none,
                        // stores the FloatStack itself and starts a fresh one, so the stored stack
                        // is not changed by later operands. An operator outside OPERATORS drops
                        // its operands.
                        if (stack.size() == 1) {
                            float value = stack.pop();
                            if (oper != null)
                                dict.put(oper, new Float(value));
                        } else {
                            if (oper != null)
                                dict.put(oper, stack);
                            stack = new FloatStack(16);
                        }
                    } else if (b1 <= 246)
                        stack.add(b1 - 139);
                    else if (b1 <= 250) {
                        // Bytes 32..246 give b1-139, so 139 gives 0. Bytes 247..250 plus one
                        // following byte give 108..1131; for example, 247 then 0 gives 108.
                        stack.add((((b1 - 247) << 8) + read() + 108));
                        ++i;
                    } else if (b1 <= 254) {
                        // Bytes 251..254 mirror that range as negatives, from -108 to -1131.
                        stack.add(-((b1 - 251) << 8) - read() - 108);
                        ++i;
                    }
                    break;
            }
            ++i;
        }
        return dict;
    }
    public int[] readIndexOffsets() throws IOException, FontFormatException {
        // n is the number of offsets, one more than the object count, because the last offset
        // marks where the last object ends. A count of zero returns the shared empty array.
        int n = readBigEndian(2) + 1;
        if (n == 1)
            return EMPTY_ARRAY;
        int[] indexOffsets = new int[n];
        int offsetSize = read();
        // The offsets are 1-based from the byte just before the data, which follows the n offsets.
        // With n 3, offsetSize 1 and position p, the base is p+2 and offset 1 maps to p+3.
        int calculatedBase = (int) getPosition() + n * offsetSize - 1;
        for (int i = 0; i < n; i++) {
            indexOffsets[i] = readBigEndian(offsetSize) + calculatedBase;
            if (i != 0
                && indexOffsets[i] < indexOffsets[i - 1])
                throw new FontFormatException(errorMessage);
        }
        seekTo(indexOffsets[0]);
        return indexOffsets;
    }
    private static String operator(int index) {
        if (index < 0 || index >= IntConstants.OPERATORS.length)
            return null;
        return IntConstants.OPERATORS[index];
    }
    /**
     * Combines count bytes, most significant first. A count of 0 gives 0, and four bytes with the
     * top bit set give a negative int.
     */
    public int readBigEndian(int count) throws IOException {
        int res = 0;
        while (--count >= 0)
            res = (res << 8) | read();
        return res;
    }
    private final static int[] EMPTY_ARRAY = new int[0];
    private static final String errorMessage =
     "";
}
