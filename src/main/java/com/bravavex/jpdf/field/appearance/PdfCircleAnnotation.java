package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * List box widget (/FT /Ch without the combo flag).
 */
public final class PdfCircleAnnotation extends FieldBase {

	public static boolean isCircleAnnotation(PdfObject object) {
		return object.getTypeCode() == 17158;
	}

	public PdfCircleAnnotation() {
	}

	private PdfCircleAnnotation(PdfCircleAnnotation other) {
		super(other);
	}

	public PdfObject copy() {
		return new PdfCircleAnnotation(this);
	}

	public int getTypeCode() {
		return 17158;
	}

	/**
	 * @return true if an option is selected
	 */
	public boolean isSelected() {
		return lookup(PdfKeys.FIELD_VALUE) != null;
	}

	/**
	 * Selects the first option, or clears the selection.
	 */
	public void setSelected(boolean selected) throws PdfException, IOException {
		com.bravavex.jpdf.annotation.ChoiceOption[] options = getOptions();
		if (selected && options != null && options.length > 0)
			setSelection(new com.bravavex.jpdf.annotation.ChoiceOption[] { options[0] });
		else
			setSelection(null);
	}

	public void initialize() throws PdfException, IOException {
		super.initialize();
		put(PdfKeys.FIELD_TYPE, PdfKeys.CHOICE);
	}
}
