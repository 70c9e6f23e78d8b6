/*
 * Checks that HandlerFactory.createHandler falls back to an EmptyHandler when the colour space
 * array is empty or starts with a number instead of a name.
 */
package com.bravavex.jpdf.pdfobject.colorspace;

import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import org.junit.Test;

public class HandlerFactoryTest {

	@Test
	public void arrayWithoutLeadingNameGivesTheEmptyHandler() throws Exception {
		PdfDocument doc = new PdfDocument();
		HandlerFactory factory = HandlerFactory.getInstance();

		assertTrue(factory.createHandler(doc, new PdfArray()) instanceof EmptyHandler);
		assertTrue(factory.createHandler(doc, new PdfArray(new PdfObject[] { new PdfNumber2(1) })) instanceof EmptyHandler);
		doc.close();
	}
}
