package com.bravavex.c.a.b.a.plaf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Property change listener which causes a refresh of the settings on receipt of a property change
 * event.
 */
class PropertyChangeReloader implements PropertyChangeListener {
  private final Settings settings;

  /** Property name. */
  private static final String propertyName = decode("").intern();

  /**
   * Constructs a PropertyChangeReloader for the specified Settings.
   *
   * @param settings the Settings this PropertyChangeReloader is associated with
   */
  PropertyChangeReloader(Settings settings) {
    this.settings = settings;
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (propertyName.equals(e.getPropertyName())) {
      settings.reload();
    }
  }

  /** Decodes an obfuscated string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 92;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
