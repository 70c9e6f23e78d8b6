package com.bravavex.c.a.b.a.plaf;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** FocusListener implementing a repaint on focus change. */
class RepaintOnFocusListener implements FocusListener {
  /** Constructs a RepaintOnFocusListener. */
  RepaintOnFocusListener() {
  }

  public void focusGained(FocusEvent e) {
    e.getComponent().repaint();
  }

  public void focusLost(FocusEvent e) {
    e.getComponent().repaint();
  }
}
