/*
 * Maps one index component to a colour. It reads n bytes from the lookup table, where n is the
 * component count of the base space, and hands them to the base resolver.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.Color;
import java.io.IOException;

/**
 * The Indexed colour space [/Indexed base hival lookup]: an index picks a colour of the base space
 * from the lookup table (a string or a stream).
 */
final class ArrayHandler extends ColorResolver {

	private final ColorResolver base;
	private final int hival;
	private final byte[] lookup;

	ArrayHandler(PdfDocument document, PdfArray array) throws PdfException, IOException {
		// The base space comes from element 1 through the factory, so it can be any space the
		// factory supports.
		base = HandlerFactory.getInstance().createHandler(document, array.getElementAt(1));
		hival = ((PdfNumber2) array.getElementAt(2)).intValue();
		PdfObject table = array.getElementAt(3);
		// A lookup that is neither a string nor a stream stops construction with a PdfException.
		if (PdfString.matches(table))
			lookup = ((PdfString) table).getBytes();
		else if (PdfStream2.isStream(table))
			lookup = ((PdfStream2) table).readBytes();
		else
			throw new PdfException("Indexed colour space without a lookup table");
	}

	public int getComponentCount() {
		return 1;
	}

	public Color toColor(float[] components) {
		int n = base.getComponentCount();
		// The index is the rounded first component, or 0 when there is none, then clamped to the
		// range 0 to hival.
		int index = (components == null || components.length == 0) ? 0 : Math.round(components[0]);
		index = Math.max(0, Math.min(index, hival));
		float[] c = new float[n];
		for (int i = 0; i < n; i++) {
			// Entries sit one colour after another. With an RGB base and index 2, bytes 6, 7 and 8
			// are read, and a byte of 255 becomes 1.0. Bytes past the end of the table read as 0.
			int at = index * n + i;
			c[i] = at < lookup.length ? (lookup[at] & 0xff) / 255f : 0;
		}
		return base.toColor(c);
	}
}
