/*
 * A dictionary that initialize marks with type SigFieldLock, with getters and setters for its
 * /Action name and its /Fields array.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The fields a signature locks (/Lock): which (/Action: All, Include, Exclude) and their names (/Fields).
 */
public class FieldSelection extends PdfDictionary {

	private static final PdfName ACTION = PdfName.of("Action");

	public FieldSelection() {
	}

	protected FieldSelection(FieldSelection source) {
		super(source);
	}

	/**
	 * Goes through the protected copy constructor, so the copy stays a FieldSelection rather than
	 * a plain dictionary.
	 */
	public PdfObject copy() {
		return new FieldSelection(this);
	}

	public void initialize() {
		setType(PdfName.of("SigFieldLock"));
	}

	public PdfName getAction() throws PdfException, IOException {
		// The value is cast to PdfName, so an /Action of any other type throws a
		// ClassCastException.
		return (PdfName) get(ACTION);
	}

	public void setAction(PdfName action) {
		put(ACTION, action);
	}

	public PdfArray getFields() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.FIELDS);
	}

	public void setFields(PdfArray fields) {
		put(PdfKeys.FIELDS, fields);
	}
}
