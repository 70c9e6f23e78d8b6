package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * The page tree of a document as the API hands it out.
 */
public class ActionEntry extends CatalogEntry {

	public ActionEntry(PdfDocument document) {
		super(document);
	}

	/** @return the number of pages of the document. */
	public int getCount() {
		return document.getNumberOfPages();
	}
}
