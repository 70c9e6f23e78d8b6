/*
 * Evaluates a function built from a PostScript-style program on one input and checks that and, or,
 * xor and not act bitwise on integers and logically on booleans.
 */
package com.bravavex.jpdf.objects.function;

import static org.junit.Assert.assertArrayEquals;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.util.ByteBuffer2;

import org.junit.Test;

public class PdfRawStreamTest {

	@Test
	public void andOrXorAndNotAreBitwiseOnIntegersAndLogicalOnBooleans() throws Exception {
		PdfRawStream function = new PdfRawStream();
		function.init();
		function.setDomain(new PdfArray(new int[] { 0, 1 }));
		// Five output ranges for five results; the last, 0 to 1, holds the boolean result, which
		// comes out as 1.
		function.setRange(new PdfArray(new int[] { -100, 100, -100, 100, -100, 100, -100, 100, 0, 1 }));
		// pop drops the input 0. Then 12 and 10 gives 8, 12 or 10 gives 14, 12 xor 10 gives 6, not
		// 12 gives -13 in two's complement, and false or true gives 1.
		function.setData(new ByteBuffer2(
				"{ pop 12 10 and 12 10 or 12 10 xor 12 not 1 2 eq 3 3 eq or }".getBytes("ISO-8859-1")));

		assertArrayEquals(new float[] { 8, 14, 6, -13, 1 }, function.evaluate(new float[] { 0 }), 0f);
	}
}
