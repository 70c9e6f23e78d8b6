/*
 * Checked PdfException that the signers throw, built either from a lower-level exception or from a
 * message.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.PdfException;

public final class SignatureWrapperException extends PdfException {
	public SignatureWrapperException(Exception exception) {
		super(exception);
	}

	public SignatureWrapperException(String s) {
		super(s);
	}
}
