package com.bravavex.jpdf.n.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The horizontal metrics ('hmtx', with the count of 'hhea'): the advance of each glyph in ems.
 */
public final class HmtxTable {
	private double[] advances;

	HmtxTable(TrueTypeFile file) throws IOException, FontFormatException {
		if (file.seekToTable(TableTags.HHEA) < 36) {
			throw new FontFormatException("hhea");
		}
		file.skip(34);
		int count = file.readUnsignedShort();
		if (file.seekToTable(TableTags.HMTX) < count * 4) {
			throw new FontFormatException("hmtx");
		}
		advances = new double[count];
		for (int i = 0; i < count; i++) {
			advances[i] = file.readScaledUnsigned();
			file.skip(2);
		}
	}

	/**
	 * @return the advance of the glyph; glyphs after the last metric have the last advance
	 */
	public double getAdvance(int glyph) {
		if (advances.length == 0) {
			return 0;
		}
		return advances[Math.min(Math.max(glyph, 0), advances.length - 1)];
	}
}
