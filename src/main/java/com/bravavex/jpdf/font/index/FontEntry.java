package com.bravavex.jpdf.font.index;

/**
 * One font of the font set of a CFF file.
 */
final class FontEntry {
    private GlyphData glyphData;

    void setGlyphData(GlyphData glyphData) {
        this.glyphData = glyphData;
    }

    GlyphData getGlyphData() {
        return glyphData;
    }
}
