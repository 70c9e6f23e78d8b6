/*
 * Wraps a Printable so that it answers for exactly one page index. For any other index print
 * returns 1 (Printable.NO_SUCH_PAGE). For its own index it forwards to the wrapped Printable with
 * the stored index and returns 0 (PAGE_EXISTS), whatever the wrapped call returned.
 */
package com.bravavex.jpdf.render2;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class OffsetPrintable implements Printable {
	private Printable printable;
	private int pageIndex;

	OffsetPrintable(Printable printable, int pageIndex) {
		this.pageIndex = pageIndex;
		this.printable = printable;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int requestedPage) throws PrinterException {
		if (requestedPage != this.pageIndex) {
			return 1;
		}
		this.printable.print(graphics, pageFormat, this.pageIndex);
		return 0;
	}
}
