package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.Color;

/**
 * The DeviceRGB colour space (CalRGB is read as RGB too).
 */
final class StreamHandler extends ColorResolver {

	StreamHandler(PdfDocument document) {
	}

	public int getComponentCount() {
		return 3;
	}

	public Color toColor(float[] components) {
		return new Color(component(components, 0), component(components, 1), component(components, 2));
	}
}
