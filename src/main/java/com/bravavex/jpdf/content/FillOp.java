package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Fills the current path with the nonzero winding rule (f).
 */
public final class FillOp extends StateOneOperator {
	public String getTypeName() {
		return "f";
	}

	public void writeTrailer(RenderContext rc) {
		rc.fillPath(false);
	}
}
