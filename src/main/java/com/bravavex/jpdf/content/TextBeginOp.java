/*
 * Operator BT. checkType throws a RenderException unless the render state is 0, then sets state 6.
 * writeTrailer resets the text matrix and the line matrix to identity.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderException;

/**
 * Begins a text object (BT).
 */
public final class TextBeginOp extends PdfBaseObject {
	public String getTypeName() {
		return "BT";
	}

	protected void checkType(RenderContext rc) throws RenderException {
		int state = rc.state;
		if (state != 0) {
			throw new RenderException(getTypeName(), state);
		}
		rc.state = 6;
	}

	public void writeTrailer(RenderContext rc) {
		rc.graphicsState.textMatrix.setToIdentity();
		rc.graphicsState.lineMatrix.setToIdentity();
	}
}
