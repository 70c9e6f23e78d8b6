/*
 * Carries one float that writeTrailer stores as the render context's miterLimit; writeTo emits it
 * followed by the type name.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.io.IOException;
import java.io.OutputStream;

// Referenced classes of package com.bravavex.jpdf.content:
//            PdfBaseObject

public final class MiterLimitOperator extends PdfBaseObject
{

    /**
     * Zero unless it is set by the float constructor or by setParameter from the operand stack.
     */
    private float value;
    private static final String operator;

    public MiterLimitOperator()
    {
    }

    public MiterLimitOperator(float f)
    {
        value = f;
    }

    public void writeTo(OutputStream outputstream)
        throws IOException
    {
        PdfBaseObject.writeFloat(outputstream, value);
        outputstream.write(32);
        PdfBaseObject.writeString(outputstream, getTypeName());
    }

    public String getTypeName()
    {
        return operator;
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        // Only the context field is set; the range is not checked here, so any parsed number
        // passes through unchanged.
        rendercontext.miterLimit = value;
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        value = getNumberValue(operandstack);
    }

    static 
    {
        operator = "".intern();
    }
}
