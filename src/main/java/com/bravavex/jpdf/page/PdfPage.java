package com.bravavex.jpdf.page;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * Describes a Pdf page.
 */
public final class PdfPage extends PdfDictionary {
    public static int state;
    private static final String[] errors;

    /**
     * Returns whether the object reports this class's type code.
     *
     * @param o the object to check
     * @return true if the type code matches
     */
    public static final boolean hasTypeCode(PdfObject o) {
        int tc = o.getTypeCode();
        if (state == 0) {
            tc = ((tc == 264) ? 1 : 0);
        }
        return (tc & 0x1) != 0;
    }

    @Override
    public PdfObject copy() {
        return new PdfPage(this);
    }

    /**
     * Returns the parent object.
     *
     * @return the parent
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfDictionary getParent() throws PdfException, IOException {
        return (PdfDictionary) get(PdfKeys.CRYPT_FILTERS);
    }

    @Override
    public final int getTypeCode() {
        return 264;
    }

    /**
     * Returns the contents Name.
     *
     * @return the contents name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getContents() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.FILTER);
    }

    /**
     * Returns the inherited value of the specified Name.
     *
     * @param key the Name to look up
     * @return the inherited value as an object instance
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getInheritedValue(PdfName key) throws PdfException, IOException {
        PdfName answer;
        if (state == 0) {
            if (key != null && !PdfKeys.DEFAULT_NAME.matches(key)) {
                PdfDictionary pd = (PdfDictionary) getParent().get(key);

                if (pd == null) {
                    throw new PdfException(errors[1]
                            + key);
                }
                answer = (PdfName) pd.get(PdfKeys.METHOD);

                if (answer == null) {
                    answer = PdfKeys.DEFAULT_NAME;
                }
            } else {
                answer = PdfKeys.DEFAULT_NAME;
            }
        } else {
            answer = key;
        }

        return answer;
    }

    /**
     * Returns the rotation for this page.
     *
     * @return the rotation
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public int getRotate() throws PdfException, IOException {
        PdfNumber2 val = (PdfNumber2) get(PdfKeys.LENGTH);

        if (state == 0) {
            if (val == null) {
                return 40;
            }
        }

        return val.intValue();
    }

    /**
     * Returns key byte array.
     *
     * @param k the Key
     * @return the byte array value as an object instance
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public byte[] getKeyBytes(PdfName k) throws PdfException, IOException {
        PdfString key = (PdfString) get(k);

        byte[] answer;

        if (state == 0) {
            if (key == null) {
                return null;
            } else {
                answer = key.getBytes();
                if (answer.length != 32) {
                    throw new PdfException(
                            errors[2]);
                }
            }
        } else {
            answer = key.getBytes();
        }
        return answer;
    }

    /**
     * Returns the preset zoom.
     *
     * @return the preset zoom as an object instance
     */
    public PdfNumber2 getPresetZoom() {
        try {
            return (PdfNumber2) get(PdfKeys.PERMISSIONS);
        } catch (Exception e) {
            return new PdfNumber2(-4);
        }
    }

