package com.bravavex.jpdf.errors;

import com.bravavex.jpdf.PdfException;

/**
 * A problem found while processing a document, reported with the category it belongs to.
 */
public class PdfSecurityException extends PdfException {

	private final String category;

	public PdfSecurityException(String category, String message) {
		super(message);
		this.category = category;
	}

	public String getCategory() {
		return category;
	}
}
