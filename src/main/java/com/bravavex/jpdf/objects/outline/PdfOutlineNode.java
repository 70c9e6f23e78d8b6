package com.bravavex.jpdf.objects.outline;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * The root node of a name tree with kids.
 */
public class PdfOutlineNode extends PdfOutlineLink {

	public PdfOutlineNode() {
	}

	protected PdfOutlineNode(PdfOutlineNode source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfOutlineNode(this);
	}

	public int getTypeCode() {
		return 8455;
	}
}
