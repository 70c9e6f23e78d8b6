/*
 * Computes a constant once, when the interface is initialized. Each character of a literal is
 * XORed with a key chosen from five values by its position mod 5, and the result is interned.
 */
package com.bravavex.jpdf;

public interface StringDecoder {
    String decodedValue = decode();

    static String decode() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        char[] decoded = chars;
        // (length = length) leaves the bound unchanged; decoded is the same array as chars, so it
        // is changed in place.
        for (int index = 0; index < (length = length); index++) {
            char c = decoded[index];
            int key = 0;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 15;
                    break;
            }
            decoded[index] = (char) (c ^ key);
        }
        return new String(decoded).intern();
    }
}
