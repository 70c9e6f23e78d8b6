/*
 * Wraps a widget's appearance-characteristics dictionary, reading and writing its border and
 * background colours as arrays and its three button captions as text under fixed keys. The caption
 * getters and setters share two helpers that convert between String and the stored object. copy()
 * builds a new instance from this one through the protected copy constructor.
 */
package com.bravavex.jpdf.objects.forms;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * Appearance characteristics dictionary of a widget (/MK): border and background colours, button captions.
 */
public class AppearanceCharacteristics extends PdfDictionary {

	private static final PdfName BORDER_COLOR = PdfName.of("BC");

	private static final PdfName BACKGROUND_COLOR = PdfName.of("BG");

	private static final PdfName NORMAL_CAPTION = PdfName.of("CA");

	private static final PdfName ROLLOVER_CAPTION = PdfName.of("RC");

	private static final PdfName DOWN_CAPTION = PdfName.of("AC");

	public AppearanceCharacteristics() {
	}

	protected AppearanceCharacteristics(AppearanceCharacteristics source) {
		super(source);
	}

	public PdfObject copy() {
		return new AppearanceCharacteristics(this);
	}

	/**
	 * A null from get passes through the cast as null; any stored value other than an array makes
	 * the cast throw ClassCastException.
	 */
	public PdfArray getBorderColor() throws PdfException, IOException {
		return (PdfArray) get(BORDER_COLOR);
	}

	public void setBorderColor(PdfArray color) {
		put(BORDER_COLOR, color);
	}

	/**
	 * Gives null when get finds nothing, so a caller can tell a missing caption from an empty one;
	 * otherwise it returns the stored object's toString().
	 */
	private String text(PdfName key) throws PdfException, IOException {
		PdfObject o = get(key);
		return o == null ? null : o.toString();
	}

	/**
	 * A null value is handed to put as null instead of being wrapped in a PdfString.
	 */
	private void setText(PdfName key, String value) {
		put(key, value == null ? null : new PdfString(value));
	}

	/**
	 * @return the normal caption (/CA)
	 */
	public String getFirstValue() throws PdfException, IOException {
		return text(NORMAL_CAPTION);
	}

	public void setFirstValue(String value) {
		setText(NORMAL_CAPTION, value);
	}

	/**
	 * @return the rollover caption (/RC)
	 */
	public String getSecondValue() throws PdfException, IOException {
		return text(ROLLOVER_CAPTION);
	}

	public void setSecondValue(String value) {
		setText(ROLLOVER_CAPTION, value);
	}

	/**
	 * @return the caption shown while pressed (/AC)
	 */
	public String getThirdValue() throws PdfException, IOException {
		return text(DOWN_CAPTION);
	}

	public void setThirdValue(String value) {
		setText(DOWN_CAPTION, value);
	}

	public PdfArray getBackgroundColor() throws PdfException, IOException {
		return (PdfArray) get(BACKGROUND_COLOR);
	}

	public void setBackgroundColor(PdfArray color) {
		put(BACKGROUND_COLOR, color);
	}
}
