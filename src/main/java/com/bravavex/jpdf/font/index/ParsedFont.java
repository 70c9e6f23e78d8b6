package com.bravavex.jpdf.font.index;

import java.awt.Font;

/**
 * A font file read for drawing: a CFF font with its glyph programs, or a Type 1 font read by the platform.
 */
public final class ParsedFont {
    private final String name;
    private final GlyphData glyphData;
    private final Font platformFont;

    ParsedFont(String name, GlyphData glyphData) {
        this.name = name;
        this.glyphData = glyphData;
        this.platformFont = null;
    }

    ParsedFont(Font platformFont) {
        this.name = platformFont.getFontName();
        this.glyphData = null;
        this.platformFont = platformFont.deriveFont(1.0F);
    }

    public String getName() {
        return name;
    }

    public GlyphData getGlyphData() {
        return glyphData;
    }

    /**
     * @return the font of the platform that draws the glyphs, null for a CFF font
     */
    public Font getPlatformFont() {
        return platformFont;
    }
}
