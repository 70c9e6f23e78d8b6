package com.bravavex.jpdf.cache;

import java.util.HashMap;

/**
 * Cache of the glyph outlines of one font, by glyph code.
 */
public final class GlyphState {
	private HashMap areas = new HashMap();

	public Object getGlyphArea(int code) {
		return areas.get(new Integer(code));
	}

	public void putGlyphArea(int code, Object area) {
		areas.put(new Integer(code), area);
	}
}
