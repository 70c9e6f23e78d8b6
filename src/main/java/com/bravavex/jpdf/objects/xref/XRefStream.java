package com.bravavex.jpdf.objects.xref;

import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;

/**
 * A cross-reference stream: a stream whose /Type is /XRef.
 */
public final class XRefStream {

    private XRefStream() {
    }

    /** Whether the object is a cross-reference stream. */
    public static boolean isInstance(PdfObject object) {
        return object instanceof PdfStream2
                && PdfKeys.XREF_TYPE.equals(((PdfStream2) object).lookup(PdfKeys.NODE_TYPE));
    }
}
