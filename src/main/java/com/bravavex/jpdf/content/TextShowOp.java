/*
 * Operator Tj. The string comes from the constructor or from setParameter, and writeTrailer hands
 * it to the inherited showString.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;

/**
 * Shows a text string (Tj).
 */
public final class TextShowOp extends ShowTextBase {

	public TextShowOp() {
	}

	public TextShowOp(PdfString string) {
		this.string = string;
	}

	public String getTypeName() {
		return "Tj";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		showString(rc, string);
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// The top operand is cast to PdfString, so any other operand type throws a
		// ClassCastException.
		string = (PdfString) operands.pop();
	}
}
