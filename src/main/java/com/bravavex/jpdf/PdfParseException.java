package com.bravavex.jpdf;

/**
 * Signals bytes that do not follow the PDF syntax.
 */
public class PdfParseException extends PdfException {

	public PdfParseException(String message) {
		super(message);
	}
}
