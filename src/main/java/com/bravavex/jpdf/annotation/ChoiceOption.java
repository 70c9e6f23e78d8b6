/*
 * Holds one entry of a choice list as a pair of displayed text and exported value, and compares
 * entries on both.
 */
package com.bravavex.jpdf.annotation;

/**
 * An option of a choice field: the text shown and the value exported.
 */
public class ChoiceOption {

	private final String value;

	private final String exportValue;

	/**
	 * The displayed text doubles as the exported value.
	 */
	public ChoiceOption(String value) {
		this(value, value);
	}

	public ChoiceOption(String value, String exportValue) {
		this.value = value;
		this.exportValue = exportValue;
	}

	public String getValue() {
		return value;
	}

	public String getExportValue() {
		return exportValue;
	}

	public boolean equals(Object o) {
		return o instanceof ChoiceOption && value.equals(((ChoiceOption) o).value)
				&& exportValue.equals(((ChoiceOption) o).exportValue);
	}

	/**
	 * Hashes only the displayed text, which equal options always share; ("Yes", "Y") and ("Yes",
	 * "1") differ yet hash alike.
	 */
	public int hashCode() {
		return value.hashCode();
	}

	public String toString() {
		return value;
	}
}
