package com.bravavex.jpdf.objects.navigation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A target of an action that names its targets: a form field, known by its text.
 */
public interface Destination extends PdfObject {

	/**
	 * @return the fully qualified name of the target
	 */
	String getText() throws PdfException, IOException;
}
