package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Marks the current path as clip with the even-odd rule (W*).
 */
public final class EvenOddFillOp extends StateOneOperator {
	public String getTypeName() {
		return "W*";
	}

	public void writeTrailer(RenderContext rc) {
		rc.clipRule = 2;
	}
}
