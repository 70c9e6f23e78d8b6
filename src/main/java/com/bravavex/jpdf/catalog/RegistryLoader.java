package com.bravavex.jpdf.catalog;

import com.bravavex.jpdf.ActionEntry;
import com.bravavex.jpdf.CatalogEntry;
import com.bravavex.jpdf.FontCache;
import com.bravavex.jpdf.objects.PdfDocument;

/**
 * Creates the parts of the document API registered when a document is opened, by their number:
 * 2 the page tree, 3, 4 and 7 the document operations, the others plain entries.
 */
public final class RegistryLoader {

	private static final RegistryLoader INSTANCE = new RegistryLoader();

	public static RegistryLoader getInstance() {
		return INSTANCE;
	}

	private RegistryLoader() {
	}

	public CatalogEntry load(int kind, PdfDocument document) {
		switch (kind) {
		case 2:
			return new ActionEntry(document);
		case 5:
			return new com.bravavex.jpdf.ImageResources(document);
		case 3:
		case 4:
		case 7:
			return new FontCache(document);
		default:
			return new CatalogEntry(document);
		}
	}
}
