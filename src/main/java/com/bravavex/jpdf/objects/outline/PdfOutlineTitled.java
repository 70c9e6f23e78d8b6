package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The leaf below the root of a name tree (with limits).
 */
public class PdfOutlineTitled extends PdfOutlineEntry {

	public PdfOutlineTitled() {
	}

	protected PdfOutlineTitled(PdfOutlineTitled source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineTitled(this);
	}

	public int getTypeCode() {
		return 8452;
	}
}
