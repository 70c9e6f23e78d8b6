/*
 * Reads the weight class and selection flags of the OS/2 table; when the table is shorter than 64
 * bytes, it keeps weight 400 and no flags.
 */
package com.bravavex.jpdf.n.truetype;

import java.io.IOException;

/**
 * The OS/2 table: weight class and style bits (absent in some fonts).
 */
public final class Os2Table {
	private int weightClass = 400;
	private int selection;

	Os2Table(TrueTypeFile file) throws IOException {
		if (file.seekToTable(TableTags.OS2) < 64) {
			return;
		}
		file.skip(4);
		weightClass = file.readUnsignedShort();
		// Moves from offset 6 to the selection flags at offset 62.
		file.skip(56);
		selection = file.readUnsignedShort();
	}

	public int getWeightClass() {
		return weightClass;
	}

	public boolean isBold() {
		return (selection & 0x20) != 0 || weightClass >= 700;
	}

	public boolean isItalic() {
		return (selection & 0x01) != 0;
	}
}
