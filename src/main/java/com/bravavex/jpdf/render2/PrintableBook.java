/*
 * Turns a Printable of unknown length into a Book by rendering it page by page into a throwaway
 * 1x1 image until it reports no such page. Each page that printed is appended with the same
 * PageFormat. getPrintable returns the stored Printable wrapped in an OffsetPrintable for the
 * requested index.
 */
package com.bravavex.jpdf.render2;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public final class PrintableBook
extends Book {
	public PrintableBook(Printable printable, PageFormat pageFormat) {
		// Type 2 is BufferedImage.TYPE_INT_ARGB. The pixels drawn here are discarded, because this
		// render only counts pages.
		Graphics graphics = new BufferedImage(1, 1, 2).createGraphics();
		int pageIndex = 0;
		while (true) {
			int result = 0;
			try {
				result = printable.print(graphics, pageFormat, pageIndex);
				if (result == 0) {
					this.append(printable, pageFormat);
				}
			}
			catch (PrinterException printerException) {
				printerException.printStackTrace();
				result = 1;
			}
			if (result != 0) break;
			++pageIndex;
		}
		graphics.dispose();
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		Printable printable = super.getPrintable(pageIndex);
		return new OffsetPrintable(printable, pageIndex);
	}
}
