package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ChoiceOption;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.render2.ContentStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Base of the choice widgets: options (/Opt), selection (/V) and multiple selection.
 */
public abstract class FieldBase extends FormField {

	/** field flag bit of multiple selection */
	static final long MULTI_SELECT = 1L << 21;

	/** field flag bit: commit the selection on change */
	static final long COMMIT_ON_CHANGE = 1L << 26;

	public FieldBase() {
	}

	protected FieldBase(FieldBase other) {
		super(other);
	}

	private static ChoiceOption toOption(PdfObject o) throws PdfException, IOException {
		if (o instanceof PdfArray) {
			PdfArray pair = (PdfArray) o;
			return new ChoiceOption(pair.getElementAt(1).toString(), pair.getElementAt(0).toString());
		}
		return new ChoiceOption(o.toString());
	}

	private static PdfObject toObject(ChoiceOption option) throws PdfException {
		if (option.getValue().equals(option.getExportValue()))
			return new PdfString(option.getValue());
		PdfArray pair = new PdfArray();
		pair.add(new PdfString(option.getExportValue()));
		pair.add(new PdfString(option.getValue()));
		return pair;
	}

	/**
	 * @return the options, or null if there are none
	 */
	public ChoiceOption[] getOptions() throws PdfException, IOException {
		PdfArray opt = getOptionArray();
		if (opt == null)
			return null;
		ChoiceOption[] options = new ChoiceOption[opt.size()];
		for (int i = 0; i < options.length; i++)
			options[i] = toOption(opt.getElementAt(i));
		return options;
	}

	public ChoiceOption[] getExportValues() throws PdfException, IOException {
		ChoiceOption[] options = getOptions();
		if (options == null)
			return null;
		ChoiceOption[] values = new ChoiceOption[options.length];
		for (int i = 0; i < options.length; i++)
			values[i] = new ChoiceOption(options[i].getExportValue());
		return values;
	}

	/**
	 * @return the options whose export values are in the field value, or null if nothing is selected
	 */
	public ChoiceOption[] getSelectedOptions() throws PdfException, IOException {
		PdfObject v = getValueObject();
		if (v == null)
			return null;
		PdfArray values;
		if (v instanceof PdfArray) {
			values = (PdfArray) v;
		} else {
			values = new PdfArray();
			values.add(v);
		}
		ChoiceOption[] options = getOptions();
		ChoiceOption[] selected = new ChoiceOption[values.size()];
		for (int i = 0; i < selected.length; i++) {
			String value = values.getElementAt(i).toString();
			selected[i] = new ChoiceOption(value);
			for (int j = 0; options != null && j < options.length; j++)
				if (options[j].getExportValue().equals(value))
					selected[i] = options[j];
		}
		return selected;
	}

	public int indexOf(ChoiceOption option) throws PdfException, IOException {
		ChoiceOption[] options = getOptions();
		for (int i = 0; options != null && i < options.length; i++)
			if (options[i].equals(option))
				return i;
		return -1;
	}

	public void setOptions(ChoiceOption[] options) throws PdfException, IOException {
		PdfArray opt = new PdfArray();
		for (int i = 0; i < options.length; i++)
			opt.add(toObject(options[i]));
		setOptions(opt);
	}

	public void addOption(ChoiceOption option) throws PdfException, IOException {
		if (indexOf(option) == -1)
			appendOption(option);
	}

	public void addOptions(ChoiceOption[] options) throws PdfException, IOException {
		for (int i = 0; i < options.length; i++)
			addOption(options[i]);
	}

	public void appendOption(ChoiceOption option) throws PdfException, IOException {
		PdfArray opt = getOptionArray();
		if (opt == null) {
			opt = new PdfArray();
			setOptions(opt);
		}
		opt.add(toObject(option));
		setModified(true);
	}

	/**
	 * Replaces the options and drops a selection that is no longer offered.
	 */
	public void replaceOptions(ChoiceOption[] options) throws PdfException, IOException {
		setOptions(options);
		ChoiceOption[] selected = getSelectedOptions();
		for (int i = 0; selected != null && i < selected.length; i++)
			if (indexOf(selected[i]) == -1)
				setValue(null);
	}

	/**
	 * Selects the options: their export values become the field value.
	 */
	public void setSelection(ChoiceOption[] selection) throws PdfException, IOException {
		if (selection == null || selection.length == 0) {
			setValue(null);
		} else if (selection.length == 1) {
			setValue(new PdfString(selection[0].getExportValue()));
		} else {
			PdfArray values = new PdfArray();
			for (int i = 0; i < selection.length; i++)
				values.add(new PdfString(selection[i].getExportValue()));
			setValue(values);
		}
	}

	public boolean isMultiSelect() {
		try {
			return (getFieldFlags() & MULTI_SELECT) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public void setMultiSelect(boolean multiSelect) throws PdfException, IOException {
		long flags = getFieldFlags();
		setFieldFlags(multiSelect ? flags | MULTI_SELECT : flags & ~MULTI_SELECT);
		setModified(true);
	}

	/**
	 * Sets or clears the flag that runs the action as soon as the selection changes.
	 */
	public void setActionFlag(boolean on) throws PdfException, IOException {
		long flags = getFieldFlags();
		setFieldFlags(on ? flags | COMMIT_ON_CHANGE : flags & ~COMMIT_ON_CHANGE);
	}

	/**
	 * Sets the field up as a choice field.
	 */
	public void applyState(boolean checked) throws PdfException, IOException {
		put(PdfKeys.FIELD_TYPE, PdfKeys.CHOICE);
	}

	/**
	 * @return the first kid, or the first option if there are no kids
	 */
	public PdfObject getFirstChild() throws IOException, PdfException {
		PdfArray kids = getKids();
		if (kids != null && kids.size() > 0)
			return kids.getElementAt(0);
		return getOptionArray();
	}

	/**
	 * Makes sure the kid list exists.
	 */
	public void attachKids() throws IOException, PdfException {
		if (getKids() == null)
			put(PdfKeys.KIDS, new PdfArray());
	}

	/**
	 * Draws the background and the border of the widget.
	 */
	public void drawBase(ContentStream stream) throws IOException, PdfException {
		java.awt.geom.Rectangle2D bounds = getBounds();
		Color background = getInteriorColor();
		if (background != null) {
			stream.setColor(background);
			stream.fill(bounds);
		}
		stream.setColor(Color.black);
		stream.draw(bounds);
	}
}
