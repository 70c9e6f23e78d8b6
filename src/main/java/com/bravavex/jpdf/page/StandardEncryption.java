package com.bravavex.jpdf.page;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBytes;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parser.ParseListener;
import com.bravavex.jpdf.security.CertificateSecurity;
import com.bravavex.jpdf.security.PasswordSecurity;
import com.bravavex.jpdf.security.SecuritySettings;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;

/**
 * The standard security handler (revisions 2 and 3: RC4 with keys of 40 to 128 bits) and the
 * base of the crypt filter handler of revision 4 (AesSecurityHandler). Documents of the public
 * key handler are opened with a recipient's certificate and private key.
 * The file key is derived from the password, the O and P entries and the first file identifier;
 * each object is then encrypted with a key derived from the file key and its object number.
 */
public class StandardEncryption implements StreamParser
{
    // padding of passwords to 32 bytes
    private static final byte[] PADDING = {
            (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
            (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
            (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
            (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A
    };

    // the P bits set by the options 0 to 7 of the document settings
    private static final int[] PERMISSION_BITS = { 2, 3, 4, 5, 8, 9, 10, 11 };

    // the reserved P bits, always set
    private static final int RESERVED_BITS = 0xFFFFF0C0;

    private static final int STANDARD_TYPE = 33;
    private static final int PUBLIC_KEY_TYPE = 34;

    // revision (R)
    protected int revision;
    // key length in bits
    protected int keyLength;
    // algorithm (V)
    protected int version;
    protected KeyDeriver keyDeriver;
    protected final ErrorHandler errorHandler = new ErrorHandler();

    // the encryption dictionary
    private final PdfPage dict;
    // the settings of a document encrypted on save, null for an opened document
    private DocumentSettings settings;
    private PageStyle permissions;
    private int type;

    /**
     * Creates the handler of an opened document.
     *
     * @param p_dict the encryption dictionary
     * @param p_deriver the per-object key derivation of the stream method
     */
    public StandardEncryption(final PdfPage p_dict, final KeyDeriver p_deriver) throws PdfException, IOException
    {
        dict = p_dict;
        keyDeriver = p_deriver;
        type = PdfKeys.STANDARD_HANDLER.sameAs(p_dict.getFilter()) ? STANDARD_TYPE : PUBLIC_KEY_TYPE;
        version = p_dict.getVersion();
        if (type == STANDARD_TYPE)
        {
            revision = p_dict.getRevision();
        }
        keyLength = (version == 1) ? 40 : (version == 4) ? 128 : p_dict.getKeyLength();
    }

    /**
     * Creates the handler that encrypts a document on save and fills its encryption dictionary.
     *
     * @param p_settings the document settings with the security settings
     * @param p_dict the new encryption dictionary
     */
    public StandardEncryption(final DocumentSettings p_settings, final PdfPage p_dict) throws PdfException, IOException
    {
        dict = p_dict;
        settings = p_settings;
        initEncryption(p_settings, p_dict);
        type = PdfKeys.STANDARD_HANDLER.sameAs(p_dict.getFilter()) ? STANDARD_TYPE : PUBLIC_KEY_TYPE;
        keyDeriver = createSecurityParams();
        permissions = StyleFactory.getInstance().forTypeWithValue(revision, toPermissionValue(p_settings.getOptions()));
        p_dict.setPermissions(permissions.getLineWidth());
    }

    /**
     * Writes the handler, algorithm, revision and key length of the RC4 encryption.
     */
    protected void initEncryption(final DocumentSettings p_settings, final PdfPage p_dict) throws PdfException, IOException
    {
        keyLength = p_settings.getKeyLength();
        version = (keyLength == 40) ? 1 : 2;
        revision = (keyLength == 40) ? 2 : 3;
        p_dict.setFilter(PdfKeys.STANDARD_HANDLER);
        p_dict.setVersion(version);
        p_dict.setRevision(revision);
        p_dict.setKeyLength(keyLength);
    }

    protected KeyDeriver createSecurityParams()
    {
        return new RcKeyDeriver();
    }

    /**
     * @return the crypt method: 65 (RC4)
     */
    public int getVersion()
    {
        return 65;
    }

    public int getType()
    {
        return type;
    }

    /**
     * @return the revision of the handler
     */
    public int getRevision()
    {
        return revision;
    }

    /**
     * @return the key length in bits
     */
    public int getKeyLength()
    {
        return keyLength;
    }

    /**
     * Authenticates with the credentials and sets the file key.
     *
     * @param p_listener a PasswordSecurity (standard handler) or CertificateSecurity (public key handler), may be null
     * @param p_dict the encryption dictionary
     * @throws PdfFormatException if the credentials do not open the document
     */
    public void authenticate(final ParseListener p_listener, final PdfPage p_dict) throws PdfException, PdfFormatException, IOException
    {
        byte[] l_key = null;
        if (type == STANDARD_TYPE)
        {
            final String l_password = (p_listener instanceof PasswordSecurity) ? ((PasswordSecurity) p_listener).getPassword() : null;
            l_key = openWithPassword(toBytes(l_password), p_dict);
        }
        else if (p_listener instanceof CertificateSecurity)
        {
            l_key = openRecipients((CertificateSecurity) p_listener, p_dict);
        }
        if (l_key == null)
        {
            throw new PdfFormatException(String.valueOf(p_dict.getFilter()));
        }
        keyDeriver.setKey(l_key);
    }

    /**
     * @return the access permissions of the document
     */
    public PageStyle getPermissions() throws PdfException, IOException
    {
        if (permissions == null)
        {
            final PdfNumber2 l_value = dict.getPermissions();
            permissions = StyleFactory.getInstance().forTypeWithValue(revision, l_value.intValue());
        }
        return permissions;
    }

    /**
     * Returns true if the default crypt method applies to the object: not to the metadata stream
     * when the metadata is not encrypted.
     */
    public boolean accepts(final PdfObject p_obj) throws PdfException, IOException
    {
        if (!(p_obj instanceof PdfStream2) || dict.isMetadataEncrypted())
        {
            return true;
        }
        return !PdfKeys.METADATA.sameAs(((PdfStream2) p_obj).get(PdfKeys.TYPE));
    }

    /**
     * Decrypts the strings and stream data of an object read from the file, in place.
     */
    public PdfObject decrypt(final PdfObject p_obj) throws PdfException, IOException
    {
        if (keyDeriver.getKey() == null || skips(p_obj))
        {
            return p_obj;
        }
        return crypt(keyDeriver.derive(p_obj.getReference()), p_obj, false);
    }

    /**
     * Returns an encrypted copy of an object to be written; the object itself is not changed.
     */
    public PdfObject encrypt(final PdfObject p_obj) throws PdfException, IOException
    {
        initKey();
        if (skips(p_obj))
        {
            return p_obj;
        }
        final IndirectRef l_ref = p_obj.getReference();
        final PdfObject l_result = crypt(keyDeriver.derive(l_ref), p_obj.copy(), true);
        l_result.setReference(l_ref);
        return l_result;
    }

    public PdfStream2 encryptObject(final byte[] p_data_key, final PdfStream2 p_obj) throws PdfException, IOException
    {
        if (!p_obj.needsEncryption())
        {
            return p_obj;
        }
        final PdfStream2 l_copy = (PdfStream2) p_obj.duplicate();
        final ByteBuffer2 l_buf = l_copy.getData();
        l_buf.setBytes(rc4(p_data_key, l_buf.toByteArray()));
        return l_copy;
    }

    public PdfString encryptStream(final byte[] p_data_key, final PdfString p_obj) throws PdfException
    {
        final byte[] l_data = p_obj.getBytes();
        if (l_data == null || l_data.length == 0)
        {
            return p_obj;
        }
        final byte[] l_result = rc4(p_data_key, l_data);
        return p_obj.isBinary() ? new PdfBytes(l_result) : new PdfString(l_result);
    }

    public void decryptObject(final byte[] p_data_key, final PdfStream2 p_obj) throws PdfException
    {
        final ByteBuffer2 l_buf = p_obj.getData();
        l_buf.setBytes(rc4(p_data_key, l_buf.toByteArray()));
    }

    public void decryptStream(final byte[] p_data_key, final PdfString p_str) throws PdfException
    {
        p_str.setBytes(rc4(p_data_key, p_str.getBytes()));
    }

    // the encryption dictionary, the xref streams and direct objects are not encrypted
    private boolean skips(final PdfObject p_obj)
    {
        return p_obj instanceof PdfPage || p_obj.getReference() == null
                || com.bravavex.jpdf.page2.PdfPage.isPageObject(p_obj);
    }

    private PdfObject crypt(final byte[] p_key, final PdfObject p_obj, final boolean p_encrypt) throws PdfException, IOException
    {
        if (p_obj instanceof PdfString)
        {
            if (p_encrypt)
            {
                return encryptStream(p_key, (PdfString) p_obj);
            }
            decryptStream(p_key, (PdfString) p_obj);
        }
        else if (p_obj instanceof PdfArray)
        {
            final PdfArray l_array = (PdfArray) p_obj;
            for (int i = 0; i < l_array.size(); i++)
            {
                final PdfObject l_item = l_array.getItems().get(i);
                if (l_item != null)
                {
                    l_array.set(i, crypt(p_key, l_item, p_encrypt));
                }
            }
        }
        else if (p_obj instanceof PdfDictionary)
        {
            for (final Map.Entry<PdfName, PdfObject> l_entry : ((PdfDictionary) p_obj).getMap().entrySet())
            {
                if (l_entry.getValue() != null)
                {
                    l_entry.setValue(crypt(p_key, l_entry.getValue(), p_encrypt));
                }
            }
            if (p_obj instanceof PdfStream2 && accepts(p_obj))
            {
                if (p_encrypt)
                {
                    return encryptObject(p_key, (PdfStream2) p_obj);
                }
                if (((PdfStream2) p_obj).needsEncryption())
                {
                    decryptObject(p_key, (PdfStream2) p_obj);
                }
            }
        }
        return p_obj;
    }

    // computes the file key, O and U of a document encrypted on save, once the file identifier exists
    private void initKey() throws PdfException, IOException
    {
        if (keyDeriver.getKey() != null)
        {
            return;
        }
        if (type != STANDARD_TYPE)
        {
            throw new PdfException(String.valueOf(dict.getFilter()));
        }
        final SecuritySettings l_security = settings.getSecuritySettings();
        final byte[] l_user = toBytes(l_security.getUserPassword());
        byte[] l_owner = toBytes(l_security.getOwnerPassword());
        if (l_owner.length == 0)
        {
            l_owner = l_user;
        }
        final byte[] l_o = computeOwnerKey(l_owner, l_user);
        final byte[] l_key = computeKey(l_user, l_o, permissions.getLineWidth().intValue(), getFileId());
        dict.put(PdfKeys.OWNER_KEY, new PdfBytes(l_o));
        dict.put(PdfKeys.USER_KEY, new PdfBytes(computeUserKey(l_key)));
        keyDeriver.setKey(l_key);
    }

    // the file key of the user or the owner password, null if it is neither
    private byte[] openWithPassword(final byte[] p_password, final PdfPage p_dict) throws PdfException, IOException
    {
        final byte[] l_o = p_dict.getKeyBytes(PdfKeys.OWNER_KEY);
        final byte[] l_u = p_dict.getKeyBytes(PdfKeys.USER_KEY);
        if (l_o == null || l_u == null)
        {
            throw new PdfFormatException(String.valueOf(p_dict.getFilter()));
        }
        final int l_p = p_dict.getPermissions().intValue();
        final byte[] l_id = getFileId();
        byte[] l_key = computeKey(p_password, l_o, l_p, l_id);
        if (matchesUserKey(l_key, l_u))
        {
            return l_key;
        }
        // the owner password decrypts the padded user password from O
        final byte[] l_owner_key = computeOwnerCipherKey(p_password);
        byte[] l_user = l_o;
        if (revision == 2)
        {
            l_user = rc4(l_owner_key, l_o);
        }
        else
        {
            for (int i = 19; i >= 0; i--)
            {
                l_user = rc4(xor(l_owner_key, i), l_user);
            }
        }
        l_key = computeKey(l_user, l_o, l_p, l_id);
        if (matchesUserKey(l_key, l_u))
        {
            permissions = StyleFactory.getInstance().forType(revision);
            return l_key;
        }
        return null;
    }

    private boolean matchesUserKey(final byte[] p_key, final byte[] p_u) throws PdfException
    {
        final byte[] l_u = computeUserKey(p_key);
        final int l_len = (revision == 2) ? 32 : 16;
        return Arrays.equals(Arrays.copyOf(l_u, l_len), Arrays.copyOf(p_u, l_len));
    }

    // the file key from a password, O, P and the first file identifier
    private byte[] computeKey(final byte[] p_password, final byte[] p_o, final int p_p, final byte[] p_id) throws PdfException, IOException
    {
        final MessageDigest l_md = CertificateUtils.createDigest();
        l_md.update(pad(p_password));
        l_md.update(p_o);
        l_md.update((byte) p_p);
        l_md.update((byte) (p_p >> 8));
        l_md.update((byte) (p_p >> 16));
        l_md.update((byte) (p_p >> 24));
        l_md.update(p_id);
        if (revision >= 4 && !dict.isMetadataEncrypted())
        {
            l_md.update(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
        }
        byte[] l_hash = l_md.digest();
        final int l_len = getKeyBytes();
        if (revision >= 3)
        {
            for (int i = 0; i < 50; i++)
            {
                l_md.update(l_hash, 0, l_len);
                l_hash = l_md.digest();
            }
        }
        return Arrays.copyOf(l_hash, l_len);
    }

    // the RC4 key of O, from the owner password
    private byte[] computeOwnerCipherKey(final byte[] p_owner) throws PdfException
    {
        final MessageDigest l_md = CertificateUtils.createDigest();
        byte[] l_hash = l_md.digest(pad(p_owner));
        if (revision >= 3)
        {
            for (int i = 0; i < 50; i++)
            {
                l_hash = l_md.digest(l_hash);
            }
        }
        return Arrays.copyOf(l_hash, getKeyBytes());
    }

    // O: the padded user password encrypted with the key of the owner password
    private byte[] computeOwnerKey(final byte[] p_owner, final byte[] p_user) throws PdfException
    {
        final byte[] l_key = computeOwnerCipherKey(p_owner);
        byte[] l_o = rc4(l_key, pad(p_user));
        if (revision >= 3)
        {
            for (int i = 1; i <= 19; i++)
            {
                l_o = rc4(xor(l_key, i), l_o);
            }
        }
        return l_o;
    }

    // U: the padding (revision 2) or the digest of the padding and the file identifier encrypted with the file key
    private byte[] computeUserKey(final byte[] p_key) throws PdfException
    {
        if (revision == 2)
        {
            return rc4(p_key, PADDING);
        }
        final MessageDigest l_md = CertificateUtils.createDigest();
        l_md.update(PADDING);
        try
        {
            l_md.update(getFileId());
        }
        catch (IOException e)
        {
            throw new PdfException(e);
        }
        byte[] l_u = rc4(p_key, l_md.digest());
        for (int i = 1; i <= 19; i++)
        {
            l_u = rc4(xor(p_key, i), l_u);
        }
        return Arrays.copyOf(l_u, 32);
    }

    // the file key of a public key document: the seed of the recipient's envelope and all recipients
    private byte[] openRecipients(final CertificateSecurity p_credentials, final PdfPage p_dict) throws PdfException, IOException
    {
        PdfArray l_recipients = p_dict.getRecipients();
        if (l_recipients == null && version == 4)
        {
            final PdfDictionary l_filter = (PdfDictionary) p_dict.getCryptFilters().get((PdfName) p_dict.get(PdfKeys.STREAM_CRYPT_FILTER));
            l_recipients = (l_filter == null) ? null : (PdfArray) l_filter.get(PdfKeys.RECIPIENTS);
        }
        if (l_recipients == null)
        {
            return null;
        }
        byte[] l_seed = null;
        try
        {
            final JceKeyTransRecipientId l_id = new JceKeyTransRecipientId((X509Certificate) p_credentials.getCertificate());
            for (int i = 0; i < l_recipients.size() && l_seed == null; i++)
            {
                final PdfString l_envelope = (PdfString) l_recipients.getElementAt(i);
                final RecipientInformation l_info = new CMSEnvelopedData(l_envelope.getBytes()).getRecipientInfos().get(l_id);
                if (l_info != null)
                {
                    l_seed = l_info.getContent(new JceKeyTransEnvelopedRecipient(p_credentials.getPrivateKey()));
                }
            }
        }
        catch (CMSException e)
        {
            throw new PdfException(e);
        }
        if (l_seed == null || l_seed.length < 20)
        {
            return null;
        }
        // the recipient seed carries the permissions in the 4 bytes after the 20-byte seed
        if (l_seed.length >= 24)
        {
            final int l_p = ((l_seed[20] & 0xFF) << 24) | ((l_seed[21] & 0xFF) << 16) | ((l_seed[22] & 0xFF) << 8) | (l_seed[23] & 0xFF);
            permissions = StyleFactory.getInstance().forTypeWithValue(revision, l_p);
        }
        final MessageDigest l_md = CertificateUtils.createDigestAlternate();
        l_md.update(l_seed, 0, 20);
        for (int i = 0; i < l_recipients.size(); i++)
        {
            l_md.update(((PdfString) l_recipients.getElementAt(i)).getBytes());
        }
        if (version == 4 && !p_dict.isMetadataEncrypted())
        {
            l_md.update(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF });
        }
        return Arrays.copyOf(l_md.digest(), getKeyBytes());
    }

    // the first file identifier of the trailer, empty if there is none
    private byte[] getFileId() throws PdfException, IOException
    {
        final PdfArray l_id = dict.getDocument().getParser().getContentStreams();
        if (l_id == null || l_id.size() == 0)
        {
            return new byte[0];
        }
        return ((PdfString) l_id.getElementAt(0)).getBytes();
    }

    // the file key length in bytes
    private int getKeyBytes()
    {
        return (revision == 2) ? 5 : keyLength / 8;
    }

    private static byte[] rc4(final byte[] p_key, final byte[] p_data) throws PdfException
    {
        try
        {
            return CertificateUtils.createCipher(Cipher.ENCRYPT_MODE, p_key).doFinal(p_data);
        }
        catch (final PdfException e)
        {
            throw e;
        }
        catch (final Exception e)
        {
            throw new PdfException(e);
        }
    }

    private static byte[] xor(final byte[] p_key, final int p_value)
    {
        final byte[] l_key = new byte[p_key.length];
        for (int i = 0; i < l_key.length; i++)
        {
            l_key[i] = (byte) (p_key[i] ^ p_value);
        }
        return l_key;
    }

    // the password padded or cut to 32 bytes
    private static byte[] pad(final byte[] p_password)
    {
        final byte[] l_padded = new byte[32];
        final int l_len = Math.min(p_password.length, 32);
        System.arraycopy(p_password, 0, l_padded, 0, l_len);
        System.arraycopy(PADDING, 0, l_padded, l_len, 32 - l_len);
        return l_padded;
    }

    private static byte[] toBytes(final String p_password)
    {
        return (p_password == null) ? new byte[0] : p_password.getBytes(StandardCharsets.ISO_8859_1);
    }

    // the P value of the option bits 0 to 7
    private static int toPermissionValue(final int p_options)
    {
        int l_value = RESERVED_BITS;
        for (int i = 0; i < PERMISSION_BITS.length; i++)
        {
            if ((p_options & (1 << i)) != 0)
            {
                l_value |= 1 << PERMISSION_BITS[i];
            }
        }
        return l_value;
    }

    /**
     * Reports the problems of the handler to the document's logger.
     */
    protected final class ErrorHandler
    {
        public void error(final PdfSecurityException p_event)
        {
            final PdfDocument l_doc = dict.getDocument();
            if (l_doc != null)
            {
                l_doc.logEvent(p_event);
            }
        }
    }
}
