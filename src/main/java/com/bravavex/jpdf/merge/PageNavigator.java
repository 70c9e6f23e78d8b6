/*
 * Resolves a navigator position to a document page: subclasses supply mapIndex, and getPage
 * applies it and fetches the page from the page tree, keeping the last page so a request for an
 * adjacent number can step to that page's neighbour instead.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;

public abstract class PageNavigator implements PageSource
{
    protected PdfDocument document = null;
    protected PdfPage currentPage = null;
    /**
     * Static, so one value governs every navigator; mode 0 enables the lower bound check and
     * next-page stepping.
     */
    public static int mode;

    PageNavigator(PdfDocument document)
    {
        this.document = document;
    }

    public PdfDocument getDocument()
    {
        return document;
    }

    public PdfPage getPage(int num) throws IOException, PdfException
    {
        // Mode is copied once so the whole call follows a single mode.
        int nOp = mode;
        int num2 = mapIndex(num);
        int lastPage = 1;
        // Mode 0 rejects numbers below 1 or past the document's page count; other modes reject
        // anything above 1.
        if(nOp == 0) {
            if(num2 < 1)
                return null;
            lastPage = document.getNumberOfPages();
        }
        if(num2 > lastPage)
            return null;
        if(nOp != 0 || currentPage == null) {
            currentPage = document.getPageTree(true).getPage(num2);
            if(nOp == 0)
                return currentPage;
        }
        // reuse the cached page's neighbours instead of walking the page tree again
        int neighbour = currentPage.getPageNumber() + 1;
        if(nOp == 0) {
            // With page 4 cached and page 5 requested, this steps to its next page.
            if(num2 == neighbour) {
                currentPage = currentPage.getNext();
                return currentPage;
            }
            neighbour = currentPage.getPageNumber() - 1;
        }
        if(num2 == neighbour) {
            currentPage = currentPage.getPrevious();
            if(nOp != 0)
                currentPage = document.getPageTree(true).getPage(num2);
        } else
            currentPage = document.getPageTree(true).getPage(num2);
        return currentPage;
    }

    public abstract int mapIndex(int num);

    public abstract int getPageCount();
}
