/*
 * Resource dictionary in which each accessor pair binds one fixed PdfKeys entry: font ref to
 * AUTHOR, color space to CREATION_DATE, XObject to CREATOR, ExtGState to KEYWORDS, pattern to
 * MOD_DATE, proc set to PRODUCER, shading to SUBJECT and properties to TITLE. Getters read with
 * get and cast to PdfString, while setters store with put. The color space entry is written only
 * by initColorSpace, as a fresh PdfDate.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfResourcesDict extends PdfDictionary
{

    /**
     * In mode 0 only code 267, the one getTypeCode returns, matches; otherwise the low bit of the
     * raw code decides.
     */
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

    /**
     * A stored value that is not a PdfString makes the cast throw ClassCastException; the same
     * holds for every getter below.
     */
    public PdfString getFontRef()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.AUTHOR);
    }

    public PdfString getColorSpace()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.CREATION_DATE);
    }

    public PdfString getXObject()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.CREATOR);
    }

    public PdfString getExtGState()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.KEYWORDS);
    }

    public PdfString getPattern()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.MOD_DATE);
    }

    public PdfString getProcSet()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.PRODUCER);
    }

    public PdfString getShading()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.SUBJECT);
    }

    public PdfString getProperties()
        throws PdfException, IOException
    {
        return (PdfString)super.get(PdfKeys.TITLE);
    }

    public final int getTypeCode()
    {
        return 267;
    }

    public void setFontRef(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.AUTHOR, pdfstring);
    }

    /**
     * Takes no argument: each call replaces CREATION_DATE with a new PdfDate, the entry
     * getColorSpace reads.
     */
    public void initColorSpace()
        throws PdfException, IOException
    {
        super.put(PdfKeys.CREATION_DATE, new PdfDate());
    }

    public void setXObject(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.CREATOR, pdfstring);
    }

    public void setExtGState(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.KEYWORDS, pdfstring);
    }

    /**
     * Stores a PdfDate under MOD_DATE, the entry getPattern reads.
     */
    public void setPattern(PdfDate pdfdate)
        throws PdfException, IOException
    {
        super.put(PdfKeys.MOD_DATE, pdfdate);
    }

    public void setProcSet(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.PRODUCER, pdfstring);
    }

    public void setShading(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.SUBJECT, pdfstring);
    }

    public void setProperties(PdfString pdfstring)
        throws PdfException, IOException
    {
        super.put(PdfKeys.TITLE, pdfstring);
        
    }
}
