package com.bravavex.jpdf.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Brings the scroll pane back to the position it showed before it was resized.
 */
final class ResizeListener extends ComponentAdapter {

  private final PageScrollPane pane;

  ResizeListener(PageScrollPane pane) {
    this.pane = pane;
  }

  public void componentResized(ComponentEvent e) {
    pane.restorePosition();
  }
}
