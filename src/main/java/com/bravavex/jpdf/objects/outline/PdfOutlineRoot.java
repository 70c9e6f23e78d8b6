package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The root of a name tree that is itself a leaf.
 */
public class PdfOutlineRoot extends PdfOutlineEntry {

	public static boolean matchesType(PdfObject object) {
		return object != null && object.getTypeCode() == 8449;
	}

	public PdfOutlineRoot() {
	}

	protected PdfOutlineRoot(PdfOutlineRoot source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineRoot(this);
	}

	public int getTypeCode() {
		return 8449;
	}
}
