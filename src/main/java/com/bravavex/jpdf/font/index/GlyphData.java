package com.bravavex.jpdf.font.index;

import com.bravavex.util.FloatStack;

/**
 * The glyph programs of one font of a CFF file with its charset and font matrix.
 */
public final class GlyphData {
    private final byte[][] charStrings;
    private final int[] charset;
    private final FloatStack matrix;

    GlyphData(byte[][] charStrings, int[] charset, FloatStack matrix) {
        this.charStrings = charStrings;
        this.charset = charset;
        this.matrix = matrix;
    }

    public int getGlyphCount() {
        return charStrings.length;
    }

    public byte[] getCharString(int glyph) {
        return (glyph >= 0 && glyph < charStrings.length) ? charStrings[glyph] : null;
    }

    public int[] getCharset() {
        return charset;
    }

    public FloatStack getMatrix() {
        return matrix;
    }
}
