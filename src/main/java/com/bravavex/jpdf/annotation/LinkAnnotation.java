package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.objects.form.FormField;

/**
 * An annotation of a text field widget.
 */
public class LinkAnnotation extends PdfAnnotation {

	public LinkAnnotation(FormField field) {
		super(field);
	}
}
