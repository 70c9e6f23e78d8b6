/*
 * Inner name-tree node with type code 8453; PdfOutlineEntry and PdfOutlineItem extend it and
 * override copy and getTypeCode.
 */
package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The inner node of a name tree.
 */
public class PdfOutlineLink extends PdfOutlineBase {

	public PdfOutlineLink() {
	}

	protected PdfOutlineLink(PdfOutlineLink source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineLink(this);
	}

	public int getTypeCode() {
		return 8453;
	}
}
