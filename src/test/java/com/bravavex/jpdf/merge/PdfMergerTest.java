/*
 * Tests PdfMerger.append on documents made in memory by withPages. Every append of a source that
 * has pages ends in a PdfException from PdfDocument.rebuild. Each test catches that exception and
 * then inspects the destination, which by then holds the merged pages, outline or form. A source
 * without pages is refused before any object is added to the destination. A direct form dictionary
 * of the source catalog ends up as a separate copy, and the fonts of the source form are merged
 * into the destination form's default resources.
 */
package com.bravavex.jpdf.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageLink;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.outline.OutlineNode;

public class PdfMergerTest {

	@Test
	public void aDocumentWithoutPagesIsNotAppended() throws Exception {
		PdfDocument dest = new PdfDocument();
		PdfDocument empty = new PdfDocument();
		// The object count before the call proves that the refused append added nothing.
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

	@Test
	public void appendedPagesLandWhereTheDirectionPutsThemAndTheOutlineFollows() throws Exception {
		// direction -1: both trees under a new root; 1: the source's page first; 2: after page 1;
		// the source's outline becomes the destination's
		int[][] widths = { { 100, 200, 300 }, { 300, 100, 200 }, { 100, 300, 200 } };
		int[] directions = { -1, 1, 2 };
		for (int d = 0; d < directions.length; d++) {
			PdfDocument dest = withPages(100, 200);
			PdfDocument source = withPages(300);
			OutlineNode outline = new OutlineNode();
			OutlineNode item = new OutlineNode();
			item.put(PdfKeys.TITLE, new PdfString("appended"));
			source.registerObject(outline);
			source.registerObject(item);
			outline.add(item);
			// The source catalog gets an outline with one titled item.
			source.getParser().getResources().setOutline(outline);
			try {
				new PdfMerger().append(dest, source, directions[d]);
				fail("a document made in memory has no source to rebuild from");
			} catch (PdfException expected) {
				// Pinning the top frame to rebuild means an exception thrown by the merge itself
				// would fail this check.
				StackTraceElement top = expected.getStackTrace()[0];
				assertEquals(PdfDocument.class.getName() + ".rebuild", top.getClassName() + "." + top.getMethodName());
			}
			PdfPageLink root = dest.getParser().getResources().getPageTreeRoot();
			assertEquals(3, root.getCount());
			for (int page = 0; page < 3; page++)
				assertEquals(widths[d][page], root.getPageAt(page + 1).getMediaBox().getWidth(), 0f);
			OutlineNode merged = dest.getParser().getResources().getOutline();
			// /First of the destination's outline is the appended item.
			assertEquals("appended", ((PdfDictionary) merged.get(PdfKeys.FIRST)).get(PdfKeys.TITLE).toString());
		}
	}

	@Test
	public void aDirectFormOfTheSourceOnlyBecomesAnIndependentCopy() throws Exception {
		// the source's form is a direct dictionary of its catalog; the destination has none
		PdfDocument dest = withPages(100);
		PdfDocument source = withPages(300);
		source.getParser().getResources().setFields(new AnnotationList());
		// Source objects are copied with their numbers shifted by the destination's object count
		// minus one; a count of 4, for example, gives offset 3, so source object 1 becomes object
		// 4.
		int offset = dest.getParser().getObjectCount() - 1;
		int catalog = source.getParser().getResources().getReference().getNumber();
		try {
			new PdfMerger().append(dest, source, -1);
			fail("a document made in memory has no source to rebuild from");
		} catch (PdfException expected) {
		}
		// The copy of the source catalog, looked up by its shifted number with generation 0.
		PdfPageTree copiedCatalog = (PdfPageTree) dest.getObject(IndirectRef.of(catalog + offset, 0));
		AnnotationList merged = dest.getParser().getResources().getFields();
		// The destination's form is registered, while the copied catalog keeps its own direct,
		// unregistered form, a different object.
		assertNotNull(merged.getReference());
		assertNotSame(copiedCatalog.getFields(), merged);
		assertNull(copiedCatalog.getFields().getReference());
	}

	@Test
	public void theFontsOfTheSourceFormJoinADestinationFormWhoseResourcesHaveNone() throws Exception {
		PdfDocument dest = withPages(100);
		PdfDocument source = withPages(300);
		AnnotationList destForm = new AnnotationList();
		dest.registerObject(destForm);
		// The destination form has default resources, but no /Font in them.
		destForm.put(PdfKeys.DEFAULT_RESOURCES, new PdfDictionary());
		dest.getParser().getResources().setFields(destForm);
		AnnotationList sourceForm = new AnnotationList();
		source.registerObject(sourceForm);
		PdfDictionary resources = new PdfDictionary();
		PdfDictionary fonts = new PdfDictionary();
		fonts.put(PdfName.of("Helv"), new PdfString("font"));
		resources.put(PdfKeys.FONT, fonts);
		sourceForm.put(PdfKeys.DEFAULT_RESOURCES, resources);
		source.getParser().getResources().setFields(sourceForm);
		try {
			new PdfMerger().append(dest, source, -1);
			fail("a document made in memory has no source to rebuild from");
		} catch (PdfException expected) {
		}
		PdfDictionary merged = (PdfDictionary) destForm.get(PdfKeys.DEFAULT_RESOURCES);
		// The Helv entry of the source form arrives among the fonts of the destination form's
		// resources.
		assertEquals("font", ((PdfDictionary) merged.get(PdfKeys.FONT)).get(PdfName.of("Helv")).toString());
	}

	// a document made in memory whose page tree holds pages of the given widths
	private static PdfDocument withPages(int... widths) throws Exception {
		PdfDocument document = new PdfDocument();
		// A new document already has a page tree root; each page is registered, points back
		// through /Parent and is listed in the kids by reference.
		PdfPageLink root = document.getParser().getResources().getPageTreeRoot();
		PdfArray kids = root.getKids();
		for (int width : widths) {
			PdfPage page = new PdfPage();
			page.put(PdfKeys.MEDIA_BOX, new PdfRectangle(0, 0, width, 100));
			document.registerObject(page);
			page.put(PdfKeys.PARENT, root.getReference());
			kids.add(page.getReference());
		}
		// The count is set by hand to the number of widths given.
		root.setCount(widths.length);
		return document;
	}
}
