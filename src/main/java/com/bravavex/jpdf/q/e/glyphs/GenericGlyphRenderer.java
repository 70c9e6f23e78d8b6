package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.geom.Area;
import java.io.IOException;

/**
 * Renders text of a font that is neither a simple nor a CID font: every byte is a glyph code
 * whose outline and advance come from the font program itself.
 */
public final class GenericGlyphRenderer extends GlyphRenderer {
    protected int[] codes;

    GenericGlyphRenderer(final AbstractJpdfFont font) {
        this.font = font;
        codes = new int[1];
    }

    protected Area createGlyphArea(int code, int width, RenderContext rc) {
        Area glyphArea = (Area)state.getGlyphArea(code);
        if (glyphArea == null) {
            codes[0] = code;
            glyphArea = new Area(font.createGlyphVector(null, codes).getOutline());
            state.putGlyphArea(code, glyphArea);
        }
        return glyphArea;
    }

    public void showText(RenderContext rc, PdfString pstring, PdfBaseObject origin)
    throws PdfException, IOException {
        GraphicsState state = rc.graphicsState;
        byte[] bytes = pstring.getBytes();
        GlyphBuffer glyphs = new GlyphBuffer(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            int gc = bytes[i] & 0xff;
            glyphs.add(gc);
            // the width is taken from the glyph outline
            glyphs.add(-1);
            float chw = state.charSpacing;
            if (gc == ' ')
                chw += state.wordSpacing;
            glyphs.add((int)(1000*chw));
        }
        drawGlyphs(rc, glyphs);
    }
}
