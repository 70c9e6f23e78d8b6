/*
 * Supplies Config's buildValue by passing two static arrays of decoded, interned strings,
 * partsFirst and then partsSecond, to the inherited appendParts with one shared buffer, and
 * returns the buffer's text. Both arrays are filled at class initialization using this class's own
 * five-value XOR key, which differs from the keys of its sibling classes.
 */
package com.bravavex.jpdf.host;

/**
 * Assembles a value from its encoded string parts.
 */
public class StringsA extends Config
{
    private static final String[] partsFirst = {
        decode("").intern(), decode("").intern(), decode("").intern()
    };

    private static final String[] partsSecond = {
        decode("").intern()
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
            // The key is chosen by index % 5; for example, a char 65 at index 0 becomes 65 ^ 28 =
            // 93, and XOR with the same key at the same position turns it back into 65.
            switch (index % 5)
            {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected String buildValue()
    {
        // A new buffer on each call means repeated calls never carry text over from an earlier
        // result.
        StringBuffer buf = new StringBuffer();

        appendParts(StringsA. partsFirst, buf);
        // This runs after partsFirst, so the second array's text always follows the first array's
        // text in the result.
        appendParts(StringsA.partsSecond, buf);

        return buf.toString();
    }
}
