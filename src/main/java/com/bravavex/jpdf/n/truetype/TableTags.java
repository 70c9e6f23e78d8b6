/*
 * Packs four-character table and header tags into big-endian ints, so they compare directly with a
 * tag read as a 32-bit value.
 */
package com.bravavex.jpdf.n.truetype;

/**
 * Tags of the tables of a TrueType/OpenType font file and the versions of the file header.
 */
final class TableTags {
	static final int CFF = tag("CFF ");
	static final int CMAP = tag("cmap");
	static final int GLYF = tag("glyf");
	static final int HEAD = tag("head");
	static final int HHEA = tag("hhea");
	static final int HMTX = tag("hmtx");
	static final int LOCA = tag("loca");
	static final int MAXP = tag("maxp");
	static final int NAME = tag("name");
	static final int OS2 = tag("OS/2");
	static final int POST = tag("post");
	static final int VERSION_TRUE = tag("true");
	static final int VERSION_OTTO = tag("OTTO");
	static final int VERSION_TYP1 = tag("typ1");
	static final int VERSION_TTCF = tag("ttcf");

	private TableTags() {
	}

	/**
	 * Uses exactly the first four characters and needs four, hence the padding space in "CFF ".
	 * For example, "abcd" gives 0x61626364.
	 */
	private static int tag(String s) {
		return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
	}
}
