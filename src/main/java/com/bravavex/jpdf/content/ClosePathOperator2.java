/*
 * Operator with no operands whose rendering step pops the render context's saved graphics state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

public final class ClosePathOperator2 extends StateZeroOperator {
	public String getTypeName() {
		return "";
	}

	public void writeTrailer(RenderContext gs) {
		gs.restoreState();
	}
}
