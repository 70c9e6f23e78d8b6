package com.bravavex.jpdf.view;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Tells the listeners of the scroll pane when scrolling brings another page
 * to the centre of the view.
 */
final class ScrollListener implements AdjustmentListener {

  private final PageScrollPane pane;
  private int page = 0;

  ScrollListener(PageScrollPane pane) {
    this.pane = pane;
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    PageAction position = pane.getViewPosition();
    if (position == null) {
      return;
    }
    int current = position.getPageIndex() + 1;
    if (current != page) {
      int old = page;
      page = current;
      pane.firePropertyChange(PageScrollPane.POSITION_PROPERTY, old, current);
    }
  }
}
