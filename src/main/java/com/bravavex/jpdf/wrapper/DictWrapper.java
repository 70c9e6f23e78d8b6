/*
 * Exposes a UriAction2 form object through typed getters and setters, and creates new instances
 * through a static load. load resolves a class once into the static cachedClass. It then asks the
 * document's root LoaderRegistry for a FieldFactory keyed by that class and has the factory create
 * the object for the document. Reads go through getObject and writes through getEditableObject,
 * each cast to UriAction2. The static initializer must finish before load runs, because load
 * passes typeName to loadClass.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.UriAction2;

import java.io.IOException;

public class DictWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String typeName;
    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    public static final int KIND_THIRD = 2;
    public static final int KIND_FOURTH = 3;
    public static final String keyFirst;
    public static final String keySecond;

    /**
     * Each string field is built the same way. Every character is XOR-ed with a key picked by its
     * index mod 5 from five fixed values, and the result is interned so that equal strings share
     * one instance.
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
                case 0: xorKey = 75; break;
                case 1: xorKey = 37; break;
                case 2: xorKey = 24; break;
                case 3: xorKey = 98; break;
                default: xorKey = 31; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        typeName = new String(chars).intern();
        chars = "".toCharArray();
        len = chars.length;

        for (int j = 0; len > j; j++)
        {
            char c = chars[j];
            int xorKey;

            switch (j % 5)
            {
                case 0: xorKey = 75; break;
                case 1: xorKey = 37; break;
                case 2: xorKey = 24; break;
                case 3: xorKey = 98; break;
                default: xorKey = 31; break;
            }

            chars[j] = (char) (c ^ xorKey);
        }

        keyFirst = new String(chars).intern();
        chars = "".toCharArray();
        len = chars.length;

        for (int k = 0; len > k; k++)
        {
            char c = chars[k];
            int xorKey;

            switch (k % 5)
            {
                case 0: xorKey = 75; break;
                case 1: xorKey = 37; break;
                case 2: xorKey = 24; break;
                case 3: xorKey = 98; break;
                default: xorKey = 31; break;
            }

            chars[k] = (char) (c ^ xorKey);
        }

        keySecond = new String(chars).intern();
    }

    DictWrapper(UriAction2 action) {
        super(action);
    }

    /**
     * The class is resolved twice, once for the factory lookup and once for the create call. When
     * guardFlag is clear, the first resolution fills cachedClass, so the second one reads the
     * cache instead of loading again. When guardFlag is set, both steps use cachedClass as it
     * stands.
     */
    public static DictWrapper load(PdfDocument2 document2) throws PdfException, IOException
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

        // The factory receives the document, the resolved class and a null third argument. Its
        // result is cast, so a factory that produces another type fails here with
        // ClassCastException.
        DictWrapper dictWrapperResult = (DictWrapper) fieldFactory.create(document, targetClass, null);

        if (PdfCounter.count != 0)
        {
            ObjectWrapper.guardFlag = !guardFlag;
        }

        return dictWrapperResult;
    }

    /**
     * Reads the name of the action's stream and returns it as text.
     */
    public String getName() throws PdfException, IOException {
        UriAction2 action = (UriAction2) getObject();
        return action.getStream().getName().toString();
    }

    /**
     * Fetches the child at index and converts it with toText, so a null child gives null.
     */
    public String getStringAt(int index) throws PdfException, IOException {
        UriAction2 action = (UriAction2) getObject();
        PdfObject result = action.getChild(index);
        return toText(result);
    }

    /**
     * Reads the flag from the object returned by getObject.
     */
    public boolean isEnabled() throws PdfException, IOException {
        UriAction2 action = (UriAction2) getObject();
        return action.isEnabled();
    }

    /**
     * Writes the flag on the object from getEditableObject, not on the one getObject returns.
     */
    public void setEnabled(boolean flag) throws PdfException, IOException {
        UriAction2 action = (UriAction2) getEditableObject();
        action.setEnabled(flag);
    }

    /**
     * Stores the string with setUrl on the object from getEditableObject, whereas getName reads
     * from the action's stream.
     */
    public void setName(String name) throws PdfException, IOException {
        UriAction2 action = (UriAction2) getEditableObject();
        action.setUrl(name);
    }

    /**
     * Writes the value at index through setChild on the editable action, matching the index that
     * getStringAt reads.
     */
    public void setStringAt(int index, String value) throws PdfException, IOException {
        UriAction2 action = (UriAction2) getEditableObject();
        action.setChild(index, value);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error that carries the
     * original message, so callers of load see no checked ClassNotFoundException.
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
