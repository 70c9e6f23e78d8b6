/*
 * Holds the start point of a subpath, writes it as "x y m" and, when run, checks the path state
 * before moving to the point.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Begins a new subpath (m).
 */
public final class MoveToOp extends PdfBaseObject {
	private float x;
	private float y;

	public MoveToOp() {
	}

	public MoveToOp(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void writeTo(OutputStream out) throws IOException {
		writeString(out, formatFloat(x));
		out.write(' ');
		writeString(out, formatFloat(y));
		out.write(' ');
		writeString(out, getTypeName());
	}

	public String getTypeName() {
		return "m";
	}

	/**
	 * Allowed only in state 0 or 1, so a move can start a path or follow another move; state 2,
	 * for example, throws RenderException with "m" and the state. Afterwards the state is 1.
	 */
	protected void checkType(RenderContext rc) throws RenderException {
		int state = rc.state;
		if (state != 0 && state != 1) {
			throw new RenderException(getTypeName(), state);
		}
		rc.state = 1;
	}

	public void writeTrailer(RenderContext rc) {
		rc.moveTo(x, y);
	}

	public void setParameter(OperandStack operands) throws PdfException {
		// y was pushed last, so it is popped before x.
		y = getNumberValue(operands);
		x = getNumberValue(operands);
	}
}
