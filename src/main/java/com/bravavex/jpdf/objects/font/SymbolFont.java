/*
 * Keeps a symbolic font dictionary as its own subclass; copy() passes this dictionary to the copy
 * constructor, so the copy stays a SymbolFont.
 */
package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a symbolic font.
 */
public class SymbolFont extends FontProgram {

	public SymbolFont() {
	}

	public SymbolFont(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new SymbolFont(this);
	}
}
