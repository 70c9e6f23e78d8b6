/*
 * Shared helpers for the function classes: read a numeric array entry, clamp values into min/max
 * pairs such as /Domain or /Range, and write /FunctionType.
 */
package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The entries every function has: /Domain and /Range, clipping inputs and outputs.
 */
final class FunctionBase {
	static final PdfName FUNCTION_TYPE = PdfName.of("FunctionType");
	static final PdfName DOMAIN = PdfName.of("Domain");
	static final PdfName RANGE = PdfName.of("Range");

	private FunctionBase() {
	}

	/**
	 * Returns null when the entry is missing or is not an array, and callers read that as no
	 * bounds.
	 */
	static float[] floats(PdfDictionary dict, PdfName key) throws PdfException, IOException {
		PdfObject value = dict.get(key);
		return (value instanceof PdfArray) ? ((PdfArray) value).toFloatArray() : null;
	}

	/**
	 * Bounds hold one min and max pair per value, and values without a pair are copied unchanged;
	 * null bounds return the input array itself. Example: [1.5, -2, 7] with [0,1, 0,1] gives [1,
	 * 0, 7].
	 */
	static float[] clip(float[] values, float[] bounds) {
		if (bounds == null) {
			return values;
		}
		float[] clipped = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			clipped[i] = values[i];
			if (2 * i + 1 < bounds.length) {
				clipped[i] = Math.max(bounds[2 * i], Math.min(bounds[2 * i + 1], values[i]));
			}
		}
		return clipped;
	}

	static void setType(PdfDictionary dict, int type) {
		dict.put(FUNCTION_TYPE, new PdfNumber2(type));
	}
}
