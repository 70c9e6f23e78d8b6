package com.bravavex.jpdf.font;

import com.bravavex.jpdf.glyphlist.FontProgram;

/**
 * The font program a loaded font was made from.
 */
public final class FontProgramData {
    private final FontProgram program;

    public FontProgramData(FontProgram program) {
        this.program = program;
    }

    public FontProgram getProgram() {
        return program;
    }
}
