/*
 * Holds the string of the ' operator, which ShowTextBase writes as "string '", and when run moves
 * to the next line before showing the string.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;

/**
 * Moves to the next line and shows a text string (').
 */
public final class NextLineShowOp extends ShowTextBase {

	public NextLineShowOp() {
	}

	public NextLineShowOp(PdfString string) {
		this.string = string;
	}

	public String getTypeName() {
		return "'";
	}

	public void writeTrailer(RenderContext rc) throws PdfException, IOException {
		nextLine(rc);
		showString(rc, string);
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// An operand on top that is no PdfString fails the cast with ClassCastException.
		string = (PdfString) operands.pop();
	}
}
