/*
 * Wraps a ChoiceField2 whose destination entries are exposed as PdfAnnotation objects and whose
 * flag can be read and set. getItems converts each Destination with the inherited convert.
 * setItems goes the other way: it takes each annotation's contents as a string and passes the
 * resulting array to setNames. A static load creates new instances through the document's
 * LoaderRegistry and a FieldFactory keyed by the lazily resolved cachedClass. The shared guardFlag
 * is read once at the start of each method and decides whether the null checks run.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.action.ChoiceField2;
import com.bravavex.jpdf.objects.navigation.Destination;

import java.io.IOException;

public class ObjectArrayWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String typeName;

    /**
     * typeName is produced by XOR-ing each character with a key that cycles through five values by
     * index mod 5, then interned.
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
                case 0: xorKey = 101; break;
                case 1: xorKey = 51; break;
                case 2: xorKey = 56; break;
                case 3: xorKey = 9; break;
                default: xorKey = 85; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        typeName = new String(chars).intern();
    }

    ObjectArrayWrapper(ChoiceField2 field) {
        super(field);
    }

    /**
     * When guardFlag is clear, cachedClass is resolved on first use. The same class then serves
     * both the factory lookup and the create call.
     */
    public static ObjectArrayWrapper load(PdfDocument2 document2) throws PdfException, IOException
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

        ObjectArrayWrapper wrapper = (ObjectArrayWrapper) fieldFactory.create(document, targetClass, null);

        if (guardFlag)
        {
            int value = PdfCounter.count;
            ++value;
            PdfCounter.count = value;
        }

        return wrapper;
    }

    /**
     * With guardFlag clear, the destinations are walked from the last index down to zero, and each
     * result goes into the same index, so order is kept. For example, with three destinations i
     * starts at 2; the loop converts indexes 2, 1 and 0, i reaches -1, and the array is returned.
     * A null destination array gives null, and an empty one gives an empty array.
     */
    public PdfAnnotation[] getItems() throws PdfException, IOException {
        boolean guardFlag = ObjectWrapper.guardFlag;
        Destination[] destinationItems = ((ChoiceField2) getObject()).getDestinations();
        Destination[] checkedItems = destinationItems;

        if(!guardFlag) {
            if (checkedItems == null) {
                return null;
            }
            checkedItems = destinationItems;
        }

        PdfAnnotation[] destinationAnnotations = new PdfAnnotation[checkedItems.length];
        int i = destinationItems.length - 1;
        boolean loopFlag = !guardFlag;

        while(true) {
            PdfAnnotation[] target;

            // loopFlag alternates between a bounds check and a conversion step. Each conversion
            // sets it back to true, so the next pass checks i again.
            if (loopFlag) {
                if (i >= 0) {
                    loopFlag = false;
                    continue;
                }

                target = destinationAnnotations;

                if (!guardFlag) {
                    return target;
                }
            } else {
                target = destinationAnnotations;
            }

            target[i] = (PdfAnnotation) convert(destinationItems[i]);
            --i;
            loopFlag = true;
        }
    }

    public boolean isFlagged() throws IOException, PdfException {
        ChoiceField2 choiceField2 = (ChoiceField2) getObject();
        return choiceField2.isFlagSet();
    }

    public void setFlagged(boolean flag) throws IOException, PdfException {
        ChoiceField2 choiceField2 = (ChoiceField2) getEditableObject();
        choiceField2.setFlagSet(flag);
    }

    /**
     * With guardFlag clear, a null array is passed on as null names. Otherwise names[i] is the
     * contents of items[i], in order; two annotations give a two-element array of their contents.
     */
    public void setItems(PdfAnnotation[] items) throws PdfException, IOException {
        boolean guardFlag = ObjectWrapper.guardFlag;
        String[] names = null;
        PdfAnnotation[] item = items;

        if(!guardFlag)
        {
            if (item == null)
            {
                setNames(names);
                return;
            }
            item = items;
        }

        names = new String[item.length];
        int i = 0;
        boolean itemArrayFlag = !guardFlag;

        // itemArrayFlag toggles between the bound check on items.length and one copy step, and the
        // loop stops once i reaches that length.
        while(true)
        {
            if (itemArrayFlag)
            {
                if(i >= items.length) {
                    break;
                }

                itemArrayFlag = false;
            }
            else
            {
                names[i] = items[i].getContents();
                ++i;
                itemArrayFlag = true;
            }
        }

        setNames(names);
    }

    /**
     * Replaces the field's array on the object from getEditableObject. setItems funnels into this
     * method for both the null and the filled case.
     */
    public void setNames(String[] names) throws PdfException, IOException {
        ChoiceField2 choiceField2 = (ChoiceField2) getEditableObject();
        choiceField2.setArray(names);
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
