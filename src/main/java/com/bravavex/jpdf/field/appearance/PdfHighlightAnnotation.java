package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * Push button widget (/FT /Btn with the push button flag): its action (/A) and additional actions (/AA).
 */
public final class PdfHighlightAnnotation extends AbstractWidget {

	public static boolean isHighlightAnnotation(PdfObject object) {
		return object.getTypeCode() == 17156;
	}

	public PdfHighlightAnnotation() {
	}

	private PdfHighlightAnnotation(PdfHighlightAnnotation other) {
		super(other);
	}

	public PdfObject copy() {
		return new PdfHighlightAnnotation(this);
	}

	public int getTypeCode() {
		return 17156;
	}

	public void initialize() throws PdfException, IOException {
		super.initialize();
		put(PdfKeys.FIELD_TYPE, PdfKeys.BUTTON);
		setFieldFlags(1L << 16);
	}

	/**
	 * @return the action run when the button is pressed
	 */
	public FormField getAppearance() throws PdfException, IOException {
		return (FormField) getTyped(PdfKeys.ACTION, Codes.ACTION);
	}

	public void setAppearance(PdfObject action) {
		put(PdfKeys.ACTION, action);
		setModified(true);
	}

	/**
	 * @return the additional actions dictionary
	 */
	public PdfDictionary getAppearanceFor() throws PdfException, IOException {
		return (PdfDictionary) get(PdfKeys.ADDITIONAL_ACTIONS);
	}
}
