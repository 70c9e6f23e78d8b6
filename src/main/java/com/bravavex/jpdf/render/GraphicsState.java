/*
 * Holds the text and graphics parameters that q saves and Q restores. copy clones every field
 * shallowly and then gives the copy its own text and line matrices, so later changes to those
 * don't reach the saved state, while font stays shared.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.glyphlist.FontProgram;

import java.awt.geom.AffineTransform;

/**
 * 内容流的图形状态与文本状态 (由 q/Q 保存和恢复)
 */
public final class GraphicsState implements Cloneable {
	public float flatness = 1.0F;
	public FontProgram font;
	public float fontSize = 1.0F;
	public int renderMode;
	public AffineTransform textMatrix = new AffineTransform();
	public AffineTransform lineMatrix = new AffineTransform();
	public float horizontalScaling = 1.0F;
	public float rise;
	public float textX;
	public float charSpacing;
	public float wordSpacing;
	public float leading;

	public GraphicsState copy() {
		try {
			GraphicsState gs = (GraphicsState) clone();
			gs.textMatrix = new AffineTransform(textMatrix);
			gs.lineMatrix = new AffineTransform(lineMatrix);
			return gs;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
