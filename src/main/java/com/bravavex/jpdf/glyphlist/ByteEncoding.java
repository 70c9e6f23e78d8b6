package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;

/**
 * The codes of a simple font: one byte each, the byte is the glyph code.
 */
public class ByteEncoding implements CodeMapper {

	public void decode(GlyphBuffer out, StringBuffer buf, int offset) {
		out.add(buf.charAt(offset) & 0xff);
	}

	public int getLastCodeLength() {
		return 1;
	}

	public int getWritingMode() {
		return 0;
	}

	public boolean containsChar(char c) {
		return c < 256;
	}

	public int lookup(int code) {
		return code & 0xff;
	}

	public int map(int code) {
		return code & 0xff;
	}

	public int mapChar(char c) {
		return c & 0xff;
	}

	public boolean isMultiByte(char c) {
		return false;
	}

	public int getByteCount() {
		return 1;
	}
}
