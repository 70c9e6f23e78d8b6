/*
 * Tracks one press and release on a page view: the press records the view and the point in its
 * parent's coordinates, and the release turns the dragged rectangle into page coordinates for the
 * selection listener.
 */
package com.bravavex.jpdf.view;

import com.bravavex.jpdf.viewer.ViewerCallback;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * Lets the user select an area of a page by dragging the mouse over it, and
 * hands the area to the selection listener.
 */
final class PageMouseHandler implements MouseListener, MouseMotionListener {

  private ViewerCallback selectionListener;
  private PdfPageView pageView;
  private Point start;

  void setSelectionListener(ViewerCallback listener) {
    selectionListener = listener;
  }

  public void mousePressed(MouseEvent e) {
    if (e.getSource() instanceof PdfPageView) {
      pageView = (PdfPageView)e.getSource();
      start = toParent(e);
    } else {
      pageView = null;
    }
  }

  public void mouseReleased(MouseEvent e) {
    PdfPageView view = pageView;
    pageView = null;
    // Clearing pageView first makes a second release without a new press do nothing; a missing
    // listener or page also drops the drag.
    if (view == null || selectionListener == null || view.getPage() == null) {
      return;
    }
    Point end = toParent(e);
    if (end.equals(start)) {
      return;
    }
    // Min and max accept a drag in any direction: from (50,80) to (10,20) gives the corners
    // (10,20) and (50,80), each then passed through clampToBounds.
    Point upperLeft = view.clampToBounds(new Point(Math.min(start.x, end.x), Math.min(start.y, end.y)));
    Point lowerRight = view.clampToBounds(new Point(Math.max(start.x, end.x), Math.max(start.y, end.y)));
    Point2D from = view.unscalePoint(upperLeft);
    Point2D to = view.unscalePoint(lowerRight);
    // The view's zero based index in its parent, plus one, gives the page number starting at 1.
    selectionListener.areaSelected(view.getParent().getComponentZOrder(view) + 1, from, to);
  }

  private Point toParent(MouseEvent e) {
    return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), e.getComponent().getParent());
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
