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
 * The encryption dictionary of a document.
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
     * Returns the crypt filters (CF).
     *
     * @return the crypt filter dictionary
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfDictionary getCryptFilters() throws PdfException, IOException {
        return (PdfDictionary) get(PdfKeys.CRYPT_FILTERS);
    }

    @Override
    public final int getTypeCode() {
        return 264;
    }

    /**
     * Returns the security handler (Filter).
     *
     * @return the handler name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getFilter() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.FILTER);
    }

    /**
     * Returns the method (CFM) of the named crypt filter.
     *
     * @param key the crypt filter name
     * @return the method name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getCryptMethod(PdfName key) throws PdfException, IOException {
        PdfName answer;
        if (state == 0) {
            if (key != null && !PdfKeys.DEFAULT_NAME.matches(key)) {
                PdfDictionary pd = (PdfDictionary) getCryptFilters().get(key);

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
     * Returns the key length in bits (Length), 40 if none.
     *
     * @return the key length
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public int getKeyLength() throws PdfException, IOException {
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
     * Returns the access permissions (P).
     *
     * @return the permission bits
     */
    public PdfNumber2 getPermissions() {
        try {
            return (PdfNumber2) get(PdfKeys.PERMISSIONS);
        } catch (Exception e) {
            return new PdfNumber2(-4);
        }
    }

    /**
     * Returns the recipients of a public key handler (Recipients).
     *
     * @return the recipients
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfArray getRecipients() throws PdfException, IOException {
        return (PdfArray) get(PdfKeys.RECIPIENTS);
    }

    /**
     * Returns the revision of the handler (R).
     *
     * @return the revision
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public int getRevision() throws PdfException, IOException {
        PdfObject cpo = get(PdfKeys.REVISION);

        if (state == 0) {
            if (cpo == null) {
                throw new PdfException(errors[0]);
            }
        }

        return ((PdfNumber2) cpo).intValue();
    }

    /**
     * Returns the method of the crypt filter for streams (StmF).
     *
     * @return the method name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getStreamMethod() throws PdfException, IOException {
        PdfName answer = (PdfName) get(PdfKeys.STREAM_CRYPT_FILTER);

        if (state == 0) {
            if (!(PdfKeys.DIRECT_NAME.matches(answer))) {
                if (!(PdfKeys.LOCAL_NAME.matches(answer))) {
                    answer = getCryptMethod(answer);
                }
            }
        } else {
            answer = PdfKeys.DIRECT_NAME;
        }
        return answer;
    }

    /**
     * Returns the method of the crypt filter for strings (StrF).
     *
     * @return the method name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getStringMethod() throws PdfException, IOException {
        PdfName answer = (PdfName) get(PdfKeys.STRING_CRYPT_FILTER);

        if (state == 0) {
            if (!(PdfKeys.DIRECT_NAME.matches(answer))) {
                if (!(PdfKeys.LOCAL_NAME.matches(answer))) {
                    answer = getCryptMethod(answer);
                }
            }
        } else {
            answer = PdfKeys.DIRECT_NAME;
        }

        return answer;
    }

    /**
     * Returns the sub-handler (SubFilter).
     *
     * @return the sub-handler name
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public PdfName getSubFilter() throws PdfException, IOException {
        return (PdfName) get(PdfKeys.SUB_FILTER);
    }

    /**
     * Returns the algorithm (V), 0 if none.
     *
     * @return the algorithm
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
     * Returns the EncryptMetadata flag when the algorithm is at least 4 and the flag is set, otherwise true.
     *
     * @return true if the metadata is encrypted
     * @throws PdfException if retrieval fails
     * @throws IOException  if an I/O error occurs
     */
    public boolean isMetadataEncrypted() throws PdfException, IOException {
        boolean encrypted;
        int version = getVersion();
        if (state == 0) {
            if (version >= 4) {
                PdfBoolean val = (PdfBoolean) get(PdfKeys.ENCRYPT_METADATA);
                if (val != null) {
                    encrypted = val.getValue();
                } else {
                    encrypted = true;
                }

            } else {
                encrypted = true;
            }
        } else {
            encrypted = (version & 1) != 0;
        }

        return encrypted;
    }

    private PdfPage(PdfPage org) {
        super(org);
    }

    public PdfPage() {
    }

    /**
     * Sets the crypt filters (CF).
     *
     * @param filters the crypt filter dictionary
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setCryptFilters(PdfDictionary filters) throws PdfException, IOException {
        put(PdfKeys.CRYPT_FILTERS, filters);
    }

    /**
     * Sets the EncryptMetadata flag.
     *
     * @param encrypted true if the metadata is encrypted
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setMetadataEncrypted(boolean encrypted) throws PdfException, IOException {
        put(PdfKeys.ENCRYPT_METADATA, new PdfBoolean(encrypted));
    }

    /**
     * Sets the security handler (Filter).
     *
     * @param handler the handler name
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setFilter(PdfName handler) throws PdfException, IOException {
        put(PdfKeys.FILTER, handler);
    }

    /**
     * Sets the key length in bits (Length).
     *
     * @param length the key length
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setKeyLength(int length) throws PdfException, IOException {
        put(PdfKeys.LENGTH, new PdfNumber2(length));
    }

    /**
     * Sets the access permissions (P).
     *
     * @param permissions the permission bits
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setPermissions(PdfNumber2 permissions) throws PdfException, IOException {
        put(PdfKeys.PERMISSIONS, permissions);
    }

    /**
     * Sets the recipients of a public key handler (Recipients).
     *
     * @param recipients the recipients
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setRecipients(PdfArray recipients) throws PdfException, IOException {
        put(PdfKeys.RECIPIENTS, recipients);
    }

    /**
     * Sets the revision of the handler (R).
     *
     * @param revision the revision
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setRevision(int revision) throws PdfException, IOException {
        put(PdfKeys.REVISION, new PdfNumber2(revision));
    }

    /**
     * Sets the crypt filter for streams (StmF).
     *
     * @param name the crypt filter name
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setStreamFilter(PdfName name) throws PdfException, IOException {
        put(PdfKeys.STREAM_CRYPT_FILTER, name);
    }

    /**
     * Sets the crypt filter for strings (StrF).
     *
     * @param name the crypt filter name
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setStringFilter(PdfName name) throws PdfException, IOException {
        put(PdfKeys.STRING_CRYPT_FILTER, name);
    }

    /**
     * Sets the sub-handler (SubFilter).
     *
     * @param name the sub-handler name
     * @throws PdfException if there is an error
     * @throws IOException  if an I/O error occurs
     */
    public void setSubFilter(PdfName name) throws PdfException, IOException {
        put(PdfKeys.SUB_FILTER, name);
    }

    /**
     * Sets the algorithm (V).
     *
     * @param version the algorithm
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
