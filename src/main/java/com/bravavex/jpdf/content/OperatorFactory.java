package com.bravavex.jpdf.content;

/**
 * Creates the operator object for an operator token of a content stream.
 */
public final class OperatorFactory {

	public OperatorFactory() {
	}

	/**
	 * @return a new operator for the token, or null if the token names no operator
	 */
	public PdfBaseObject createOperator(String token) {
		if (!PdfBaseObject.classRegistry.containsKey(token)) {
			return null;
		}
		return PdfBaseObject.create(token);
	}
}
