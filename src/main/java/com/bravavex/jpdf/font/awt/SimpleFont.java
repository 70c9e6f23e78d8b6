/*
 * Single-byte font over a platform font and font program; deriving from new attributes keeps both
 * and yields another SimpleFont.
 */
package com.bravavex.jpdf.font.awt;

import com.bravavex.jpdf.glyphlist.FontProgram;

import java.awt.Font;
import java.util.Map;

/**
 * A simple (single byte) font of a document.
 */
public final class SimpleFont extends AwtFont {

    SimpleFont(Map attributes, Font awtFont, FontProgram program) {
        super(attributes, awtFont, program);
    }

    protected Font deriveFromAttributes(Map attributes) {
        return new SimpleFont(attributes, awtFont, program);
    }
}