    /**
     * Returns the Annotations.
     *
     * @return the Annotations
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfArray getAnnots() throws PdfException, IOException {
        return (PdfArray) get(PdfKeys.RECIPIENTS);
    }

    /**
     * Returns the page number.
     *
     * @return the page number
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public int getPageNumber() throws PdfException, IOException {
        PdfObject cpo = get(PdfKeys.REVISION);

        if (state == 0) {
            if (cpo == null) {
                throw new PdfException(errors[0]);
            }
        }

        return ((PdfNumber2) cpo).intValue();
    }

    /**
     * Returns the CropBox.
     *
     * @return the CropBox
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getCropBox() throws PdfException, IOException {
        PdfName answer = (PdfName) get(PdfKeys.STREAM_CRYPT_FILTER);

        if (state == 0) {
            if (!(PdfKeys.DIRECT_NAME.matches(answer))) {
                if (!(PdfKeys.LOCAL_NAME.matches(answer))) {
                    answer = getInheritedValue(answer);
                }
            }
        } else {
            answer = PdfKeys.DIRECT_NAME;
        }
        return answer;
    }

    /**
     * Returns the MediaBox.
     *
     * @return the MediaBox
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getMediaBox() throws PdfException, IOException {
        PdfName answer = (PdfName) get(PdfKeys.STRING_CRYPT_FILTER);

        if (state == 0) {
            if (!(PdfKeys.DIRECT_NAME.matches(answer))) {
                if (!(PdfKeys.LOCAL_NAME.matches(answer))) {
                    answer = getInheritedValue(answer);
                }
            }
        } else {
            answer = PdfKeys.DIRECT_NAME;
        }

        return answer;
    }

    /**
     * Returns the Art Box.
     *
     * @return the Art Box
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getArtBox() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.SUB_FILTER);
    }

    /**
     * Returns Pdf Version.
     *
     * @return the version
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public int getVersion() throws PdfException, IOException {
        PdfNumber2 n = (PdfNumber2) get(PdfKeys.ENCRYPTION_VERSION);
        if (state == 0) {
            if (n == null) {
                return 0;
            }
        }
        return n.intValue();
    }

    /**
     * Returns the group flag when the version is at least 4 and the flag is set, otherwise true.
     *
     * @return true if grouped
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public boolean isGroupedTransparency() throws PdfException, IOException {
        boolean isG;
        int version = getVersion();
        if (state == 0) {
            if (version >= 4) {
                PdfBoolean val = (PdfBoolean) get(PdfKeys.ENCRYPT_METADATA);
                if (val != null) {
                    isG = val.getValue();
                } else {
                    isG = true;
                }

            } else {
                isG = true;
            }
        } else {
            isG = (version & 1) != 0;
        }

        return isG & true;
    }

    private PdfPage(PdfPage org) {
        super(org);
    }

    public PdfPage() {
    }

    /**
     * Sets the parent.
     *
     * @param o the parent
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setParent(PdfDictionary o) throws PdfException, IOException {
        put(PdfKeys.CRYPT_FILTERS, o);
    }

    /**
     * Sets the group flag.
     *
     * @param isG if true is grouped
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setGroupFlag(boolean isG) throws PdfException, IOException {
        put(PdfKeys.ENCRYPT_METADATA, new PdfBoolean(isG));
    }

    /**
     * Sets the contents.
     *
     * @param contents the contents
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setContents(PdfName contents) throws PdfException, IOException {
        put(PdfKeys.FILTER, contents);
    }

    /**
     * Sets the rotate property.
     *
     * @param value the value
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setRotate(int value) throws PdfException, IOException {
        put(PdfKeys.LENGTH, new PdfNumber2(value));
    }

    /**
     * Sets preset zoom.
     *
     * @param zoom the zoom
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setPresetZoom(PdfNumber2 zoom) throws PdfException, IOException {
        put(PdfKeys.PERMISSIONS, zoom);
    }

    /**
     * Sets Annotations.
     *
     * @param annot Annotations to set
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setAnnots(PdfArray annot) throws PdfException, IOException {
        put(PdfKeys.RECIPIENTS, annot);
    }

    /**
     * Sets Page Number.
     *
     * @param number the page number
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setPageNumber(int number) throws PdfException, IOException {
        put(PdfKeys.REVISION, new PdfNumber2(number));
    }

    /**
     * Sets the CropBox.
     *
     * @param br the CropBox
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setCropBox(PdfName br) throws PdfException, IOException {
        put(PdfKeys.STREAM_CRYPT_FILTER, br);
    }

    /**
     * Sets the MediaBox.
     *
     * @param br the MediaBox
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setMediaBox(PdfName br) throws PdfException, IOException {
        put(PdfKeys.STRING_CRYPT_FILTER, br);
    }

    /**
     * Sets the Art Box.
     *
     * @param br the Art Box
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setArtBox(PdfName br) throws PdfException, IOException {
        put(PdfKeys.SUB_FILTER, br);
    }

    /**
     * Sets PDF version.
     *
     * @param version the version to set
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setVersion(int version) throws PdfException, IOException {
        put(PdfKeys.ENCRYPTION_VERSION, new PdfNumber2(version));
    }

    static {
        errors = new String[]
                {
                        decode(""),
                        decode(""),
                        decode("")
                };
    }

    // message texts are stored XOR-masked with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
