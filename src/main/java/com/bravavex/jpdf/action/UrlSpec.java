/*
 * A named action whose /Name entry is set through setUrl and read through getSpec. When
 * FormField.flag is 0, a name equal to one of the four key strings is stored as a plain PdfName.
 * Other names, and every name while the flag is nonzero, are stored through PdfName.of(name, true)
 * and passed to TraceLog. initialize sets the named action subtype, and copy builds a new instance
 * through the copy constructor.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.util.TraceLog;

import java.io.IOException;

/**
 * Action holding a name; names other than the four standard ones are stored but logged.
 **/
public final class UrlSpec extends FormField {

    public static final String KEY_ONE;

    public static final String KEY_TWO;

    public static final String KEY_THREE;

    public static final String KEY_FOUR;

    /**
     * Filled by the static block; setUrl logs with entry 1 as the first argument and entry 0 as
     * the prefix of the message.
     */
    private static final String[] TEXTS;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        TEXTS = decoded;
        // The key strings are taken from the PdfKeys names so that setUrl can compare plain
        // strings.
        KEY_ONE = PdfKeys.NAME_FIRST.toString();
        KEY_TWO = PdfKeys.NAME_SECOND.toString();
        KEY_THREE = PdfKeys.NAME_THIRD.toString();
        KEY_FOUR = PdfKeys.NAME_FOURTH.toString();
    }

    public static boolean matchesType(PdfObject entry) {
        int code = entry.getTypeCode();
        // With the flag at 0 the test is an exact match against this class's type code 2313;
        // otherwise only the lowest bit of the entry's code decides.
        if (FormField.flag == 0) {
            code = code == 2313 ? 1 : 0;
        }
        return (code & 1) != 0;
    }

    public UrlSpec() {
    }

    private UrlSpec(UrlSpec action) {
        super(action);
    }

    public PdfObject copy() {
        return new UrlSpec(this);
    }

    public PdfName getSpec() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.NAME);
    }

    public int getTypeCode() {
        return 2313;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setSubtype(PdfKeys.NAMED_ACTION);
    }

    private void putName(PdfName name) throws PdfException, IOException {
        put(PdfKeys.NAME, name);
    }

    public void setUrl(String name) throws PdfException, IOException {
        int flag = FormField.flag;
        // KEY_THREE is compared whatever the flag; the other three are compared only while the
        // flag is 0, in the order four, one, two.
        boolean standard = name.equals(KEY_THREE);
        if (flag == 0 && !standard) {
            standard = name.equals(KEY_FOUR);
        }
        if (flag == 0 && !standard) {
            standard = name.equals(KEY_ONE);
        }
        if (flag == 0 && !standard) {
            standard = name.equals(KEY_TWO);
        }
        if (standard) {
            putName(PdfName.of(name));
            // With the flag at 0 a standard name ends here without being logged; with a nonzero
            // flag it falls through and is put again below.
            if (flag == 0) {
                return;
            }
        }
        putName(PdfName.of(name, true));
        // The logged message is TEXTS[0] followed by the name.
        TraceLog.logMessage(TEXTS[1], new StringBuffer().append(TEXTS[0]).append(name).toString());
    }
}
