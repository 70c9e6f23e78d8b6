package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * A font dictionary found in the resources of a drawing.
 */
public class DocumentOptions extends PdfDictionary {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 270;
	}

	public DocumentOptions() {
	}

	protected DocumentOptions(DocumentOptions source) {
		super(source);
	}

	public PdfObject copy() {
		return new DocumentOptions(this);
	}

	public int getTypeCode() {
		return 270;
	}

	private static final PdfName USAGE = PdfName.of("Usage");
	private static final PdfName NAME = PdfName.of("Name");
	private static final PdfName ON = PdfName.of("ON");
	private static final PdfName OFF = PdfName.of("OFF");

	// the usage of the group in a category (/View, /Print, /Export): its state entry set to ON or OFF
	private void setUsage(String category, boolean on) throws PdfException, IOException {
		PdfDictionary usage = (PdfDictionary) get(USAGE);
		if (usage == null) {
			usage = new PdfDictionary();
			put(USAGE, usage);
		}
		PdfDictionary entry = (PdfDictionary) usage.get(PdfName.of(category));
		if (entry == null) {
			entry = new PdfDictionary();
			usage.put(PdfName.of(category), entry);
		}
		entry.put(PdfName.of(category + "State"), on ? ON : OFF);
	}

	/**
	 * Sets whether the group is shown on screen.
	 */
	public void setAntialiased(boolean on) throws PdfException, IOException {
		setUsage("View", on);
	}

	/**
	 * Sets whether the group is printed.
	 */
	public void setGrayscale(boolean on) throws PdfException, IOException {
		setUsage("Print", on);
	}

	/**
	 * Sets whether the group is exported.
	 */
	public void setCropped(boolean on) throws PdfException, IOException {
		setUsage("Export", on);
	}

	/**
	 * @return the name of the group as shown to the user
	 */
	public StringBuffer toDescription() throws PdfException, IOException {
		PdfObject name = get(NAME);
		return new StringBuffer((name instanceof PdfString) ? ((PdfString) name).getValue() : "");
	}
}
