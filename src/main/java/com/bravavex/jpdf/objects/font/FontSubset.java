package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a descendant CIDFont of a composite font.
 */
public class FontSubset extends FontProgram {

	public FontSubset() {
	}

	public FontSubset(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new FontSubset(this);
	}
}
