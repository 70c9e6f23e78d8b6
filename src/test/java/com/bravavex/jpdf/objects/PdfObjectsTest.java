/*
 * Exercises the object model end to end. sample builds a /Font dictionary holding two numbers and
 * an array with a parenthesised string and a null, and the tests read it back by key and kind,
 * copy it and serialize it through written. Further cases cover name-tree entries kept apart per
 * tree key, stream output with Length, stream equality beyond the hash, an object stream round
 * trip, header parsing and turning a six-number array into an AffineTransform.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.ChunkedBytes;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.util.ByteBuffer2;

import java.awt.geom.AffineTransform;
import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The jobs of the object model: building objects, reading entries back by key and kind,
 * copying them and writing their PDF form.
 */
public class PdfObjectsTest {

	/**
	 * Serializes any object into a fresh ByteBuffer2 and returns its text, so the expected PDF
	 * syntax can be compared as a string.
	 */
	private static String written(PdfObject o) throws PdfException, IOException {
		ByteBuffer2 out = new ByteBuffer2();
		o.writeTo(out);
		return out.toString();
	}

	/**
	 * Entries are put in the order Type, Size, Scale, Names, and writeToGivesPdfSyntax expects
	 * them written in that same order. The string holds parentheses so that escaping is exercised.
	 */
	private static PdfDictionary sample() throws PdfException {
		PdfDictionary dict = new PdfDictionary();
		dict.setType(PdfName.of("Font"));
		dict.put(PdfName.of("Size"), new PdfNumber2(12));
		dict.put(PdfName.of("Scale"), new PdfNumber2(0.5));
		PdfArray array = new PdfArray();
		array.add(new PdfString("a(b)"));
		array.add(PdfNull.INSTANCE);
		dict.put(PdfName.of("Names"), array);
		return dict;
	}

	@Test
	public void buildAndReadEntriesByKeyAndKind() throws Exception {
		PdfDictionary dict = sample();

		assertTrue(PdfName.of("Font").matches(dict.get(PdfKeys.TYPE)));
		PdfObject size = dict.getTyped(PdfName.of("Size"), Codes.DEFAULT);
		assertTrue(PdfNumber2.isNumber(size));
		assertEquals(12, ((PdfNumber2) size).intValue());
		PdfObject names = dict.get(PdfName.of("Names"));
		assertTrue(PdfArray.isArray(names));
		assertEquals("a(b)", ((PdfArray) names).getElementAt(0).toString());
		// The second element is the PdfNull object stored by sample, while a key that was never
		// put gives Java null.
		assertTrue(PdfNull.isNull(((PdfArray) names).get(1)));
		assertNull(dict.get(PdfName.of("Missing")));

		// Putting null removes the key instead of storing a value.
		dict.put(PdfName.of("Size"), null);
		assertFalse(dict.containsKey(PdfName.of("Size")));
	}

	@Test
	public void nameTreeEntryIsReadFromTheTreeAskedFor() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfPageTreeNode names = new PdfPageTreeNode();
		doc.registerObject(names);
		// The string key a is stored under two tree keys, PARENT and KIDS_REF, and each getEntry
		// must return only the value added under its own tree key.
		names.addEntry(PdfKeys.PARENT, new PdfString("a"), new PdfNumber2(1));
		names.addEntry(PdfKeys.KIDS_REF, new PdfString("a"), new PdfNumber2(2));

