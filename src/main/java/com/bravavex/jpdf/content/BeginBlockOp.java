/*
 * Records the q operator and, when run, calls saveState on the render context.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Saves the graphics state (q).
 */
public final class BeginBlockOp extends StateZeroOperator {
	public String getTypeName() {
		return "q";
	}

	public void writeTrailer(RenderContext rc) {
		rc.saveState();
	}
}
