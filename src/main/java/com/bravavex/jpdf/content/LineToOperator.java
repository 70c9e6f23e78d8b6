/*
 * Appends a straight segment to (x, y) on the render context's path. The two coordinates are
 * parsed from operands and written back before the type name.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.io.IOException;
import java.io.OutputStream;

public final class LineToOperator extends StateOneOperator
{
    private double x;
    private double y;

    public LineToOperator()
    {
    }

    public LineToOperator(double d, double d1)
    {
        x = d;
        y = d1;
    }

    public void writeTo(OutputStream outputstream)
        throws IOException
    {
        writeString(outputstream, PdfBaseObject.formatDouble(x));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatDouble(y));
        outputstream.write(32);
        writeString(outputstream, getTypeName());
    }

    public String getTypeName()
    {
        return "".intern();
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        // The path must exist. Coordinates are narrowed from double to float, so operands 72 144
        // give lineTo(72f, 144f).
        rendercontext.path.lineTo((float)x, (float)y);
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        // y is read before x, the reverse of the order writeTo emits them.
        y = getNumberValue(operandstack);
        x = getNumberValue(operandstack);
    }
}
