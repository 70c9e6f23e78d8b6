package com.bravavex.c.a.b.a.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action class which delegates calls to Control. */
class DelegatingAction extends AbstractAction {
  private final Settings settings;

  /** Action name. */
  private static final String actionName = decode("").intern();

  /**
   * Constructs a DelegatingAction for the specified Settings.
   *
   * @param settings the Settings this DelegatingAction belongs to
   */
  public DelegatingAction(Settings settings) {
    super(actionName);
    this.settings = settings;
  }

  public void actionPerformed(ActionEvent e) {
    settings.control.perform();
  }

  public boolean isEnabled() {
    return settings.control.isEnabled();
  }

  /** Decodes an obfuscated string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 11;
          break;
        case 1:
          key = 38;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 125;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
