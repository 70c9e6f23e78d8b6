package com.bravavex.jpdf.borderstyle;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PdfAnnotation;

import java.io.IOException;

/**
 * A panel that shows the properties of an annotation and writes the edited ones back.
 */
interface AnnotationEditor {

	void setValues(PdfAnnotation annot) throws PdfException, IOException;

	void applyTo(PdfAnnotation annot) throws PdfException, IOException;

	void refreshEnabledState();
}
