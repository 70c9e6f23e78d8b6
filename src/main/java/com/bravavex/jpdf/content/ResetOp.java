package com.bravavex.jpdf.content;

/**
 * Ends a marked-content sequence (EMC).
 */
public final class ResetOp extends PdfBaseObject {
	public String getTypeName() {
		return "EMC";
	}
}
