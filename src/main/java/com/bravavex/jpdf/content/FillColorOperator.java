/*
 * Fill-colour variant of the RGB colour operator. It reuses the inherited rgb array, parsing and
 * serialisation, but reports its own type name and index and updates the fill state instead of the
 * stroke state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.pdfobject.colorspace.ColorResolver;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.render.RenderContext;
import java.awt.Color;
import java.io.IOException;

// Referenced classes of package com.bravavex.jpdf.content:
//            StrokeColorOperator

public final class FillColorOperator extends StrokeColorOperator
{

    private static final String operator;

    public FillColorOperator()
    {
    }

    public FillColorOperator(Color color)
    {
        super(color);
    }

    public String getTypeName()
    {
        return operator;
    }

    public int getIndex()
    {
        return 18;
    }

    public void writeTrailer(RenderContext rendercontext)
        throws PdfException, IOException
    {
        // A new DeviceRGB resolver is fetched on each call and stored next to the colour it
        // resolved, so fillResolver and fillColor are set together.
        ColorResolver colorresolver = HandlerFactory.getInstance().createHandler(getSettings(), PdfKeys.DEVICE_RGB);
        rendercontext.fillResolver = colorresolver;
        rendercontext.fillColor = colorresolver.resolve(rgb);
    }

    static 
    {
        operator = "".intern();
    }
}
