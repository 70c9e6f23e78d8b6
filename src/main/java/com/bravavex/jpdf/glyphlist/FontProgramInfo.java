/*
 * Reads a font descriptor's metrics and flags, putting defaults in place of missing or non-numeric
 * entries so callers such as FontProgram.getInfo and isSymbolic need no null checks. Every numeric
 * getter goes through getNumber, and getMaxAdvanceInfo builds a rectangle from /FontBBox in
 * whichever form it is stored.
 */
package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfArray;

import java.io.IOException;

/**
 * A font descriptor (/Type /FontDescriptor): metrics and flags of a font.
 */
public class FontProgramInfo extends PdfDictionary {
	private static final PdfName ASCENT = PdfName.of("Ascent");
	private static final PdfName DESCENT = PdfName.of("Descent");
	private static final PdfName LEADING = PdfName.of("Leading");
	private static final PdfName FLAGS = PdfName.of("Flags");

	public FontProgramInfo() {
	}

	public FontProgramInfo(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new FontProgramInfo(this);
	}

	/**
	 * Any value that is not a PdfNumber2, including a missing key, reads as 0, so getFlags gives
	 * 0, with no flag bits set, for a descriptor without /Flags.
	 */
	private PdfNumber2 getNumber(PdfName key) throws PdfException, IOException {
		PdfObject value = get(key);
		return (value instanceof PdfNumber2) ? (PdfNumber2) value : new PdfNumber2(0);
	}

	public PdfNumber2 getAscender() throws PdfException, IOException {
		return getNumber(ASCENT);
	}

	public PdfNumber2 getDescender() throws PdfException, IOException {
		return getNumber(DESCENT);
	}

	public float getLeading() throws PdfException, IOException {
		return getNumber(LEADING).floatValue();
	}

	public int getFlags() throws PdfException, IOException {
		return getNumber(FLAGS).intValue();
	}

	/**
	 * The font bounding box, whose width bounds the advance of every glyph.
	 */
	public PdfRectangle getMaxAdvanceInfo() throws PdfException, IOException {
		PdfObject box = get(PdfKeys.FONT_BBOX);
		if (box instanceof PdfRectangle) {
			return (PdfRectangle) box;
		}
		// A plain array is accepted only with exactly four entries, passed to the rectangle in
		// array order; each entry must be a PdfNumber2, or the cast fails.
		if (box instanceof PdfArray && ((PdfArray) box).size() == 4) {
			PdfArray a = (PdfArray) box;
			return new PdfRectangle(((PdfNumber2) a.get(0)).floatValue(), ((PdfNumber2) a.get(1)).floatValue(),
					((PdfNumber2) a.get(2)).floatValue(), ((PdfNumber2) a.get(3)).floatValue());
		}
		return new PdfRectangle(0, 0, 1000, 1000);
	}
}
