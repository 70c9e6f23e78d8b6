/*
 * Holds a DeviceRGB colour as three components and applies it as the stroke colour, and
 * FillColorOperator extends it for fill. setParameter and writeTo move the components between the
 * operand stack and the output, and getColor and writeTrailer resolve them through a DeviceRGB
 * handler from HandlerFactory.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.pdfobject.colorspace.ColorResolver;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

public class StrokeColorOperator extends PdfBaseObject {
    /**
     * Red, green and blue in that order. Both constructors allocate three entries, and the fill
     * subclass shares the array.
     */
    protected float rgb[];

    private static final String operator;

    public StrokeColorOperator() {
        rgb = new float[3];
    }

    public StrokeColorOperator(final Color color) {
        rgb = new float[3];
        // AWT components from 0 to 255 are scaled to 0 to 1, so 255 gives 1.0 and 51 gives 0.2.
        rgb[0] = (float) color.getRed() / 255F;
        rgb[1] = (float) color.getGreen() / 255F;
        rgb[2] = (float) color.getBlue() / 255F;
    }

    public void writeTo(final OutputStream o) throws IOException {
        writeString(o, PdfBaseObject.formatFloat(rgb[0]));
        o.write((byte) 32);
        writeString(o, PdfBaseObject.formatFloat(rgb[1]));
        o.write((byte) 32);
        writeString(o, PdfBaseObject.formatFloat(rgb[2]));
        o.write((byte) 32);
        writeString(o, getTypeName());
    }

    /**
     * Resolves without touching any render context and creates a new handler on each call.
     */
    public Color getColor() throws PdfException, IOException {
        return HandlerFactory.getInstance().createHandler(getSettings(), PdfKeys.DEVICE_RGB).resolve(rgb);
    }

    public String getTypeName() {
        return operator;
    }

    public int getIndex() {
        return 19;
    }

    public void writeTrailer(final RenderContext renderContext) throws PdfException, IOException {
        final ColorResolver handler = HandlerFactory.getInstance().createHandler(getSettings(), PdfKeys.DEVICE_RGB);
        renderContext.strokeResolver = handler;
        renderContext.strokeColor = handler.resolve(rgb);
    }

    public void setParameter(final OperandStack operandstack) throws PdfException {
        // Blue is read first and red last, the reverse of the order writeTo emits them.
        rgb[2] = getNumberValue(operandstack);
        rgb[1] = getNumberValue(operandstack);
        rgb[0] = getNumberValue(operandstack);
    }

    static {
        operator = "".intern();
    }
}
