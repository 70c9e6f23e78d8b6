package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.objects.PdfDictionary;

/**
 * An external object dictionary made from the dictionary read from a document (load takes its entries).
 */
public abstract class PdfXObject extends PdfDictionary {

	protected PdfXObject() {
	}

	protected PdfXObject(PdfDictionary source) {
		super(source);
	}
}
