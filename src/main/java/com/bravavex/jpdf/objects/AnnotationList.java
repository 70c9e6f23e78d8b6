package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * The interactive form dictionary (/AcroForm of the catalog): /Fields holds the root fields.
 */
public class AnnotationList extends PdfDictionary {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 262;
	}

	public AnnotationList() {
		put(PdfKeys.FIELDS, new PdfArray());
	}

	protected AnnotationList(AnnotationList source) {
		super(source);
	}

	public PdfObject copy() {
		return new AnnotationList(this);
	}

	public int getTypeCode() {
		return 262;
	}

	/**
	 * Sets the entries of a new form: an empty /Fields array.
	 */
	public void initialize() {
		put(PdfKeys.FIELDS, new PdfArray());
	}

	public void init() {
		initialize();
	}

	/**
	 * Returns the default resources of the form fields (/DR).
	 */
	public PdfDict getResources() throws PdfException, IOException {
		return PdfPage.toDict(this, PdfKeys.DEFAULT_RESOURCES);
	}

	public void setResources(PdfDict resources) {
		put(PdfKeys.DEFAULT_RESOURCES, resources);
	}

	public PdfArray getFields() throws PdfException, IOException {
		return (PdfArray) get(PdfKeys.FIELDS);
	}

	public void setFields(PdfArray fields) {
		put(PdfKeys.FIELDS, fields);
	}

	/**
	 * Adds a field (by its reference when it has one) to /Fields.
	 */
	public void add(PdfObject field) throws PdfException, IOException {
		addField(field);
	}

	public void addField(PdfObject field) throws PdfException, IOException {
		PdfArray fields = getFields();
		if (fields == null) {
			fields = new PdfArray();
			setFields(fields);
		}
		fields.add(field.getReference() != null ? field.getReference() : field);
	}

	/**
	 * @return the factory that creates the form's fields of the given class
	 */
	public com.bravavex.jpdf.forms.FieldFactory getFactory(Class fieldClass) {
		return com.bravavex.jpdf.field.appearance.WidgetFactory.getInstance();
	}

	/**
	 * Marks the form changed, after fields were added.
	 */
	public void commit() {
		setModified(true);
	}

	private static com.bravavex.jpdf.digest.PdfSignature signatureOf(com.bravavex.jpdf.field.appearance.SignatureWidget widget)
			throws PdfException, IOException {
		com.bravavex.jpdf.digest.PdfSignature signature = (com.bravavex.jpdf.digest.PdfSignature) widget.getAppearance();
		if (signature == null)
			throw new PdfException(String.valueOf(widget.getFieldName()));
		return signature;
	}

	/**
	 * @return the certificates of the signature of the field
	 */
	public java.security.cert.X509Certificate[] getCertificatesFor(com.bravavex.jpdf.field.appearance.SignatureWidget widget)
			throws PdfException, IOException {
		return signatureOf(widget).getCertificates();
	}

	/**
	 * @return the bytes of the document the signature of the field covers
	 */
	public byte[] getSignedBytes(com.bravavex.jpdf.field.appearance.SignatureWidget widget) throws PdfException, IOException {
		return signatureOf(widget).getSignedData();
	}

	/**
	 * @return a stream over the bytes the signature of the field covers
	 */
	public java.io.InputStream openSignedStream(com.bravavex.jpdf.field.appearance.SignatureWidget widget)
			throws PdfException, IOException {
		return signatureOf(widget).openDataStream();
	}

	/**
	 * Sets the signature flags of the form (/SigFlags).
	 */
	public void setVersion(int flags) {
		put(PdfName.of("SigFlags"), new PdfNumber2(flags));
	}

	/**
	 * @return true if the form has an XML form description (/XFA)
	 */
	public boolean hasPageSpaceData() {
		return containsKey(PdfName.of("XFA"));
	}

	/**
	 * @return the XML form description (/XFA): a stream or an array of packet names and streams
	 */
	public PdfObject getPageSpaceData() throws PdfException, IOException {
		return get(PdfName.of("XFA"));
	}

	/**
	 * @return true if the appearances of the fields are to be built (/NeedAppearances true)
	 */
	public boolean isDirty() throws PdfException, IOException {
		PdfObject value = get(PdfName.of("NeedAppearances"));
		return value instanceof PdfBoolean && ((PdfBoolean) value).getValue();
	}

	/**
	 * Builds the appearance of each field of /Fields that can draw its own, then drops /NeedAppearances.
	 */
	public void refresh() throws PdfException, IOException {
		PdfArray fields = getFields();
		for (int i = 0; fields != null && i < fields.size(); i++) {
			PdfObject field = fields.getElementAt(i);
			if (field instanceof com.bravavex.jpdf.objects.form.FormField
					&& ((com.bravavex.jpdf.objects.form.FormField) field).canGenerateAppearance())
				((com.bravavex.jpdf.objects.form.FormField) field).generateAppearance();
		}
		remove(PdfName.of("NeedAppearances"));
	}

	/**
	 * Removes a field (or its reference) from /Fields.
	 */
	public void removeField(PdfObject field) throws PdfException, IOException {
		PdfArray fields = getFields();
		if (fields == null)
			return;
		int i = fields.indexOf(field.getReference() != null ? field.getReference() : field);
		if (i >= 0)
			fields.removeAt(i);
	}
}
