package com.bravavex.jpdf.objects.encoding;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.glyphlist.ByteEncoding;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The encoding of a Type 3 font: one byte codes named by the /Differences of its /Encoding,
 * each name selecting a glyph procedure of /CharProcs.
 */
public final class CharProcs extends ByteEncoding {
	private PdfName[] names = new PdfName[256];

	/**
	 * @param differences the /Differences array: a code followed by the names of it and the next codes
	 */
	public CharProcs(PdfArray differences) throws PdfException, IOException {
		if (differences == null) {
			return;
		}
		int code = 0;
		for (int i = 0; i < differences.size(); i++) {
			PdfObject value = differences.getElementAt(i);
			if (value instanceof PdfNumber2) {
				code = ((PdfNumber2) value).intValue();
			} else if (value instanceof PdfName) {
				if (code >= 0 && code < 256) {
					names[code] = (PdfName) value;
				}
				code++;
			}
		}
	}

	/**
	 * @return the name of the glyph procedure of the code, null if the code has none
	 */
	public PdfName getCharProc(int code) {
		return (code >= 0 && code < 256) ? names[code] : null;
	}
}
