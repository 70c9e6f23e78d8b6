/*
 * Checks a page view built with no document: points convert between device, view and page space
 * through the zoom and the view's location, and an empty view sizes itself as a 612 by 792 page
 * that zoom scales and rotation turns.
 */
package com.bravavex.jpdf.view;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.junit.Test;

public class PdfPageViewTest {

  @Test
  public void viewPointsAndPagePointsFollowTheZoom() {
    PdfPageView view = new PdfPageView(null, null);
    view.setZoom(2.0F);
    view.setBounds(10, 20, 400, 500);

    // With zoom 2 and location (10, 20), point (110, 220) becomes page (50, 100), since (110 - 10)
    // / 2 = 50 and (220 - 20) / 2 = 100; pageToView multiplies back, and pageToDevice also adds
    // the location.
    Point2D page = view.viewToPage(new Point(110, 220));
    assertEquals(50.0, page.getX(), 1e-6);
    assertEquals(100.0, page.getY(), 1e-6);
    assertEquals(new Point(100, 200), view.pageToView(page));
    assertEquals(new Point(110, 220), view.pageToDevice(page));
    assertEquals(new Point(400, 0), view.clampToBounds(new Point(900, 5)));
  }

  @Test
  public void sizeOfAnEmptyViewIsALetterPageScaledAndRotated() {
    PdfPageView view = new PdfPageView(null, null);
    Insets i = view.getInsets();
    int hi = i.left + i.right;
    int vi = i.top + i.bottom;
    view.setZoom(0.5F);
    assertEquals(new Dimension(612 + hi, 792 + vi), view.getUnscaledSize());
    // Only the page is scaled, 612 × 0.5 = 306 and 792 × 0.5 = 396, while the insets are added
    // unscaled; at 90 degrees width and height swap.
    assertEquals(new Dimension(306 + hi, 396 + vi), view.getScaledSize());
    view.setRotation(90);
    assertEquals(new Dimension(396 + hi, 306 + vi), view.getScaledSize());
  }

  @Test
  public void rotatingTurnsTheSizeAndWrapsAtAFullTurn() {
    PdfPageView view = new PdfPageView(null, null);
    Insets i = view.getInsets();
    Dimension turned = new Dimension(792 + i.left + i.right, 612 + i.top + i.bottom);
    view.rotateClockwise();
    assertEquals(90, view.getRotation());
    assertEquals(turned, view.getUnscaledSize());
    view.rotateClockwise();
    view.rotateClockwise();
    view.rotateClockwise();
    // Four clockwise quarter turns wrap back to 0, and a counter-clockwise turn from 0 gives 270,
    // which swaps the size just as 90 does.
    assertEquals(0, view.getRotation());
    view.rotateCounterClockwise();
    assertEquals(270, view.getRotation());
    assertEquals(turned, view.getUnscaledSize());
  }
}
