package com.bravavex.jpdf.catalog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

/**
 * A document-level entry of the catalog that takes over the content of another document.
 */
public interface ResourceCatalog {

	/**
	 * Appends the content of the given document.
	 *
	 * @param source the document whose content is appended
	 * @param position where to insert it, -1 for the end
	 */
	void appendFrom(PdfDocument source, int position) throws IOException, PdfException;
}