		assertEquals(1, ((PdfNumber2) names.getEntry(PdfKeys.PARENT, new PdfString("a"))).intValue());
		assertEquals(2, ((PdfNumber2) names.getEntry(PdfKeys.KIDS_REF, new PdfString("a"))).intValue());
		doc.close();
	}

	@Test
	public void copyIsDeepAndKeepsReferences() throws Exception {
		PdfDictionary dict = sample();
		// The copy must keep this reference instance itself rather than a duplicate, as the
		// assertSame on lookup checks.
		IndirectRef ref = IndirectRef.getCached(7, 0);
		dict.put(PdfName.of("Parent"), ref);

		PdfDictionary copy = (PdfDictionary) dict.copy();
		((PdfArray) copy.get(PdfName.of("Names"))).add(new PdfNumber2(3));

		// Adding to the copied array leaves the original at two elements, so nested arrays are
		// copied, not shared.
		assertEquals(2, ((PdfArray) dict.get(PdfName.of("Names"))).size());
		assertEquals(3, ((PdfArray) copy.get(PdfName.of("Names"))).size());
		assertSame(ref, copy.lookup(PdfName.of("Parent")));

		((PdfString) ((PdfArray) copy.get(PdfName.of("Names"))).getElementAt(0)).setBytes(new byte[] { 'c' });
		// Changing the bytes of the copied string leaves the original a(b). The PdfBytes case
		// below checks the same for a copy made directly.
		assertEquals("a(b)", ((PdfArray) dict.get(PdfName.of("Names"))).getElementAt(0).toString());
		PdfBytes bytes = new PdfBytes(new byte[] { 1 });
		((PdfBytes) bytes.copy()).setBytes(new byte[] { 2 });
		assertEquals(1, bytes.getBytes()[0]);
	}

	@Test
	public void writeToGivesPdfSyntax() throws Exception {
		// Dictionary entries each end in a newline, with a space between key and value. Array
		// items are separated by a space, and the string's parentheses are escaped with
		// backslashes. 12 is written without a fraction, while 0.5 keeps one.
		assertEquals("<</Type /Font\n/Size 12\n/Scale 0.5\n/Names [(a\\(b\\)) null]\n>>", written(sample()));
		// The space comes out as the escape #20.
		assertEquals("/A#20B", written(PdfName.of("A B")));
		// PdfBytes is written as uppercase hex in angle brackets, so bytes 0 and 255 become 00FF.
		assertEquals("<00FF>", written(new PdfBytes(new byte[] { 0, (byte) 255 })));
	}

	@Test
	public void streamWithLengthIsWritten() throws Exception {
		PdfStream2 stream = new PdfStream2(new PdfDictionary(), new ByteBuffer2("q Q".getBytes()));
		// The stream is executed before it is written. The output must then start with a Length
		// entry, contain the data and end with the endstream keyword.
		stream.execute();
		String text = written(stream);
		assertTrue(text.startsWith("<</Length "));
		assertTrue(text.contains("q Q"));
		assertTrue(text.endsWith("endstream"));
	}

	@Test
	public void streamsWithDifferentDataAreNotEqualEvenWhenTheirHashesMatch() throws Exception {
		PdfStream2 first = new PdfStream2(new PdfDictionary(), new ByteBuffer2("Aa".getBytes()));
		PdfStream2 second = new PdfStream2(new PdfDictionary(), new ByteBuffer2("BB".getBytes()));
		// Aa and BB give equal hash codes, as this first assertion checks, so equals must compare
		// the data as well.
		assertEquals(first.hashCode(), second.hashCode());
		assertNotEquals(first, second);
		assertEquals(first, new PdfStream2(new PdfDictionary(), new ByteBuffer2("Aa".getBytes())));
	}

	@Test
	public void aNumberStoredFirstInAnObjectStreamIsReadBack() throws Exception {
		PdfDocument doc = new PdfDocument();
		ObjectStream stream = new ObjectStream();
		doc.registerObject(stream);
		// Attributes are updated before the entry is written. The entry is stored for object
		// number 5 but read back by its position 0, since it is the first one in the stream.
		stream.updateAttributes();
		stream.writeEntry(5, new PdfNumber2(42));
		stream.write();
		assertEquals(42, ((PdfNumber2) stream.getObject(0)).intValue());
		doc.close();
	}

	@Test
	public void headerLineParsedAndWrittenAgainHasOnePercentSign() throws Exception {
		// getVersion reads 1.4 from the first line. serialize must write that line back with a
		// single % sign, even though the text continues after the line break.
		PdfHeader header = new PdfHeader(new ChunkedBytes("%PDF-1.4\n1 0 obj".getBytes("ISO-8859-1")));
		assertEquals(1.4f, header.getVersion(), 0f);
		assertTrue(header.serialize().toString().startsWith("%PDF-1.4\n"));
	}

	@Test
	public void arrayToTransform() throws Exception {
		PdfArray m = new PdfArray(new PdfObject[] { new PdfNumber2(2), new PdfNumber2(0), new PdfNumber2(0),
				new PdfNumber2(3), new PdfNumber2(10), new PdfNumber2(20) });
		// The six numbers a b c d e f map in order onto the AffineTransform constructor, so 2 0 0
		// 3 10 20 scales by 2 and 3 and moves by 10 and 20.
		AffineTransform t = m.toTransform();
		assertEquals(new AffineTransform(2, 0, 0, 3, 10, 20), t);

		try {
			// An array with fewer than six numbers must raise PdfException.
			new PdfArray(new PdfObject[] { new PdfNumber2(1) }).toTransform();
			fail("a matrix needs six numbers");
		} catch (PdfException expected) {
		}
	}
}
