/*
 * Decodes a string whose chars each carry one byte, joining two bytes big-endian into one code,
 * and reports every code as present and mapped to itself. lastCodeLength is written on each
 * decode, so the instance from getInstance, shared by its callers, gives the length for whoever
 * decoded last.
 */
package com.bravavex.jpdf.q.i.cmap;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;

/**
 * The Identity-H CMap: two-byte codes map to the CID of the same value.
 */
public class IdentityCMap implements CodeMapper {
    private static final IdentityCMap INSTANCE = new IdentityCMap();

    private int lastCodeLength = 2;

    public static IdentityCMap getInstance() {
        return INSTANCE;
    }

    public void decode(GlyphBuffer out, StringBuffer buf, int offset) {
        // Two bytes 0x01 0x02 give 0x0102, while a lone final byte 0x05 gives 5 with length 1.
        if (offset + 1 < buf.length()) {
            out.add(((buf.charAt(offset) & 0xff) << 8) | (buf.charAt(offset + 1) & 0xff));
            lastCodeLength = 2;
        } else {
            out.add(buf.charAt(offset) & 0xff);
            lastCodeLength = 1;
        }
    }

    public int getLastCodeLength() {
        return lastCodeLength;
    }

    public int getWritingMode() {
        return 0;
    }

    public boolean containsChar(char c) {
        return true;
    }

    public int lookup(int code) {
        return code & 0xffff;
    }

    public int map(int code) {
        return code & 0xffff;
    }

    public int mapChar(char c) {
        return c;
    }

    public boolean isMultiByte(char c) {
        return true;
    }

    public int getByteCount() {
        return 2;
    }
}
