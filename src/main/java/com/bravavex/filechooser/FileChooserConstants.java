/*
 * Holds two string constants that are decoded when the class loads. Each character is XOR-ed with
 * a key chosen by its position modulo five.
 */
package com.bravavex.filechooser;

import com.bravavex.c.a.b.a.plaf.DefaultStyledComponent;

public class FileChooserConstants extends DefaultStyledComponent
{
   public static final String STR_PRIMARY   = decode("");
   public static final String STR_SECONDARY = decode("");
   
   // Reverses the XOR encoding applied to the string constants
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         // Position 0 uses 34 and position 6 (6 mod 5 = 1) uses 21; these keys differ from those
         // in ChooserPropertyListener, so the two decoders cannot be swapped for each other.
         switch (i % 5)
         {
            case 0:
               key = 34;
               break;
            case 1:
               key = 21;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 97;
               break;
            default:
               key = 54;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
