/*
 * Holds a cubic Bézier segment whose first control point is taken from the path's current point,
 * so only the second control point (x1, y2) and the end point (x3, y3) are stored. setParameter
 * fills the fields from operands, writeTo writes them in the same order followed by the type name,
 * and writeTrailer appends the curve to the render context's path.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

// Referenced classes of package com.bravavex.jpdf.content:
//            StateOneOperator, PdfBaseObject

public final class CurveFromCurrentOperator extends StateOneOperator
{
    private double x1;
    private double x3;
    private double y2;
    private double y3;

    public CurveFromCurrentOperator()
    {
    }

    public CurveFromCurrentOperator(double d, double d1, double d2, double d3)
    {
        x1 = d;
        y2 = d1;
        x3 = d2;
        y3 = d3;
    }

    public void writeTo(OutputStream outputstream)
        throws IOException
    {
        writeString(outputstream, PdfBaseObject.formatDouble(x1));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatDouble(y2));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatDouble(x3));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatDouble(y3));
        outputstream.write(32);
        writeString(outputstream, getTypeName());
    }

    public String getTypeName()
    {
        return "".intern();
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        GeneralPath generalpath = rendercontext.path;
        // GeneralPath returns a null current point on an empty path, so the path must already hold
        // a segment. For example, current point (10,20) with operands 30 40 50 60 gives
        // curveTo(10,20,30,40,50,60); all values are narrowed to float.
        generalpath.curveTo((float)generalpath.getCurrentPoint().getX(), (float)generalpath.getCurrentPoint().getY(), (float)x1, (float)y2, (float)x3, (float)y3);
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        // Reads run in reverse of the order writeTo emits the values, so y3 is read first and x1
        // last.
        y3 = getNumberValue(operandstack);
        x3 = getNumberValue(operandstack);
        y2 = getNumberValue(operandstack);
        x1 = getNumberValue(operandstack);
    }
}
