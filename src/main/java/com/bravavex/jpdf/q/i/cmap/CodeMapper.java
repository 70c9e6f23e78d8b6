package com.bravavex.jpdf.q.i.cmap;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;

/**
 * Decodes the character codes of a string shown in a font into glyph codes (CIDs or characters).
 */
public interface CodeMapper {
    /**
     * Decodes the code starting at offset and adds its value(s) to out.
     */
    public void decode(GlyphBuffer out, StringBuffer buf, int offset);

    /**
     * @return the number of bytes of the code last decoded
     */
    public int getLastCodeLength();

    /**
     * @return 0 horizontal, 1 vertical
     */
    public int getWritingMode();

    public boolean containsChar(char c);

    public int lookup(int code);

    public int map(int code);

    public int mapChar(char c);

    public boolean isMultiByte(char c);

    /**
     * @return the number of bytes of the shortest code
     */
    public int getByteCount();
}
