/*
 * Holds a colour space name for cs, writes it as "name cs" and, when run, replaces the render
 * context's fill resolver with a handler built for that name.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the fill color space (cs).
 */
public final class ResourceBeginOp extends PdfBaseObject {
	private PdfName colorSpace;

	public ResourceBeginOp() {
	}

	public ResourceBeginOp(PdfName colorSpace) {
		this.colorSpace = colorSpace;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, colorSpace);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "cs";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		// Makes a new handler on every run from the operator's settings and the name; the stroke
		// resolver is left as it is.
		rc.fillResolver = HandlerFactory.getInstance().createHandler(getSettings(), colorSpace);
	}

	public void setParameter(OperandStack operands) throws PdfException {
		colorSpace = getNameValue(operands);
	}
}
