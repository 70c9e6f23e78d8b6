/*
 * Reads the version, ascender, descender and line gap from the start of the hhea table, and
 * rejects a table shorter than 36 bytes.
 */
package com.bravavex.jpdf.n.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The horizontal header ('hhea'): ascent, descent, line gap in ems.
 */
public final class HeadTable {
	private int version;
	private double ascent;
	private double descent;
	private double lineGap;

	HeadTable(TrueTypeFile file) throws IOException, FontFormatException {
		if (file.seekToTable(TableTags.HHEA) < 36) {
			throw new FontFormatException("hhea");
		}
		version = file.readInt();
		ascent = file.readScaled();
		// The sign is flipped, so a negative stored descender becomes a positive depth.
		descent = -file.readScaled();
		lineGap = file.readScaled();
	}

	public int getVersion() {
		return version;
	}

	public double getAscent() {
		return ascent;
	}

	public double getDescent() {
		return descent;
	}

	public double getLineGap() {
		return lineGap;
	}
}
