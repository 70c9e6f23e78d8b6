package com.bravavex.c.a.b.a.plaf;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Listener class used to set the cursor of a component to a hand. */
class HandCursorListener extends MouseAdapter {
  /** Constructs a HandCursorListener. */
  HandCursorListener() {
  }

  public void mouseEntered(MouseEvent e) {
    e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void mouseExited(MouseEvent e) {
    e.getComponent().setCursor(Cursor.getDefaultCursor());
  }
}
