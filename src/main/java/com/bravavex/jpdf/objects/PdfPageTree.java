package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * The document catalog (/Type /Catalog), the /Root of the trailer: /Pages, /AcroForm, /Outlines,
 * /OpenAction, /PageLayout, /PageMode, /Version.
 */
public class PdfPageTree extends PdfDictionary {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 257;
	}

	public PdfPageTree() {
		setType(PdfName.of("Catalog"));
	}

	protected PdfPageTree(PdfPageTree source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfPageTree(this);
	}

	public int getTypeCode() {
		return 257;
	}

	public boolean hasPageTreeRoot() {
		return containsKey(PdfKeys.PAGES);
	}

	/**
	 * Returns the root node of the page tree (/Pages).
	 */
	public PdfPageLink getPageTreeRoot() throws PdfException, IOException {
		return (PdfPageLink) getTyped(PdfKeys.PAGES, Codes.PAGE_TREE_NODE);
	}

	public void setPages(PdfObject pages) {
		put(PdfKeys.PAGES, pages);
	}

	/**
	 * Returns the interactive form dictionary (/AcroForm), or null.
	 */
	public AnnotationList getFields() throws PdfException, IOException {
		return (AnnotationList) getTyped(PdfKeys.ACRO_FORM, Codes.ANNOTATION_LIST);
	}

	public AnnotationList getAnnotationList() throws PdfException, IOException {
		return getFields();
	}

	public void setFields(AnnotationList form) {
		put(PdfKeys.ACRO_FORM, form.getReference() != null ? form.getReference() : form);
	}

	/**
	 * Adds a field to the /Fields of the interactive form, creating the form when missing.
	 */
	public void addAcroFormEntry(PdfDictionary field) throws PdfException, IOException {
		AnnotationList form = getFields();
		if (form == null) {
			form = new AnnotationList();
			form.setDocument(getDocument());
			setFields(form);
		}
		form.addField(field);
	}

	/**
	 * @return the name dictionary (/Names), or null
	 */
	public PdfPageTreeNode getPageTree() throws PdfException, IOException {
		return (PdfPageTreeNode) getTyped(PdfName.of("Names"), Codes.PAGE_TREE_NODE);
	}

	public boolean hasOutline() {
		return containsKey(PdfKeys.OUTLINES);
	}

	public PdfDictionary getOpenAction() throws PdfException, IOException {
		PdfObject action = get(PdfKeys.OPEN_ACTION);
		return PdfDictionary.matches(action) ? (PdfDictionary) action : null;
	}

	public PdfName getPageLayout() throws PdfException, IOException {
		return (PdfName) get(PdfKeys.PAGE_LAYOUT);
	}

	public PdfName getPageMode() throws PdfException, IOException {
		return (PdfName) get(PdfKeys.PAGE_MODE);
	}

	/**
	 * Sets /Version when the given version is higher than the current one.
	 */
	public void setVersion(float version) throws PdfException, IOException {
		if (getVersion() >= version)
			return;
		put(PdfKeys.VERSION, PdfName.of(com.bravavex.util.ByteFormat.formatFloat(version)));
	}

	/**
	 * @return the optional content properties (/OCProperties), null if the document has none
	 */
	public Document getOptionalContent() throws PdfException, IOException {
		PdfObject properties = get(PdfName.of("OCProperties"));
		if (properties == null || properties instanceof Document) {
			return (Document) properties;
		}
		Document document = new Document();
		document.putAll((PdfDictionary) properties);
		document.setDocument(getDocument());
		put(PdfName.of("OCProperties"), document);
		return document;
	}

	public void setOptionalContent(Document properties) {
		put(PdfName.of("OCProperties"), properties);
	}

	/**
	 * @return /Version, or the version of the file header when the catalog has none
	 */
	public float getVersion() throws PdfException, IOException {
		PdfObject current = get(PdfKeys.VERSION);
		if (PdfName.isName(current)) {
			try {
				return Float.parseFloat(((PdfName) current).getName());
			} catch (NumberFormatException e) {
				// an unreadable version counts as missing
			}
		}
		return getDocument() == null ? 0 : getDocument().getHeader().getVersion();
	}

	/**
	 * @return the name dictionary (/Names), or null
	 */
	public PdfPageTreeNode getNameTree() throws PdfException, IOException {
		return (PdfPageTreeNode) getTyped(PdfName.of("Names"), Codes.PAGE_TREE_NODE);
	}

	/**
	 * @return the outline (/Outlines), or null
	 */
	public com.bravavex.jpdf.objects.outline.OutlineNode getOutline() throws PdfException, IOException {
		return (com.bravavex.jpdf.objects.outline.OutlineNode) getTyped(PdfKeys.OUTLINES, Codes.OUTLINE);
	}

	public void setOutline(com.bravavex.jpdf.objects.outline.OutlineNode outline) {
		put(PdfKeys.OUTLINES, outline.getReference() != null ? outline.getReference() : outline);
	}
}
