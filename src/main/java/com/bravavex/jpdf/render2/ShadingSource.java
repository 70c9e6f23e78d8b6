/*
 * Declares what shading code needs from its host: resolve a PdfObject from a type name and a
 * resource name, reach the owning PdfDocument, and read or write a stream dictionary. The lookup
 * and stream methods may throw IOException or PdfException.
 */
package com.bravavex.jpdf.render2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public interface ShadingSource {
	public PdfObject resolveObject(PdfName type, PdfName name) throws IOException, PdfException;

	public PdfDocument getRoot();

	public PdfDict readStream() throws IOException, PdfException;

	public void writeStream(PdfDict dict) throws IOException, PdfException;
}
