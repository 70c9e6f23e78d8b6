package com.bravavex.jpdf.operators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.pdfobject.PdfIntegerObject;

/**
 * A destination given by page index: its operand read and written through the codec.
 */
public class IndexedOperatorTest {

	@Test
	public void operandReadAndWrittenOnAnIndexedDestination() throws Exception {
		// page 2, fitted vertically with its left side at 30
		PdfIntegerObject dest = new PdfIntegerObject(new PdfNumber2(2), 7, new PdfNumber2[] { new PdfNumber2(30) });
		IndexedOperator operator = new IndexedOperator(dest);
		assertEquals(2, operator.getIndex());
		assertEquals(30, ((SetWidthOperator) operator.getOperand(null)).getWidth().intValue());

		operator.writeOperand(new SetWidthOperator(Integer.valueOf(45)), null);
		assertEquals(45, ((PdfNumber2) dest.getSlot2()).intValue());
	}
}
