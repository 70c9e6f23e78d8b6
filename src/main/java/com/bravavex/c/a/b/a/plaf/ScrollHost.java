package com.bravavex.c.a.b.a.plaf;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Holds the view of a scroll pane that is scrolled to its start once shown.
 */
class ScrollHost {
  /** The view scrolled. */
  final JComponent view;

  ScrollHost(JComponent view) {
    this.view = view;
  }

  /** Scrolls the view to its start once the pending events are handled. */
  void scrollToStart() {
    SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
  }
}
