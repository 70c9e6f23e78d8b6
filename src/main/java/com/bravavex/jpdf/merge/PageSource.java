/*
 * Contract for supplying pages from one document by position, with mapIndex converting a position
 * into the document's page number.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

public interface PageSource {

    public PdfDocument getDocument();
    public PdfPage getPage(int num) throws IOException, PdfException;
    public int getPageCount();
    public int mapIndex(int num);
}
