package com.bravavex.jpdf.pdfobject.colorspace;

import java.awt.Color;

/**
 * The DeviceGray colour space, also used where a colour space is missing or unknown.
 */
final class EmptyHandler extends ColorResolver {

	EmptyHandler() {
	}

	public int getComponentCount() {
		return 1;
	}

	public Color toColor(float[] components) {
		float g = component(components, 0);
		return new Color(g, g, g);
	}
}
