/*
 * Maps positions onto consecutive document pages from a fixed offset: with offset 5, position 1
 * gives page 5 and position 3 gives page 7.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.objects.PdfDocument;

public class RangePageNavigator extends PageNavigator
{
    int pageOffset = -1;

    public RangePageNavigator(PdfDocument document, int offset) {
        super(document);
        pageOffset = offset;
    }

    public int getPageCount() {
        return 1;
    }

    public int mapIndex(int num)
    {
        return pageOffset + num - 1;
    }
}
