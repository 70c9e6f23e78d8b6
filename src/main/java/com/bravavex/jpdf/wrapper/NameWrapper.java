/*
 * Wraps a UrlSpec and offers a label that is read as text and written through setUrl. The static
 * load follows the same path as the other wrappers. It resolves the class into cachedClass,
 * fetches a FieldFactory from the document's root LoaderRegistry and has that factory create the
 * instance. The four nameKey constants are copied from UrlSpec when the static initializer runs.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.UrlSpec;

import java.io.IOException;

public class NameWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String typeName;
    public static final String nameKeyA;
    public static final String nameKeyB;
    public static final String nameKeyC;
    public static final String nameKeyD;

    /**
     * typeName is built by XOR-ing each character with one of five keys chosen by index mod 5,
     * then interned. The name keys are plain copies of UrlSpec's keys.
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
                case 0: xorKey = 94; break;
                case 1: xorKey = 99; break;
                case 2: xorKey = 121; break;
                case 3: xorKey = 26; break;
                default: xorKey = 23; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        typeName = new String(chars).intern();
        nameKeyA = UrlSpec.KEY_ONE;
        nameKeyB = UrlSpec.KEY_TWO;
        nameKeyC = UrlSpec.KEY_THREE;
        nameKeyD = UrlSpec.KEY_FOUR;
    }

    NameWrapper(UrlSpec spec) {
        super(spec);
    }

    /**
     * With guardFlag clear, the first call loads the class and stores it. Every later lookup,
     * including the second one inside this same call, then reuses cachedClass.
     */
    public static NameWrapper load(PdfDocument2 document2) throws PdfException, IOException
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

        // The factory's result is cast to NameWrapper, so any other type throws ClassCastException
        // here.
        return (NameWrapper) fieldFactory.create(document, targetClass, null);
    }

    /**
     * Returns null when the spec entry is null, otherwise its toString.
     */
    public String getLabel() throws PdfException, IOException {
        UrlSpec urlSpec = (UrlSpec) getObject();
        PdfObject spec = urlSpec.getSpec();
        return toText(spec);
    }

    /**
     * Writes with setUrl on the object from getEditableObject, while getLabel reads the spec entry
     * through getObject.
     */
    public void setLabel(String label) throws PdfException, IOException {
        UrlSpec urlSpec = (UrlSpec) getEditableObject();
        urlSpec.setUrl(label);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so load declares no extra checked
     * exception.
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
