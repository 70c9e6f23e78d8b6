package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.util.Log;

import java.io.IOException;

/**
 * Action holding a name; names other than the four standard ones are stored but logged.
 **/
public final class NamedAction extends FormField {

    public static final String STANDARD_FIRST;

    public static final String STANDARD_SECOND;

    public static final String STANDARD_THIRD;

    public static final String STANDARD_FOURTH;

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
        STANDARD_FIRST = PdfKeys.NAME_FIRST.toString();
        STANDARD_SECOND = PdfKeys.NAME_SECOND.toString();
        STANDARD_THIRD = PdfKeys.NAME_THIRD.toString();
        STANDARD_FOURTH = PdfKeys.NAME_FOURTH.toString();
    }

    public static boolean matchesType(PdfObject entry) {
        int code = entry.getFlags();
        if (FormField.flag == 0) {
            code = code == 2313 ? 1 : 0;
        }
        return (code & 1) != 0;
    }

    public NamedAction() {
    }

    private NamedAction(NamedAction action) {
        super(action);
    }

    public PdfObject copy() {
        return new NamedAction(this);
    }

    public PdfName getName() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.NAME);
    }

    public int getFlags() {
        return 2313;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setSubtype(PdfKeys.NAMED_ACTION);
    }

    private void putName(PdfName name) throws PdfException, IOException {
        put(PdfKeys.NAME, name);
    }

    public void setName(String name) throws PdfException, IOException {
        int flag = FormField.flag;
        boolean standard = name.equals(STANDARD_THIRD);
        if (flag == 0 && !standard) {
            standard = name.equals(STANDARD_FOURTH);
        }
        if (flag == 0 && !standard) {
            standard = name.equals(STANDARD_FIRST);
        }
        if (flag == 0 && !standard) {
            standard = name.equals(STANDARD_SECOND);
        }
        if (standard) {
            putName(PdfName.of(name));
            if (flag == 0) {
                return;
            }
        }
        putName(PdfName.of(name, true));
        Log.warning(TEXTS[1], new StringBuffer().append(TEXTS[0]).append(name).toString());
    }
}
