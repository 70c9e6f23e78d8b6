package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.TraceLog;
import com.bravavex.jpdf.util.BoundedMap;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Bounded cache of pages.
 */
public final class PageCache
{

    /**
     * Map of pages.
     */
    private BoundedMap entries = new BoundedMap(20);
    private static final String[] logMessages = {
        decode("").intern(), decode("").intern()
    };

    /**
     * XOR-decodes an embedded string with this class's key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Reset the cache.
     */
    public void reset()
    {
        this.entries.clear();
    }

    /**
     * Return the page or null if there's nothing found.
     * @param key the page's object id.
     */
    public PdfObject getPage(IndirectRef key)
    {
        return (PdfObject) entries.get(key);
    }

    /**
     * Clear the cache.
     */
    public void clear()
    {
        entries.clear();
    }

    /**
     * Add an entry to the cache; nothing is added while the shared flag is set.
     */
    public void addPage(PdfObject page) throws PdfException
    {
        if(!Codes.flag)
        {
            /*
             * sanity check: entries failing it are logged and not cached.
             */
            if (!page.isValid())
            {
                TraceLog.dispatchToTarget(logMessages[0], logMessages[1]);
                return;
            }
            entries.put(page.getReference(), page);
        }
    }

    /**
     * Remove an entry from the cache.
     */
    public void removePage(IndirectRef key)
    {
        entries.remove(key);
    }
}
