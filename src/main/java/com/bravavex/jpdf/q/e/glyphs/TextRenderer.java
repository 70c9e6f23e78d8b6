package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.Font;
import java.io.IOException;

/**
 * Paints the glyphs of a text string in the font of the graphics state.
 */
public interface TextRenderer {
    public void showText(RenderContext rc, PdfString pstring, PdfBaseObject origin)
    throws PdfException, IOException;

    public Font getFont();
}
