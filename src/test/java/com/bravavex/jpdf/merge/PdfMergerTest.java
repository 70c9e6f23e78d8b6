package com.bravavex.jpdf.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;

public class PdfMergerTest {

	@Test
	public void aDocumentWithoutPagesIsNotAppended() throws Exception {
		PdfDocument dest = new PdfDocument();
		PdfDocument empty = new PdfDocument();
		int objects = dest.getParser().getObjectCount();
		try {
			new PdfMerger().append(dest, empty, -1);
			fail();
		} catch (PdfException expected) {
			assertEquals(objects, dest.getParser().getObjectCount());
		} finally {
			empty.close();
			dest.close();
		}
	}
}
