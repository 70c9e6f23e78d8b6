package com.bravavex.jpdf.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * The viewport of a {@link PageScrollPane}. It finds the page position at a point of the
 * view and scrolls pages into view.
 */
public final class PageViewport extends JViewport {

  /**
   * Returns the page views shown in this viewport.
   */
  public Component[] getPageComponents() {
    Component view = getView();
    if ( view instanceof Container ) {
      return ( (Container)view ).getComponents();
    }
    return null;
  }

  /**
   * Returns the page and the page point at the given point of the view. A point
   * between pages belongs to the last page that starts above or left of it.
   * @param p A point in the coordinates of the page panel.
   * @return the position, or null without pages.
   */
  public PageAction getPositionAt(Point p) {
    Component[] pages = getPageComponents();
    if ( pages == null || pages.length == 0 ) {
      return null;
    }
    int found = 0;
    for ( int i = 0; i < pages.length; i++ ) {
      Rectangle r = pages[i].getBounds();
      if ( r.contains( p ) ) {
        found = i;
        break;
      }
      if ( r.y <= p.y && r.x <= p.x ) {
        found = i;
      }
    }
    PdfPageView view = (PdfPageView)pages[found];
    return new PageAction( found, view.viewToPage( p ) );
  }

  /**
   * Scrolls so that the top of the given page is at the top of the view.
   * @param page The physical page number, starting at 1.
   */
  public void showPage(int page) {
    Component[] pages = getPageComponents();
    if ( pages == null || page < 1 || page > pages.length ) {
      return;
    }
    Rectangle r = pages[page - 1].getBounds();
    Dimension viewSize = getViewSize();
    Dimension extent = getExtentSize();
    int x = Math.max( 0, Math.min( r.x - PageLayout.GAP, viewSize.width - extent.width ) );
    int y = Math.max( 0, Math.min( r.y - PageLayout.GAP, viewSize.height - extent.height ) );
    setViewPosition( new Point( x, y ) );
  }
}
