/*
 * Selects a font resource and size. setParameter reads the size and then the name, writeTo emits
 * the name and the size followed by the type name, and writeTrailer resolves the name under the
 * FONT key and stores the font and size in the graphics state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.glyphlist.FontProgram;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderContext;
import java.io.IOException;
import java.io.OutputStream;

public final class SetFontOperator extends PdfBaseObject {
    public PdfName font;
    public float size;

    /**
     * Index 0 is the type name; entries 2 and 1 go before and after the font name in the exception
     * message.
     */
    private static final String[] $VERY_SHADY = new String[]{"".intern(), "".intern(), "".intern()};

    public SetFontOperator() {
    }

    public SetFontOperator(final PdfName pdfName, final float number) {
        font = pdfName;
        size = number;
    }

    public void writeTo(final OutputStream o) throws PdfException, IOException {
        writeValue(o, font);
        o.write((byte) 32);
        writeFloat(o, size);
        o.write((byte) 32);
        writeString(o, getTypeName());
    }

    public String getTypeName() {
        return $VERY_SHADY[0];
    }

    public void writeTrailer(final RenderContext context) throws PdfException, IOException {
        // The resolved object is cast to FontProgram, so a resource of another type raises
        // ClassCastException. Only a resolved font with Settings.strictMode off returns normally;
        // every other path reaches the throw.
        final FontProgram f = (FontProgram) resolveRange(PdfKeys.FONT, font);
        if (f != null) {
            GraphicsState gs = context.graphicsState;
            gs.font = f;
            gs.fontSize = size;
            if (!Settings.strictMode) return;
        }
        throw new PdfException($VERY_SHADY[2] + font + $VERY_SHADY[1]);
    }

    public void setParameter(final OperandStack operandstack) throws PdfException {
        size = getNumberValue(operandstack);
        font = getNameValue(operandstack);
    }
}
