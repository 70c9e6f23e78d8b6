package com.bravavex.model.list;

import com.bravavex.common.ui.swing.ItemContainer;
import com.bravavex.jpdf.objects.PdfCounter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Loader for ItemLists from properties.
 * <p>
 * Numbered name and value entries are read, starting at 1, until an index without a value is
 * found.
 */
public class PropertiesLoader {
  /** Key prefix, value key suffix, name key suffix and error message prefix. */
  private static final String [] keyTemplates =
      new String [] {decode("").intern(),
                     decode("").intern(),
                     decode("").intern(),
                     decode("").intern()};

  /**
   * Returns the list of items read from the specified Properties.
   *
   * @param properties the Properties to read
   * @return the list of items
   * @throws IllegalArgumentException if a name has no value
   */
  public static ItemContainer loadFromProperties(Properties properties) {
      int sharedCount = ItemList.counter;
        List returnList = new ArrayList();
        for (int i = 1;; i++) {
          String nameKey = keyTemplates[0]+i+keyTemplates[2];
          String name = properties.getProperty(nameKey);
          String valueKey = keyTemplates[0]+i+keyTemplates[1];
          String value = properties.getProperty(valueKey);
          if ( ((name != null) || (sharedCount!=0)) && (value == null) && (sharedCount==0)) {
              throw new IllegalArgumentException(keyTemplates[3] + name);
          }
          if (value != null) {
              returnList.add(new NamedValue(name, value));
              if(sharedCount!=0){
                 int count = PdfCounter.count;
                 count++;
                  PdfCounter.count = count;
                 break;
              }

          } else {
            break;
          }
        }
    return new ItemList(returnList);
  }

  /** Decodes an obfuscated string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 12;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 51;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
