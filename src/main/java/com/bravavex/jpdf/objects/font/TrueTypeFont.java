/*
 * Keeps a TrueType font dictionary as its own subclass; copy() passes this dictionary to the copy
 * constructor, so the copy stays a TrueTypeFont.
 */
package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a TrueType font.
 */
public class TrueTypeFont extends FontProgram {

	public TrueTypeFont() {
	}

	public TrueTypeFont(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new TrueTypeFont(this);
	}
}
