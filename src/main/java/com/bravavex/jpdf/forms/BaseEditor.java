package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * Base of the document-level editors: the document they work on.
 */
public abstract class BaseEditor {

	protected final PdfDocument document;

	protected BaseEditor(PdfDocument document) {
		this.document = document;
	}

	public PdfDocument getDocument() {
		return document;
	}
}
