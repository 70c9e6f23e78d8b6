/*
 * Reads a CFF font in file order: the header's size, then the Name INDEX, then the Top DICT INDEX
 * after it, taking the first font's name and dictionary. The dictionary then yields glyph
 * programs, charset and matrix, bundled as GlyphData.
 */
package com.bravavex.jpdf.font.index;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * Reads CFF files: the header, the name and top DICT of the first font, its glyph programs and charset.
 */
public final class GlyphFactory {
    private static final GlyphFactory INSTANCE = new GlyphFactory();

    public static GlyphFactory getInstance() {
        return INSTANCE;
    }

    private GlyphFactory() {
    }

    public ParsedFont create(CharStringReader reader) throws IOException, FontFormatException {
        // Byte 2 of the CFF header holds the header size, so the Name INDEX starts right after it.
        reader.seekTo(2);
        int headerSize = reader.read();
        reader.seekTo(headerSize);
        int[] names = reader.readIndexOffsets();
        // An INDEX of n entries has n+1 offsets, so fewer than two means no font name.
        if (names.length < 2) {
            throw new FontFormatException("CFF");
        }
        byte[] name = new byte[names[1] - names[0]];
        reader.read(name);
        // The Top DICT INDEX begins where the Name INDEX ends.
        reader.seekTo(names[names.length - 1]);
        int[] dicts = reader.readIndexOffsets();
        if (dicts.length < 2) {
            throw new FontFormatException("CFF");
        }
        FontIndexTable top = reader.readDict(dicts[0], dicts[1] - dicts[0]);
        return new ParsedFont(new String(name, "ISO-8859-1"), create(reader, top));
    }

    public GlyphData create(CharStringReader reader, FontIndexTable dict) throws IOException, FontFormatException {
        byte[][] charStrings = dict.readGlyphData(reader);
        // The charset is read after the glyph programs because its length is their count.
        int[] charset = dict.readCharset(reader, charStrings.length);
        return new GlyphData(charStrings, charset, dict.getMatrix());
    }
}
