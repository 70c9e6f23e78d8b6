/*
 * Supplies Config's buildValue by passing two one-entry static arrays, partsFirst and then
 * partsSecond, to the inherited appendParts with a shared buffer, and returns its text. Both
 * entries come from this class's position-keyed XOR at class initialization.
 */
package com.bravavex.jpdf.host;

/**
 * Assembles a value from its encoded string parts.
 */
public class StringsC extends Config
{
    private static final String[] partsFirst = {
        decode("").intern(),
    };

    private static final String[] partsSecond = {
        decode("").intern(),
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
            // Positions 0 and 4 of every group of five share key 99, so index 4 and index 9 are
            // XORed with 99 just as index 0 is.
            switch (index % 5)
            {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 99;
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

        appendParts(StringsC.partsFirst, buf);
        // This appends after partsFirst on the same buffer, so the order of these two calls fixes
        // the order of the text.
        appendParts(StringsC.partsSecond, buf);
        return buf.toString();
    }
}
