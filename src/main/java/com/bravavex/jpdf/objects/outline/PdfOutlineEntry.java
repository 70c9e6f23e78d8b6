/*
 * Marks a name-tree leaf: PdfOutlineBase.findEntry stops at any instance of this class, and
 * getTypeCode reports 8450.
 */
package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The leaf of a name tree.
 */
public class PdfOutlineEntry extends PdfOutlineLink {

	public PdfOutlineEntry() {
	}

	protected PdfOutlineEntry(PdfOutlineEntry source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineEntry(this);
	}

	public int getTypeCode() {
		return 8450;
	}
}
