/*
 * Builds a two-level page tree by hand: an ObjectCache root over one PdfPageLink subtree that
 * holds pages 100 and 200 wide. It then inserts a 300-wide page as page 2. The page must land
 * inside the subtree between the other two, and /Count must rise to 3 on both levels. Pages are
 * told apart only by MediaBox width.
 */
package com.bravavex.jpdf.forms;

import static org.junit.Assert.assertEquals;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfRectangle;

import org.junit.Test;

public class ObjectCacheTest {

	@Test
	public void aPageInsertedInsideASubtreeGetsItsNumber() throws Exception {
		PdfDocument document = new PdfDocument();
		ObjectCache root = new ObjectCache();
		PdfPageLink subtree = new PdfPageLink();
		document.registerObject(root);
		document.registerObject(subtree);
		// Links go both ways by hand: the parent lists the child's reference, and the child's
		// /Parent points back.
		root.getKids().add(subtree.getReference());
		subtree.put(PdfKeys.PARENT, root.getReference());
		for (int width = 100; width <= 200; width += 100) {
			PdfPage page = new PdfPage();
			page.put(PdfKeys.MEDIA_BOX, new PdfRectangle(0, 0, width, 100));
			document.registerObject(page);
			subtree.getKids().add(page.getReference());
			page.put(PdfKeys.PARENT, subtree.getReference());
		}
		// The counts are set to match the two leaves, since nothing here computes them.
		subtree.setCount(2);
		root.setCount(2);

		PdfPage inserted = new PdfPage();
		inserted.put(PdfKeys.MEDIA_BOX, new PdfRectangle(0, 0, 300, 100));
		// Page numbers are 1-based, as the getPage loop shows, so position 2 falls inside the
		// subtree right after its first page.
		root.insertPage(inserted, 2);

		assertEquals(3, root.getCount());
		assertEquals(3, subtree.getCount());
		// Expected widths of pages 1 to 3 after the insert.
		int[] widths = { 100, 300, 200 };
		for (int number = 1; number <= 3; number++)
			assertEquals(widths[number - 1], root.getPage(number).getMediaBox().getWidth(), 0f);
	}
}
