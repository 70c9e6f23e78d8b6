package com.bravavex.jpdf.font;

import java.awt.FontFormatException;

/**
 * Thrown when a font file holds its glyphs in a form that must be read another way;
 * carries the data to read instead (the CFF table of an OpenType font).
 */
public final class FontDataException extends FontFormatException {
    private final Object data;

    public FontDataException(Object data) {
        super("CFF");
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
