/*
 * Curve operator with four numbers: it pops them from the operand stack, writes them back followed
 * by its name, and on rendering adds a cubic Bézier to the current path.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;

import java.io.IOException;
import java.io.OutputStream;

/**
  * 贝塞尔曲线命令
  */
public final class CurveOperator extends StateOneOperator {
	private float x1;
	private float y1;
	private float x2;
	private float y2;

	public void writeTo(OutputStream out) throws IOException {
		writeFloat(out, x1);
		out.write(' ');
		writeFloat(out, y1);
		out.write(' ');
		writeFloat(out, x2);
		out.write(' ');
		writeFloat(out, y2);
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "";
	}

	public void writeTrailer(RenderContext rc) {
		// The end point (x2, y2) also serves as the second control point, and (x1, y1) is the
		// first.
		rc.path.curveTo(x1, y1, x2, y2, x2, y2);
	}

	public void setParameter(OperandStack records) throws PdfException {
		// Operands come off the stack in reverse order, so the last one pushed becomes y2.
		y2 = getNumberValue(records);
		x2 = getNumberValue(records);
		y1 = getNumberValue(records);
		x1 = getNumberValue(records);
	}
}
