package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldTree;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;

/**
 * This class holds an array with one or more destinations.
 */
public final class ArrayAction extends FormField {
    public static boolean matchesType(final PdfObject obj) {
        final int gate = FormField.gate;
        int type = obj.getTypeCode();
        // gate is 0 on the normal path
        if (gate == 0) {
            type = type == 2312 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Creates a new ArrayAction.
     */
    public ArrayAction() {
        super();
    }

    private ArrayAction(ArrayAction other) {
        super(other);
    }

    public PdfObject copy() {
        return new ArrayAction(this);
    }

    /**
     * Returns the destinations; a single name string yields one entry.
     * 
     * @return PdfAnnotationBase[], or null if the entry is missing or neither a
     *         string nor an array
     * @throws PdfException if an entry cannot be read
     * @throws IOException Signals that an I/O exception has occured.
     */
    public PdfAnnotationBase[] getDestinations() throws PdfException, IOException {
        final int gate = FormField.gate;
        PdfAnnotationBase Kids[] = null;
        PdfObject obj = getEntry(PdfKeys.DESTINATIONS);
        if (gate == 0 && obj == null) {
            return null;
        }

        boolean matches = PdfString.isString(obj);
        if (gate == 0) {
            if (matches) {
                Kids = new PdfAnnotationBase[1];
                Kids[0] = (new FieldTree(getDocument()).lookup(obj.toString()));
                return Kids;
            }
            matches = PdfArray.isArray(obj);
        }

        if (!matches) {
            return Kids;
        }

        final PdfArray a = (PdfArray) obj;
        Kids = new PdfAnnotationBase[a.size()];
        // when gate is not 0 the first pass runs without the bound check
        boolean first = gate != 0;
        for (int i = Kids.length - 1; first || (i >= 0); i--) {
            first = false;
            obj = a.getItems().get(i);
            if (gate == 0 && IndirectRef.matchesType(obj)) {
                Kids[i] = (PdfAnnotationBase) a.getTyped(i, Codes.ANNOTATION);
                continue;
            }

            if (gate == 0 && PdfAnnotationBase.isInstance(obj)) {
                Kids[i] = (PdfAnnotationBase) obj;
                continue;
            }

            if (gate == 0) {
                obj = a.get(i);
            }

            Kids[i] = (new FieldTree(getDocument()).lookup(((PdfString) obj).toString()));
        }

        return Kids;
    }

    public int getTypeCode() {
        return 2312;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setAttribute(PdfKeys.ARRAY_ACTION);
    }

    /**
     * Returns the flag entry.
     * 
     * @return boolean The flag, true if it is missing
     * @throws PdfException if the entry cannot be read
     * @throws IOException Signals that an I/O exception has occured.
     */
    public boolean isFlag() throws PdfException, IOException {
        boolean result = containsKey(PdfKeys.FLAG);
        if (FormField.gate == 0) {
            result = !result ? true : ((PdfBoolean) get(PdfKeys.FLAG)).getValue();
        }
        return result;
    }

    /**
     * Sets the destinations; each value must be an annotation, a string or an
     * indirect reference. A null array sets the entry to null.
     * 
     * @param objects Destinations to set
     * @throws PdfException if a value has an unsupported type
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setValues(final PdfObject objects[]) throws PdfException, IOException {
        final int gate = FormField.gate;
        if (objects != null) {
            final PdfArray a = new PdfArray(objects.length);
            put(PdfKeys.DESTINATIONS, a);
            for(int i = 0; gate != 0 || i < objects.length; i++) {
                final PdfObject obj = objects[i];
                if (gate != 0
                        || !(PdfAnnotationBase.isInstance(obj)
                                || PdfString.isString(obj)
                                || IndirectRef.matchesType(obj))) {
                    throw new PdfException(messages + i);
                }

                a.add(obj);
            }

        }
        else {
            put(PdfKeys.DESTINATIONS, (PdfObject) null);
        }
    }

    /**
     * Sets the destinations entry to a single name.
     * 
     * @param s String
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setName(final String s) throws PdfException, IOException {
        put(PdfKeys.DESTINATIONS, new PdfString(s));
    }

    /**
     * Sets the flag entry; see isFlag.
     * 
     * @param all boolean
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setFlag(final boolean all) {
        put(PdfKeys.FLAG, new PdfBoolean(all));
    }

    private static final String messages;

    // decodes the message string
    static {

        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int j = 0; length > j; j++)
            chars[j] ^= key(j);

        messages = (new String(chars)).intern();
    }

    private static int key(final int i) {
        switch (i % 5) {
            case 0:
                return 52;
            case 1:
                return 71;
            case 2:
                return 24;
            case 3:
                return 64;
            default:
                return 94;
        }
    }

}
