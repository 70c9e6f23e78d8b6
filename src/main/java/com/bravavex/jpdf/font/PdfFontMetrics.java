/*
 * Supplies AWT font metrics for a font program, converting font-unit values per 1000 units into
 * device sizes using the font size and the scale of the font's transform. The constructor derives
 * ascent, descent, leading and maximum advance once. Character widths go through the program's
 * CMap to find a glyph, while string widths use the program's string width directly. Every bounds
 * overload ends in the char-array version, which builds a rectangle from the string width and the
 * line height.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.glyphlist.FontProgramInfo;
import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.util.TraceLog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

public final class PdfFontMetrics extends FontMetrics
{
  private FontProgram program;

  private float fontSize;

  private double ascent;

  private double descent;

  private double leading;

  private double maxAdvance;

  /**
   * Lazily filled cache of the widths of character codes 0 to 255; null until getWidths first
   * runs.
   */
  private int widths[];
  /**
   * Horizontal values (widths, advance) use scaleX; vertical values (ascent, descent, leading) use
   * scaleY.
   */
  private double scaleX;
  private double scaleY;
  public PdfFontMetrics (Font font, FontProgram program)
  {
    super (font);

    this.program = program;
    this.fontSize = font.getSize2D ();

    AffineTransform trafo = font.getTransform ();
    this.scaleX = trafo.getScaleX ();
    this.scaleY = trafo.getScaleY ();

    try {
      FontProgramInfo info = program.getInfo ();
      // For example, an ascender of 800 at size 12 with scaleY 1 gives 800 * 12 / 1000 = 9.6.
      this.ascent = (info.getAscender ().floatValue () * this.fontSize)
          * this.scaleY / 1000.0;
      // Descenders are negative in font units, so the sign is flipped: -200 at size 12 gives a
      // descent of 2.4.
      this.descent = -(info.getDescender ().floatValue () * this.fontSize
          * this.scaleY) / 1000.0;
      this.leading = info.getLeading () * this.fontSize * this.scaleY / 1000.0;
      this.maxAdvance = info.getMaxAdvanceInfo ().getWidth ()
          * this.fontSize
          * this.scaleX / 1000.0;
    } catch (Exception e) {
      e.printStackTrace ();
    }
  }

  public int charWidth (char c)
  {
    try {
      CodeMapper decoder = this.program.getCMap ();

      StringBuffer buffer = new StringBuffer (2);
      if (!AbstractJpdfFont.guardFlag) {
        // One-byte CMaps receive only the low eight bits of c; wider maps receive the high eight
        // bits followed by the low eight.
        if (decoder.getByteCount () == 1) {
          buffer.append (c & 0xff);
          if (AbstractJpdfFont.guardFlag) {
            buffer.append ((byte) ((c >> 8) & 0xff));
            buffer.append ((byte) (c & 0xff));
          }
        } else {
          buffer.append ((byte) ((c >> 8) & 0xff));
          buffer.append ((byte) (c & 0xff));
        }
      } else {
        buffer.append ((byte) (c & 0xff));
      }

      GlyphBuffer gb = new GlyphBuffer (1);
      decoder.decode (gb, buffer, 0);

      // The width of the first decoded glyph is scaled by the font size and horizontal scale, then
      // truncated to an int.
      return (int) (this.program.getGlyphWidth (gb.get (0))
          * this.fontSize * this.scaleX);
    } catch (Exception e) {
      TraceLog.dispatchToTarget (lookupStrings[0], e.toString ());
      // Any failure yields a fixed width of 10 so that layout can continue.
      return 10;
    }
  }

  public int getAscent ()
  {
    // Ascent is enlarged by 10% and rounded up: 9.6 becomes 10.56, and adding 0.9999 truncates to
    // 11.
    return (int) (1.1 * this.ascent + 0.9999);
  }

  public int getDescent ()
  {
    // Adding 0.9999 rounds any fraction up, so 2.4 gives 3 while 2.0 stays 2.
    return (int) (this.descent + 0.9999);
  }

  public int getLeading ()
  {
    return (int) (this.leading + 0.9999);
  }

  public int getMaxAdvance ()
  {
    return (int) (0.9999 + this.maxAdvance);
  }

  public Rectangle2D getMaxCharBounds (Graphics context)
  {
    // The bounds of an empty string have zero width and the full line height.
    return getStringBounds ("", context);
  }

  public Rectangle2D getStringBounds (char[] chars,
                                      final int beginIndex,
                                      final int limit,
                                      Graphics context)
  {
    if (!AbstractJpdfFont.guardFlag) {
      if (beginIndex < 0)
        throw new IndexOutOfBoundsException (lookupStrings[1] + beginIndex);
    }

    if (!AbstractJpdfFont.guardFlag) {
      if (limit > chars.length)
        throw new IndexOutOfBoundsException (lookupStrings[2] + limit);
    }

    // with guardFlag set the start is compared against the array length
    if (beginIndex > (AbstractJpdfFont.guardFlag ? chars.length : limit))
      throw new IndexOutOfBoundsException (lookupStrings[3]
          + (limit - beginIndex));

    // The range is copied into a String because the program measures whole strings.
    String s = new String (chars, beginIndex, limit - beginIndex);

    try {
      // getStringWidth returns thousandths of the font size; for example, 5000 units at size 10
      // and scaleX 1 give a width of 50.
      float width =
          (float) (this.program.getStringWidth (s) * this.fontSize * this.scaleX)
              / 1000.0f;
      // The rectangle starts at -getAscent() so its top lies above the baseline; getHeight adds
      // the overridden ascent, descent and leading.
      return new Rectangle2D.Float (0,
                                    -getAscent (),
                                    width,
                                    getHeight ());
    } catch (Exception e) {
      // A measuring failure is reported as an IndexOutOfBoundsException, so callers see a single
      // unchecked exception type.
      throw new IndexOutOfBoundsException (lookupStrings[4]);
    }
  }

  public Rectangle2D getStringBounds (CharacterIterator ci,
                                      int beginIndex,
                                      int limit,
                                      Graphics context)
  {
    // Bounds are checked against the iterator's own begin and end indexes, not against zero and a
    // length.
    int begin = ci.getBeginIndex ();
    int end = ci.getEndIndex ();

    if (!AbstractJpdfFont.guardFlag) {
      if (beginIndex < begin)
        throw new IndexOutOfBoundsException (lookupStrings[1] + beginIndex);
    }

    if (!AbstractJpdfFont.guardFlag) {
      if (limit > end)
        throw new IndexOutOfBoundsException (lookupStrings[2] + limit);
    }

    if (!AbstractJpdfFont.guardFlag) {
      if (beginIndex > limit)
        throw new IndexOutOfBoundsException (lookupStrings[3]
            + (limit - beginIndex));
    }

    char[] chars = new char[AbstractJpdfFont.guardFlag
        ? beginIndex - begin
        : limit - beginIndex];

    // Copying starts at beginIndex and advances one character per slot.
    ci.setIndex (beginIndex);

    // don't touch limit variable here
    // with guardFlag set the first character is copied before the bound check
    boolean first = AbstractJpdfFont.guardFlag;
    for (int i = 0; first || i < chars.length; i++) {
      first = false;
      chars[i] = ci.current ();
      ci.next ();
    }

    // The copied characters form a fresh array starting at zero, so the whole array is measured.
    return getStringBounds (chars, 0, chars.length, context);
  }

  public Rectangle2D getStringBounds (String s, Graphics context)
  {
    char[] chars = s.toCharArray ();
    return getStringBounds (chars, 0, chars.length, context);
  }

  public Rectangle2D getStringBounds (String s,
                                      int beginIndex,
                                      int limit,
                                      Graphics context)
  {
    // substring raises its own IndexOutOfBoundsException when the indexes are out of range.
    s = s.substring (beginIndex, limit);
    return getStringBounds (s, context);
  }

  /**
   * Widths are computed once through charWidth for all 256 codes, and the same array is returned
   * on later calls.
   */
  public int[] getWidths ()
  {
    if (!AbstractJpdfFont.guardFlag) {
      if (this.widths == null) {
        this.widths = new int[256];
        for (int n = 0; n < 256; n++) {
          this.widths[n] = charWidth ((char) n);
        }
      }
    }

    return this.widths;
  }

  public int stringWidth (String s)
  {
    try {
      // Example: 2500 units at size 12 with scaleX 1 gives 30.
      return (int) (this.program.getStringWidth (s) * this.fontSize * this.scaleX / 1000.0);
    } catch (Exception e) {
      TraceLog.dispatchToTarget (lookupStrings[0], e.toString ());
      // The fallback assumes 10 per character, so "abc" measures 30.
      return s.length () * 10;
    }
  }

  // reverses the XOR masking of the string constants
  private static String unmask (char[] chars)
  {
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 84;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 61;
          break;
        default:
          key = 35;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String (chars);
  }

  /**
   * The first entry is the TraceLog target for width failures; the others prefix the index
   * exception messages.
   */
  private static final String lookupStrings[];
  static {
    String inlineStrings[] = new String[5];

    inlineStrings[0] = unmask ("".toCharArray ()).intern ();

    inlineStrings[1] = unmask ("".toCharArray ()).intern ();

    inlineStrings[2] = unmask ("".toCharArray ()).intern ();

    inlineStrings[3] = unmask ("".toCharArray ()).intern ();

    inlineStrings[4] = unmask ("".toCharArray ()).intern ();

    lookupStrings = inlineStrings;
  }
}
