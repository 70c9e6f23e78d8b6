/*
 * Picks a TextRenderer for a font program. Type 3 fonts are drawn by running their glyph
 * procedures. Other fonts are turned into an AbstractJpdfFont and get an outline renderer matched
 * to that font's class.
 */
package com.bravavex.jpdf.q.e.glyphs;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.AbstractJpdfFont;
import com.bravavex.jpdf.font.awt.CidFont;
import com.bravavex.jpdf.font.awt.FontFactory;
import com.bravavex.jpdf.font.awt.SimpleFont;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.font.Type3Font;

import java.io.IOException;

public final class TextRendererFactory {
    /**
     * Built when the class loads; getInstance always returns this one object.
     */
    private static TextRendererFactory INSTANCE = new TextRendererFactory();

    public static TextRendererFactory getInstance() {
        return INSTANCE;
    }
    public TextRenderer createRenderer(FontProgram fontProgram)
    throws PdfException, IOException {
        if (Type3Font.isType3(fontProgram))
            return new Type3TextRenderer((Type3Font)fontProgram);
        else {
            FontFactory font_factory = FontFactory.getInstance();
            AbstractJpdfFont font = font_factory.createFont(fontProgram);
            // SimpleFont is tested before CidFont, and any other font class gets
            // GenericGlyphRenderer.
            if (font instanceof SimpleFont) {
                return new SimpleGlyphRenderer(font);
            } else {
                if (font instanceof CidFont) {
                    // Handle CID fonts
                    return new CidGlyphRenderer(font);
                } else {
                    return new GenericGlyphRenderer(font);
                }
            }
        }
    }
}
