/*
 * Clamps the tint components, runs them through the tint transform and lets the alternate space's
 * resolver turn the result into a colour. DefaultHandler reuses this class with a count taken from
 * its colorant names.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.function.PdfFunction;
import com.bravavex.jpdf.parse.Codes;

import java.awt.Color;
import java.io.IOException;

/**
 * The Separation colour space [/Separation name alternate tintTransform]: the tint transform
 * function gives the components of the alternate space.
 */
class NameHandler extends ColorResolver {

	private final ColorResolver alternate;
	private final PdfFunction tintTransform;
	private final int count;

	NameHandler(PdfDocument document, PdfArray array) throws PdfException, IOException {
		// A Separation space has a single tint component.
		this(document, array, 1);
	}

	NameHandler(PdfDocument document, PdfArray array, int count) throws PdfException, IOException {
		this.count = count;
		alternate = HandlerFactory.getInstance().createHandler(document, array.getElementAt(2));
		// The function entry is taken from the raw item list. When it is an indirect reference, it
		// is resolved with the FUNCTION parse context before the cast.
		PdfObject function = array.getItems().get(3);
		if (IndirectRef.matchesType(function))
			function = document.resolveObject((IndirectRef) function, Codes.FUNCTION);
		tintTransform = (PdfFunction) function;
	}

	public int getComponentCount() {
		return count;
	}

	public Color toColor(float[] components) {
		float[] in = new float[count];
		for (int i = 0; i < count; i++)
			in[i] = component(components, i);
		try {
			return alternate.toColor(tintTransform.evaluate(in));
		} catch (Exception e) {
			// Any failure of the function or of the alternate space is rethrown unchecked, with
			// the cause attached.
			throw new IllegalStateException("tint transform failed", e);
		}
	}
}
