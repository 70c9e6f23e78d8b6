/*
 * Lays out the glyph codes of an AbstractJpdfFont along the baseline, scaling the font's per-unit
 * advances, metrics and outlines by the font size. The constructor copies the codes and calls
 * performDefaultLayout, which stores one pen position per glyph plus an end point holding the
 * total advance. The bounds and outline methods read those positions. Positions and per-glyph
 * transforms can be changed afterwards, and outlines then follow the new values. The end point
 * used by getLogicalBounds stays as it was until performDefaultLayout runs again.
 */
package com.bravavex.jpdf.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The glyphs of a loaded font laid out one after the other, in the units of the font size.
 */
final class JpdfGlyphVector extends GlyphVector {
    private AbstractJpdfFont font;
    private int[] codes;
    private FontRenderContext frc;
    private Point2D[] positions;
    private AffineTransform[] transforms;

    JpdfGlyphVector(AbstractJpdfFont font, int[] codes, FontRenderContext frc) {
        this.font = font;
        this.codes = (int[]) codes.clone();
        // A null context is replaced by an identity, antialiased, fractional-metrics one, so
        // getFontRenderContext never returns null.
        this.frc = (frc == null) ? new FontRenderContext(null, true, true) : frc;
        transforms = new AffineTransform[codes.length];
        performDefaultLayout();
    }

    private float size() {
        return font.getSize2D();
    }

    public Font getFont() {
        return font;
    }

    public FontRenderContext getFontRenderContext() {
        return frc;
    }

    public void performDefaultLayout() {
        // The extra slot, positions[codes.length], is the pen position after the last glyph. For
        // example, advances of 0.5 and 0.25 at size 12 give x positions 0 and 6 and an end point
        // of 9.
        positions = new Point2D[codes.length + 1];
        float x = 0;
        for (int i = 0; i < codes.length; i++) {
            positions[i] = new Point2D.Float(x, 0);
            x += font.getGlyphAdvance(codes[i]) * size();
        }
        positions[codes.length] = new Point2D.Float(x, 0);
    }

    public int getNumGlyphs() {
        return codes.length;
    }

    public int getGlyphCode(int glyphIndex) {
        return codes[glyphIndex];
    }

    public int[] getGlyphCodes(int beginGlyphIndex, int numEntries, int[] codeReturn) {
        if (codeReturn == null) {
            codeReturn = new int[numEntries];
        }
        // Copies numEntries codes starting at beginGlyphIndex, so a supplied array must hold at
        // least numEntries elements.
        System.arraycopy(codes, beginGlyphIndex, codeReturn, 0, numEntries);
        return codeReturn;
    }

    public Rectangle2D getLogicalBounds() {
        float ascent = font.getAscent() * size();
        float descent = font.getDescent() * size();
        // The box starts at x 0 with its top at minus the ascent, because y grows downward. Its
        // width is the end pen position and its height is ascent plus descent. For example, ascent
        // 0.8 and descent 0.2 at size 10 give top -8 and height 10.
        return new Rectangle2D.Double(0, -ascent, positions[codes.length].getX(), ascent + descent);
    }

    public Rectangle2D getVisualBounds() {
        return getOutline().getBounds2D();
    }

    public Shape getOutline() {
        return getOutline(0, 0);
    }

    public Shape getOutline(float x, float y) {
        GeneralPath outline = new GeneralPath();
        for (int i = 0; i < codes.length; i++) {
            outline.append(getGlyphOutline(i), false);
        }
        // The offset is applied after every glyph is placed, so it moves the whole run.
        outline.transform(AffineTransform.getTranslateInstance(x, y));
        return outline;
    }

    public Shape getGlyphOutline(int glyphIndex) {
        GeneralPath glyph;
        try {
            // A glyph whose outline cannot be read is treated like one with no outline: it draws
            // as an empty path but keeps its advance.
            glyph = font.getGlyphOutline(codes[glyphIndex]);
        } catch (FontFormatException e) {
            glyph = null;
        }
        if (glyph == null) {
            return new GeneralPath();
        }
        // The transform is built as translate, then scale, then the glyph's own transform, so a
        // point is moved in the reverse order. The glyph transform acts first, in font units about
        // the glyph origin. The result is then scaled by the font size and moved to the glyph's
        // position.
        AffineTransform at = AffineTransform.getTranslateInstance(positions[glyphIndex].getX(),
                positions[glyphIndex].getY());
        at.scale(size(), size());
        if (transforms[glyphIndex] != null) {
            at.concatenate(transforms[glyphIndex]);
        }
        glyph.transform(at);
        return glyph;
    }

    public Point2D getGlyphPosition(int glyphIndex) {
        // A clone is returned so that only setGlyphPosition can move a glyph.
        return (Point2D) positions[glyphIndex].clone();
    }

    public void setGlyphPosition(int glyphIndex, Point2D newPos) {
        positions[glyphIndex] = (Point2D) newPos.clone();
    }

    public AffineTransform getGlyphTransform(int glyphIndex) {
        // The stored transform object itself is returned; null means the glyph has no extra
        // transform.
        return transforms[glyphIndex];
    }

    public void setGlyphTransform(int glyphIndex, AffineTransform newTX) {
        transforms[glyphIndex] = newTX;
    }

    public float[] getGlyphPositions(int beginGlyphIndex, int numEntries, float[] positionReturn) {
        if (positionReturn == null) {
            // Positions are written as x, y pairs, so a new array holds 2 × numEntries values.
            positionReturn = new float[numEntries * 2];
        }
        for (int i = 0; i < numEntries; i++) {
            positionReturn[2 * i] = (float) positions[beginGlyphIndex + i].getX();
            positionReturn[2 * i + 1] = (float) positions[beginGlyphIndex + i].getY();
        }
        return positionReturn;
    }

    public Shape getGlyphLogicalBounds(int glyphIndex) {
        float ascent = font.getAscent() * size();
        float descent = font.getDescent() * size();
        // The per-glyph box runs from the glyph's x for one advance. It does not depend on where
        // the next glyph was placed.
        return new Rectangle2D.Double(positions[glyphIndex].getX(), -ascent,
                font.getGlyphAdvance(codes[glyphIndex]) * size(), ascent + descent);
    }

    public Shape getGlyphVisualBounds(int glyphIndex) {
        return getGlyphOutline(glyphIndex).getBounds2D();
    }

    public GlyphMetrics getGlyphMetrics(int glyphIndex) {
        Rectangle2D b = getGlyphVisualBounds(glyphIndex).getBounds2D();
        // GlyphMetrics bounds are relative to the glyph origin, so the glyph's position is
        // subtracted from its visual bounds.
        return new GlyphMetrics(font.getGlyphAdvance(codes[glyphIndex]) * size(),
                new Rectangle2D.Double(b.getX() - positions[glyphIndex].getX(),
                        b.getY() - positions[glyphIndex].getY(), b.getWidth(), b.getHeight()),
                GlyphMetrics.STANDARD);
    }

    public GlyphJustificationInfo getGlyphJustificationInfo(int glyphIndex) {
        return null;
    }

    public boolean equals(GlyphVector set) {
        if (!(set instanceof JpdfGlyphVector)) {
            return false;
        }
        JpdfGlyphVector other = (JpdfGlyphVector) set;
        // Equality compares only the font and the codes; positions, transforms and the render
        // context are ignored.
        return other.font.equals(font) && java.util.Arrays.equals(other.codes, codes);
    }
}
