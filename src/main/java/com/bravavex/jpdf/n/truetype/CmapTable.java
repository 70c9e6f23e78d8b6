/*
 * Reads the format 4 subtable of a font's cmap table into parallel segment arrays. A character is
 * mapped to a glyph by finding the first segment whose end code covers it. When the table is
 * short, has no suitable subtable or its subtable is not format 4, the arrays stay empty and every
 * lookup gives glyph 0.
 */
package com.bravavex.jpdf.n.truetype;

import java.io.IOException;

/**
 * The character to glyph map ('cmap'): the Unicode BMP subtable (format 4).
 */
public final class CmapTable {
	/**
	 * Empty by default, so the loop in getGlyph does not run and the other arrays, still null, are
	 * never touched.
	 */
	private int[] endCodes = new int[0];
	private int[] startCodes;
	private int[] deltas;
	private int[] rangeOffsets;
	private int[] glyphIds;

	CmapTable(TrueTypeFile file) throws IOException {
		int length = file.seekToTable(TableTags.CMAP);
		if (length < 4) {
			return;
		}
		int tableStart = file.position();
		file.skip(2);
		int count = file.readUnsignedShort();
		int subtable = -1;
		for (int i = 0; i < count; i++) {
			int platform = file.readUnsignedShort();
			int encoding = file.readUnsignedShort();
			int offset = file.readInt();
			// A Windows Unicode entry always wins, and the last one listed wins if there are
			// several; a Unicode-platform entry is taken only while nothing has been chosen yet.
			if ((platform == 3 && (encoding == 1 || encoding == 0)) || (platform == 0 && subtable < 0)) {
				subtable = offset;
			}
		}
		if (subtable < 0) {
			return;
		}
		file.seek(tableStart + subtable);
		if (file.readUnsignedShort() != 4) {
			return;
		}
		int subLength = file.readUnsignedShort();
		file.skip(2);
		int segments = file.readUnsignedShort() / 2;
		file.skip(6);
		endCodes = new int[segments];
		startCodes = new int[segments];
		deltas = new int[segments];
		rangeOffsets = new int[segments];
		for (int i = 0; i < segments; i++) {
			endCodes[i] = file.readUnsignedShort();
		}
		file.skip(2);
		for (int i = 0; i < segments; i++) {
			startCodes[i] = file.readUnsignedShort();
		}
		for (int i = 0; i < segments; i++) {
			deltas[i] = file.readShort();
		}
		for (int i = 0; i < segments; i++) {
			rangeOffsets[i] = file.readUnsignedShort();
		}
		// Counts the bytes left after the 16 header and pad bytes and the four words per segment.
		// For example, length 48 with 2 segments gives (48 - 16 - 16) / 2 = 8 ids.
		int idCount = Math.max((subLength - 16 - segments * 8) / 2, 0);
		glyphIds = new int[idCount];
		for (int i = 0; i < idCount; i++) {
			glyphIds[i] = file.readUnsignedShort();
		}
	}

	/**
	 * @return the glyph of the character, 0 (the missing glyph) if it has none
	 */
	public int getGlyph(int ch) {
		for (int i = 0; i < endCodes.length; i++) {
			if (ch <= endCodes[i]) {
				if (ch < startCodes[i]) {
					return 0;
				}
				if (rangeOffsets[i] == 0) {
					return (ch + deltas[i]) & 0xffff;
				}
				// the offset counts from the range offset entry of the segment into the glyph id array
				int index = rangeOffsets[i] / 2 + (ch - startCodes[i]) - (endCodes.length - i);
				if (index < 0 || index >= glyphIds.length || glyphIds[index] == 0) {
					return 0;
				}
				return (glyphIds[index] + deltas[i]) & 0xffff;
			}
		}
		return 0;
	}
}
