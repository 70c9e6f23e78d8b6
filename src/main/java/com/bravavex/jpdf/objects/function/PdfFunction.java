package com.bravavex.jpdf.objects.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A function object of a document (/FunctionType 0, 2, 3 or 4): maps input values to output values.
 */
public interface PdfFunction extends PdfObject {
	public float[] evaluate(float[] input) throws PdfException, IOException;
}
