package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.field.appearance.FieldBase;
import com.bravavex.jpdf.objects.form.FormField;

import java.io.IOException;

/**
 * The base class for Selectable Annotations
 * 
 */
public abstract class ChoiceField extends PdfAnnotation {
	ChoiceField(FormField formField_p) {
		super(formField_p);
	}

	/**
	 * Returns the list of selection options for Choice Field
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public ChoiceOption[] getOptions() throws PdfException, IOException {
		return ((FieldBase) getField()).getOptions();
	}

	/**
	 * Returns the list of selection options for Choice Field, if they have
	 * separate Value and Text representation
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public ChoiceOption[] getExportValues() throws PdfException, IOException {
		return ((FieldBase) getField()).getExportValues();
	}

	/**
	 * Returns the list of selection options which user has selected
	 * 
	 * @return
	 * @throws PdfException
	 * @throws IOException
	 */
	public ChoiceOption[] getSelectedOptions() throws PdfException, IOException {
		return ((FieldBase) getField()).getSelectedOptions();
	}

	/**
	 * Returns true if this choice field allows multiple selection from a list,
	 * false otherwise
	 * 
	 * @return
	 */
	public boolean isMultiSelect() {
		return ((FieldBase) getField()).isMultiSelect();
	}

	/**
	 * Adds a new selection option to the Dropdown or List
	 * 
	 * @param option_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void addOption(ChoiceOption option_p) throws PdfException, IOException {
		((FieldBase) getModifiableField()).addOption(option_p);
	}

	/**
	 * Sets all the option values ie displays all the choreses within the
	 * choice field
	 * 
	 * @param options_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setOptions(ChoiceOption[] options_p) throws PdfException, IOException {
		((FieldBase) getModifiableField()).setOptions(options_p);
	}

	/**
	 * Sets the selection state of the Choice Field, ie those default selection
	 * choices which will be highlighted
	 * 
	 * @param selection_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setSelection(ChoiceOption[] selection_p) throws PdfException, IOException {
		((FieldBase) getModifiableField()).setSelection(selection_p);
	}

	/**
	 * Sets whether this choice field allows multiple selection
	 * 
	 * @param multiSelect_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void setMultiSelect(boolean multiSelect_p) throws PdfException, IOException {
		((FieldBase) getModifiableField()).setMultiSelect(multiSelect_p);
	}

	/**
	 * insert a new choice within the exisiting choice
	 * 
	 * @param option_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void appendOption(ChoiceOption option_p) throws PdfException, IOException {
		FieldBase choiceField = (FieldBase) getModifiableField();
		choiceField.setModified(true);
		choiceField.appendOption(option_p);
	}

	/**
	 * replace all choices with user speified ones
	 * 
	 * @param options_p
	 * @throws PdfException
	 * @throws IOException
	 */
	public void replaceOptions(ChoiceOption[] options_p) throws PdfException, IOException {
		FieldBase choiceField = (FieldBase) getModifiableField();
		choiceField.replaceOptions(options_p);
		choiceField.setModified(true);
	}
}
