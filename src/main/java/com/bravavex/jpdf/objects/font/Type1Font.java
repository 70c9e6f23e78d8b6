/*
 * Keeps a Type 1 font dictionary as its own subclass; copy() passes this dictionary to the copy
 * constructor, so the copy stays a Type1Font.
 */
package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a Type 1 font.
 */
public class Type1Font extends FontProgram {

	public Type1Font() {
	}

	public Type1Font(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new Type1Font(this);
	}
}
