/*
 * Carries one integer that writeTrailer copies to the render context's lineCap field; writeTo
 * emits it followed by the type name.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.OperandStack;
import com.bravavex.jpdf.render.RenderContext;
import java.io.IOException;
import java.io.OutputStream;

// Referenced classes of package com.bravavex.jpdf.content:
//            PdfBaseObject

public final class IntStateOperator extends PdfBaseObject
{

    /**
     * Zero unless it is set by the int constructor or by setParameter.
     */
    private int value;
    private static final String operator;

    public IntStateOperator()
    {
    }

    public IntStateOperator(int i)
    {
        value = i;
    }

    public void writeTo(OutputStream outputstream)
        throws IOException
    {
        PdfBaseObject.writeInt(outputstream, value);
        outputstream.write(32);
        PdfBaseObject.writeString(outputstream, getTypeName());
    }

    public String getTypeName()
    {
        return operator;
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        rendercontext.lineCap = value;
    }

    public void setParameter(OperandStack operandstack)
        throws PdfException
    {
        // The operand is read through getBooleanValue, and its result is stored as the int value.
        value = getBooleanValue(operandstack);
    }

    static 
    {
        operator = "".intern();
    }
}
