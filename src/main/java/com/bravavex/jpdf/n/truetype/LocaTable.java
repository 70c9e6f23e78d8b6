/*
 * Loads the loca offsets, whose last entry closes the last glyph, so n entries describe n - 1
 * glyphs; an unknown glyph gives offset and length 0.
 */
package com.bravavex.jpdf.n.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The glyph locations ('loca'): offset and length of each glyph in the 'glyf' table.
 */
public final class LocaTable {
	private int[] offsets;

	LocaTable(TrueTypeFile file, int format, int version) throws IOException, FontFormatException {
		int length = file.seekToTable(TableTags.LOCA);
		if (length < 0) {
			throw new FontFormatException("loca");
		}
		int count = (format == 0) ? length / 2 : length / 4;
		offsets = new int[count];
		for (int i = 0; i < count; i++) {
			// The short format stores half the offset, hence the doubling.
			offsets[i] = (format == 0) ? file.readUnsignedShort() * 2 : file.readInt();
		}
	}

	public int getGlyphCount() {
		return Math.max(offsets.length - 1, 0);
	}

	public int getGlyphOffset(int glyph) {
		return (glyph >= 0 && glyph < getGlyphCount()) ? offsets[glyph] : 0;
	}

	public int getGlyphLength(int glyph) {
		// For example, offsets {0, 10, 10} give glyph 0 a length of 10 and glyph 1 a length of 0.
		return (glyph >= 0 && glyph < getGlyphCount()) ? offsets[glyph + 1] - offsets[glyph] : 0;
	}
}
