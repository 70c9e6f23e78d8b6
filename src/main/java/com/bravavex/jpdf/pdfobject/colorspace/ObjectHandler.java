/*
 * Converts CMYK to RGB by scaling each of 1-c, 1-m and 1-y by 1-k. StringHandler shares cmykToRgb.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.Color;

/**
 * The DeviceCMYK colour space.
 */
final class ObjectHandler extends ColorResolver {

	ObjectHandler(PdfDocument document) {
	}

	public int getComponentCount() {
		return 4;
	}

	public Color toColor(float[] components) {
		return cmykToRgb(component(components, 0), component(components, 1), component(components, 2), component(components, 3));
	}

	static Color cmykToRgb(float c, float m, float y, float k) {
		// For example, c=0, m=1, y=1, k=0.5 gives red 0.5, green 0 and blue 0.
		return new Color((1 - c) * (1 - k), (1 - m) * (1 - k), (1 - y) * (1 - k));
	}
}
