/*
 * Composite whose head is expected to be a number: it reads and writes the head as a PdfNumber2
 * and inherits the kind and operand handling unchanged.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public class PdfIntegerObject
    extends PdfCompositeObject {

  public PdfIntegerObject(final int size) {
    super(size);
  }

  public PdfIntegerObject(final PdfIntegerObject source) {
    super(source);
  }

  public PdfIntegerObject(final PdfNumber2 head, final int kind,
                          final PdfNumber2[] operands) throws PdfException, IOException {
    super(head, kind, operands);
  }

  public PdfObject copy() {
    return new PdfIntegerObject(this);
  }

  public PdfNumber2 getIntegerValue() throws PdfException, IOException {
    PdfObject head = getHead();
    // Returns null rather than throwing when the head is not a number, such as an indirect
    // reference.
    return (PdfNumber2) (PdfNumber2.isNumber(head) ? head : null);
  }

  public void setIntegerValue(PdfNumber2 integerValue) throws PdfException, IOException {
    setValue(integerValue);
  }

  /**
   * The size-4 array made by the constructor is replaced at once by the caller's array, which is
   * shared, not copied.
   */
  public static PdfIntegerObject wrapIntegerObject(PdfArray array) {
    PdfIntegerObject result = new PdfIntegerObject(4);
    result.array = array;
    return result;
  }
}
