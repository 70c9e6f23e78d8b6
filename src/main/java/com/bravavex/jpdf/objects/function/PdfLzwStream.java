/*
 * Evaluates a stitching function. The first input, clamped to /Domain, picks a subfunction from
 * /Functions by its position among /Bounds. It is then rescaled from that subdomain into the
 * matching /Encode pair and passed to that subfunction, and the result is clamped to this
 * function's /Range. Subfunctions are called through PdfFunction, so they can be any of the
 * function classes, another stitching one included.
 */
package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.IOException;

/**
 * A stitching function (/FunctionType 3): /Functions applied on the subdomains split at /Bounds,
 * the input mapped by /Encode.
 */
public class PdfLzwStream extends PdfStream2 implements PdfFunction {
	private static final PdfName FUNCTIONS = PdfName.of("Functions");
	private static final PdfName BOUNDS = PdfName.of("Bounds");
	private static final PdfName ENCODE = PdfName.of("Encode");

	public PdfLzwStream() {
	}

	private PdfLzwStream(PdfLzwStream source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfLzwStream(this);
	}

	public float[] evaluate(float[] input) throws PdfException, IOException {
		float[] domain = FunctionBase.floats(this, FunctionBase.DOMAIN);
		float x = FunctionBase.clip(input, domain)[0];
		PdfArray functions = (PdfArray) get(FUNCTIONS);
		float[] bounds = FunctionBase.floats(this, BOUNDS);
		float[] encode = FunctionBase.floats(this, ENCODE);
		// k counts the bounds at or below x, so a value equal to a bound goes to the higher
		// subdomain.
		int k = 0;
		if (bounds != null) {
			while (k < bounds.length && x >= bounds[k]) {
				k++;
			}
		}
		float low = (k == 0) ? domain[0] : bounds[k - 1];
		float high = (bounds == null || k == bounds.length) ? domain[1] : bounds[k];
		float e0 = encode[2 * k];
		float e1 = encode[2 * k + 1];
		// Example: Domain [0,1], Bounds [0.5], Encode [0,1,0,1] and x 0.75 give k 1, subdomain
		// [0.5,1] and t 0.5 for the second function. An empty subdomain takes e0 so nothing is
		// divided by zero.
		float t = (high == low) ? e0 : e0 + (x - low) * (e1 - e0) / (high - low);
		PdfObject function = functions.getElementAt(k);
		// An element that is not a function fails with a PdfException naming it.
		if (!(function instanceof PdfFunction)) {
			throw new PdfException(String.valueOf(function));
		}
		return FunctionBase.clip(((PdfFunction) function).evaluate(new float[] { t }),
				FunctionBase.floats(this, FunctionBase.RANGE));
	}
}
