/*
 * Appends indices to a flat PdfArray of (start, length) pairs, the layout whose lengths
 * PdfPage.loadEntries sums; it does nothing while PdfPage.skipFlag is nonzero.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber2;

import java.io.IOException;

final class RangeEncoder
{
  // extends the last (start, length) pair when index follows it, else starts a new pair
  static void appendRange(PdfArray array, int index)
    throws PdfException, IOException
  {
    int fastFlag = PdfPage.skipFlag;

    int count = array.size();
    if (fastFlag == 0)
    {
      if (count != 0)
      {
        // The test uses the last start plus one: [3 1] then 4 gives [3 2], and a following 5 opens
        // [3 2 5 1].
        int value = ((PdfNumber2)array.get(count - 2)).intValue();

        if (index == value + 1)
        {
          value = ((PdfNumber2)array.get(count - 1)).intValue();
          array.set(count - 1, new PdfNumber2(value + 1));
          return;
        }
      }

      array.add(new PdfNumber2(index));
      array.add(new PdfNumber2(1));
    }
  }
}
