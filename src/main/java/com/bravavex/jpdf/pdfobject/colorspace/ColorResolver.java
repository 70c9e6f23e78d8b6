package com.bravavex.jpdf.pdfobject.colorspace;

import java.awt.Color;

/**
 * Turns the colour components of a colour space into a colour.
 */
public abstract class ColorResolver {

	public static int flag = 0;

	/**
	 * Returns the number of colour components of the colour space.
	 */
	public abstract int getComponentCount();

	/**
	 * Returns the colour of the components (values from 0 to 1, or as the colour space defines them).
	 */
	public abstract Color toColor(float[] components);

	public Color resolve(float[] components) {
		return toColor(components);
	}

	static float clamp(float f) {
		return f < 0 ? 0 : (f > 1 ? 1 : f);
	}

	static float component(float[] c, int i) {
		return (c != null && i < c.length) ? clamp(c[i]) : 0;
	}
}
