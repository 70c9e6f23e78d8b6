/*
 * Page dictionary that exposes its CONTENTS name and a boolean FLAG entry, and can strip FIELDS.
 * Type code 285 is what ties an object to matchesType.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfPageDict extends PdfDictionary
{

    public static boolean matchesType(PdfObject pdfobject)
    {
    	int typeCode = pdfobject.getTypeCode();
    	if(BaseContent.mode == 0) typeCode = typeCode == 285 ? 1 : 0;
    	return (typeCode & 1) != 0;
    }

    public PdfPageDict()
    {
    }

    private PdfPageDict(PdfPageDict pdfpagedict)
    {
        super(pdfpagedict);
    }

    public PdfObject copy()
    {
        return new PdfPageDict(this);
    }

    public PdfName getContent()
    {
        return (PdfName)super.lookup(PdfKeys.CONTENTS);
    }

    public int getTypeCode()
    {
        return 285;
    }

    /**
     * Removes FIELDS first, then overwrites CONTENTS with PdfKeys.EMPTY, so getContent returns
     * that name afterwards.
     */
    public void clearFields()
        throws PdfException, IOException
    {
        super.remove(PdfKeys.FIELDS);
        setContent(PdfKeys.EMPTY);
    }

    public boolean hasFlag()
        throws PdfException, IOException
    {
        PdfBoolean pdfboolean = (PdfBoolean)super.get(PdfKeys.FLAG);
        // In mode 0 a missing FLAG entry counts as false.
        if(BaseContent.mode == 0 && pdfboolean == null) return false;
        return pdfboolean.getValue();
    }

    public void setContent(PdfName pdfname)
        throws PdfException, IOException
    {
        super.put(PdfKeys.CONTENTS, pdfname);
    }
    
}
