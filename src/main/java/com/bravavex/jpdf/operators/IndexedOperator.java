/*
 * Wraps an integer-valued PDF object as an operator codec whose index is the stored integer.
 * fromContext resolves the class named by messages[1] once, keeps it in cachedClass, and asks the
 * document's root factory for an instance of it. getOperand and writeOperand convert between the
 * stored object and Operator values through the shared OperatorCodec logic, with the caller
 * supplying the PageFormat.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.pdfobject.PdfIntegerObject;

import java.awt.print.PageFormat;
import java.io.IOException;

public class IndexedOperator extends OperatorCodec 
{
    private static final String[] messages = new String[] {
          "",
          "",
    };

    /**
     * Static, so one loaded class is shared by every document; it is filled by the first
     * fromContext call and reused afterwards.
     */
    static Class cachedClass;
    
    public static IndexedOperator fromContext(PdfDocument2 context) throws PdfException, IOException 
    {
        LoaderRegistry rootAccess = context.document.getRootDict();
        // The factory lookup and the create call use the same ternary, so whichever runs first
        // loads and stores the class and the other reuses it.
        FieldFactory factory = rootAccess.getFactory(((cachedClass == null) ? 
           (cachedClass = IndexedOperator.loadClass(messages[1])) : cachedClass));
        // The cast expects the factory to return an IndexedOperator for this class; any other type
        // throws ClassCastException.
        IndexedOperator indexedOperator = (IndexedOperator)factory.create(context.document, 
           ((cachedClass == null) ? (cachedClass = IndexedOperator.loadClass(messages[1])) : 
           cachedClass), null);

        // the operator mode only moves once the shared counter is set
        if (PdfCounter.count != 0)
        {
            Operator.mode++;
        }
        return indexedOperator;
    }
    
    
    // ************
    // constructors
    
    IndexedOperator(PdfIntegerObject pdfObject) 
    {
        super(pdfObject);
    }
    
    
    // **************
    // public access

    public int getIndex() throws PdfException, IOException 
    {
        PdfNumber2 value = ((PdfIntegerObject)getObject()).getIntegerValue();
        // A missing value maps to -1, which writeOperand treats as unset.
        return (value == null) ? -1 : value.intValue();
    }

    public Operator getOperand(PageFormat format) throws PdfException, IOException 
    {
        // The page format comes from the caller; a null format fails inside parseOperator for the
        // kinds that flip y.
        return parseOperator(format);
    }

    public void setIndex(int index) throws PdfException, IOException 
    {
        PdfIntegerObject integerObject = (PdfIntegerObject)getEditableTarget();
        
        // The value is written to the editable target, the same object writeOperator later edits.
        integerObject.setIntegerValue(new PdfNumber2(index));
    }

    public void writeOperand(Operator operand, PageFormat format) throws PdfException, IOException 
    {
        // setIndex must have stored a value first; otherwise getIndex returns -1 and the write is
        // refused before any slot changes.
        if (getIndex() < 0)
        {
            throw new PdfException(messages[0]);
        }
        writeOperator(operand, format);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so fromContext can call it inside an expression without a catch.
     */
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
