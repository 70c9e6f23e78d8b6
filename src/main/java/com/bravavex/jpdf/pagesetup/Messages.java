/*
 * Looks up display text in a resource bundle whose name is decoded once when the class loads.
 * lookup returns the bundle's string or, when there is no bundle or the key is missing, the key
 * wrapped in exclamation marks, e.g. key "title" gives "!title!".
 */
package com.bravavex.jpdf.pagesetup;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
   private static final String bundleName;
   private static final ResourceBundle bundle;


   public static String lookup(String key) {
      try {
         if (bundle != null) {
            return bundle.getString(key);
         }
      } catch (MissingResourceException e) {
      }
      return new StringBuffer().append('!').append(key).append('!').toString();
   }

   private Messages() {
   }

   // Decodes the encoded bundle name: XORs each char with a key cycling over five values.
   private static String fromXorChars(char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 19;
            break;
         case 1:
            key = 68;
            break;
         case 2:
            key = 106;
            break;
         case 3:
            key = 12;
            break;
         default:
            key = 59;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return (new String(chars)).intern();
   }

   static {
      bundleName = fromXorChars("".toCharArray());
      // The bundle is loaded only when the decoded name is non-empty; otherwise bundle stays null
      // and every lookup takes the fallback.
      bundle = bundleName.length() > 0 ? ResourceBundle.getBundle(bundleName) : null;
   }
}
