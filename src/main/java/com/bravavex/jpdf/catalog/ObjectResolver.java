package com.bravavex.jpdf.catalog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * Resolves the entries of the document catalog by their key and keeps the ones asked to be kept.
 */
public class ObjectResolver {

	private PdfDocument document;

	private HashMap<String, PdfObject> kept = new HashMap<>();

	public ObjectResolver(PdfDocument document) {
		this.document = document;
	}

	/**
	 * Returns the catalog entry with the given key, resolved. The callers cast it to the class they expect.
	 *
	 * @param property key of the entry
	 * @param pick true to keep the resolved entry for later calls
	 * @return the entry, or null if the catalog has none
	 */
	public Object resolve(String property, boolean pick) throws PdfException {
		PdfObject value = kept.get(property);
		if (value != null)
			return value;
		try {
			PdfDictionary root = document.getParser().getResources();
			if (root == null)
				return null;
			value = root.get(PdfName.of(property));
		} catch (IOException ex) {
			throw new PdfException(ex);
		}
		if (pick && value != null)
			kept.put(property, value);
		return value;
	}
}
