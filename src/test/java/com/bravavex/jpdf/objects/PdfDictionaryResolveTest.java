/*
 * Registers a dictionary in a PdfDocument and links it from a holder dictionary that is tied to
 * that document. lookup hands back the raw reference, whereas getTyped, get and array elements
 * resolve it to the target dictionary. A dictionary never tied to a document keeps the reference
 * unresolved.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.parse.Codes;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Dictionary and array lookups resolve indirect references through the document.
 */
public class PdfDictionaryResolveTest {

	@Test
	public void lookupsResolveReferencesThroughTheDocument() throws Exception {
		PdfDocument document = new PdfDocument();
		PdfDictionary target = new PdfDictionary();
		target.put(PdfName.of("Count"), new PdfNumber2(4));
		// registerObject gives the dictionary a number in the document and returns the reference
		// used below.
		IndirectRef ref = document.registerObject(target);
		assertNotNull(ref);

		PdfDictionary holder = new PdfDictionary();
		holder.put(PdfName.of("Child"), ref);
		PdfArray array = new PdfArray();
		array.add(ref);
		holder.put(PdfName.of("List"), array);
		holder.setDocument(document);

		// lookup returns the stored IndirectRef itself, not its target.
		assertSame(ref, holder.lookup(PdfName.of("Child")));
		PdfObject resolved = holder.getTyped(PdfName.of("Child"), Codes.DEFAULT);
		assertTrue(PdfDictionary.matches(resolved));
		// The resolved target is the registered dictionary, with its Count of 4.
		assertEquals(4, ((PdfNumber2) ((PdfDictionary) resolved).get(PdfName.of("Count"))).intValue());
		assertTrue(PdfDictionary.matches(((PdfArray) holder.get(PdfName.of("List"))).getElementAt(0)));
		// a direct dictionary added afterwards takes the document of the array
		PdfDictionary late = new PdfDictionary();
		late.put(PdfName.of("Child"), ref);
		array.add(late);
		assertTrue(PdfDictionary.matches(late.get(PdfName.of("Child"))));
	}

	@Test
	public void referenceWithoutDocumentStaysUnresolved() throws Exception {
		// A cached reference with no document behind it; the holder below has no document either.
		IndirectRef ref = IndirectRef.getCached(12, 0);
		PdfDictionary holder = new PdfDictionary();
		holder.put(PdfName.of("Child"), ref);
		// With nothing to resolve through, get returns the same reference object.
		assertSame(ref, holder.get(PdfName.of("Child")));
	}
}
