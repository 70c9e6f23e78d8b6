package com.bravavex.jpdf.content;

/**
 * Root of the content stream elements.
 */
public abstract class PdfElement {
	public static boolean skipChecks;
}
