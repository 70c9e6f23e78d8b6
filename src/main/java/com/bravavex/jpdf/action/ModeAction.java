/*
 * Represents an action dictionary marked by the mode-action subtype, with a mode entry and a value
 * entry. A static block builds the TEXTS table once at class load: getMode falls back to one of
 * these texts, setMode accepts only some of them, and exception messages come from it too. Most
 * branches read the shared FormField.flag. With the flag at zero, matchesType recognises instances
 * by the code 2311 that getTypeCode returns.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * Action holding a mode, restricted to a few accepted values, and a value.
 **/
public final class ModeAction extends FormField {

    /**
     * Filled once by the static block; indexes 1, 2, 3 and 5 are compared against in setMode, and
     * 0 and 4 serve as exception messages.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0 and 5
        // use 121 and position 4 uses 91; each result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        TEXTS = decoded;
    }

    public static boolean matchesType(PdfObject entry) {
        int code = entry.getTypeCode();
        // With the flag at zero, the code becomes 1 only for 2311, so a PlainAction's 2319 gives 0
        // and the result is false.
        if (FormField.flag == 0) {
            code = code == 2311 ? 1 : 0;
        }
        return (code & 1) != 0;
    }

    public ModeAction() throws IOException, PdfException {
        setSubtype(PdfKeys.MODE_ACTION);
    }

    private ModeAction(ModeAction action) {
        super(action);
    }

    public PdfObject copy() {
        return new ModeAction(this);
    }

    /**
     * Gets the mode, or the default mode if none is set
     **/
    public PdfString getMode() throws IOException, PdfException {
        // A missing mode reads as a fresh string of TEXTS[3], the first value setMode accepts.
        if (FormField.flag == 0 && !hasKey(PdfKeys.MODE)) {
            return new PdfString(TEXTS[3]);
        }
        return (PdfString) get(PdfKeys.MODE);
    }

    public PdfString getValue() throws IOException, PdfException {
        return (PdfString) get(PdfKeys.VALUE);
    }

    public int getTypeCode() {
        return 2311;
    }

    public void initialize() throws PdfException, IOException {
        setSubtype(PdfKeys.MODE_ACTION);
    }

    /**
     * Sets the mode; only the accepted values are stored, others are refused
     **/
    public void setMode(PdfString mode) throws PdfException, IOException {
        // With the flag at zero, the mode is tried against four texts in turn and stored on the
        // first match; a null mode fails at the first equals call, and no match throws with
        // TEXTS[4].
        int flag = FormField.flag;
        boolean accepted = mode.equals(TEXTS[3]);
        if (flag == 0 && !accepted) {
            accepted = mode.equals(TEXTS[5]);
        }
        if (flag == 0 && !accepted) {
            accepted = mode.equals(TEXTS[2]);
        }
        if (flag == 0 && !accepted) {
            accepted = mode.equals(TEXTS[1]);
        }
        if (accepted) {
            put(PdfKeys.MODE, mode);
            if (flag == 0) {
                return;
            }
        }
        throw new PdfException(TEXTS[4]);
    }

    /**
     * Sets the value; refused while the override entry is present
     **/
    public void setValue(PdfString value) throws IOException, PdfException {
        // With the flag at zero, an existing override entry blocks the write; otherwise the value
        // is stored under the value key.
        PdfName key = PdfKeys.OVERRIDE;
        if (FormField.flag == 0) {
            if (hasKey(key)) {
                throw new PdfException(TEXTS[0]);
            }
            key = PdfKeys.VALUE;
        }
        put(key, value);
    }
}
