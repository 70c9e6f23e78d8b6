/*
 * Names a pattern resource. When applied, it looks the name up under the PATTERN key, turns the
 * result into a java.awt.Paint and works that paint into the render context's paint state.
 * setParameter reads the name from the operand stack, writeTo writes it back followed by the type
 * name, and getPattern exposes it.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRef;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.PaintState;
import com.bravavex.jpdf.render.RenderContext;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class PatternOperator extends PdfBaseObject
{

    private PdfName pattern;
    private static final String operator;

    public PatternOperator()
    {
    }

    public PatternOperator(PdfName pdfname)
    {
        pattern = pdfname;
    }

    public void writeTo(OutputStream outputstream)
        throws PdfException, IOException
    {
        writeValue(outputstream, pattern);
        outputstream.write(32);
        writeString(outputstream, getTypeName());
    }

    public String getTypeName()
    {
        return operator;
    }

    public PdfName getPattern()
    {
        return pattern;
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        try
        {
            PdfObject pdfobject = resolveRange(PdfKeys.PATTERN, pattern);
            // With Settings.strictMode off, anything that is not a PdfRef is skipped. With it on,
            // the cast below runs unchecked, and a failure is caught by the handler at the end.
            if(!Settings.strictMode && !(pdfobject instanceof PdfRef))
                return;
            Paint paint = ((PdfRef)pdfobject).toPaint((AffineTransform)null);
            // The current shape and paint are captured first. After the new paint is set and the
            // clip cleared, the shape and old paint are put back and the captured shape becomes
            // the clip.
            PaintState paintstate = rendercontext.paintState;
            Shape shape = paintstate.getShape();
            Paint paint1 = paintstate.getPaint();
            paintstate.setPaint(paint);
            paintstate.setClip(null);
            paintstate.setShape(shape);
            paintstate.setPaint(paint1);
            paintstate.setClip(shape);
        }
        catch(Exception exception)
        {
            // Any failure in lookup, conversion or paint-state updates is printed and swallowed,
            // so rendering carries on with whatever changes were already made.
            exception.printStackTrace();
        }
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        pattern = getNameValue(operandstack);
    }

    static 
    {
        operator = "".intern();
    }
}
