package com.bravavex.c.a.b.a.plaf;

import java.awt.Rectangle;

/** Task which makes a view component visible by scrolling. */
class ScrollToVisibleTask implements Runnable {
  private final ScrollHost host;

  /**
   * Constructs a ScrollToVisibleTask for a ScrollHost.
   *
   * @param host the ScrollHost this ScrollToVisibleTask is for
   */
  ScrollToVisibleTask(ScrollHost host) {
    this.host = host;
  }

  public void run() {
    host.view.scrollRectToVisible(new Rectangle(host.view.getWidth(), host.view.getHeight()));
  }
}
