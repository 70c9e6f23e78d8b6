/*
 * Converts L*, a* and b* to XYZ scaled by the white point, then to linear sRGB with a fixed
 * matrix, then gamma-encodes each channel.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * The Lab colour space [/Lab &lt;&lt;/WhitePoint [Xw Yw Zw]&gt;&gt;]: L*a*b* to XYZ with the white point, then to sRGB.
 */
final class DictionaryHandler extends ColorResolver {

	/**
	 * Used unless the dictionary has a /WhitePoint array of exactly three entries.
	 */
	private float[] white = { 0.9505f, 1f, 1.089f };

	DictionaryHandler(PdfDocument document, PdfArray array) throws PdfException, IOException {
		PdfObject dict = array.getElementAt(1);
		if (PdfDictionary.matches(dict)) {
			PdfObject wp = ((PdfDictionary) dict).get(PdfName.of("WhitePoint"));
			if (PdfArray.isArray(wp) && ((PdfArray) wp).size() == 3)
				white = ((PdfArray) wp).toFloatArray();
		}
	}

	public int getComponentCount() {
		return 3;
	}

	private static double inverse(double t) {
		// Inverse of the CIE lightness function: it cubes t above 6/29 and uses the linear segment
		// below it.
		return t > 6.0 / 29 ? t * t * t : 3 * (6.0 / 29) * (6.0 / 29) * (t - 4.0 / 29);
	}

	/**
	 * sRGB transfer: linear below 0.0031308 and power 1/2.4 above it, then clamped to 0..1 so
	 * out-of-gamut values saturate.
	 */
	private static float encode(double l) {
		return clamp((float) (l <= 0.0031308 ? 12.92 * l : 1.055 * Math.pow(l, 1 / 2.4) - 0.055));
	}

	/**
	 * Components are used raw, not clamped, and missing ones count as 0. With L=100 and a=b=0, m
	 * is 1, each inverse is 1 and red works out to about 1.0, giving white. L=0 gives m=16/116,
	 * whose inverse is 0, giving black.
	 */
	public Color toColor(float[] components) {
		double l = (components != null && components.length > 0) ? components[0] : 0;
		double a = (components != null && components.length > 1) ? components[1] : 0;
		double b = (components != null && components.length > 2) ? components[2] : 0;
		double m = (l + 16) / 116;
		double x = white[0] * inverse(m + a / 500);
		double y = white[1] * inverse(m);
		double z = white[2] * inverse(m - b / 200);
		double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
		return new Color(encode(r), encode(g), encode(bl));
	}
}
