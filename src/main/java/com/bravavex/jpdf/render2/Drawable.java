package com.bravavex.jpdf.render2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

/**
 * An object with a content stream that can be rendered (a page, a form, an appearance).
 */
public interface Drawable {
	public ObjectReader createReader() throws IOException, PdfException;

	public PdfDocument getDocument();

	public PdfArray getAnnotations() throws IOException, PdfException;
}
