package com.bravavex.jpdf;

/**
 * Signals a document whose structure or security data cannot be used.
 */
public class PdfFormatException extends PdfException {

	public PdfFormatException(String message) {
		super(message);
	}

	public PdfFormatException(Throwable cause) {
		super(cause);
	}
}
