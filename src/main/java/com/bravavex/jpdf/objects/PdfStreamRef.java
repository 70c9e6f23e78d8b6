/*
 * Represents a form XObject stream with type code 1286; the dictionary and content data come from
 * PdfStream2. Constructors set no entries, so a newly built form needs initialize() to receive
 * /Type and /Subtype. /BBox and /Resources are read through the same PdfPage helpers that pages
 * use, and getStreamData and openOutputStream forward to the inherited data access.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A form XObject stream (/Type /XObject /Subtype /Form): bounding box, matrix, resources and content data.
 */
public class PdfStreamRef extends PdfStream2 {

	public static boolean isInstance(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 1286;
	}

	public PdfStreamRef() {
	}

	public PdfStreamRef(PdfDictionary dictionary, ByteBuffer2 data) {
		// Takes an existing dictionary and its data, so the entries come from that dictionary
		// rather than from initialize.
		super(dictionary, data);
	}

	protected PdfStreamRef(PdfStreamRef source) {
		super(source);
	}

	public PdfObject copy() {
		return new PdfStreamRef(this);
	}

	public int getTypeCode() {
		return 1286;
	}

	/**
	 * Sets the entries of a new form XObject.
	 */
	public void initialize() throws PdfException, IOException {
		// Without this call the stream has no /Type /XObject or /Subtype /Form, since no
		// constructor sets them.
		setType(PdfKeys.XOBJECT_TYPE);
		put(PdfKeys.SUBTYPE, PdfKeys.FORM);
	}

	public PdfRectangle getBoundingBox() throws PdfException, IOException {
		// /BBox goes through the same rectangle conversion that pages use, so an array is read the
		// same way.
		return PdfPage.toRectangle(get(PdfKeys.BBOX));
	}

	public void setBounds(PdfRectangle box) {
		put(PdfKeys.BBOX, box);
	}

	public void setMatrix(PdfArray matrix) {
		put(PdfKeys.MATRIX, matrix);
	}

	public PdfDict getResources() throws PdfException, IOException {
		return PdfPage.toDict(this, PdfKeys.RESOURCES);
	}

	public void setResources(PdfDict resources) {
		put(PdfKeys.RESOURCES, resources);
	}

	public ByteBuffer2 getStreamData() {
		return getData();
	}

	public OutputStream openOutputStream() throws PdfException, IOException {
		return getOutputStream();
	}
}
