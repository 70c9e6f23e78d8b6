package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfResourcesDict extends PdfDictionary
{

    public static final boolean matchesType(PdfObject pdfobject)
    {
    	int typeCode = pdfobject.getTypeCode();
    	if(BaseContent.mode == 0) typeCode = typeCode == 267 ? 1 : 0;
    	return (typeCode & 1) != 0;
    }

    public PdfResourcesDict()
    {
    }

    private PdfResourcesDict(PdfResourcesDict pdfresourcesdict)
    {
        super(pdfresourcesdict);
    }

    public PdfObject copy()
    {
        return new PdfResourcesDict(this);
    }

    public PdfString getFontRef()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.FONT);
    }

    public PdfString getColorSpace()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.COLOR_SPACE);
    }

    public PdfString getXObject()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.XOBJECT);
    }

    public PdfString getExtGState()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.EXT_GSTATE);
    }

    public PdfString getPattern()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.PATTERN);
    }

    public PdfString getProcSet()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.PROC_SET);
    }

    public PdfString getShading()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.SHADING);
    }

    public PdfString getProperties()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.PROPERTIES);
    }

    public final int getTypeCode()
    {
        return 267;
    }

    public void setFontRef(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.FONT, pdfstring);
    }

    public void initColorSpace()
        throws PdfException, IOException
    {
        super.put(PdfKeys.COLOR_SPACE, new PdfDate());
    }

    public void setXObject(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.XOBJECT, pdfstring);
    }

    public void setExtGState(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.EXT_GSTATE, pdfstring);
    }

    public void setPattern(PdfDate pdfdate)
        throws PdfException, IOException
    {
        super.put(PdfKeys.PATTERN, pdfdate);
    }

    public void setProcSet(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.PROC_SET, pdfstring);
    }

    public void setShading(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.SHADING, pdfstring);
    }

    public void setProperties(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.PROPERTIES, pdfstring);
        
    }
}
