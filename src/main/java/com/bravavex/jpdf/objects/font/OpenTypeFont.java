/*
 * Keeps an OpenType font dictionary as its own subclass; copy() passes this dictionary to the copy
 * constructor, so the copy stays an OpenTypeFont.
 */
package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of an OpenType font.
 */
public class OpenTypeFont extends FontProgram {

	public OpenTypeFont() {
	}

	public OpenTypeFont(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new OpenTypeFont(this);
	}
}
