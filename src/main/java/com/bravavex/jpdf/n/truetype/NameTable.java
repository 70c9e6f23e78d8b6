/*
 * Scans the name records once and keeps the family (id 1), the full name (id 4) and the PostScript
 * name (id 6). Each is left empty when the table is short or has no usable record.
 */
package com.bravavex.jpdf.n.truetype;

import java.io.IOException;

/**
 * The naming table ('name'): family, full and PostScript name.
 */
public final class NameTable {
	private String family = "";
	private String fullName = "";
	private String postScriptName = "";

	NameTable(TrueTypeFile file, int glyphCount) throws IOException {
		int length = file.seekToTable(TableTags.NAME);
		if (length < 6) {
			return;
		}
		int tableStart = file.position();
		file.skip(2);
		int count = file.readUnsignedShort();
		int stringStart = tableStart + file.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			int platform = file.readUnsignedShort();
			// Skips the encoding and language ids; string offsets count from the storage start
			// read in the header.
			file.skip(4);
			int nameId = file.readUnsignedShort();
			int len = file.readUnsignedShort();
			int offset = stringStart + file.readUnsignedShort();
			String value;
			if (platform == 3 || platform == 0) {
				value = file.readUtf16(offset, len);
			} else if (platform == 1) {
				value = file.readAscii(offset, len);
			} else {
				continue;
			}
			// names of the Windows platform take precedence
			boolean take = platform == 3;
			if (nameId == 1 && (take || family.length() == 0)) {
				family = value;
			} else if (nameId == 4 && (take || fullName.length() == 0)) {
				fullName = value;
			} else if (nameId == 6 && (take || postScriptName.length() == 0)) {
				postScriptName = value;
			}
		}
	}

	public String getFamily() {
		return family;
	}

	public String getFullName() {
		return fullName;
	}

	public String getPostScriptName() {
		return postScriptName;
	}
}
