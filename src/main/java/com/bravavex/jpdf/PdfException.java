package com.bravavex.jpdf;

/**
 * Signals a failure while reading, building or writing a PDF document.
 */
public class PdfException extends Exception {

	public static int flag = 0;

	public PdfException(String message) {
		super(message);
	}

	public PdfException(String message, Throwable cause) {
		super(message, cause);
	}

	public PdfException(Throwable cause) {
		super(cause);
	}
}
