/*
 * Wraps an ArrayAction whose destination entries are handled as a List and whose flag can be read
 * and set. getItems converts each PdfAnnotationBase with the inherited convert and collects the
 * results in an ArrayList. setItems converts each list element back and requires every result to
 * be a PdfAnnotationBase before it writes the array. Instances are created by a static load that
 * resolves cachedClass from typeNames[0] and asks the document's LoaderRegistry for a
 * FieldFactory. typeNames[1] is the prefix of the error message raised for a list element of the
 * wrong kind.
 */
package com.bravavex.jpdf.wrapper;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.forms.LoaderRegistry;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.action.ArrayAction;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectListWrapper extends ObjectWrapper
{
    // Lazily resolved class handed to the factory
    static Class cachedClass;
    private static final String[] typeNames;

    /**
     * Both fragments are built the same way: each character is XOR-ed with a key chosen by index
     * mod 5 from five fixed values, then interned and stored in order.
     */
    static
    {
        String[] fragments = new String[2];
        char[] chars = "".toCharArray();
        int len = chars.length;

        for (int i = 0; len > i; i++)
        {
            char c = chars[i];
            int xorKey;

            switch (i % 5)
            {
                case 0: xorKey = 71; break;
                case 1: xorKey = 3; break;
                case 2: xorKey = 120; break;
                case 3: xorKey = 104; break;
                default: xorKey = 98; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        fragments[0] = new String(chars).intern();
        chars = "".toCharArray();
        len = chars.length;

        for (int i = 0; len > i; i++)
        {
            char c = chars[i];
            int xorKey;

            switch (i % 5)
            {
                case 0: xorKey = 71; break;
                case 1: xorKey = 3; break;
                case 2: xorKey = 120; break;
                case 3: xorKey = 104; break;
                default: xorKey = 98; break;
            }

            chars[i] = (char) (c ^ xorKey);
        }

        fragments[1] = new String(chars).intern();
        typeNames = fragments;
    }

    ObjectListWrapper(ArrayAction action) {
        super(action);
    }

    /**
     * Loads the class named by typeNames[0]. With guardFlag clear, loading happens only while
     * cachedClass is still null.
     */
    public static ObjectListWrapper load(PdfDocument2 document2) throws PdfException, IOException
    {
        boolean guardFlag = ObjectWrapper.guardFlag;
        LoaderRegistry registry = document2.document.getRootDict();
        Class factoryClass = cachedClass;

        if (!guardFlag) {
            if (factoryClass == null) {
                factoryClass = loadClass(typeNames[0]);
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
                targetClass = loadClass(typeNames[0]);
                cachedClass = targetClass;
            } else {
                targetClass = cachedClass;
            }
        }

        return (ObjectListWrapper) fieldFactory.create(document, targetClass, null);
    }

    /**
     * Returns null when there are no destinations. Otherwise the destinations are converted in
     * index order into a list presized to their count, so three destinations give a three-element
     * list in the same order.
     */
    public List getItems() throws PdfException, IOException {
        boolean guardFlag = ObjectWrapper.guardFlag;
        PdfAnnotationBase[] destinations = ((ArrayAction) getObject()).getDestinations();

        if (destinations == null) {
            return null;
        }

        ArrayList arrayList = new ArrayList<>(destinations.length);
        int i = 0;
        boolean loopFlag = !guardFlag;

        // loopFlag alternates between the bounds check, which returns the list once i reaches the
        // length, and one conversion step.
        while(true) {
            if(loopFlag) {
                if (i >= destinations.length) {
                    return arrayList;
                }
                loopFlag = false;
                continue;
            }

            arrayList.add(convert(destinations[i]));
            i++;
            loopFlag = true;
        }
    }

    public boolean isFlagged() throws PdfException, IOException {
        return ((ArrayAction) getObject()).isFlag();
    }

    public void setFlagged(boolean flagged) throws PdfException, IOException {
        ArrayAction arrayAction = (ArrayAction) getEditableObject();
        arrayAction.setFlag(flagged);
    }

    /**
     * With guardFlag clear, a null or empty list clears the stored values by passing null to
     * setValues. Otherwise every element is cast to BasePage and converted, and each result must
     * be a PdfAnnotationBase. The editable object is requested only after all elements pass, so a
     * bad element aborts before anything is written.
     */
    public void setItems(List items) throws PdfException, IOException {
        boolean guardFlag = ObjectWrapper.guardFlag;
        PdfAnnotationBase[] destinations = null;
        List safeItems = items;

        if(!guardFlag)
        {
            if (safeItems == null)
            {
                ArrayAction arrayAction = (ArrayAction) getEditableObject();
                arrayAction.setValues(destinations);
                return;
            }
            safeItems = items;
        }

        int size = safeItems.size();

        if(!guardFlag)
        {
            if (size <= 0)
            {
                ArrayAction arrayAction = (ArrayAction) getEditableObject();
                arrayAction.setValues(destinations);
                return;
            }
            size = items.size();
        }

        destinations = new PdfAnnotationBase[size];
        int i = 0;
        boolean loopFlag = !guardFlag;

        while (true)
        {
            if (!loopFlag)
            {
                PdfObject result = convert((BasePage) items.get(i));

                // With guardFlag clear, leaving this block skips the increment and falls through
                // to the exception. For example, a non-annotation at index 2 throws with
                // typeNames[1] followed by "2".
                checkItem:
                {
                    if(!guardFlag)
                    {
                        if (!PdfAnnotationBase.isInstance(result))
                        {
                            break checkItem;
                        }
                        destinations[i] = (PdfAnnotationBase) result;
                    }

                    if(!guardFlag)
                    {
                        ++i;
                        loopFlag = true;
                        continue;
                    }
                }

                throw new PdfException(typeNames[1] + i);
            }

            // The bound is re-read from items.size() on each pass rather than taken from the array
            // length.
            if (i >= items.size())
            {
                break;
            }

            loopFlag = false;
        }

        // Reached only after every element has converted, so setValues receives a fully filled
        // array.
        ArrayAction arrayAction = (ArrayAction) getEditableObject();
        arrayAction.setValues(destinations);
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, keeping the message.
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
