/*
 * Evaluates an exponential interpolation function from its dictionary entries. The first input is
 * clamped to /Domain, raised to /N, and used to blend /C0 toward /C1 element by element, and the
 * result is clamped to /Range. The setters fill the entries and init() writes /FunctionType 2;
 * nothing is cached, so each evaluate reads the current entries.
 */
package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

import java.io.IOException;

/**
 * An exponential interpolation function (/FunctionType 2): C0 + x^N * (C1 - C0).
 */
public class PdfFlateStream extends PdfStream2 implements PdfFunction {
	private static final PdfName C0 = PdfName.of("C0");
	private static final PdfName C1 = PdfName.of("C1");
	private static final PdfName EXPONENT = PdfName.of("N");

	public PdfFlateStream() {
	}

	private PdfFlateStream(PdfFlateStream source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfFlateStream(this);
	}

	public void init() {
		FunctionBase.setType(this, 2);
	}

	public void setExponent(float exponent) {
		put(EXPONENT, new PdfNumber2(exponent));
	}

	public void setDomain(PdfArray domain) {
		put(FunctionBase.DOMAIN, domain);
	}

	public void setC0(PdfArray c0) {
		put(C0, c0);
	}

	public void setC1(PdfArray c1) {
		put(C1, c1);
	}

	public float[] evaluate(float[] input) throws PdfException, IOException {
		// Only the first input is used; further inputs are clipped but ignored.
		float x = FunctionBase.clip(input, FunctionBase.floats(this, FunctionBase.DOMAIN))[0];
		float[] c0 = FunctionBase.floats(this, C0);
		float[] c1 = FunctionBase.floats(this, C1);
		// Missing /C0, /C1 and /N default to [0], [1] and 1.
		if (c0 == null) {
			c0 = new float[] { 0 };
		}
		if (c1 == null) {
			c1 = new float[] { 1 };
		}
		PdfObject n = get(EXPONENT);
		double xn = Math.pow(x, (n instanceof PdfNumber2) ? ((PdfNumber2) n).doubleValue() : 1);
		// The output length is the shorter of the two arrays. Example: C0 [0,0], C1 [1,0.5], N 2
		// and x 0.5 give x^N 0.25 and the output [0.25, 0.125].
		float[] out = new float[Math.min(c0.length, c1.length)];
		for (int i = 0; i < out.length; i++) {
			out[i] = (float) (c0[i] + xn * (c1[i] - c0[i]));
		}
		return FunctionBase.clip(out, FunctionBase.floats(this, FunctionBase.RANGE));
	}
}
