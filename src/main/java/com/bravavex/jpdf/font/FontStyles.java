/*
 * Finds a font's AWT style by a case-insensitive substring search of its name, e.g.
 * "Arial-BoldOblique" gives BOLD | ITALIC and "Arial" gives PLAIN.
 */
package com.bravavex.jpdf.font;

import java.awt.Font;

/**
 * The style of a font told by its name.
 */
final class FontStyles {
    private FontStyles() {
    }

    static int fromName(String name) {
        String lower = name.toLowerCase();
        int style = Font.PLAIN;
        if (lower.indexOf("bold") >= 0) {
            style |= Font.BOLD;
        }
        if (lower.indexOf("italic") >= 0 || lower.indexOf("oblique") >= 0) {
            style |= Font.ITALIC;
        }
        return style;
    }
}
