/*
 * Treats CalCMYK like DeviceCMYK: four components clamped to 0..1 go through
 * ObjectHandler.cmykToRgb, and the constructor ignores its document and array.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.Color;

/**
 * The CalCMYK colour space, read as DeviceCMYK.
 */
final class StringHandler extends ColorResolver {

	StringHandler(PdfDocument document, PdfArray array) {
	}

	public int getComponentCount() {
		return 4;
	}

	public Color toColor(float[] components) {
		return ObjectHandler.cmykToRgb(component(components, 0), component(components, 1), component(components, 2), component(components, 3));
	}
}
