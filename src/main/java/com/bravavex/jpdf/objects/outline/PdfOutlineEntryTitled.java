package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The node below the root of a name tree (with limits).
 */
public class PdfOutlineEntryTitled extends PdfOutlineEntry {

	public PdfOutlineEntryTitled() {
	}

	protected PdfOutlineEntryTitled(PdfOutlineEntryTitled source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineEntryTitled(this);
	}

	public int getTypeCode() {
		return 8451;
	}
}
