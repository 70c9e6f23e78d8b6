/*
 * Keeps a case-insensitive map from a font name and index to a font file, and persists it as text
 * with one "name;index;path" line per entry. The File constructor loads such a text file through
 * putFile. The save method writes the same format back, so a saved map can be reloaded. Keys are
 * FontFileKey objects built from this map, the lowercased name and the index.
 */
package com.bravavex.jpdf.font;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import com.bravavex.util.TraceLog;

final class FontFileMap extends HashMap
{
  public FontFileMap ()
  {
    super ();
  }

  public FontFileMap (File file) throws IOException
  {
    // A missing file leaves the map empty instead of failing.
    if (!file.exists ())
      return;

    BufferedReader reader = new BufferedReader (new FileReader (file));
    try {
      String line = reader.readLine ();
      // with guardFlag set the first line is parsed before the end check
      boolean first = AbstractJpdfFont.guardFlag;
      // Each line must hold a name, an integer index and a path separated by the separator; fewer
      // tokens or a non-numeric index raise unchecked exceptions that the IOException handler does
      // not catch.
      while (first || line != null) {
        first = false;

        StringTokenizer tokenizer = new StringTokenizer (line, String.valueOf (separator));
        String fontName = tokenizer.nextToken ();
        int fontIndex = Integer.parseInt (tokenizer.nextToken ());

        File fontFile = new File (tokenizer.nextToken ());
        // Entries whose path is not an existing regular file are dropped, so the loaded map can be
        // smaller than the text file.
        if (fontFile.isFile ()) {
          putFile (fontName, fontIndex, fontFile);
        }

        line = reader.readLine ();
      }
    } catch (IOException ioe) {
      // Read errors are logged rather than rethrown; the finally block still closes the reader.
      TraceLog.logMessage (lookupStrings[1], lookupStrings[0]);
    } finally {
      reader.close ();
    }
  }

  public void clear ()
  {
    super.clear ();
  }

  File getFile (String name, int index)
  {
    // Lowercasing here and in putFile makes lookups ignore case, so "Arial" and "arial" with the
    // same index share one entry.
    return (File) get (new FontFileKey (this, name.toLowerCase (), index));
  }

  void putFile (String name, int index, File file)
  {
    put (new FontFileKey (this, name.toLowerCase (), index), file);
  }

  public void save (File file) throws IOException
  {
    FileWriter writer = new FileWriter (file);
    for (Iterator iter = keySet ().iterator ();
        AbstractJpdfFont.guardFlag || iter.hasNext ();) {
      FontFileKey key = (FontFileKey) iter.next ();
      // The value is fetched again by the key's name and index; because stored names are already
      // lowercase, the saved file holds lowercase names.
      File value = getFile (FontFileKey.getName (key), FontFileKey
          .getIndex (key));
      StringBuffer sb = new StringBuffer (100);
      sb.append (FontFileKey.getName (key));
      sb.append (separator);
      sb.append (FontFileKey.getIndex (key));
      sb.append (separator);
      // The absolute path is written so the file can be reloaded from any working directory.
      sb.append (value.getAbsolutePath ());
      sb.append ("\n");

      writer.write (sb.toString ());
    }

    writer.close ();
  }

  private final static char separator = ';';

  // reverses the XOR masking of the string constants
  private static String unmask (char[] chars)
  {
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 41;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 125;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String (chars);
  }

  private static final String lookupStrings[];
  static {
    String inlineStrings[] = new String[2];

    inlineStrings[0] = unmask ("".toCharArray ()).intern ();

    inlineStrings[1] = unmask ("".toCharArray ()).intern ();

    lookupStrings = inlineStrings;
  }
}
