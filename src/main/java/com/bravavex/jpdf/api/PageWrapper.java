/*
 * Wraps a page object; createPage builds an API PdfPage when the source is an objects-layer
 * PdfPage, and otherwise returns null.
 */
package com.bravavex.jpdf.api;

import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.objects.PdfObject;

public class PageWrapper extends BasePage {
	protected PageWrapper(PdfObject objectdetail) {
		super(objectdetail);
	}

	protected PageWrapper createPage(PdfObject pageSrc) {
		if (pageSrc instanceof com.bravavex.jpdf.objects.PdfPage) {
			return new PdfPage((com.bravavex.jpdf.objects.PdfPage) pageSrc);
		}
		return null;
	}
}
