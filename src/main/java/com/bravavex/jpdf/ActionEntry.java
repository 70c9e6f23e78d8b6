package com.bravavex.jpdf;

import java.io.IOException;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The page tree of a document as the API hands it out.
 */
public class ActionEntry extends CatalogEntry {

	public ActionEntry(PdfDocument document) {
		super(document);
	}

	/** @return the number of pages of the document. */
	public int getCount() {
		return document.getNumberOfPages();
	}

	/** @return the scale of the pages, the /UserUnit of the page tree (1.0 when it has none). */
	public float getScale() throws PdfException, IOException {
		final PdfObject unit = document.getPageTree().get(PdfKeys.PRESET_ZOOM);
		return (unit instanceof PdfNumber2) ? ((PdfNumber2) unit).floatValue() : 1.0F;
	}
}
