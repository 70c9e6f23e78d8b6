package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Marks the current path as clip with the nonzero winding rule (W).
 */
public final class NonZeroFillOp extends StateOneOperator {
	public String getTypeName() {
		return "W";
	}

	public void writeTrailer(RenderContext rc) {
		rc.clipRule = 1;
	}
}
