/*
 * Renders strings shown in simple fonts as glyph outlines. showText turns each character into a
 * triple (decoded glyph code, width in thousandths, character spacing times 1000) in a
 * GlyphBuffer. The inherited drawGlyphs then draws the triples and advances the text position. It
 * calls back into createGlyphArea for each outline, which is then cached per code.
 */
package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class SimpleGlyphRenderer extends GlyphRenderer {
    /**
     * One-element array reused to pass a single code to createGlyphVector.
     */
    protected int[] codes;

    SimpleGlyphRenderer(final AbstractJpdfFont font) {
        this.font = font;
        codes = new int[1];
    }

    /**
     * Uses the same fitting rule as the CID renderer, but the glyph vector is built with a null
     * render context. An outline is narrowed when the ratio of requested width to bounds width is
     * below 0.999, wider requests leave it unscaled, and the result is cached in every branch.
     */
    protected Area createGlyphArea(int code, int width, RenderContext rc) {
        // See if the glyphArea has previously been
        // used, if so use the same one
        Area glyphArea = (Area)state.getGlyphArea(code);
        if (glyphArea == null) {
            // new glyph area, calculate and cache it.
            codes[0] = code;

            GlyphVector glyphVector =
                font.createGlyphVector(null, codes);

            glyphArea = new Area(glyphVector.getOutline());
            int gw = (int)
                (1000*glyphVector.getGlyphMetrics(0).getAdvance());
            if (gw == width) {
                state.putGlyphArea(code, glyphArea);
            } else {
                RectangularShape shape = glyphVector.getLogicalBounds();
                double w = 1000*shape.getWidth();
                if (width > 0) {
                    // be paranoid
                    if (w <= 0) {
                        state.putGlyphArea(code, glyphArea);
                    } else {
                        double newW =
                            width/w;
                        if ((int)(newW*1000.0) < 999) {
                            glyphArea.transform(
                                    AffineTransform.getScaleInstance(
                                            newW, 1));
                        }
                        state.putGlyphArea(code, glyphArea);
                    }
                } else {
                    state.putGlyphArea(code, glyphArea);
                }
            }
        }
        return glyphArea;
    }

    public void showText(RenderContext rc, PdfString pstring, PdfBaseObject origin)
    throws PdfException, IOException {
        GraphicsState state = rc.graphicsState;
        // Both branches use this one decoder, fetched once per call.
        CodeMapper decoder = state.font.getDecoder();
        boolean vertical = state.font.isVertical();
        StringBuffer buffer = pstring.getText();
        GlyphBuffer glyphs = new GlyphBuffer();
        if (vertical) {
            // The vertical loop steps by the length of each decoded code and gives word spacing
            // only to a space from a one-byte code.
            for(int i = 0; i < buffer.length(); ) {
                // glyphbuffer is updated in this call
                decoder.decode(glyphs, buffer, i);
                // retrieve character from glyphbuffer
                int gc = glyphs.get(glyphs.size() - 1);

                // add glyphwidth
                glyphs.add(state.font.getWidth(gc));

                float chw = state.charSpacing;
                if (gc == ' ') {
                    int l = decoder.getLastCodeLength();
                    if (l == 1)
                        chw += state.wordSpacing;
                }
                chw *= 1000;
                gc = (int)chw;
                glyphs.add(gc);

                // increase chars loop variable
                i += decoder.getLastCodeLength();
            }
        } else {
            // Each char is treated as one code here; decode appends the glyph code, and the width
            // and spacing added below complete the triple.
            for(int i = 0; i < buffer.length(); i++) {
                // get character
                int gc = buffer.charAt(i);

                // get glyphwidth (in unscaled units)
                int glyphWidth = state.font.getWidth(gc);

                // decode the glyph code into the glyph buffer
                decoder.decode(glyphs, buffer, i);

                // if glyphwidth is not found, get the width from the
                // glyphbuffer
                if (glyphWidth <= 0) {
                    // When the char's width is zero or negative, gc becomes the decoded code, so
                    // the space test below checks that code rather than the char.
                    gc = glyphs.get(glyphs.size() - 1);
                    glyphWidth = state.font.getWidth(gc);
                }
                glyphs.add(glyphWidth);

                // word spacing only applies to the space character
                float chw = state.charSpacing;
                if (gc == ' ')
                    chw += state.wordSpacing;
                // Stored as int thousandths, so a character spacing of 0.1 becomes 100.
                gc = (int)(1000*chw);

                glyphs.add(gc);
            }
        }
        drawGlyphs(rc, glyphs);
    }
}
