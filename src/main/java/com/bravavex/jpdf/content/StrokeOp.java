/*
 * Operator S: its writeTrailer tells the render context to stroke the current path.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Strokes the current path (S).
 */
public final class StrokeOp extends StateOneOperator {
	public String getTypeName() {
		return "S";
	}

	public void writeTrailer(RenderContext rc) {
		rc.strokePath();
	}
}
