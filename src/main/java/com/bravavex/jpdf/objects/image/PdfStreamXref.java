package com.bravavex.jpdf.objects.image;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * An image XObject that is a stencil mask (/ImageMask true): it paints the fill color where its samples are 0.
 */
public final class PdfStreamXref extends ImageResourceBase {

    public PdfStreamXref() {
    }

    private PdfStreamXref(PdfStreamXref source) {
        super(source, source.getData());
    }

    public PdfObject copy() {
        return new PdfStreamXref(this);
    }
}
