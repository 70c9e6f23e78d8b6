package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The inner node below the root of a name tree.
 */
public class PdfOutlineItem extends PdfOutlineLink {

	public PdfOutlineItem() {
	}

	protected PdfOutlineItem(PdfOutlineItem source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineItem(this);
	}

	public int getTypeCode() {
		return 8454;
	}
}
