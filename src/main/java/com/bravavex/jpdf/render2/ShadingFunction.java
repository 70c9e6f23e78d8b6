package com.bravavex.jpdf.render2;

/**
 * The color of a shading at a point of shading space.
 */
interface ShadingFunction {
	/**
	 * Stores the color of the point as red, green, blue, alpha (0..255) into out.
	 */
	public void evaluate(double x, double y, float[] out);
}
