package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;

import java.io.IOException;

/**
 * The source of a code map: its default code and its ranges
 * (low high value, or low [values...], one after the other).
 */
public interface ContentSource {
	public int getDefaultCode() throws PdfException, IOException;

	public PdfArray getRangeArray() throws PdfException, IOException;
}
