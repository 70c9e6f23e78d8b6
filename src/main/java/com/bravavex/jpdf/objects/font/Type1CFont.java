package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a Type 1 font with CFF glyphs.
 */
public class Type1CFont extends FontProgram {

	public Type1CFont() {
	}

	public Type1CFont(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new Type1CFont(this);
	}
}
