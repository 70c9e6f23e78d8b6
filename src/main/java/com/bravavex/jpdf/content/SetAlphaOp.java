/*
 * Holds the name of a graphics state parameter dictionary, writes it as "name gs" and, when run,
 * takes only its alpha into the render context's composite.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.ImageData;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.AlphaComposite;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Applies a named graphics state parameter dictionary (gs).
 */
public final class SetAlphaOp extends PdfBaseObject {
	private PdfName name;

	public SetAlphaOp() {
	}

	public SetAlphaOp(PdfName name) {
		this.name = name;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, name);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "gs";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		// Looked up under the ExtGState key; if the entry is no ImageData, the current composite
		// stays.
		PdfObject state = resolveRange(PdfKeys.EXT_GSTATE, name);
		if (state instanceof ImageData) {
			// SRC_OVER with that alpha, which the image branch of Do uses later;
			// AlphaComposite.getInstance throws IllegalArgumentException for an alpha outside 0 to
			// 1.
			rc.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((ImageData) state).getAlpha());
		}
	}

	public void setParameter(OperandStack operands) throws PdfException {
		name = getNameValue(operands);
	}
}
