package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * A part of the API of a document, registered when the document is opened (see catalog.RegistryLoader).
 */
public class CatalogEntry {

	protected final PdfDocument document;

	public CatalogEntry(PdfDocument document) {
		this.document = document;
	}
}
