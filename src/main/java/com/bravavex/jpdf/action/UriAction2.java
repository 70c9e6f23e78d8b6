package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfFieldDict;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;
import java.net.URL;

/**
 * Action holding a URL stream, a dictionary of four string parts and an enabled flag.
 **/
public final class UriAction2 extends FormField {

    public static final int CHILD_FIRST = 0;

    public static final int CHILD_SECOND = 1;

    public static final int CHILD_THIRD = 2;

    public static final int CHILD_FOURTH = 3;

    public static final String keyName;

    public static final String keyOther;

    private static final String errorText;

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        errorText = decoded[0];
        keyName = decoded[1];
        keyOther = decoded[2];
    }

    /**
     * Returns whether or not the supplied object is of this action's type
     *
     * @param entry the object to test
     * @return boolean
     **/
    public static boolean matchesType(PdfObject entry) {
        int code = entry.getTypeCode();
        if (FormField.flag == 0) {
            code = code == 2307 ? 1 : 0;
        }
        return (code & 1) != 0;
    }

    public UriAction2() {
    }

    private UriAction2(UriAction2 uri) {
        super(uri);
    }

    public PdfObject copy() {
        return new UriAction2(this);
    }

    /**
     * Gets the stream holding the url
     *
     * @return PdfStream2 stream (can be null)
     * @throws PdfException invalid operation or object inaccessible
     * @throws IOException  unexpected end of resource
     **/
    public PdfStream2 getStream() throws PdfException, IOException {
        return (PdfStream2) getTyped(PdfKeys.STREAM, Codes.STREAM);
    }

    /**
     * Gets the dictionary of the four string parts
     *
     * @return PdfFieldDict the parts (can be null)
     * @throws PdfException if data validation failure
     * @throws IOException  if unexpected end of resource
     **/
    public PdfFieldDict getArray() throws PdfException, IOException {
        return (PdfFieldDict) getTyped(PdfKeys.ARRAY, Codes.FIELD);
    }

    /**
     * Gets one of the four string parts
     *
     * @param child one of the CHILD_ constants
     * @return PdfString the part, or null if there is no dictionary of parts
     * @throws PdfException invalid requirement
     * @throws IOException  unexpected end of resource
     **/
    public PdfString getChild(int child) throws PdfException, IOException {
        PdfString result = null;
        PdfFieldDict array = getArray();
        if (array != null) {
            switch (child) {
                case CHILD_FIRST:
                    result = array.getParent();
                    break;
                case CHILD_SECOND:
                    result = array.getKids();
                    break;
                case CHILD_THIRD:
                    result = array.getValue();
                    break;
                case CHILD_FOURTH:
                    result = array.getFieldType();
                    break;
                default:
                    throw new PdfException(errorText);
            }
        }
        return result;
    }

    public int getTypeCode() {
        return 2307;
    }

    /**
     * Returns whether or not the dictionary of parts is present
     *
     * @return boolean array is available?
     **/
    public boolean hasArray() {
        return hasKey(PdfKeys.ARRAY);
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        setSubtype(PdfKeys.URI2_ACTION);
    }

    /**
     * Returns whether or not the action is enabled
     *
     * @return boolean false if the entry is missing or not a boolean
     * @throws PdfException invalid requirement
     * @throws IOException  unexpected end of resource
     **/
    public boolean isEnabled() throws PdfException, IOException {
        int flag = FormField.flag;
        boolean isEnabled = hasKey(PdfKeys.ENABLED);
        if (flag == 0) {
            if (isEnabled) {
                isEnabled = PdfBoolean.isBooleanObject(get(PdfKeys.ENABLED));
            }
            if (isEnabled) {
                isEnabled = ((PdfBoolean) get(PdfKeys.ENABLED)).getValue();
            }
        }
        return isEnabled;
    }

    /**
     * Sets whether or not the action is enabled
     *
     * @param isEnabled the new value
     * @throws PdfException invalid requirement
     * @throws IOException  unexpected end of resource
     **/
    public void setEnabled(boolean isEnabled) throws PdfException, IOException {
        put(PdfKeys.ENABLED, new PdfBoolean(isEnabled));
    }

    /**
     * Sets the stream holding the url
     *
     * @param stream the new stream
     * @throws PdfException data validation failure
     * @throws IOException  unexpected end of resource
     **/
    public void setStream(PdfStream2 stream) throws PdfException, IOException {
        put(PdfKeys.STREAM, stream);
    }

    /**
     * Replaces the stream with a new one holding the given url
     *
     * @param url the new url
     * @throws PdfException invalid operation or object inaccessible
     * @throws IOException  unexpected end of resource
     */
    public void setUrl(String url) throws PdfException, IOException {
        PdfStream2 stream = new PdfStream2();
        stream.setUrl(new URL(url));
        setStream(stream);
    }

    /**
     * Sets one of the four string parts, creating the dictionary of parts if needed
     *
     * @param child one of the CHILD_ constants
     * @param value the new value
     * @throws PdfException invalid requirement
     * @throws IOException  unexpected end of resource
     **/
    public void setChild(int child, String value) throws PdfException, IOException {
        int flag = FormField.flag;
        PdfFieldDict array = getArray();
        if (flag == 0) {
            if (array == null) {
                array = new PdfFieldDict();
                setArray(array);
            }
        } else {
            setArray(array);
        }
        switch (child) {
            case CHILD_FIRST:
                array.setParent(new PdfString(value));
                if (flag == 0) {
                    return;
                }
            case CHILD_SECOND:
                array.setKids(new PdfString(value));
                if (flag == 0) {
                    return;
                }
            case CHILD_THIRD:
                array.setValue(new PdfString(value));
                if (flag == 0) {
                    return;
                }
            case CHILD_FOURTH:
                array.setFieldType(new PdfString(value));
                if (flag == 0) {
                    return;
                }
            default:
                throw new PdfException(errorText);
        }
    }

    /**
     * Sets the dictionary of the four string parts
     *
     * @param array the parts
     * @throws PdfException if data validation failure
     * @throws IOException  if unexpected end of resource
     */
    public void setArray(PdfFieldDict array) throws PdfException, IOException {
        put(PdfKeys.ARRAY, array);
    }
}
