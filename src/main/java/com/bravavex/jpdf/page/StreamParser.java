/*
 * Defines what a page encryption handler offers: authenticating against a page, decrypting and
 * encrypting objects, testing whether an object is accepted, and reporting type, revision, key
 * length and permissions. StreamParserFactory.createParser returns its implementations.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parser.ParseListener;

import java.io.IOException;

public interface StreamParser
{
    void authenticate(final ParseListener parseListener, final PdfPage pdfPage) throws PdfException, PdfFormatException, IOException;
   
    PdfObject decrypt(final PdfObject pdfObject) throws PdfException, IOException;
    
    PdfObject encrypt(final PdfObject pdfObject) throws PdfException, IOException;
    
    int getType();
    
    int getRevision();
    
    PageStyle getPermissions() throws PdfException, IOException;
    
    int getKeyLength();

    boolean accepts(PdfObject pdfObject) throws PdfException, IOException;

}
