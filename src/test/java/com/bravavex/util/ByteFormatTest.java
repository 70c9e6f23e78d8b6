/*
 * Checks how numbers become text: reals in plain decimal with no exponent or trailing zeros, and
 * offsets zero-padded to a fixed width.
 */
package com.bravavex.util;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The number and byte forms the PDF writer rests on.
 */
public class ByteFormatTest {

	@Test
	public void realNumbersHaveNoExponentNorTrailingZeros() {
		assertEquals("0.5", ByteFormat.formatDouble(0.5));
		assertEquals("12", ByteFormat.formatDouble(12.0));
		assertEquals("0.00001", ByteFormat.formatDouble(0.00001));
		assertEquals("1234567", ByteFormat.formatDouble(1234567.0));
		// A tiny negative value comes out as "0", with no minus sign.
		assertEquals("0", ByteFormat.formatDouble(-0.0000001));
	}

	@Test
	public void xrefOffsetsArePaddedToWidth() {
		assertEquals("0000000017", ByteFormat.padNumber(17, 10));
		assertEquals("65535", ByteFormat.padNumber(65535, 5));
	}
}
