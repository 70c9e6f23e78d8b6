/*
 * Reads the italic angle, the underline position and thickness and the fixed-pitch flag from the
 * post table. When the table has fewer than the 16 bytes these take, all of them stay 0 or false.
 */
package com.bravavex.jpdf.n.truetype;

import java.io.IOException;

/**
 * The PostScript table ('post'): italic angle, underline, fixed pitch.
 */
public final class PostTable {
	private float italicAngle;
	private double underlinePosition;
	private double underlineThickness;
	private boolean fixedPitch;

	PostTable(TrueTypeFile file, int version) throws IOException {
		if (file.seekToTable(TableTags.POST) < 16) {
			return;
		}
		// Skips the 4-byte version; the fields follow in order as a Fixed angle, two shorts and
		// one 32-bit flag.
		file.skip(4);
		italicAngle = file.readFixed();
		underlinePosition = file.readScaled();
		underlineThickness = file.readScaled();
		fixedPitch = file.readInt() != 0;
	}

	public float getItalicAngle() {
		return italicAngle;
	}

	public double getUnderlinePosition() {
		return underlinePosition;
	}

	public double getUnderlineThickness() {
		return underlineThickness;
	}

	public boolean isFixedPitch() {
		return fixedPitch;
	}
}
