/*
 * Holds the six coefficients of an affine matrix and, when applied, passes that matrix to the
 * render context's transform method. Its inherited checkType requires render state 0. Values move
 * between the operand stack, the output and AffineTransform in the order scaleX, shearY, shearX,
 * scaleY, translateX, translateY.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class TransformOperator extends StateZeroOperator
{
    /**
     * The fields are float, so a double AffineTransform loses precision when it is stored here.
     */
    private float scaleX;
    private float shearX;
    private float translateX;
    private float shearY;
    private float scaleY;
    private float translateY;


    private static final String operator;

    public TransformOperator()
    {
    }

    /**
     * Values are taken in the order that AffineTransform's matrix constructor expects, so
     * getTransform rebuilds the same matrix to float precision; a translation by (5, 7) is stored
     * as 1 0 0 1 5 7.
     */
    public TransformOperator(AffineTransform affinetransform)
    {
        scaleX = (float)affinetransform.getScaleX();
        shearY = (float)affinetransform.getShearY();
        shearX = (float)affinetransform.getShearX();
        scaleY = (float)affinetransform.getScaleY();
        translateX = (float)affinetransform.getTranslateX();
        translateY = (float)affinetransform.getTranslateY();
    }

    public TransformOperator(float f, float f1, float f2, float f3, float f4, float f5)
    {
        scaleX = f;
        shearY = f1;
        shearX = f2;
        scaleY = f3;
        translateX = f4;
        translateY = f5;
    }

    public void writeTo(OutputStream outputstream)
        throws IOException
    {
        boolean flag = Settings.strictMode;
        writeString(outputstream, PdfBaseObject.formatFloat(scaleX));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatFloat(shearY));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatFloat(shearX));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatFloat(scaleY));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatFloat(translateX));
        outputstream.write(32);
        writeString(outputstream, PdfBaseObject.formatFloat(translateY));
        outputstream.write(32);
        writeString(outputstream, getTypeName());
        if(flag)
            PdfCounter.count++;
    }

    public String getTypeName()
    {
        return operator;
    }

    public AffineTransform getTransform()
    {
        // A new instance is returned on each call, so callers may change it without affecting this
        // operator.
        return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        rendercontext.transform(getTransform());
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        // translateY is read first and scaleX last, the reverse of the order writeTo emits them.
        translateY = getNumberValue(operandstack);
        translateX = getNumberValue(operandstack);
        scaleY = getNumberValue(operandstack);
        shearX = getNumberValue(operandstack);
        shearY = getNumberValue(operandstack);
        scaleX = getNumberValue(operandstack);
    }

    static 
    {
        operator = "".intern();
    }
}
