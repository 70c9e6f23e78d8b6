/*
 * Base for operators whose checkType requires render state 0; any other state raises
 * RenderException carrying the operator's type name and that state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderException;

// Referenced classes of package com.bravavex.jpdf.content:
//            PdfBaseObject

abstract class StateZeroOperator extends PdfBaseObject
{

    StateZeroOperator()
    {
    }

    protected final void checkType(RenderContext rendercontext)
        throws RenderException
    {
        int i = rendercontext.state;
        if(i != 0)
            throw new RenderException(getTypeName(), i);
        else
            return;
    }
}
