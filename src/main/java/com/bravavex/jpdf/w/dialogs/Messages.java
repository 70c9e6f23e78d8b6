/*
 * Looks up localized text by key in one resource bundle, loaded once when the class initializes,
 * and returns the key wrapped in exclamation marks when the lookup fails.
 */
package com.bravavex.jpdf.w.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {

  private static final String bundleName = decode("");
  private static final ResourceBundle bundle
      = bundleName.length() == 0 ? null : ResourceBundle.getBundle(bundleName);

  private Messages() {
  }

  /**
   * Restores a string stored in XOR-masked form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static String getMessage(String key) {

    try {
      return bundle.getString(key);
    } catch (MissingResourceException | NullPointerException e) {
      return '!' + key + '!';
    }
  }
}
