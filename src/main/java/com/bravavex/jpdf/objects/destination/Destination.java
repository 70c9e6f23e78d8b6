/*
 * Names the operands of an explicit destination: the page comes from the inherited real value, and
 * each view operand comes from one numbered inherited slot.
 */
package com.bravavex.jpdf.objects.destination;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

/**
 * An explicit destination: a page and how to show it, with its operands by their meaning.
 */
public class Destination extends PdfRealObject {

	public Destination() {
	}

	public PdfPage getPage() throws PdfException, IOException {
		return getRealValue();
	}

	/**
	 * The slot order is fixed here: left is slot 2, bottom slot 0, right slot 3, top slot 4 and
	 * zoom slot 1.
	 */
	public PdfObject getLeft() throws PdfException, IOException {
		return getSlot2();
	}

	public PdfObject getBottom() throws PdfException, IOException {
		return getSlot0();
	}

	public PdfObject getRight() throws PdfException, IOException {
		return getSlot3();
	}

	public PdfObject getTop() throws PdfException, IOException {
		return getSlot4();
	}

	public PdfObject getZoom() throws PdfException, IOException {
		return getSlot1();
	}
}
