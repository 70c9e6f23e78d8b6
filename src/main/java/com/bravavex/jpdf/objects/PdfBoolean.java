/*
 * Wraps one boolean as a PDF object that can be built from a Java boolean or parsed from a keyword
 * string, which is matched case-insensitively against texts decoded into messages at class load.
 * writeTo appends one of those same texts to a ByteBuffer2, so in mode 0 what is written can be
 * parsed back. Type checks, equality, hashing and copying branch on the inherited mode flag, and
 * the mode 0 path gives ordinary value semantics.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteBuffer2;

public final class PdfBoolean extends BaseContent {
    //~ Instance fields ..........................................................

    private boolean value;

    //~ Static initializers ......................................................

    private static final String[] messages;

    // XOR-decodes the message texts
    static {
        String[] decoded = new String[3];

        char[] chars0 = "".toCharArray();

        // Each char is XOR-ed with a key that cycles by index modulo 5, so positions 0 and 5 both
        // use 35 and positions 1 and 6 both use 55; all three texts use the same cycle.
        for (int index = 0, length = chars0.length; index < length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars0[index] = (char) (chars0[index] ^ key);
        }

        // intern() puts the decoded text in the JVM string pool, so equal strings elsewhere share
        // this instance.
        decoded[0] = new String(chars0).intern();

        char[] chars1 = "".toCharArray();

        for (int index = 0, length = chars1.length; index < length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars1[index] = (char) (chars1[index] ^ key);
        }

        decoded[1] = new String(chars1).intern();

        char[] chars2 = "".toCharArray();

        for (int index = 0, length = chars2.length; index < length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars2[index] = (char) (chars2[index] ^ key);
        }

        decoded[2] = new String(chars2).intern();
        messages = decoded;
    }

    //~ Static methods ...........................................................

    public static final boolean isBooleanObject(PdfObject pdfObject) {
        // In mode 0 the code becomes 1 only when it equals this class's code 1, so a code of 3
        // yields false; in other modes the lowest bit decides, so any odd code passes.
        int typeCode = pdfObject.getTypeCode();
        if (mode == 0) {
            typeCode = (typeCode == 1) ? 1 : 0;
        }

        return ((typeCode & 1) != 0);
    }

    //~ Constructors .............................................................

    public PdfBoolean(boolean value) {
        super();
        this.value = value;
    }


    public PdfBoolean(String string) throws PdfException {
        super();

        // In mode 0 a case-insensitive match sets true and returns at once; a null argument fails
        // here with a NullPointerException from equalsIgnoreCase.
        boolean mask = string.equalsIgnoreCase(messages[1]);
        if (mask || (mode != 0)) {
            value = true;
            if (mode == 0) {
                return;
            }
        }

        // Reached in mode 0 only when the text did not match the true keyword; a match here sets
        // false and returns.
        mask = string.equalsIgnoreCase(messages[0]);
        if (mask || (mode != 0)) {
            value = false;
            if (mode == 0) {
                return;
            }
        }

        //Impossible to create a boolean object for a value that not true nor false
        throw new PdfException(messages[2] + string);
    }


    //~ Methods ..................................................................

    public boolean getValue() {
        return value;
    }


    public PdfObject copy() {
        // In mode 0 a new instance is made only when the inherited isEmpty() reports true;
        // otherwise this same object is returned, and since value has no setter the sharing cannot
        // expose a change.
        if (mode == 0) {
            if (isEmpty()) {
                return new PdfBoolean(value);
            }
        }

        return this;
    }


    public boolean equals(Object o) {
        // In mode 0, null or any non-PdfBoolean gives false, and two instances are equal exactly
        // when their values match, which agrees with hashCode.
        boolean mask = o == null;
        if (mask && (mode == 0)) {
            return false;
        }

        if (mode != 0) {
            return (o instanceof PdfBoolean);
        } else if (o instanceof PdfBoolean) {
            return value == ((PdfBoolean) o).value;
        } else {
            return false;
        }
    }


    public void writeTo(ByteBuffer2 byteBuffer2) {
        if (value) {
            byteBuffer2.append(messages[1]);
            if (mode == 0) {
                return;
            }
        }

        byteBuffer2.append(messages[0]);
    }

    /**
     * Code 1 is the value isBooleanObject tests for in mode 0.
     */
    public final int getTypeCode() {
        return 1;
    }

    public int hashCode() {
        // In mode 0 true hashes to -2003 and false to -2002, so equal objects share a hash; in
        // other modes the hash is 1 for true and 0 for false.
        int mask = value ? 1 : 0;
        if (mode == 0) {
            if (mask != 0) {
                return -2003;
            }
            mask = -2002;
        }

        return mask;
    }

}
