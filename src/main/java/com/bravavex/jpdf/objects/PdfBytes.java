package com.bravavex.jpdf.objects;

/**
 * A string object holding binary data, written in hexadecimal form.
 */
public class PdfBytes extends PdfString {

	public PdfBytes(byte[] bytes) {
		super(bytes, true);
	}

	public PdfObject copy() {
		return new PdfBytes(value.clone());
	}
}
