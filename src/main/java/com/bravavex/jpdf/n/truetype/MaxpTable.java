/*
 * Reads the glyph count from the maxp table, which must hold at least 6 bytes.
 */
package com.bravavex.jpdf.n.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The maximum profile ('maxp'): the number of glyphs.
 */
public final class MaxpTable {
	private int glyphCount;

	MaxpTable(TrueTypeFile file) throws IOException, FontFormatException {
		if (file.seekToTable(TableTags.MAXP) < 6) {
			throw new FontFormatException("maxp");
		}
		// Skips the 4-byte version that comes before the count.
		file.skip(4);
		glyphCount = file.readUnsignedShort();
	}

	public int getGlyphCount() {
		return glyphCount;
	}
}
