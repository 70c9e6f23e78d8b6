/*
 * Holds a line join style as an int, writes it as "value j" and, when run, stores it in the render
 * context's lineJoin field.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the line join style (j).
 */
public final class LineJoinOp extends PdfBaseObject {
	private int value;

	public LineJoinOp() {
	}

	public LineJoinOp(int value) {
		this.value = value;
	}

	public void writeTo(OutputStream out) throws IOException {
		writeInt(out, value);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "j";
	}

	public void writeTrailer(RenderContext rc) {
		rc.lineJoin = value;
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// The value is kept as read, with no range check, and written back unchanged.
		value = getBooleanValue(operands);
	}
}
