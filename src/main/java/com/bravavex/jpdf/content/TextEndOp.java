/*
 * Operator ET. checkType throws a RenderException unless the render state is 6, the state BT sets.
 * writeTrailer puts the state back to 0.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderException;

/**
 * Ends a text object (ET).
 */
public final class TextEndOp extends PdfBaseObject {
	public String getTypeName() {
		return "ET";
	}

	protected void checkType(RenderContext rc) throws RenderException {
		int state = rc.state;
		if (state != 6) {
			throw new RenderException(getTypeName(), state);
		}
	}

	public void writeTrailer(RenderContext rc) {
		rc.state = 0;
	}
}
