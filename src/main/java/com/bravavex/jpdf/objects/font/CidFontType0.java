package com.bravavex.jpdf.objects.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The font dictionary of a CIDFont with CFF glyphs (CIDFontType0).
 */
public class CidFontType0 extends FontProgram {

	public CidFontType0() {
	}

	public CidFontType0(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new CidFontType0(this);
	}
}
