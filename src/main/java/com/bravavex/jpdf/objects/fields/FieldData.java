package com.bravavex.jpdf.objects.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.form.AppearanceDictionary;

import java.io.IOException;

/**
 * The appearance streams of a widget (/AP) by appearance (normal, rollover, down) and state.
 */
public class FieldData {

	public static final PdfName NORMAL_APPEARANCE = AppearanceDictionary.NORMAL;
	public static final PdfName ROLLOVER_APPEARANCE = AppearanceDictionary.ROLLOVER;
	public static final PdfName DOWN_APPEARANCE = AppearanceDictionary.DOWN;

	private final PdfDictionary appearances;

	public FieldData(PdfDictionary appearances) {
		this.appearances = appearances;
	}

	/**
	 * @return the state names of the appearance, or null if it has no states
	 */
	public PdfName[] getStateNames(PdfName appearance) throws PdfException, IOException {
		PdfObject o = appearances.get(appearance);
		if (!(o instanceof PdfDictionary) || o instanceof PdfStream2)
			return null;
		return (PdfName[]) ((PdfDictionary) o).keySet().toArray(new PdfName[0]);
	}

	/**
	 * @return the stream of the appearance in the state; with a null state, the stream of an appearance without states
	 */
	public PdfStream2 getAppearance(PdfName appearance, PdfName state) throws PdfException, IOException {
		PdfObject o = appearances.get(appearance);
		if (o instanceof PdfStream2)
			return (PdfStream2) o;
		if (o instanceof PdfDictionary && state != null)
			return (PdfStream2) ((PdfDictionary) o).get(state);
		return null;
	}

	/**
	 * Sets the stream of the appearance in the state; a null stream removes the state.
	 */
	public void setAppearance(PdfName appearance, PdfName state, PdfStream2 stream) throws PdfException, IOException {
		if (state == null) {
			appearances.put(appearance, stream);
			return;
		}
		PdfObject o = appearances.get(appearance);
		PdfDictionary states;
		if (o instanceof PdfDictionary && !(o instanceof PdfStream2)) {
			states = (PdfDictionary) o;
		} else {
			states = new PdfDictionary();
			appearances.put(appearance, states);
		}
		states.put(state, stream);
	}
}
