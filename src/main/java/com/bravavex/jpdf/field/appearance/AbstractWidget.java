/*
 * Base class for form-field widgets. A field counts as hidden if its own flag is set or the
 * document settings hide fields. The normal and rollover appearances come from the field's
 * appearance dictionary, and setting visibility also records a change under the HIDDEN key.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.appearance.Appearance;
import com.bravavex.jpdf.objects.form.FormField;

import java.io.IOException;

public abstract class AbstractWidget extends FormField {

	public static int guard;

	public AbstractWidget() {
	}

	protected AbstractWidget(final AbstractWidget other) {
		super(other);
	}

	@Override
	public boolean isHidden() {
		return super.isHidden() || getDocument().getSettings().hidesFields();
	}

	@Override
	public Appearance getNormalAppearance()
		throws PdfException, IOException
	{
		return getAppearanceDictionary().getNormal();
	}

	@Override
	public Appearance getRolloverAppearance()
		throws PdfException, IOException
	{
		return this.getAppearanceDictionary().getRollover();
	}

	@Override
	public void setHidden(final boolean hidden) throws PdfException,
		IOException
	{
		super.setHidden(hidden);
		// Marks the field modified only after the parent has stored the new state.
		this.markModified(PdfKeys.HIDDEN);
	}
}
