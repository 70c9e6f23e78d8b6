/*
 * Holds a pattern name for the SCN operator, writes it as "name SCN" and reads it back; it defines
 * no rendering step of its own.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.parse.OperandStack;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets a pattern as the stroking color (SCN with a pattern name).
 */
public final class ImageResourceOp extends PdfBaseObject {
	private PdfName pattern;

	public ImageResourceOp() {
	}

	public ImageResourceOp(PdfName pattern) {
		this.pattern = pattern;
	}

	public void writeTo(OutputStream out) throws PdfException, IOException {
		writeValue(out, pattern);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "SCN";
	}

	public PdfName getPattern() {
		return pattern;
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// Only the name is popped; any colour components pushed before it stay on the operand
		// stack.
		pattern = getNameValue(operands);
	}
}
