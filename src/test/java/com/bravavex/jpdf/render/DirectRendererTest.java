package com.bravavex.jpdf.render;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.objects.PdfDocument;

import org.junit.Test;

public class DirectRendererTest {

	@Test
	public void pageLookupStopsAtTheHiddenCatalogKey() throws Exception {
		PdfDocument document = new PdfDocument();
		// the page tree is resolved from the catalog under a hidden (empty) key: there is no page to render
		assertNull(document.getPageTree(true));
		try {
			document.getRenderer().renderPage(0, 0.5F);
			fail("renderPage needs the page tree");
		} catch (NullPointerException expected) {
		}
	}
}
