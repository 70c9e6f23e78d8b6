package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Common base of the PDF objects: holds the document, the indirect reference, the parent and
 * the modified and indirect state of an object.
 */
public abstract class PdfCounter implements PdfObject {

	public static int count = 0;
	public static int counter = 0;
	public static int flag = 0;
	public static int derivations = 0;
	public static int _metadata = 0;

	private PdfDocument document;
	private IndirectRef attributes;
	private PdfObject content;
	private PdfObject parent;
	private boolean modified;
	private boolean indirect;
	private boolean flagged;

	protected PdfCounter() {
	}

	/**
	 * Copies the flag of another object; the copy is a direct object of no document until it is
	 * registered or put into one.
	 */
	protected PdfCounter(PdfCounter source) {
		this.flagged = source.flagged;
	}

	/**
	 * Returns a name of the type of this object, for diagnostic purposes.
	 */
	public String getTypeName() {
		return getClass().getName();
	}

	public void setDocument(PdfDocument document) throws PdfException, IOException {
		this.document = document;
	}

	/**
	 * Gives a direct array or dictionary put into this object the document of this object, so that
	 * the references inside it resolve; returns the value.
	 */
	protected PdfObject adopt(PdfObject value) {
		if (document != null && (PdfArray.isArray(value) || PdfDictionary.matches(value)) && value.getDocument() == null)
			try {
				value.setDocument(document);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		return value;
	}

	public void attach(PdfDocument document) throws PdfException, IOException {
		setDocument(document);
	}

	/**
	 * Returns the document of this object (the same as getDocument()).
	 */
	public PdfDocument getOwner() {
		return document;
	}

	/**
	 * Sets the document of this object alone, without its contained objects.
	 */
	public void setOwner(PdfDocument owner) {
		this.document = owner;
	}

	public PdfDocument getDocument() {
		return document;
	}

	public void setAttributes(IndirectRef ref) {
		this.attributes = ref;
	}

	public IndirectRef getAttributes() {
		return attributes;
	}

	public IndirectRef getReference() {
		return getAttributes();
	}

	public void setReference(IndirectRef ref) {
		setAttributes(ref);
	}

	public void setFlag(boolean value) {
		this.flagged = value;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public PdfObject getContent() {
		return content;
	}

	public void setContent(PdfObject value) {
		this.content = value;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isValid() throws PdfException {
		return true;
	}

	public boolean isIndirect() {
		return indirect || getAttributes() != null;
	}

	public void setIndirect(boolean value) {
		this.indirect = value;
	}

	public PdfObject getParent() throws PdfException, IOException {
		return parent;
	}

	public void setParent(PdfObject parent) {
		this.parent = parent;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean value) {
		this.modified = value;
	}
}
