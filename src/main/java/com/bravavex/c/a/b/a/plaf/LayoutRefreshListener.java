package com.bravavex.c.a.b.a.plaf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Listener used to cause layout configurations to be reloaded. */
class LayoutRefreshListener implements PropertyChangeListener {
  private final ResizableLayoutUI layoutUi;

  /** Property name. */
  private static final String propertyName = decode("").intern();

  /**
   * Constructs a LayoutRefreshListener for the specified ResizableLayoutUI.
   *
   * @param layoutUi the ResizableLayoutUI this LayoutRefreshListener belongs to
   */
  private LayoutRefreshListener(ResizableLayoutUI layoutUi) {
    this.layoutUi = layoutUi;
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals(propertyName)) {
      layoutUi.configureLayout();
      layoutUi.component.revalidate();
      layoutUi.component.repaint();
    }
  }

  /** @param marker the AccessMarker granting access to this constructor */
  LayoutRefreshListener(ResizableLayoutUI layoutUi, AccessMarker marker) {
    this(layoutUi);
  }

  /** Decodes an obfuscated string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
