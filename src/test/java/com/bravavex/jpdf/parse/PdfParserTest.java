/*
 * Checks that PdfParser turns PDF object text into arrays, numbers, names, strings and references,
 * and that PdfLexer splits raw bytes into tokens. The parse helper encodes the text as ISO-8859-1,
 * so each char becomes one byte. It wraps those bytes in a fresh ByteBuffer2 and hands them, with
 * Codes.DEFAULT, to the parser from getInstance. The lexer tests feed a ByteInput instead and pull
 * tokens one at a time until readToken returns null.
 */
package com.bravavex.jpdf.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteInput;

/**
 * Object syntax through PdfParser and PdfLexer. Dictionaries, keywords (obj, stream, true, null...) go through the
 * hidden operator table PdfParser.OPERATOR_NAMES and are not recognised; arrays, numbers, names, strings and
 * references are.
 */
public class PdfParserTest {

	private static PdfObject parse(String text) throws Exception {
		return PdfParser.getInstance().parseFromStream(null,
				new ByteBuffer2(text.getBytes(StandardCharsets.ISO_8859_1)), Codes.DEFAULT);
	}

	@Test
	public void arrayWithReferenceNameStringAndNumbers() throws Exception {
		// Five top-level elements: the tokens 12 0 R fold into one reference, the balanced inner
		// parentheses stay inside one string, and [7] is a single nested array.
		PdfArray array = (PdfArray) parse("[12 0 R /Type (a (b) c) -3.5 [7]]");
		assertEquals(5, array.size());
		IndirectRef ref = (IndirectRef) array.get(0);
		assertEquals(12, ref.getObjectNumber());
		assertEquals(0, ref.getGeneration());
		assertEquals(PdfName.of("Type"), array.get(1));
		assertTrue(array.get(2) instanceof PdfString);
		// A delta of 0 demands exactly -3.5, which a float holds without rounding.
		assertEquals(-3.5f, ((PdfNumber2) array.get(3)).floatValue(), 0f);
		assertEquals(7, ((PdfNumber2) ((PdfArray) array.get(4)).get(0)).intValue());
	}

	@Test
	public void fourNumbersMakeARectangle() throws Exception {
		// Exactly four numbers give a PdfRectangle; putting a name in the last place keeps the
		// array from becoming one.
		assertTrue(parse("[0 0 612 792]") instanceof PdfRectangle);
		assertTrue(!(parse("[0 0 612 /A]") instanceof PdfRectangle));
	}

	@Test
	public void lexerTokens() throws Exception {
		// The input mixes dictionary brackets, a hex string, a comment and an escaped parenthesis,
		// and ends on an open array bracket.
		PdfLexer lexer = new PdfLexer(new ByteInput("<< /A <41 42> >> % note\n(x\\)y) [".getBytes(StandardCharsets.ISO_8859_1)));
		assertEquals("<<", lexer.readToken());
		assertEquals("/A", lexer.readToken());
		// The hex string comes back as a single token with its inner space dropped.
		assertEquals("<4142>", lexer.readToken());
		assertEquals(">>", lexer.readToken());
		// The comment up to the newline yields no token, and the backslash-escaped parenthesis
		// does not end the literal string.
		assertEquals("(x\\)y)", lexer.readToken());
		assertEquals("[", lexer.readToken());
		// Null marks the end of input.
		assertEquals(null, lexer.readToken());
	}

	@Test
	public void lexerReadsCountedBytesThenTheNextToken() throws Exception {
		PdfLexer lexer = new PdfLexer(new ByteInput("abc/N".getBytes(StandardCharsets.ISO_8859_1)));
		ByteBuffer2 data = new ByteBuffer2();
		// Takes exactly three raw bytes without tokenising them, which leaves the lexer at the
		// slash of the name that follows.
		lexer.readBytes(data, 3);
		assertEquals("abc", data.toString());
		assertEquals("/N", lexer.readToken());
	}

	@Test
	public void dictionaryTokensAreNotRecognised() throws Exception {
		// "<<" is looked up in the hidden operator table; unknown, it is kept as a string
		PdfObject result = parse("<< /Size 3 >>");
		assertTrue(result instanceof PdfString);
		assertNotEquals(PdfName.of("Size"), result);
	}
}
