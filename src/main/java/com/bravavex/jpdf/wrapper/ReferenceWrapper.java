/*
 * Wraps a ChoiceField and presents its options entry as a NamedOperator, converting in both
 * directions with the inherited convert. A static load creates new instances through the
 * document's LoaderRegistry and a FieldFactory keyed by the lazily resolved cachedClass. Reads use
 * getObject and the write uses getEditableObject.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.action.ChoiceField;
import com.bravavex.jpdf.pdfobject.PdfRealObject;
import com.bravavex.jpdf.operators.NamedOperator;

import java.io.IOException;

public class ReferenceWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String typeName;

    /**
     * typeName comes from XOR-ing each character with a key that cycles through five values by
     * index mod 5, then interning the result.
     */
    static
    {
        char[] chars = "".toCharArray();
        int len = chars.length;

        for (int i = 0; len > i; i++)
        {
            char c = chars[i];
            int xorKey;

            switch (i % 5)
            {
                case 0: xorKey = 120; break;
                case 1: xorKey = 99; break;
                case 2: xorKey = 113; break;
                case 3: xorKey = 81; break;
                default: xorKey = 126; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        typeName = new String(chars).intern();
    }

    ReferenceWrapper(ChoiceField choice)
    {
        super(choice);
    }

    /**
     * With guardFlag clear, the class is loaded only on the first call, and both the factory
     * lookup and the create call use it.
     */
    public static ReferenceWrapper load(PdfDocument2 document2) throws PdfException, IOException {
        boolean guardFlag = ObjectWrapper.guardFlag;
        LoaderRegistry registry = document2.document.getRootDict();
        Class factoryClass = cachedClass;

        if (!guardFlag) {
            if (factoryClass == null) {
                factoryClass = loadClass(typeName);
                cachedClass = factoryClass;
            } else {
                factoryClass = cachedClass;
            }
        }

        FieldFactory fieldFactory = registry.getFactory(factoryClass);
        PdfDocument document = document2.document;
        Class targetClass = cachedClass;

        if (!guardFlag) {
            if (targetClass == null) {
                targetClass = loadClass(typeName);
                cachedClass = targetClass;
            } else {
                targetClass = cachedClass;
            }
        }

        return (ReferenceWrapper) fieldFactory.create(document, targetClass, null);
    }

    /**
     * Missing options give null. Otherwise the converted object is cast, so a result that is not a
     * NamedOperator throws ClassCastException.
     */
    public NamedOperator getDestination() throws PdfException, IOException {
        PdfRealObject dRealObject = ((ChoiceField) getObject()).getOptions();

        if (dRealObject == null) {
            return null;
        }

        return (NamedOperator) convert(dRealObject);
    }

    /**
     * Conversion happens before the editable object is fetched, so a failed cast leaves the field
     * untouched.
     */
    public void setDestination(NamedOperator rec) throws PdfException, IOException {
        PdfRealObject from = (PdfRealObject) convert(rec);
        ChoiceField options = (ChoiceField) getEditableObject();
        options.setOptions(from);
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the same message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
