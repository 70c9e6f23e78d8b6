package com.bravavex.jpdf.view;

/**
 * Marks the viewer that holds page views, so that a page view can find it
 * among its parents.
 */
public interface ViewerListener {
}
