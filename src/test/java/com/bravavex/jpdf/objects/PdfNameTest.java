/*
 * Checks that PdfName.of interns names, so the same text gives one shared instance, that the
 * slash-prefixed and #-escaped token forms map to the same name as the plain text, and that names
 * compare equal by text, including as HashMap keys.
 */
package com.bravavex.jpdf.objects;

import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Name equality and interning, which every dictionary lookup rests on.
 */
public class PdfNameTest {

	@Test
	public void ofReturnsOneInstancePerText() {
		assertSame(PdfName.of("Resources"), PdfName.of("Resources"));
		// PdfKeys.TYPE is the very instance that PdfName.of returns, so the constants and names
		// looked up by text share one intern table.
		assertSame(PdfKeys.TYPE, PdfName.of("Type"));
		assertNotSame(PdfName.of("Type"), PdfName.of("Subtype"));
	}

	@Test
	public void tokensOfTheSyntaxGiveTheSameName() {
		assertSame(PdfName.of("Type"), PdfName.of("/Type"));
		// In the name syntax #20 is the hex escape for a space, so /A#20B and the text A B give
		// one name.
		assertSame(PdfName.of("A B"), PdfName.of("/A#20B"));
		// equals holds against a name built with new, which need not be the interned instance.
		assertEquals(PdfName.of("Type"), new PdfName("/Type"));
	}

	@Test
	public void namesAreEqualByText() {
		PdfName created = new PdfName("Kids");
		assertEquals(PdfName.of("Kids"), created);
		assertTrue(PdfName.of("Kids").matches(created));
		// matches is true only for a PdfName with the same text; a PdfString with equal text gives
		// false, and so does null.
		assertFalse(PdfName.of("Kids").matches(new PdfString("Kids")));
		assertFalse(PdfName.of("Kids").matches(null));

		HashMap<PdfName, String> map = new HashMap<PdfName, String>();
		map.put(PdfName.of("Kids"), "x");
		// hashCode must agree with equals for the separately built key to find the entry.
		assertEquals("x", map.get(created));
	}
}
