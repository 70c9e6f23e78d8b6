package com.bravavex.jpdf.objects.fonts;

import com.bravavex.jpdf.objects.PdfName;

import java.util.HashMap;

/**
 * The font programs known by name, for font files that refer to a program by name.
 */
public final class FontRegistry {
	private static final HashMap programs = new HashMap();

	private FontRegistry() {
	}

	/**
	 * @return the program registered under the name, null if there is none
	 */
	public static synchronized Object lookup(PdfName name) {
		return programs.get(name);
	}
}
