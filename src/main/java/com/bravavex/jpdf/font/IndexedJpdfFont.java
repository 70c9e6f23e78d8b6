/*
 * Adapts a ParsedFont to the AbstractJpdfFont methods: outlines, advances and line metrics come
 * from the parsed font's platform Font, and each glyph code is drawn as a single char. When
 * getPlatformFont() returns null, every metric is 0 and loadGlyphData returns null. Such fonts
 * therefore lay out with zero width and no shapes. Derived fonts are built from an attribute map
 * whose FONT entry is either a ParsedFont or another IndexedJpdfFont, so they share the same
 * parsed data.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.font.index.ParsedFont;
import com.bravavex.jpdf.glyphlist.ByteEncoding;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.util.DetailRow;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Map;

/**
 * A font loaded from a Type 1 or CFF file. The glyphs of a Type 1 font are drawn by the platform
 * (glyph codes are characters); the glyph programs of a CFF font are not interpreted: it has no outlines.
 */
final class IndexedJpdfFont extends AbstractJpdfFont {
    /**
     * A null transform means identity, and antialiasing and fractional metrics are on, so the
     * measurements do not depend on any device.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private ParsedFont parsed;

    IndexedJpdfFont(Map m) {
        super(m);
        Object f = m.get(TextAttribute.FONT);
        // Taking the parsed data from an IndexedJpdfFont lets deriveFont pass a font of this class
        // in the FONT attribute. Any other value is cast to ParsedFont.
        parsed = (f instanceof IndexedJpdfFont) ? ((IndexedJpdfFont) f).parsed : (ParsedFont) f;
        name = parsed.getName();
    }

    private GlyphVector glyphOf(int code) {
        // The code is narrowed to a char, so only its low 16 bits choose the glyph.
        return parsed.getPlatformFont().createGlyphVector(FRC, new char[] { (char) code });
    }

    protected DetailRow loadGlyphData(int code) {
        if (parsed.getPlatformFont() == null) {
            return null;
        }
        GeneralPath outline = new GeneralPath(glyphOf(code).getGlyphOutline(0));
        // Platform outlines have y growing downward, and scaling by (1, -1) turns them y-up.
        outline.transform(AffineTransform.getScaleInstance(1, -1));
        return new DetailRow(outline, outline.getBounds2D());
    }

    protected float getGlyphAdvance(int code) {
        return parsed.getPlatformFont() == null ? 0 : glyphOf(code).getGlyphMetrics(0).getAdvance();
    }

    private LineMetrics metrics() {
        // "X" is only the sample string for the platform's line metrics; the ascent, descent and
        // leading returned are those of the whole font.
        return parsed.getPlatformFont().getLineMetrics("X", FRC);
    }

    protected float getAscent() {
        return parsed.getPlatformFont() == null ? 0 : metrics().getAscent();
    }

    protected float getDescent() {
        return parsed.getPlatformFont() == null ? 0 : metrics().getDescent();
    }

    protected float getLeading() {
        return parsed.getPlatformFont() == null ? 0 : metrics().getLeading();
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontProgramData getFontProgram() {
        return new FontProgramData(getEngine());
    }

    /**
     * Text is mapped to codes by a fresh ByteEncoding on each call, one code per byte.
     */
    public CodeMapper getLayout() {
        return new ByteEncoding();
    }

    protected Font deriveFromAttributes(Map attributes) {
        return new IndexedJpdfFont(attributes);
    }
}
