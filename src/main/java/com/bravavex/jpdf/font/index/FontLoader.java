/*
 * Shared single instance that has the platform read a Type 1 font file and wraps the result as a
 * ParsedFont without glyph programs.
 */
package com.bravavex.jpdf.font.index;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;

/**
 * Loads Type 1 font files (PFA/PFB), read by the platform.
 */
public final class FontLoader {
    private static final FontLoader INSTANCE = new FontLoader();

    public static FontLoader getInstance() {
        return INSTANCE;
    }

    private FontLoader() {
    }

    public ParsedFont load(File file) throws FontFormatException, IOException {
        // ParsedFont keeps a copy of the platform font at size 1.
        return new ParsedFont(Font.createFont(Font.TYPE1_FONT, file));
    }
}
