/*
 * Supplies Config's buildValue by handing one static array of two decoded, interned strings to the
 * inherited appendParts and returning the buffer's text. The array is built at class
 * initialization with this class's own position-keyed XOR.
 */
package com.bravavex.jpdf.host;

/**
 * Assembles a value from its encoded string parts.
 */
public class StringsB extends Config
{
    /**
     * The trailing comma adds no element, so the array holds exactly two entries.
     */
    private static final String[] parts = {
        decode("").intern(), decode("").intern(),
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
            // The key is chosen by index % 5, so index 5 uses key 43 again, just as index 0 did.
            switch (index % 5)
            {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected String buildValue()
    {
        StringBuffer buf = new StringBuffer();

        // A fresh buffer is filled from a single array, so each call returns only that array's
        // text.
        appendParts(StringsB.parts, buf);
        return buf.toString();
    }
}
