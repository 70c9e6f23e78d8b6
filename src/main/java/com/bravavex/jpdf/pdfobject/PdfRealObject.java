/*
 * Composite whose head refers to a page: setters store the page's attributes reference at element
 * 0, and getRealValue turns the head back into a PdfPage, through the document's page tree when
 * the head is a number. Kind and operand handling come unchanged from the base class.
 */
package com.bravavex.jpdf.pdfobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

import java.io.IOException;

public class PdfRealObject
    extends PdfCompositeObject {

  public PdfRealObject() {
    super();
  }

  public PdfRealObject(final int size) {
    super(size);
  }

  private PdfRealObject(final PdfRealObject source) {
    super(source);
  }

  public PdfRealObject(final PdfPage head, final int kind, final PdfNumber2[] operands) throws
      PdfException, IOException {
    // Stores the page's attributes reference, not the page itself, as the head.
    this(head.getAttributes(), kind, operands);
  }

  public PdfRealObject(final IndirectRef head, final int kind, final PdfNumber2[] operands) throws
      PdfException, IOException {
    super(head, kind, operands);
  }

  public PdfObject copy() {
    return new PdfRealObject(this);
  }

  public PdfPage getRealValue() throws PdfException, IOException {
    PdfObject head = getHead();
    if (PdfPage.isPage(head)) {
      return (PdfPage) head;
    }
    else if (PdfNumber2.isNumber(head)) {
      // A numeric head is looked up one position further on in the page tree: head 0 reads
      // getPageAt(1).
      return getDocument().getPageTree(true).getPageAt(
          ( (PdfNumber2) head).intValue() + 1);
    }
    else {
      return null;
    }
  }

  public void setPageNumber(final int pageNumber) throws PdfException, IOException {
    // pageNumber goes to getPageAt unchanged and that page's attributes reference becomes the
    // head; the inner array needs a document for the lookup.
    setValue(getDocument().getPageTree(true).getPageAt(
        pageNumber).getAttributes());
  }

  public void setRealValue(final PdfPage value) throws PdfException, IOException {
    setValue(value.getAttributes());
  }

  public static PdfRealObject wrapRealObject(PdfArray array) {
    // Shares the caller's array instead of the empty one made by the constructor.
    PdfRealObject result = new PdfRealObject();
    result.array = array;
    return result;
  }
  
}
