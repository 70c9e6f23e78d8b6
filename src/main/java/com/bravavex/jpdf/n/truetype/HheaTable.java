package com.bravavex.jpdf.n.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * The font header ('head'): units per em and the format of the glyph locations.
 */
public final class HheaTable {
	private double scale;
	private int locaFormat;
	private int unitsPerEm;
	private double yMin;
	private double yMax;

	HheaTable(TrueTypeFile file) throws IOException, FontFormatException {
		if (file.seekToTable(TableTags.HEAD) < 54) {
			throw new FontFormatException("head");
		}
		file.skip(18);
		unitsPerEm = file.readUnsignedShort();
		if (unitsPerEm == 0) {
			throw new FontFormatException("head");
		}
		scale = 1.0 / unitsPerEm;
		file.skip(18);
		yMin = -file.readShort() * scale;
		file.skip(2);
		yMax = file.readShort() * scale;
		file.skip(6);
		locaFormat = file.readShort();
	}

	/**
	 * @return the size of a font unit in ems
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * @return the highest point of the glyphs in ems
	 */
	public double getMaxY() {
		return yMax;
	}

	/**
	 * @return the depth of the lowest point of the glyphs below the baseline in ems
	 */
	public double getMinY() {
		return yMin;
	}

	public int getUnitsPerEm() {
		return unitsPerEm;
	}

	/**
	 * @return 0 for 16-bit glyph offsets, 1 for 32-bit ones
	 */
	public int getLocaFormat() {
		return locaFormat;
	}
}
