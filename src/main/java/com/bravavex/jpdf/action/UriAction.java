package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTreeNode;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.pdfobject.PdfIntegerObject;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;
import java.net.URL;

public final class UriAction extends FormField {
    public static boolean isUriType(final PdfObject obj) {
        final int gate = FormField.gate;
        int type = obj.getTypeCode();
        // gate is 0 on the normal path
        if (gate == 0) {
            type = type == 2306 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Creates a new UriAction.
     */
    public UriAction() {
        super();
    }

    private UriAction(UriAction other) {
        super(other);
    }

    public PdfObject copy() {
        return new UriAction(this);
    }

    /**
     * Gets the destination entry; a name string is first resolved through the
     * document's named destinations.
     * 
     * @return PdfIntegerObject built from the destination array
     * @throws PdfException if the destination cannot be resolved
     * @throws IOException Signals that an I/O exception has occured.
     */
    public PdfIntegerObject getFileSpecification() throws PdfException, IOException {

        final int gate = FormField.gate;
        PdfObject obj = get(PdfKeys.DESTINATION);
        boolean matches = PdfString.isString(obj);
        if (gate == 0) {
            if (matches) {
                obj = resolveUri((PdfString) obj);
                if (obj == null) {
                    throw new PdfException(messages[5]);
                }
            }
            matches = PdfArray.isArray(obj);
        }

        if (!matches) {
            throw new PdfException(messages[6]);
        }

        return PdfIntegerObject.wrapIntegerObject((PdfArray) obj);
    }

    /**
     * Gets the stream entry.
     * 
     * @return PdfStream2, or null if the entry is missing
     * @throws PdfException if the entry cannot be read
     * @throws IOException Signals that an I/O exception has occured.
     */
    public PdfStream2 getUrlStream() throws PdfException, IOException {
        final int gate = FormField.gate;
        PdfDictionary d = this;
        PdfName key = PdfKeys.URL_STREAM;
        if (gate == 0 && !d.containsKey(key)) {
            return null;
        }

        return (PdfStream2) d.getTyped(key, Codes.STREAM);
    }

    public int getTypeCode() {
        return 2306;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setAttribute(PdfKeys.URI_ACTION);
    }

    /**
     * Returns the map flag.
     * 
     * @return boolean The flag, false if it is missing or not a boolean
     * @throws PdfException if the entry cannot be read
     * @throws IOException Signals that an I/O exception has occured.
     */
    public boolean isMap() throws PdfException, IOException {
        final int gate = FormField.gate;
        boolean result = containsKey(PdfKeys.IS_MAP);
        if (gate == 0) {
            if (result && PdfBoolean.isBooleanObject(get(PdfKeys.IS_MAP))) {
                return ((PdfBoolean) get(PdfKeys.IS_MAP)).getValue();
            }
            result = false;
        }
        return result;
    }

    /**
     * Resolves a named destination to its destination array.
     * 
     * @param key name of the destination
     * @return the destination array
     * @throws PdfException if the name cannot be resolved
     * @throws IOException Signals that an I/O exception has occured.
     */
    private PdfArray resolveUri(final PdfString key) throws PdfException, IOException {
        final int gate = FormField.gate;
        PdfPageTreeNode n = getDocument().getParser().getResources().getPageTree();
        PdfObject obj = n;
        if (gate == 0) {
            if (obj == null) {
                throw new PdfException(messages[0]);
            }

            obj = n.getEntry(PdfKeys.NAMED_DESTINATIONS, key);
            if (obj == null) {
                throw new PdfException(messages[2] + key.toString() + messages[4]);
            }
        }

        boolean matches = PdfDictionary.isDictionary(obj);
        if (gate == 0) {
            if (matches) {
                final PdfDictionary dic = (PdfDictionary) obj;
                if (!dic.containsKey(PdfKeys.DESTINATION)) {
                    throw new PdfException(messages[1]);
                }

                obj = dic.getEntry(PdfKeys.DESTINATION);
            }
            matches = PdfArray.isArray(obj);
        }

        if (!matches) {
            throw new PdfException(messages[3]);
        }

        return (PdfArray) obj;
    }

    /**
     * Sets the destination entry.
     * 
     * @param f the destination
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setFileSpecification(final PdfIntegerObject f) throws PdfException, IOException {
        put(PdfKeys.DESTINATION, f);
    }

    /**
     * Sets the map flag.
     * 
     * @param m the flag
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setIsMap(final boolean m) throws PdfException, IOException {
        put(PdfKeys.IS_MAP, new PdfBoolean(m));
    }

    /**
     * Sets the stream entry.
     * 
     * @param s the stream
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured.
     */
    public void setUrlStream(final PdfStream2 s) throws PdfException, IOException {
        put(PdfKeys.URL_STREAM, s);
    }

    /**
     * Sets the stream entry to a new stream holding the given URL.
     * 
     * @param result URL
     * @throws PdfException if the entry cannot be set
     * @throws IOException Signals that an I/O exception has occured, or the URL
     *         is malformed.
     */
    public void setUrl(String result) throws PdfException, IOException {
        final PdfStream2 s = new PdfStream2();
        URL url;
        url = new URL(result);
        s.setUrl(url);
        setUrlStream(s);
    }

    private static final String messages[];

    // decodes the message strings
    static {

        String s[] = new String[7];
           {{
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[0] = (new String(chars)).intern();
            }}
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[1] = (new String(chars)).intern();
            }}
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[2] = (new String(chars)).intern();
            }}
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[3] = (new String(chars)).intern();
            }}
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[4] = (new String(chars)).intern();
            }}
            {{
                char chars[] = "".toCharArray();
                int length = chars.length;
                for(int i = 0; length > i; i++)
                    chars[i] ^= key(i);
     
                s[5] = (new String(chars)).intern();
            }}
               {{
                   char chars[] = "".toCharArray();
                   int length = chars.length;
                   for(int i = 0; length > i; i++)
                       chars[i] ^= key(i);

                   s[6] = (new String(chars)).intern();
               }}
           }}

        messages = s;
    }

    private static int key(final int i) {
        switch (i % 5) {
            case 0:
                return 75;
            case 1:
                return 50;
            case 2:
                return 75;
            case 3:
                return 73;
            default:
                return 115;
        }
    }

}
