/*
 * Serves an explicit list of page numbers: in mode 0 positions index the array, and in other modes
 * they pass through unchanged.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.objects.PdfDocument;

public class IndexedPageNavigator extends PageNavigator
{
    int[] pageIndexes = null;

    public IndexedPageNavigator(PdfDocument document, int[] indexes) {
        super(document);
        pageIndexes = indexes;
    }

    public int getPageCount() {
        return pageIndexes.length;
    }

    public int mapIndex(int num) {
        int result = num;
        if(PageNavigator.mode == 0)
            result = num >= pageIndexes.length ? -1 : pageIndexes[num];
        return result;
    }
}
