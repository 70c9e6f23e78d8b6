package com.bravavex.jpdf.view;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * A view that displays one page of a PDF document and maps points
 * between the view and the page.
 */
public interface PdfView {

  /**
   * Returns the page point under the given point of the parent panel.
   */
  Point2D viewToPage(Point p);

  /**
   * Returns the point of the view at the given page point.
   */
  Point pageToView(Point2D p);
}
