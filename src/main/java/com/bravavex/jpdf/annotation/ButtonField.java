package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.objects.form.FormField;

/**
 * Base of the button fields.
 */
public abstract class ButtonField extends PdfAnnotation {

	ButtonField(FormField field) {
		super(field);
	}
}
