package com.bravavex.jpdf.font;

/**
 * Key of a font file map: the font name (lower case) and the index of the font in its file.
 */
final class FontFileKey
{
  private final String name;

  private final int index;

  FontFileKey (FontFileMap map, String name, int index)
  {
    this.name = name;
    this.index = index;
  }

  static String getName (FontFileKey key)
  {
    return key.name;
  }

  static int getIndex (FontFileKey key)
  {
    return key.index;
  }

  public boolean equals (Object o)
  {
    if (!(o instanceof FontFileKey))
      return false;
    FontFileKey other = (FontFileKey) o;
    return index == other.index && name.equals (other.name);
  }

  public int hashCode ()
  {
    return name.hashCode () * 31 + index;
  }
}
