package com.bravavex.jpdf.view;

import java.awt.geom.Point2D;

/**
 * A position in a document: a page and a point on that page.
 */
public final class PageAction {

  private final int pageIndex;
  private final Point2D origin;

  /**
   * @param pageIndex The zero based index of the page.
   * @param origin The point on the page, in page coordinates.
   */
  public PageAction(int pageIndex, Point2D origin) {
    this.pageIndex = pageIndex;
    this.origin = origin;
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public Point2D getOrigin() {
    return origin;
  }
}
