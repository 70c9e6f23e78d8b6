package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Transform parameters of a signature reference (/TransformParams): the permitted changes (/P),
 * which fields are meant (/Action: All, Include, Exclude) and their names (/Fields).
 */
public class AppearanceState extends PdfDictionary {

	private static final PdfName PERMISSIONS = PdfName.of("P");
	private static final PdfName ACTION = PdfName.of("Action");

	public AppearanceState() {
	}

	protected AppearanceState(AppearanceState source) {
		super(source);
	}

	public PdfObject copy() {
		return new AppearanceState(this);
	}

	/**
	 * @return the permitted changes, 1 to 3; 2 if not given
	 */
	public int getMode() throws PdfException, IOException {
		PdfObject p = get(PERMISSIONS);
		return p == null ? 2 : ((PdfNumber2) p).intValue();
	}

	public PdfName getSubtype() throws PdfException, IOException {
		return (PdfName) get(ACTION);
	}

	public PdfArray getKeys() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.FIELDS);
	}
}
