/*
 * Closes the current subpath of the render context's path when the operator is applied.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;
import java.awt.geom.GeneralPath;

public final class ClosePathOperator extends StateOneOperator
{

    public ClosePathOperator()
    {
    }

    public String getTypeName()
    {
        return "".intern();
    }

    public void writeTrailer(RenderContext rendercontext)
    {
        GeneralPath generalpath = rendercontext.path;
        // With Settings.strictMode off, a null path is ignored; with it on, the path is closed
        // without this check.
        if(!Settings.strictMode)
        {
            if(generalpath == null)
                return;
            generalpath = rendercontext.path;
        }
        generalpath.closePath();
    }
}
