package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;

/**
 * The CalGray colour space [/CalGray &lt;&lt;/WhitePoint .. /Gamma g&gt;&gt;]: the gray raised to the gamma is
 * the luminance, shown as an sRGB gray.
 */
final class BooleanHandler extends ColorResolver {

	private float gamma = 1;

	BooleanHandler(PdfArray array) {
		if (array.size() > 1) {
			PdfObject dict = array.getItems().get(1);
			if (PdfDictionary.matches(dict)) {
				PdfObject g = ((PdfDictionary) dict).lookup(PdfName.of("Gamma"));
				if (g != null && PdfNumber2.isNumber(g))
					gamma = ((PdfNumber2) g).floatValue();
			}
		}
	}

	public int getComponentCount() {
		return 1;
	}

	public Color toColor(float[] components) {
		double l = Math.pow(component(components, 0), gamma);
		float g = clamp((float) (l <= 0.0031308 ? 12.92 * l : 1.055 * Math.pow(l, 1 / 2.4) - 0.055));
		return new Color(g, g, g);
	}
}
