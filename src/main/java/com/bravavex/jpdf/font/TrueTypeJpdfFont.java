/*
 * Adapts a TrueTypeFont to AbstractJpdfFont: names, style, glyph count, outlines, advances and
 * vertical metrics all come from the file. Glyph codes are passed to the file as glyph indices.
 * Text becomes glyph codes through getLayout, which looks each character up in the file's
 * character map. Derived fonts are built from an attribute map whose FONT entry is a TrueTypeFont
 * or another TrueTypeJpdfFont, so they share the same file.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.font.truetype.TrueTypeFont;
import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;
import com.bravavex.util.DetailRow;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.TextAttribute;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Map;

/**
 * A font loaded from a TrueType file: glyph codes are the glyph indices of the file.
 */
final class TrueTypeJpdfFont extends AbstractJpdfFont {
    private TrueTypeFont file;

    TrueTypeJpdfFont(Map m) {
        super(m);
        Object f = m.get(TextAttribute.FONT);
        // Accepting a TrueTypeJpdfFont lets deriveFont pass the current font itself; any other
        // value is cast to TrueTypeFont.
        file = (f instanceof TrueTypeJpdfFont) ? ((TrueTypeJpdfFont) f).file : (TrueTypeFont) f;
        name = file.getFullName();
        // The style is computed from the file's bold and italic flags, e.g. a bold italic file
        // gives BOLD | ITALIC.
        style = (file.isBold() ? Font.BOLD : 0) | (file.isItalic() ? Font.ITALIC : 0);
    }

    public String getFamily() {
        return file.getFamily();
    }

    public String getFontName() {
        return file.getFullName();
    }

    public String getPSName() {
        return file.getPostScriptName();
    }

    public int getNumGlyphs() {
        return file.getGlyphCount();
    }

    protected DetailRow loadGlyphData(int code) throws FontFormatException {
        try {
            GeneralPath outline = file.getOutline(code);
            // A glyph with no outline returns null data. A read failure becomes a
            // FontFormatException, which JpdfGlyphVector turns into an empty glyph.
            return outline == null ? null : new DetailRow(outline, outline.getBounds2D());
        } catch (IOException e) {
            throw new FontFormatException(e.toString());
        }
    }

    protected float getGlyphAdvance(int code) {
        return (float) file.getAdvance(code);
    }

    protected float getAscent() {
        return (float) file.getAscent();
    }

    protected float getDescent() {
        return (float) file.getDescent();
    }

    protected float getLeading() {
        // The file's line gap is not used; the leading is always 0.
        return 0;
    }

    public int getMissingGlyphCode() {
        return 0;
    }

    public FontProgramData getFontProgram() {
        return new FontProgramData(getEngine());
    }

    /**
     * Characters are mapped to glyphs through the character map of the file.
     */
    public CodeMapper getLayout() {
        // Only decode is overridden: each call maps the single char at offset through the file's
        // character map and adds one glyph index to the buffer.
        return new com.bravavex.jpdf.glyphlist.ByteEncoding() {
            public void decode(GlyphBuffer out, StringBuffer buf, int offset) {
                out.add(file.getGlyphForChar(buf.charAt(offset)));
            }
        };
    }

    protected Font deriveFromAttributes(Map attributes) {
        return new TrueTypeJpdfFont(attributes);
    }
}
