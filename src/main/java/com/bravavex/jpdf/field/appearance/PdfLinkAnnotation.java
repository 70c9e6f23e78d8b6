/*
 * A widget identified by type code 17153. initialize runs the inherited setup first and then sets
 * the field type to PdfKeys.TEXT.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Text field widget (/FT /Tx).
 */
public final class PdfLinkAnnotation extends AbstractWidget {

	public static boolean isLinkAnnotation(PdfObject object) {
		return object.getTypeCode() == 17153;
	}

	/**
	 * Applies the same type-code test as isLinkAnnotation under a second name.
	 */
	public static boolean isInstance(PdfObject object) {
		return isLinkAnnotation(object);
	}

	public PdfLinkAnnotation() {
	}

	private PdfLinkAnnotation(PdfLinkAnnotation other) {
		super(other);
	}

	public PdfObject copy() {
		return new PdfLinkAnnotation(this);
	}

	public int getTypeCode() {
		return 17153;
	}

	public void initialize() throws com.bravavex.jpdf.PdfException, IOException {
		super.initialize();
		put(PdfKeys.FIELD_TYPE, PdfKeys.TEXT);
	}
}
