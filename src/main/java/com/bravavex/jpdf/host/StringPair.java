/*
 * Two package-visible static strings are filled once, when the class initializes, by running each
 * embedded literal through decode and interning the result. The fields are not final, so other
 * code in the package can still reassign them.
 */
package com.bravavex.jpdf.host;

/**
 * Storage for common strings.
 */
final class StringPair
{
    static String nameOne;
    static String nameTwo;
    static
    {
        nameOne = decode("").intern();
        nameTwo = decode("").intern();
    }

    /**
     * XOR-decodes an embedded string with this class's key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key cycles through five values by position, so index 7 uses 7 % 5 = 2 and gets
            // key 89.
            switch (index % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
