/*
 * Declares the page accessors that PdfPage implements. It has getter and setter pairs for
 * resources, annotations, thumbnail, rotation and structure parent, plus read-only access to the
 * content-stream array and its two string elements. updateContents rewrites that array.
 * getRotatedPage returns another PageAccess loaded from the same document. Every method may throw
 * PdfException or IOException from the underlying object access.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public interface PageAccess
{
  abstract PdfPageTree getResources()
    throws IOException, PdfException;

  abstract com.bravavex.jpdf.page.PdfPage getAnnotations()
    throws PdfException,IOException;

  abstract PdfArray getContentStreams()
    throws PdfException,IOException;

  abstract PdfResourcesDict getThumbnail()
    throws IOException, PdfException;

  abstract PdfString getFileName()
    throws PdfException,IOException;

  /**
   * In PdfPage, getContents and getFileName return elements 0 and 1 of the getContentStreams
   * array.
   */
  abstract PdfString getContents()
    throws PdfException,IOException;

  abstract int getRotate()
    throws PdfException,IOException;

  abstract PageAccess getRotatedPage()
    throws PdfException, IOException;

  abstract int getStructParent()
    throws PdfException,IOException;

  abstract void setResources(PdfPageTree resources)
    throws IOException, PdfException;

  abstract void setAnnotations(com.bravavex.jpdf.page.PdfPage annotations)
    throws PdfException,IOException;

  abstract void setStructParent(int structParent)
    throws PdfException,IOException;

  abstract void setThumbnail(PdfResourcesDict thumbnail)
    throws IOException, PdfException;

  /**
   * PdfPage stores the long as given, but getRotate reads it back with intValue.
   */
  abstract void setRotate(long rotation)
    throws PdfException,IOException;

  abstract void updateContents()
    throws PdfException, IOException;
}
