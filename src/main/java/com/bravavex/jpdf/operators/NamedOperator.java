/*
 * Wraps a real-valued PDF object that refers to a page, exposing that page's number as the index
 * and converting between the object's slots and Operator values. fromContext looks up the class
 * named by messages[1], caches it in cachedClass and creates an instance through the document's
 * root factory, following IndexedOperator with the roles of Operator.mode and PdfCounter.count
 * swapped. Reading and writing the operand take their PageFormat from the referenced page, so both
 * need that page to exist.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.io.IOException;

public class NamedOperator extends OperatorCodec 
{
    private static final String[] messages = new String[] {
          "",
          "",
          "",
    };

    /**
     * Kept apart from IndexedOperator's cache, so each class stores its own loaded class.
     */
    static Class cachedClass;
                                                   
    // ************
    // constructors
    
    public static NamedOperator fromContext(PdfDocument2 context) throws PdfException, IOException 
    {
        LoaderRegistry register = context.document.getRootDict();
        FieldFactory factoryField = register.getFactory(((cachedClass == null) ? 
           (cachedClass = NamedOperator.loadClass(messages[1])) : cachedClass));
        // The cast expects the factory to return a NamedOperator for this class; any other type
        // throws ClassCastException.
        NamedOperator namedOperator = (NamedOperator)factoryField.create(context.document,
           ((cachedClass == null) ? (cachedClass = NamedOperator.loadClass(messages[1])) :
           cachedClass), null);
        
        // the shared counter only moves once the operator mode is set
        if (Operator.mode != 0)
        {
            PdfCounter.count++;
        }
        return namedOperator;
    }
    
    NamedOperator(PdfRealObject pdfObject) 
    {
        super(pdfObject);
    }
    
    // ***************
    // public access

    public int getIndex() throws PdfException, IOException 
    {
        PdfPage page = ((PdfRealObject)getObject()).getRealValue();
        // Returns -1 when the object references no page.
        return (page == null) ? -1 : page.getNumber();
    }

    public Operator getOperand() throws PdfException, IOException 
    {
        PdfRealObject realField = (PdfRealObject)getObject();
        // The page supplies the format used to flip y values, so without a page messages[0] is
        // thrown before any parsing.
        PdfPage page = realField.getRealValue();
        if (page == null)
        {
            throw new PdfException(messages[0]);
        }
        return parseOperator(page.getPageFormat());
    }

    public void setIndex(int index) throws PdfException, IOException 
    {
        PdfRealObject realField = (PdfRealObject)getEditableTarget();
        // The index is stored through setPageNumber on the editable target instead of as a plain
        // number.
        realField.setPageNumber(index);
    }

    public void setOperand(Operator operator) throws PdfException, IOException 
    {
        PdfRealObject realObject = (PdfRealObject)getObject();
        // The page is read from getObject() while writeOperator edits getEditableTarget(), so the
        // format comes from the page referenced before the write.
        PdfPage page = realObject.getRealValue();
        if (page == null)
        {
            throw new PdfException(messages[2]);
        }
        writeOperator(operator, page.getPageFormat());
    }

    // ***********
    // internal access
    
    static Class loadClass(String className) 
    {
        try 
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException classNotFound) 
        {
            NoClassDefFoundError m_class = new NoClassDefFoundError(classNotFound.getMessage());
            throw m_class;
        }
    }
}
