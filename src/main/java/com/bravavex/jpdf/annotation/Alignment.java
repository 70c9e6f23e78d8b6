/*
 * Integer alignment codes: left is 1, center 0, right 2.
 */
package com.bravavex.jpdf.annotation;

public interface Alignment
{
	public static final int LEFT = 1;
	public static final int CENTER = 0;
	public static final int RIGHT = 2;
}
