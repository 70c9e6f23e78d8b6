/*
 * Wraps a NamedAction and exposes its value as a plain string, storing each write as a new
 * PdfString. A static load creates instances through the document's LoaderRegistry and a
 * FieldFactory keyed by cachedClass. It loads the class from typeName on first use when guardFlag
 * is clear.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.action.NamedAction;

import java.io.IOException;

public class StringWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String typeName;

    /**
     * Each character is XOR-ed with a key taken from five values by index mod 5, and the interned
     * result becomes typeName.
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
                case 0: xorKey = 127; break;
                case 1: xorKey = 37; break;
                case 2: xorKey = 34; break;
                case 3: xorKey = 70; break;
                default: xorKey = 69; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        typeName = new String(chars).intern();
    }

    StringWrapper(NamedAction action) {
        super(action);
    }

    /**
     * Both the factory lookup and the create call use the class in cachedClass, which the first
     * resolution fills.
     */
    public static StringWrapper load(PdfDocument2 document2) throws PdfException, IOException
    {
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

        return (StringWrapper) fieldFactory.create(document, targetClass, null);
    }

    /**
     * Returns null for a missing value, otherwise the value's toString.
     */
    public String getText() throws PdfException, IOException {
        return toText(((NamedAction) getObject()).getValue());
    }

    /**
     * Wraps the argument in a new PdfString and stores it on the object from getEditableObject.
     */
    public void setText(String text) throws PdfException, IOException {
        NamedAction action = (NamedAction) getEditableObject();
        action.setValue(new PdfString(text));
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
