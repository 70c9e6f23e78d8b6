/*
 * Base for document fonts drawn with a platform Font. The platform font is rescaled to size 1, so
 * advances, outlines and line metrics come out per unit of font size, and each glyph code is drawn
 * as a single char. Outlines are flipped to y-up before they are returned. The document's
 * FontProgram is kept alongside the platform font. It supplies the font program data and the code
 * mapper that turns text into glyph codes.
 */
package com.bravavex.jpdf.font.awt;

import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.font.FontProgramData;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.util.DetailRow;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Map;

/**
 * A font of a document drawn with the glyphs of a font of the platform: glyph codes are characters,
 * outlines are in text space (y up, one unit per em).
 */
abstract class AwtFont extends AbstractJpdfFont {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    protected final Font awtFont;
    protected final FontProgram program;

    /**
     * Only the family and size go into the map; the platform font's style is not passed to the
     * superclass.
     */
    static Map attributesOf(Font awtFont, float size) {
        Map attributes = new HashMap();
        attributes.put(TextAttribute.FAMILY, awtFont.getFamily());
        attributes.put(TextAttribute.SIZE, new Float(size));
        return attributes;
    }

    AwtFont(Map attributes, Font awtFont, FontProgram program) {
        super(attributes);
        // Size 1 makes every metric per unit of font size. For example, an advance of 0.6 here
        // becomes 6 once JpdfGlyphVector scales it for a size of 10.
        this.awtFont = awtFont.deriveFont(1.0F);
        this.program = program;
    }

    private GlyphVector glyphOf(int code) {
        return awtFont.createGlyphVector(FRC, new char[] { (char) code });
    }

    protected DetailRow loadGlyphData(int code) {
        GlyphVector gv = glyphOf(code);
        GeneralPath outline = new GeneralPath(gv.getGlyphOutline(0));
        // Platform outlines have y growing downward; scaling by (1, -1) turns them into y-up text
        // space.
        outline.transform(AffineTransform.getScaleInstance(1, -1));
        return new DetailRow(outline, outline.getBounds2D());
    }

    protected float getGlyphAdvance(int code) {
        return glyphOf(code).getGlyphMetrics(0).getAdvance();
    }

    private LineMetrics metrics() {
        // "X" is only the sample string for the platform's line metrics; the ascent, descent and
        // leading returned are those of the whole font.
        return awtFont.getLineMetrics("X", FRC);
    }

    protected float getAscent() {
        return metrics().getAscent();
    }

    protected float getDescent() {
        return metrics().getDescent();
    }

    protected float getLeading() {
        return metrics().getLeading();
    }

    public int getMissingGlyphCode() {
        return awtFont.getMissingGlyphCode();
    }

    public FontProgramData getFontProgram() {
        return new FontProgramData(program);
    }

    public CodeMapper getLayout() {
        // Any failure to build the decoder gives null rather than an exception, so callers must
        // handle a missing layout.
        try {
            return program.getDecoder();
        } catch (Exception e) {
            return null;
        }
    }
}
