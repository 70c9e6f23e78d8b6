/*
 * Turns text shown in a CID-keyed font into glyph outlines and draws them. showText decodes the
 * string into a GlyphBuffer of triples (glyph code, width in thousandths, character spacing times
 * 1000). It hands that buffer to the inherited drawGlyphs, which calls back into createGlyphArea
 * for each code. Outlines are cached per code in the inherited GlyphState. Vertical fonts take
 * their codes from the vertical decoder one code at a time. Horizontal text is read char by char
 * and may be remapped through the font's CidFont.
 */
package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.font.awt.CidFont;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.jpdf.q.i.cmap.IdentityCMap;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class CidGlyphRenderer extends GlyphRenderer {
    /**
     * One-element array reused by createGlyphArea to pass a single glyph code to
     * createGlyphVector; its contents matter only during that call.
     */
    protected int[] codes;

    CidGlyphRenderer(final AbstractJpdfFont font) {
        this.font = font;
        codes = new int[1];
    }

    /**
     * Returns the outline for a code, building it once and caching it whichever branch is taken.
     * When the glyph's own advance (times 1000, truncated) differs from the requested width, the
     * outline may be narrowed horizontally by width divided by its logical-bounds width. For width
     * 450 and a 500-wide bound the ratio 0.9 gives 900 < 999, so x is scaled by 0.9; for width 600
     * the ratio 1.2 is left alone, so glyphs are only narrowed. Widths of zero, below zero or -1,
     * and empty bounds, keep the outline as is.
     */
    protected Area createGlyphArea(int code, int width, RenderContext rc) {
        // See if the glyphArea has previously been
        // used, if so use the same one
        Area glyphArea = (Area)state.getGlyphArea(code);
        if (glyphArea == null) {
            // new glyph area, calculate and cache it.
            codes[0] = code;

            GlyphVector glyphVector =
                font.createGlyphVector(PdfKeys.fontRenderContext, codes);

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
        StringBuffer buffer = pstring.getText();
        GlyphBuffer glyphs = new GlyphBuffer();
        FontProgram fontProgram = state.font;
        if (fontProgram.isVertical()) {
            CodeMapper decoder = fontProgram.getDecoderV();
            // The loop index moves by the length of the code just decoded, not by one char, so
            // each multi-byte code is consumed whole.
            for(int i = 0; i < buffer.length(); ) {
                // glyphbuffer is updated in this call
                decoder.decode(glyphs, buffer, i);
                // retrieve character from glyphbuffer
                int gc = glyphs.get(glyphs.size() - 1);

                // add glyphwidth
                glyphs.add(fontProgram.getWidth(gc));

                float chw = state.charSpacing;
                // Word spacing is added only for a space decoded from a one-byte code; a space
                // reached through a longer code gets character spacing alone.
                if (gc == ' ') {
                    int l = decoder.getLastCodeLength();
                    if (l == 1)
                        chw += state.wordSpacing;
                }
                // Spacing is stored as an int in thousandths, so 0.25 becomes 250; drawGlyphs adds
                // it to width times font size before dividing by 1000.
                chw *= 1000;
                gc = (int)chw;
                glyphs.add(gc);

                // increase chars loop variable
                i += decoder.getLastCodeLength();
            }
            drawGlyphs(rc, glyphs);
            return;
        }
        PdfObject fallback = fontProgram.getFallback();
        CidFont cidFont = null;
        // The CidFont is looked up only when the font program has a fallback; without one, decoded
        // codes are used unchanged.
        if (fallback != null) {
            cidFont = (CidFont)fontProgram.getCidFont();
        }
        CodeMapper decoder = fontProgram.getDecoder();
        // With an IdentityCMap decoder, multi-byte chars are mapped with map; with any other
        // decoder they are mapped with mapChar.
        boolean isCidDecoder = decoder instanceof IdentityCMap;
        for(int i = 0; i < buffer.length(); i++) {
            // get character
            char aChar = buffer.charAt(i);

            // get glyphwidth (in unscaled units)
            int glyphWidth =
                fontProgram.getWidth(aChar);

            // The width is looked up by the raw char before any mapping, so remapping below never
            // changes spacing. Single-byte chars are mapped with 0xf000 added, so 'A' (0x41) is
            // looked up as 0xF041.
            boolean multi =
                decoder.isMultiByte(aChar);

            // get glyph code
            int gc = (multi) ?
                    ((isCidDecoder) ? decoder.map(aChar) :
                                decoder.mapChar(aChar)) :
                                decoder.map(0xf000 | aChar);

            // if the CID font specifies the mapping, it takes
            // priority
            if (cidFont != null) {
                // get substitute glyph code
                int gc1;
                // With a CID map the decoded code is mapped. Otherwise the char with 0xf000 added
                // is tried first, and the decoded code is used when that gives 0 or a value above
                // 256.
                if (cidFont.hasCidMap()) {
                    gc1 = cidFont.mapCid(gc);
                } else {
                    gc1 = cidFont.mapCid(0xf000 | aChar);
                    // no substitute or a high one: map the decoded glyph code
                    if (gc1 == 0 || gc1 > 256) {
                        gc1 = cidFont.mapCid(gc);
                    }
                }

                // use the substitute glyph code if one exists
                if (gc1 != 0) {
                    // A substitute of 0 means none was found, so the decoded code is kept.
                    gc = gc1;
                }
            }

            // Each char adds one triple in the order drawGlyphs reads it: code, width, spacing.
            glyphs.add(gc);

            // pass glyphwidth
            glyphs.add(glyphWidth);

            // word spacing only applies to the space character
            float chw = state.charSpacing;
            if (aChar == ' ')
                chw += state.wordSpacing;
            // Truncated to int thousandths, as in the vertical branch.
            gc = (int)(1000*chw);

            glyphs.add(gc);
        }
        // Drawing advances state.textX once for each triple.
        drawGlyphs(rc, glyphs);
    }
}
