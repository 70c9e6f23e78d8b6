/*
 * Subclasses Font with two public constructors that pass either a name, style and point size or an
 * attribute map straight to Font.
 */
package com.bravavex.jpdf.render2;

import java.awt.Font;
import java.util.Map;

public final class CustomFont
extends Font {
	public CustomFont(String name, int style, int size) {
		super(name, style, size);
	}

	public CustomFont(Map map) {
		super(map);
	}
}
