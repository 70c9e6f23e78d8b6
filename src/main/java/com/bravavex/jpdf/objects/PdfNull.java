/*
 * Represents the PDF null object. Every instance equals every other and shares one hash code, copy
 * returns the same object, and it is written as the keyword null.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.util.ByteBuffer2;

/**
 * The PDF null object.
 */
public final class PdfNull extends BaseContent {

	public static final PdfNull INSTANCE = new PdfNull();

	public static boolean isNull(PdfObject pdfobject) {
		// Type code 7 is the one getTypeCode returns below.
		return pdfobject != null && pdfobject.getTypeCode() == 7;
	}

	public PdfNull() {
	}

	public PdfObject copy() {
		return this;
	}

	public boolean equals(Object o) {
		return o instanceof PdfNull;
	}

	public int hashCode() {
		return 7;
	}

	public int getTypeCode() {
		return 7;
	}

	public void writeTo(ByteBuffer2 out) {
		out.append("null");
	}

	public String toString() {
		return "null";
	}
}
