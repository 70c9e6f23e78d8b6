package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * An external object dictionary of no particular kind.
 */
public final class DefaultXObject extends PdfXObject {

	public DefaultXObject() {
	}

	private DefaultXObject(DefaultXObject source) {
		super(source);
	}

	public PdfObject copy() {
		return new DefaultXObject(this);
	}
}
