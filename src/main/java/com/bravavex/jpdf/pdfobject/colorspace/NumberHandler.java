/*
 * Tries to build a Java ICC colour space from the profile bytes of the stream. If that works,
 * colours go through it; otherwise a fallback resolver picked in the constructor handles them.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.awt.Color;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

/**
 * The ICCBased colour space [/ICCBased stream]: the profile of the stream converts the colours; when
 * the profile cannot be read, the /Alternate space or the device space of /N components does.
 */
final class NumberHandler extends ColorResolver {

	private ICC_ColorSpace space;
	private ColorResolver alternate;
	private int count;

	NumberHandler(PdfDocument document, PdfArray array) throws PdfException, IOException {
		PdfStream2 stream = (PdfStream2) array.getElementAt(1);
		PdfObject n = stream.get(PdfName.of("N"));
		// /N gives the component count, or 3 if it is absent. A readable profile overrides this
		// with its own count.
		count = (n != null && PdfNumber2.isNumber(n)) ? ((PdfNumber2) n).intValue() : 3;
		try {
			space = new ICC_ColorSpace(ICC_Profile.getInstance(stream.readBytes()));
			count = space.getNumComponents();
		} catch (IllegalArgumentException e) {
			// Profile data that ICC_Profile rejects raises IllegalArgumentException, which selects
			// the fallback path. IO errors from reading the stream propagate.
			space = null;
		}
		if (space == null) {
			PdfObject alt = stream.get(PdfName.of("Alternate"));
			// Fallback order: the /Alternate space, else CMYK for 4 components, gray for 1, and
			// RGB for any other count.
			if (alt != null)
				alternate = HandlerFactory.getInstance().createHandler(document, alt);
			else if (count == 4)
				alternate = new ObjectHandler(document);
			else if (count == 1)
				alternate = new EmptyHandler();
			else
				alternate = new StreamHandler(document);
		}
	}

	public int getComponentCount() {
		return count;
	}

	public Color toColor(float[] components) {
		if (space == null)
			return alternate.toColor(components);
		// Components are clamped to 0..1 and padded with 0 up to the profile's count, and the
		// colour gets full alpha.
		float[] c = new float[count];
		for (int i = 0; i < count; i++)
			c[i] = component(components, i);
		return new Color(space, c, 1f);
	}
}
