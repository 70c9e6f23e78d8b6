package com.bravavex.jpdf.objects.form;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.appearance.Appearance;

import java.io.IOException;

/**
 * Appearance dictionary of a widget (/AP): normal, rollover and down appearances.
 */
public class AppearanceDictionary extends PdfDictionary {

	public static final PdfName NORMAL = PdfName.of("N");
	public static final PdfName ROLLOVER = PdfName.of("R");
	public static final PdfName DOWN = PdfName.of("D");

	public AppearanceDictionary() {
	}

	protected AppearanceDictionary(AppearanceDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new AppearanceDictionary(this);
	}

	private Appearance appearance(PdfName which) throws PdfException, IOException {
		PdfObject o = get(which);
		return o == null ? null : new Appearance(o);
	}

	public Appearance getNormal() throws PdfException, IOException {
		return appearance(NORMAL);
	}

	public Appearance getRollover() throws PdfException, IOException {
		return appearance(ROLLOVER);
	}

	/**
	 * @return the form of the appearance in the state (a null state: the appearance without states), or null
	 */
	public PdfPage2 getAppearance(PdfName which, PdfName state) throws PdfException, IOException {
		PdfObject o = get(which);
		if (state != null && o instanceof PdfDictionary && !(o instanceof PdfPage2))
			o = ((PdfDictionary) o).get(state);
		return o instanceof PdfPage2 ? (PdfPage2) o : null;
	}

	/**
	 * Sets the form of the appearance in the state; with a null state the appearance has no states.
	 */
	public void setAppearance(PdfName which, PdfName state, PdfObject form) throws PdfException, IOException {
		PdfObject value = form != null && form.isIndirect() ? (PdfObject) form.getReference() : form;
		if (state == null) {
			put(which, value);
			return;
		}
		PdfObject o = get(which);
		PdfDictionary states;
		if (o instanceof PdfDictionary && !(o instanceof PdfPage2)) {
			states = (PdfDictionary) o;
		} else {
			states = new PdfDictionary();
			put(which, states);
		}
		states.put(state, value);
	}

	public Appearance getDown() throws PdfException, IOException {
		return appearance(DOWN);
	}
}
