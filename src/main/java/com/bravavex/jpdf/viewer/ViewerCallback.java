package com.bravavex.jpdf.viewer;

import java.awt.geom.Point2D;

/**
 * Receives the areas the user selects with the mouse on a page of the view.
 */
public interface ViewerCallback {

	/**
	 * Called when an area of a page was selected.
	 * @param page The physical page number, starting at 1.
	 * @param upperLeft The upper left corner of the area, in page coordinates.
	 * @param lowerRight The lower right corner of the area, in page coordinates.
	 */
	void areaSelected(int page, Point2D upperLeft, Point2D lowerRight);
}
