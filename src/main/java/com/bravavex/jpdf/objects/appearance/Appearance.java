package com.bravavex.jpdf.objects.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * One appearance of a widget (normal, rollover or down): a stream, or a dictionary of
 * streams by appearance state.
 */
public class Appearance {

	private final PdfObject value;

	public Appearance(PdfObject value) {
		this.value = value;
	}

	public PdfObject getValue() {
		return value;
	}

	/**
	 * @return the stream of the state, or the single stream when there are no states
	 */
	public PdfObject getState(PdfName state) throws PdfException, IOException {
		if (state == null || !(value instanceof PdfDictionary) || ((PdfDictionary) value).get(state) == null)
			return value;
		return ((PdfDictionary) value).get(state);
	}
}
