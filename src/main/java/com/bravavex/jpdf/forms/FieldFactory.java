package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.PdfDictionary;

import java.io.IOException;

/**
 * Builds the wrappers of low-level objects and new objects with their wrappers.
 */
public interface FieldFactory {

	/**
	 * @return the wrapper of the object, or null if this factory does not wrap it
	 */
	BasePage fromObject(PdfObject object);

	/**
	 * @return the object a wrapper stands for
	 */
	PdfObject toObject(BasePage page);

	/**
	 * Creates an object of the given class in the document and returns its wrapper.
	 *
	 * @param description values the new object is set up with, or null
	 */
	BasePage create(PdfDocument document, Class type, PdfDictionary description) throws PdfException, IOException;

	/**
	 * @see #fromObject(PdfObject)
	 */
	default BasePage create(PdfObject object) {
		return fromObject(object);
	}
}
