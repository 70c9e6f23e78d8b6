/*
 * Declares the operations the viewer needs from a paged document. These cover opening a file,
 * optionally with a ParseListener; reading page count, current and first page, page index, page
 * format, rotation and modification state; and changing page, zoom, zoom mode, display mode,
 * rotation and layout. Most queries and setters may throw PdfException. Calls that read page
 * geometry or open files may also throw IOException or PdfFormatException, so callers must handle
 * these on each use.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.parser.ParseListener;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;

public interface PageDocument
{
	
	// constants
	public static final int FLAG_FIRST = 0x1;
	/**
	 * The flag values 1, 2 and 4 are distinct single bits, so they can be combined with bitwise OR
	 * and tested one at a time with AND.
	 */
	public static final int FLAG_SECOND = 0x2;
	public static final int FLAG_THIRD = 0x4;
	
	/**
	 * Plain integer values 0 and 1 rather than bits, so they are compared for equality, not
	 * masked.
	 */
	public static final int MODE_ZERO = 0;
	public static final int MODE_ALTERNATE = 1;
	
	// methods
	boolean isOpen();
	
	PageFormat getPageFormat(final int pageNumber) 
			throws PdfException, IOException;
	
	int getPageCount() throws PdfException;
	
	int getCurrentPage() throws PdfException;
	
	int getRotation();
	
	int getFirstPage() throws PdfException;
	
	int getPageIndex() throws PdfException;
	
	PdfDocument2 getPageLayout();
	
	boolean isModified();
	
	void reload() throws PdfException;
	
	void close();
	
	void scrollTo(final int x, final int y);
	
	void setPageLayout(final PdfDocument2 ld) throws PdfException;
	
	void open(final File file) 
			throws IOException, PdfException, PdfFormatException;
	
	/**
	 * Same as the single-argument open, but also takes a ParseListener.
	 */
	void open(final File file, final ParseListener listener) 
			throws IOException, PdfException, PdfFormatException;
	
	void setPage(final int page);
	
	void setZoom(final int zoom) throws PdfException;
	
	void setZoomMode(final int zoomMode);
	
	/**
	 * Both zoom methods take the page number plus points as Point2D, so fractional coordinates are
	 * kept.
	 */
	void zoomAtPoint(final int page, final Point2D center, final int zoom)
			throws PdfException, IOException;
	
	void zoomAcrossPoints(final int page, final Point2D from, final Point2D to)
			throws PdfException, IOException;
	
	void setDisplayMode(final int displayMode);
	
	void setRotation(final int rotation) throws PdfException;
	
}
