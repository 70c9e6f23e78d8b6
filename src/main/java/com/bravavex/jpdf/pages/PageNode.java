/*
 * Base for page wrappers: holds the shared static sequence counter and turns link annotation nodes
 * into PageContent, returning null for any other node.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationLink;

public abstract class PageNode extends BasePage {
  public static int sequence;

  protected PageNode(PdfAnnotationBase node) {
    super(node);
  }

  protected PageNode wrapPage(PdfAnnotationBase node) {
    return PdfAnnotationLink.isLink(node) ? new PageContent((PdfAnnotationLink) node) : null;
  }
}
