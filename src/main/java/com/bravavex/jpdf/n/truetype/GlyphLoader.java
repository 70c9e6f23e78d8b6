/*
 * Reads single glyph outlines from a TrueTypeFile, taking each glyph's offset and length within
 * the glyf table from a LocaTable.
 */
package com.bravavex.jpdf.n.truetype;

import java.io.IOException;

public final class GlyphLoader {
	TrueTypeFile file;
	LocaTable locaTable;

	public GlyphLoader(TrueTypeFile file, LocaTable loca) throws IOException {
		this.file = file;
		this.locaTable = loca;
	}

	public int glyphLength(int glyphIdx) {
		return locaTable.getGlyphLength(glyphIdx);
	}

	/**
	 * Returns null for an empty glyph. Otherwise it skips from the glyf table start to the glyph
	 * and reads its bytes. Without a glyf table, tableLength is -1, so any non-empty glyph throws.
	 */
	public byte[] readGlyph(int glyphIdx) throws IOException {
		int tableLength = file.seekToTable(TableTags.GLYF);
		int offset = locaTable.getGlyphOffset(glyphIdx);
		int length = locaTable.getGlyphLength(glyphIdx);
		if (length == 0)
			return null;
		if (offset < 0 || length < 0 || (long) offset + length > tableLength)
			throw new IOException("glyph data outside glyf table");
		byte[] b = new byte[length];
		file.skip(offset);
		file.readFully(b);
		return b;
	}

	public CmapTable readCharMap() throws IOException {
		return new CmapTable(file);
	}

	public int glyphCount() {
		return locaTable.getGlyphCount();
	}
}
