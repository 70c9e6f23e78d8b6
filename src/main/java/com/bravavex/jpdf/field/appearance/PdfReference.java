/*
 * A dictionary whose one accessor, getArray, returns its /DigestLocation entry. copy keeps the
 * PdfReference type.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A signature reference dictionary: where its digest lies in the file (/DigestLocation: offset, length).
 */
public class PdfReference extends PdfDictionary {

	private static final PdfName DIGEST_LOCATION = PdfName.of("DigestLocation");

	public PdfReference() {
	}

	protected PdfReference(PdfReference source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfReference(this);
	}

	public PdfArray getArray() throws PdfException, IOException {
		// A /DigestLocation value that is not an array makes this cast throw a ClassCastException.
		return (PdfArray) get(DIGEST_LOCATION);
	}
}
