package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;

/**
 * Ends the current path without painting it, applying a pending clip (n).
 */
public final class PathEndOp extends StateOneOperator {
	public String getTypeName() {
		return "n";
	}

	public void writeTrailer(RenderContext rc) {
		rc.endPath();
	}
}
