package com.bravavex.jpdf.util;

import java.util.Hashtable;

/**
 * A table of named values (Java objects) that describes an object to create.
 */
public class PdfDictionary extends Hashtable {

	public PdfDictionary() {
	}

	public PdfDictionary(int capacity) {
		super(capacity);
	}
}
