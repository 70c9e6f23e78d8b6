/*
 * Base for renderers that draw glyphs as filled or stroked outlines. Subclasses fill a GlyphBuffer
 * with triples and call drawGlyphs, which asks the subclass's createGlyphArea for each outline.
 * drawGlyphs places each outline at the current text x position using a font-size,
 * horizontal-scaling and rise matrix. It then paints the outline through paintGlyph according to
 * the text render mode and moves textX forward. Outlines are cached per code in the GlyphState
 * each instance creates.
 */
package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.GlyphState;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.PaintState;
import com.bravavex.jpdf.render.RenderContext;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

abstract class GlyphRenderer implements TextRenderer {
    protected GlyphState state;
    protected AbstractJpdfFont font;
    /**
     * Reused by every drawGlyphs call and reset at the start of each one, so it holds only that
     * call's font-size matrix.
     */
    protected AffineTransform matrix;

    public GlyphRenderer() {
        matrix = new AffineTransform();
        state = new GlyphState();
    }

    /**
     * Must return an outline in glyph space for the code; the width is the one from the buffer, in
     * thousandths, or -1.
     */
    protected abstract Area createGlyphArea(int code, int width, RenderContext rc);

    /**
     * Modes 4 to 7 paint like 0 to 3 and then add the outline to the clip, so mode 6 fills,
     * strokes and clips, and mode 7 only clips. Any mode below 0 or above 7 reaches the default
     * case and throws.
     */
    protected void paintGlyph(RenderContext rc, Area glyphArea)
    throws PdfException {
        GraphicsState state = rc.graphicsState;
        int rm = state.renderMode;
        boolean stroke_done = rm > 3;
        if (stroke_done)
            rm -= 4;
        PaintState paintState = rc.paintState;
        switch (rm) {
            case 0:
                paintState.setPaint(rc.fillColor);
                paintState.fill(glyphArea);
                break;
            case 1:
	            {
	                Stroke oldStr = paintState.getStroke();
	                // The line width is divided by the absolute x scale of the text matrix, so a
	                // scale of 2 with line width 1 gives a 0.5 stroke; the previous stroke is
	                // restored after drawing.
	                paintState.setStroke(
	                    new BasicStroke(
                            (float)Math.abs(rc.lineWidth/state.textMatrix.getScaleX()),
                            rc.lineCap,
                            rc.lineJoin,
                            rc.miterLimit));
	                paintState.setComposite(rc.composite);
	                paintState.setPaint(rc.strokeColor);
	                paintState.draw(glyphArea);
	                paintState.setStroke(oldStr);
                    break;
	            }
            case 2:
	           {
	                paintState.setPaint(rc.fillColor);
	                paintState.fill(glyphArea);
	                Stroke oldStr = paintState.getStroke();
	                paintState.setStroke(
	                    new BasicStroke(
                            (float)Math.abs(rc.lineWidth/state.textMatrix.getScaleX()),
                            rc.lineCap,
                            rc.lineJoin,
                            rc.miterLimit));
	                paintState.setComposite(rc.composite);
	                paintState.setPaint(rc.strokeColor);
	                paintState.draw(glyphArea);
	                paintState.setStroke(oldStr);
                    break;
	            }
            case 3:
                break;
            default:
                throw new PdfException(M1 + rm);
        }
        if (stroke_done) {
            if (state.renderMode != 3) {
                // clipping
                paintState.clip(glyphArea);
            }
        }
    }

    public abstract void showText(RenderContext rc, PdfString pstring, PdfBaseObject origin)
    throws PdfException, IOException;

    /**
     * Reads the buffer three ints at a time, so its size must be a multiple of three.
     */
    protected void drawGlyphs(RenderContext rc, GlyphBuffer buffer)
    throws PdfException, IOException {
        GraphicsState state = rc.graphicsState;
        float a = state.fontSize;
        float d = state.horizontalScaling;
        // Vertical layout is chosen by the horizontal decoder's writing mode, not by the font's
        // vertical flag.
        boolean vertical =
            (state.font.getDecoder().getWritingMode() == 1);
        // Glyph x is scaled by font size times horizontal scaling and y by font size alone, then
        // shifted by rise.
        matrix.setTransform(a*d, 0, 0, a, 0, state.rise);
        for (int i = 0; i < buffer.size(); ) {
            // get glyph code
            int code = buffer.get(i++);

            // get glyph width
            int width = buffer.get(i++);

            Area glyphArea = createGlyphArea(code, width, rc);
            // a width of -1 is taken from the glyph outline
            if (width == -1)
                width = (int)(glyphArea.getBounds2D().getWidth()
                    *1000);
            AffineTransform transform = new AffineTransform();
            // In vertical mode the position is applied along y, while the advance still goes into
            // textX.
            if (vertical) {
                transform.setToTranslation(0, state.textX);
            } else {
                transform.setToTranslation(state.textX, 0);
            }
            transform.concatenate(matrix);
            paintGlyph(rc, glyphArea.createTransformedArea(transform));
            int temp = buffer.get(i++);
            // Width 500, font size 12, spacing 250 and scaling 1 give (6000 + 250) / 1000 = 6.25;
            // the spacing term is not multiplied by font size.
            float chw = (width*a + temp) * d / 1000f;
            state.textX += chw;
        }
    }
    public Font getFont() {
        return font;
    }
	final private static String M1 = decode("");

    /**
     * Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
     * interned.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
