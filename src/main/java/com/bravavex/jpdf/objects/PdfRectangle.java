/*
 * A four-element PDF array holding a rectangle as left, bottom, right, top, which the getters read
 * at indices 0 to 3. The constructors fill all four slots from doubles, ints, a Rectangle2D, a
 * PageFormat or existing numbers, and the setters replace one slot at a time in place. add,
 * insertAt, remove, removeAt, clear and setParent throw, which keeps those operations from
 * altering the array's size or parent. Width and height are absolute differences, and toRectangle
 * normalises the corners, so a rectangle with swapped corners still gives positive sizes.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

public final class PdfRectangle extends PdfArray {

  /**
   * Four texts: index 2 for add and insertAt, index 1 for remove and removeAt, index 3 for clear,
   * and index 0 for setParent.
   */
  private static final String[] messages;

  // XOR-decodes the message texts
  static {
    String[] decoded = new String[4];
    char[] chars0 = "".toCharArray();
    // Each char is XOR-ed with a key that cycles by index modulo 5 through 50, 113, 46, 85 and
    // 126; all four texts use the same cycle.
    for (int index = 0, length = chars0.length; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 126;
          break;
      }
      chars0[index] = (char) (chars0[index] ^ key);
    }
    decoded[0] = new String(chars0).intern();
    char[] chars1 = "".toCharArray();
    for (int index = 0, length = chars1.length; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 126;
          break;
      }
      chars1[index] = (char) (chars1[index] ^ key);
    }
    decoded[1] = new String(chars1).intern();
    char[] chars2 = "".toCharArray();
    for (int index = 0, length = chars2.length; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 126;
          break;
      }
      chars2[index] = (char) (chars2[index] ^ key);
    }
    decoded[2] = new String(chars2).intern();
    char[] chars3 = "".toCharArray();
    for (int index = 0, length = chars3.length; index < length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 126;
          break;
      }
      chars3[index] = (char) (chars3[index] ^ key);
    }
    decoded[3] = new String(chars3).intern();
    messages = decoded;
  }


  //~ Constructors .............................................................

  public PdfRectangle(double x1, double y1, double x2, double y2) {
    super();
    // Order matters because the getters read index 0 as left, 1 as bottom, 2 as right and 3 as
    // top.
    elements.add(new PdfNumber2(x1));
    elements.add(new PdfNumber2(y1));
    elements.add(new PdfNumber2(x2));
    elements.add(new PdfNumber2(y2));
  }


  public PdfRectangle(int x1, int y1, int x2, int y2) {
    super();
    elements.add(new PdfNumber2(x1));
    elements.add(new PdfNumber2(y1));
    elements.add(new PdfNumber2(x2));
    elements.add(new PdfNumber2(y2));
  }


  public PdfRectangle(Rectangle2D rectangle) {
    super();
    // Min and max are used, so a Rectangle2D at x 10, y 20 with width 30 and height 40 becomes [10
    // 20 40 60].
    elements.add(new PdfNumber2(rectangle.getMinX()));
    elements.add(new PdfNumber2(rectangle.getMinY()));
    elements.add(new PdfNumber2(rectangle.getMaxX()));
    elements.add(new PdfNumber2(rectangle.getMaxY()));
  }


  public PdfRectangle(PdfNumber2 x1, PdfNumber2 y1, PdfNumber2 x2, PdfNumber2 y2) {
    super();
    elements.add(x1);
    elements.add(y1);
    elements.add(x2);
    elements.add(y2);
  }


  public PdfRectangle(PageFormat format) {
    super();
    // The origin is fixed at 0,0 and the full page width and height are used, so a 612 by 792
    // format gives [0 0 612 792].
    elements.add(new PdfNumber2(0));
    elements.add(new PdfNumber2(0));
    elements.add(new PdfNumber2(format.getWidth()));
    elements.add(new PdfNumber2(format.getHeight()));
  }


  private PdfRectangle(PdfRectangle rectangle) {
    super(rectangle);
  }


  public PdfRectangle() {
    super();
    // One PdfNumber2 fills all four slots. The setters replace a slot instead of changing the
    // stored number, so setting one side leaves the other three at zero.
    PdfNumber2 number2 = new PdfNumber2(0);
    elements.add(number2);
    elements.add(number2);
    elements.add(number2);
    elements.add(number2);
  }


  //~ Methods ..................................................................

  public final void add(PdfObject pdfObject) throws PdfException {
    // Operations that change the size are refused so the fixed four slots the getters index into
    // stay in place.
    throw new PdfException(messages[2]);
  }


  public final void clear() {
    // Unlike the other refusals this throws an unchecked RuntimeException, since this method
    // declares no PdfException.
    throw new RuntimeException(messages[3]);
  }


  public final PdfObject copy() {
    return new PdfRectangle(this);
  }


  public final float getHeight() {
    // abs makes the result independent of corner order: bottom 700 and top 100 give 600, the same
    // as bottom 100 and top 700.
    return Math.abs(getTop() - getBottom());
  }

  public final float getWidth() {
    return Math.abs(getRight() - getLeft());
  }

  public final float getRight() {
    // Each getter casts its slot to PdfNumber2 and narrows the value to float.
    return ((PdfNumber2)elements.get(2)).floatValue();
  }

  public final float getLeft() {
    return ((PdfNumber2)elements.get(0)).floatValue();
  }

  public final float getTop() {
    return ((PdfNumber2)elements.get(3)).floatValue();
  }

  public final float getBottom() {
    return ((PdfNumber2)elements.get(1)).floatValue();
  }

  public final void insertAt(int uint, PdfObject pdfObject) throws PdfException {
    throw new PdfException(messages[2]);
  }


  public final void remove(PdfObject pdfObject) throws PdfException {
    throw new PdfException(messages[1]);
  }

  public final void removeAt(int uint) throws PdfException {
    throw new PdfException(messages[1]);
  }


  public final void setBottom(float y) {
    // Only slot 1 is replaced; the other three corners keep their numbers.
    elements.set(1, new PdfNumber2(y));
  }


  public final void setBottom(PdfNumber2 number2) {
    elements.set(1, number2);
  }


  public final void setLeft(float x) {
    elements.set(0, new PdfNumber2(x));
  }


  public final void setLeft(PdfNumber2 number2) {
    elements.set(0, number2);
  }


  public final void setParent(PdfArray parent) throws PdfException {
    // A rectangle cannot be given a parent array; every call throws with messages[0].
    throw new PdfException(messages[0]);
  }


  public final void setRight(float x) {

    elements.set(2, new PdfNumber2(x));
  }


  public final void setRight(PdfNumber2 number2) {
    elements.set(2, number2);
  }


  public final void setTop(float y) {
    elements.set(3, new PdfNumber2(y));
  }


  public final void setTop(PdfNumber2 number2) {
    elements.set(3, number2);
  }


  public final Rectangle2D toRectangle() {
    float left = getLeft();
    float bottom = getBottom();
    float right = getRight();
    float top = getTop();
    Rectangle2D.Float ret = new Rectangle2D.Float();
    // setFrameFromDiagonal orders the corners, so left 100, bottom 50, right 20, top 10 gives x
    // 20, y 10, width 80, height 40.
    ret.setFrameFromDiagonal(left, bottom, right, top);
    return ret;
  }


}
