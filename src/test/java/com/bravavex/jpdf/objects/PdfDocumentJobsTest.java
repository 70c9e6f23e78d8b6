/*
 * Runs document-level jobs on PdfDocument2 and PdfDocument: writing a new document, the open
 * state, registering and removing objects, reading the header version, opening a file, and
 * appending a page tree. classicPdf builds a minimal PDF by hand, recording each object's byte
 * offset for the xref table, and feeds the header and open tests. The write test parses its own
 * output, following startxref to the table and each in-use entry to its object. The open and
 * append tests expect an exception and pin down the throwing method through the top stack frame.
 */
package com.bravavex.jpdf.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bravavex.jpdf.ChunkedBytes;
import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.catalog.ResourceCatalog;

/**
 * The document jobs through PdfDocument2 / PdfDocument: create, resolve objects, write, open.
 */
public class PdfDocumentJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A small PDF 1.4 file with a classic cross-reference table. */
	static byte[] classicPdf() {
		// Object 1 is the catalog pointing to object 2, an empty page tree.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [] /Count 0 >>" };
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// The offset is taken before appending, so it is where "N 0 obj" starts; ISO-8859-1
			// below makes every character exactly one byte.
			offsets[i] = out.length();
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		// One subsection of 3 entries starting at object 0; entry 0 is the head of the free list
		// with generation 65535, and each entry is 20 bytes including its CRLF.
		out.append("xref\n0 3\n0000000000 65535 f\r\n");
		for (int offset : offsets)
			out.append(String.format("%010d 00000 n\r\n", offset));
		// /Size 3 counts entry 0 plus the two objects.
		out.append("trailer\n<< /Size 3 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	public void createAndWriteNewDocument() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		assertEquals(0, doc.getPageCount());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.writeTo(out);
		doc.close();
		String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("endobj"));
		assertTrue(text.contains("trailer"));
		assertTrue(text.contains("/Root"));
		assertTrue(text.endsWith("%%EOF\n"));
		// startxref gives the offset of the xref table, and each in-use entry the offset of its object
		int xref = Integer.parseInt(text.substring(text.lastIndexOf("startxref\n") + 10, text.lastIndexOf("\n%%EOF")).trim());
		assertTrue(text.startsWith("xref", xref));
		Matcher entry = Pattern.compile("(\\d{10}) (\\d{5}) n").matcher(text.substring(xref));
		// The pattern matches only in-use "n" entries, so the free entry 0 is skipped and
		// numbering starts at 1.
		int number = 1;
		while (entry.find()) {
			int offset = Integer.parseInt(entry.group(1));
			assertTrue(text.startsWith(number + " 0", offset));
			number++;
		}
		// number ends one past the last matched entry, so > 3 means at least three objects were
		// written.
		assertTrue(number > 3);
	}

	@Test
	public void isOpenUntilClosed() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		assertTrue(doc.isOpen());
		doc.close();
		assertFalse(doc.isOpen());
	}

	@Test
	public void registerAndResolveByReference() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfDictionary dict = new PdfDictionary();
		dict.put(PdfName.of("Key"), new PdfNumber2(7));
		IndirectRef ref = doc.registerObject(dict);
		assertNotNull(ref);
		assertSame(dict, doc.getObject(ref));
		assertSame(dict, doc.getObjectByNumber(ref.getObjectNumber()));
		// An unused number gives PdfNull.INSTANCE, not null.
		assertSame(PdfNull.INSTANCE, doc.getObjectByNumber(ref.getObjectNumber() + 100));
		assertTrue(doc.isModified());
		doc.removeObject(dict);
		// Once the object is removed, its reference resolves to a PdfNull.
		assertTrue(doc.getObject(ref) instanceof PdfNull);
		doc.close();
	}

	@Test
	public void headerVersion() throws Exception {
		PdfHeader header = new PdfHeader(new ChunkedBytes(classicPdf()));
		assertEquals(1.4f, header.getVersion(), 0f);
	}

	@Test
	public void openStopsAtTheTrailerDictionary() throws Exception {
		File file = folder.newFile("classic.pdf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(classicPdf());
		out.close();
		com.bravavex.jpdf.UrlByteSource source = new com.bravavex.jpdf.UrlByteSource(file.toURI().toURL());
		// The byte source reports the whole file length.
		assertEquals(classicPdf().length, source.length());
		try {
			new PdfDocument2(source);
			fail("the trailer dictionary cannot be parsed: '<<' is in the hidden operator table");
		} catch (ClassCastException expected) {
			// the parser hands back no trailer dictionary where the xref table is read
			StackTraceElement place = expected.getStackTrace()[0];
			assertEquals(com.bravavex.jpdf.page2.XrefTable2.class.getName() + ".readTable",
					place.getClassName() + "." + place.getMethodName());
		}
	}

	@Test
	public void thePageTreeAppendsThroughTheMerger() throws Exception {
		PdfDocument dest = new PdfDocument();
		PdfDocument empty = new PdfDocument();
		// The page tree root of a new document is a ResourceCatalog, whose appendFrom hands the
		// work to the merger.
		ResourceCatalog pages = (ResourceCatalog) dest.getParser().getResources().getPageTreeRoot();
		try {
			pages.appendFrom(empty, -1);
			fail("PdfMerger.append refuses a document without pages");
		} catch (PdfException expected) {
			// The top frame shows that the refusal happens while PageMerger loads resources.
			assertEquals("com.bravavex.jpdf.merge.PageMerger.loadResources",
					expected.getStackTrace()[0].getClassName() + "." + expected.getStackTrace()[0].getMethodName());
		} finally {
			empty.close();
			dest.close();
		}
	}
}
