package com.bravavex.jpdf.pdfobject.colorspace;

import java.awt.Color;

/**
 * The Pattern colour space: its colours are patterns painted by the renderer, so the components
 * give no colour of their own; black stands for them.
 */
final class NullHandler extends ColorResolver {

	NullHandler() {
	}

	public int getComponentCount() {
		return 0;
	}

	public Color toColor(float[] components) {
		return Color.black;
	}
}
