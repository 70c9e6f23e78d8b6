package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.FormField;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

/**
 * Link annotation: its action (/A), its destination (/Dest) and its highlighting mode (/H).
 */
public class PdfAnnotationLink extends PdfAnnotationBase {

	private static final PdfName HIGHLIGHT = PdfName.of("H");

	/** highlighting modes by number: none, invert, outline, push */
	private static final PdfName[] MODES = { PdfName.of("N"), PdfName.of("I"), PdfName.of("O"), PdfName.of("P") };

	public static boolean isLink(PdfObject object) {
		return object != null && object.getTypeCode() == 16641;
	}

	public PdfAnnotationLink() {
	}

	protected PdfAnnotationLink(PdfAnnotationLink source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfAnnotationLink(this);
	}

	public int getTypeCode() {
		return 16641;
	}

	public FormField getAction() throws PdfException, IOException {
		return (FormField) getTyped(PdfKeys.ACTION, Codes.ACTION);
	}

	public void setAction(FormField action) {
		put(PdfKeys.ACTION, action == null ? null : action.isIndirect() ? (PdfObject) action.getReference() : action);
		setModified(true);
	}

	/**
	 * @return the destination, an array wrapped as PdfRealObject, or a name
	 */
	public PdfObject getRealObject() throws PdfException, IOException {
		PdfObject dest = get(PdfKeys.DEST);
		return dest instanceof PdfArray && !(dest instanceof PdfRealObject) ? PdfRealObject.wrapRealObject((PdfArray) dest) : dest;
	}

	public void setRealObject(PdfRealObject destination) {
		put(PdfKeys.DEST, destination);
		setModified(true);
	}

	/**
	 * @return the highlighting mode: 0 none, 1 invert (the default), 2 outline, 3 push
	 */
	public int getCountValue() throws PdfException, IOException {
		PdfObject h = get(HIGHLIGHT);
		for (int i = 0; i < MODES.length; i++)
			if (MODES[i].equals(h))
				return i;
		return 1;
	}

	public void setCount(int mode) {
		put(HIGHLIGHT, MODES[mode]);
		setModified(true);
	}
}
