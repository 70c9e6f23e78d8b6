package com.bravavex.jpdf.q.i.cmap;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;

/**
 * One mapping of a CMap: a code or a range of codes of the same length and what they map to.
 */
abstract class CMapEntry {
    protected CMap cmap;
    protected long start;
    protected long end;
    protected int codeLength;

    CMapEntry(CMap cmap, long start, long end, int codeLength) {
        this.cmap = cmap;
        this.start = start;
        this.end = end;
        this.codeLength = codeLength;
    }

    boolean contains(long code) {
        return code >= start && code <= end;
    }

    int getCodeLength() {
        return codeLength;
    }

    abstract void decode(GlyphBuffer out, long code);

    abstract int lookup(int code);
}

/** A code mapped to one character. */
final class SingleCharEntry extends CMapEntry {
    private char value;

    SingleCharEntry(CMap cmap, long start, int codeLength, char value) {
        super(cmap, start, start, codeLength);
        this.value = value;
    }

    void decode(GlyphBuffer out, long code) {
        out.add(value);
    }

    int lookup(int code) {
        return value;
    }
}

/** A code mapped to several characters. */
final class CharArrayEntry extends CMapEntry {
    private char[] values;

    CharArrayEntry(CMap cmap, long start, int codeLength, char[] values) {
        super(cmap, start, start, codeLength);
        this.values = values;
    }

    void decode(GlyphBuffer out, long code) {
        for (int i = 0; i < values.length; i++) {
            out.add(values[i]);
        }
    }

    int lookup(int code) {
        return values[0];
    }
}

/** A range of codes mapped to consecutive characters from a first one. */
final class CharRangeEntry extends CMapEntry {
    private char first;

    CharRangeEntry(CMap cmap, long start, long end, int codeLength, char first) {
        super(cmap, start, end, codeLength);
        this.first = first;
    }

    void decode(GlyphBuffer out, long code) {
        out.add(lookup((int) code));
    }

    int lookup(int code) {
        return first + (int) (code - start);
    }
}

/** A range of codes mapped to byte strings whose last byte counts up. */
final class ByteRangeEntry extends CMapEntry {
    private byte[] first;

    ByteRangeEntry(CMap cmap, long start, long end, int codeLength, byte[] first) {
        super(cmap, start, end, codeLength);
        this.first = first;
    }

    private char[] valueOf(long code) {
        byte[] b = (byte[]) first.clone();
        b[b.length - 1] += (byte) (code - start);
        char[] chars = new char[(b.length + 1) / 2];
        for (int i = 0; i < chars.length; i++) {
            int hi = b[2 * i] & 0xff;
            int lo = (2 * i + 1 < b.length) ? (b[2 * i + 1] & 0xff) : 0;
            chars[i] = (char) ((hi << 8) | lo);
        }
        return chars;
    }

    void decode(GlyphBuffer out, long code) {
        char[] chars = valueOf(code);
        for (int i = 0; i < chars.length; i++) {
            out.add(chars[i]);
        }
    }

    int lookup(int code) {
        return valueOf(code)[0];
    }
}

/** Consecutive codes mapped to the characters of a string. */
final class StringEntry extends CMapEntry {
    private char[] values;

    StringEntry(CMap cmap, long start, int codeLength, char[] values) {
        super(cmap, start, start + values.length - 1, codeLength);
        this.values = values;
    }

    void decode(GlyphBuffer out, long code) {
        out.add(lookup((int) code));
    }

    int lookup(int code) {
        return values[(int) (code - start)];
    }
}
