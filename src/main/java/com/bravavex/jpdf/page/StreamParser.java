package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parser.ParseListener;

import java.io.IOException;

public interface StreamParser
{
    void read(final ParseListener parseListener, final PdfPage pdfPage) throws PdfException, PdfFormatException, IOException;
   
    PdfObject decode(final PdfObject pdfObject) throws PdfException, IOException;
    
    PdfObject encode(final PdfObject pdfObject) throws PdfException, IOException;
    
    int getType();
    
    int getRevision();
    
    PageStyle getPermissions() throws PdfException, IOException;
    
    int getKeyLength();

    boolean accepts(PdfObject pdfObject) throws PdfException, IOException;

}
