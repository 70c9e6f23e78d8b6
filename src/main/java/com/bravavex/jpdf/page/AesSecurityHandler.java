/*
 * Encrypts and decrypts PDF strings and streams with either the inherited V2 routine or AESV2,
 * chosen per kind of object: string calls follow userRef and stream calls follow ownerRef. Both
 * refs are read from an existing encryption dictionary in one constructor, or are set together by
 * initEncryption when encryption is built from document settings. AESV2 data is laid out as a
 * 16-byte random IV followed by the cipher output, which encryptBytes writes and decryptBytes
 * reads back. A NONE method passes data through unchanged, and any other method name is reported
 * to errorHandler.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBytes;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.util.ByteBuffer2;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesSecurityHandler extends StandardEncryption
{
    /**
     * AES works on 16-byte blocks, and the IV placed before every AESV2 payload is exactly one
     * block long.
     */
    private static final int AES_BLOCK_SIZE = 16;

    /**
     * Crypt method name for strings; encryptStream and decryptStream branch on it.
     */
    private PdfName userRef;
    /**
     * Crypt method name for streams; the stream encrypt and decrypt methods, getVersion and
     * createSecurityParams all branch on it.
     */
    private PdfName ownerRef;

    // text constants are stored xor-masked
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Unmasks a constant by XORing each char with a key picked by its position modulo 5, so
     * positions 0 and 5 share a key; the result is interned.
     */
    private static String decode(final String p_text)
    {
        final char[] l_chars = p_text.toCharArray();
        for (int l_i = 0; l_i < l_chars.length; l_i++)
        {
            final int l_key;
            switch (l_i % 5)
            {
                case 0:
                    l_key = 41;
                    break;
                case 1:
                    l_key = 121;
                    break;
                case 2:
                    l_key = 86;
                    break;
                case 3:
                    l_key = 107;
                    break;
                default:
                    l_key = 24;
                    break;
            }
            l_chars[l_i] = (char) (l_chars[l_i] ^ l_key);
        }
        return new String(l_chars).intern();
    }

    public AesSecurityHandler(final PdfPage p_dict, final KeyDeriver p_deriver) throws PdfException, IOException
    {
        super(p_dict, p_deriver);
        // Revision and both crypt method names come from the existing dictionary, so the handler
        // works with whatever methods it declares.
        revision = p_dict.getRevision();
        userRef = p_dict.getStringMethod();
        ownerRef = p_dict.getStreamMethod();
    }

    public AesSecurityHandler(final DocumentSettings p_document, final PdfPage p_code) throws PdfException, IOException
    {
        // This constructor does not assign userRef or ownerRef itself; initEncryption sets both
        // for encryption version 65 or 66.
        super(p_document, p_code);
    }

    public PdfStream2 encryptObject(final byte[] p_data_key,
                                    final PdfStream2 p_obj) throws PdfException, IOException
    {
        // Streams that do not need encryption are returned unchanged.
        if (p_obj.needsEncryption())
        {
            if (PdfKeys.V2.sameAs(ownerRef))
            {
                return super.encryptObject(p_data_key, p_obj);
            }
            else if (PdfKeys.AESV2.sameAs(ownerRef))
            {
                final PdfStream2 l_stream = p_obj;
                // An empty AESV2 stream gets no IV and falls through to be returned as is.
                if (l_stream.getData().length() > 0)
                {
                    // The stream is duplicated before encrypting, so the caller's object keeps its
                    // plain data and the encrypted copy is returned instead.
                    final PdfStream2 l_stream_copy = (PdfStream2) p_obj.duplicate();
                    final ByteBuffer2 l_buf = l_stream_copy.getData();
                    final byte[] l_enc = encryptBytes(p_data_key, l_buf.toByteArray());
                    l_buf.setBytes(l_enc);
                    // Length must be rewritten because the IV and cipher output make the encrypted
                    // data longer than the plain data.
                    l_stream_copy.getDictionary().put(PdfKeys.LENGTH, new PdfNumber2(l_enc.length));
                    return l_stream_copy;
                }
            }
            else if (!PdfKeys.NONE.sameAs(ownerRef))
            {
                errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[9] + ownerRef));
            }
        }
        return p_obj;
    }

    public PdfString encryptStream(final byte[] p_data_key,
                                   final PdfString p_obj) throws PdfException
    {
        if (PdfKeys.V2.sameAs(userRef))
        {
            return super.encryptStream(p_data_key, p_obj);
        }
        else if (PdfKeys.AESV2.sameAs(userRef))
        {
            final byte[] l_data = p_obj.getBytes();
            // Null or empty string bytes are returned unchanged, so no IV is added to empty data.
            if (l_data == null)
            {
                return p_obj;
            }
            else if (l_data.length <= 0)
            {
                return p_obj;
            }
            // A copy of the bytes is encrypted, and a new string object carries the result.
            final byte[] l_result = encryptBytes(p_data_key, (byte[]) l_data.clone());
            // The new string keeps the binary or text form of the source and copies its owner and
            // attributes, so it can take the old string's place.
            final PdfString l_pdf = p_obj.isBinary() ? new PdfBytes(l_result) : new PdfString(
                    l_result);
            l_pdf.setOwner(p_obj.getOwner());
            l_pdf.setAttributes(p_obj.getAttributes());
            return l_pdf;
        }
        else if (PdfKeys.NONE.sameAs(userRef))
        {
            return p_obj;
        }
        // Reached only for a string method that is none of V2, AESV2 or NONE; after the error is
        // reported the string is returned unencrypted.
        errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[7] + userRef));
        return p_obj;
    }

    public void decryptObject(final byte[] p_data_key,
                              final PdfStream2 p_obj) throws PdfException
    {
        // Unlike encryptObject, decryption changes the given stream in place and returns nothing.
        if (PdfKeys.V2.sameAs(ownerRef))
        {
            super.decryptObject(p_data_key, p_obj);
        }
        else if (PdfKeys.AESV2.sameAs(ownerRef))
        {
            final ByteBuffer2 l_buf = p_obj.getData();
            if (l_buf.length() > 0)
            {
                final byte[] l_enc = decryptBytes(p_data_key, l_buf.toByteArray());
                l_buf.setBytes(l_enc);
                // Length is set to the decrypted size, which is shorter by the IV and any trimmed
                // line end.
                p_obj.getDictionary().put(PdfKeys.LENGTH, new PdfNumber2(l_enc.length));
            }
        }
        else if (!PdfKeys.NONE.sameAs(ownerRef))
        {
            errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[9] + ownerRef));
        }
    }

    public void decryptStream(final byte[] p_data_key,
                              final PdfString p_str) throws PdfException
    {
        if (PdfKeys.V2.sameAs(userRef))
        {
            super.decryptStream(p_data_key, p_str);
        }
        else if (PdfKeys.AESV2.sameAs(userRef))
        {
            final byte[] l_content = p_str.getBytes();
            // Empty strings are left alone; otherwise the string's bytes are replaced in place.
            if (l_content.length > 0)
            {
                p_str.setBytes(decryptBytes(p_data_key, l_content));
            }
        }
        else if (!PdfKeys.NONE.sameAs(userRef))
        {
            errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[7] + userRef));
        }
    }

    /**
     * Takes the first block as IV and decrypts the rest, minus a trailing remainder of 1 or 2
     * line-end bytes. Example: 50 bytes leave remainder 2; if they end in CR LF, pad is 2 and
     * bytes 16 to 47 (32 bytes) are decrypted.
     */
    private byte[] decryptBytes(final byte[] p_data_key,
                                final byte[] p_content) throws PdfException
    {
        int l_pad = 0;
        final int l_data_len = p_content.length;
        // a trailing CR, LF or CRLF after the last block is tolerated and skipped
        switch (l_data_len % AES_BLOCK_SIZE)
        {
            case 0:
                l_pad = 0;
                break;
            case 1:
                l_pad = 1;
                if (p_content[l_data_len - 1] != 0x0A && p_content[l_data_len - 1] != 0x0D)
                {
                    errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[8]));
                }
                break;
            case 2:
                l_pad = 2;
                if ((p_content[l_data_len - 2] != 0x0D || p_content[l_data_len - 1] != 0x0A))
                {
                    errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[8]));
                }
                break;
            // Remainders of 3 to 15 are always reported, and the whole remainder is still dropped
            // before decrypting.
            default:
                l_pad = l_data_len % AES_BLOCK_SIZE;
                errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[8]));
                break;
        }
        // Input shorter than one block has no full IV; this check throws outright instead of going
        // through errorHandler.
        if (l_data_len < AES_BLOCK_SIZE)
        {
            throw new PdfSecurityException(STRINGS[2], STRINGS[8]);
        }
        final byte[] l_ivb = new byte[AES_BLOCK_SIZE];
        System.arraycopy(p_content, 0, l_ivb, 0, AES_BLOCK_SIZE);
        try
        {
            final Cipher l_cipher = Cipher.getInstance(STRINGS[1]);
            final SecretKeySpec l_key = new SecretKeySpec(p_data_key, STRINGS[3]);
            final IvParameterSpec l_iv = new IvParameterSpec(l_ivb);
            l_cipher.init(Cipher.DECRYPT_MODE, l_key, l_iv);
            // Decryption starts right after the IV and stops before the pad bytes.
            return l_cipher.doFinal(p_content, AES_BLOCK_SIZE, l_data_len - AES_BLOCK_SIZE
                    - l_pad);
        }
        catch (final Exception e)
        {
            // Any exception from cipher setup or the cipher run is wrapped as a PdfException.
            throw new PdfException(e);
        }
    }

    private byte[] encryptBytes(final byte[] p_data_key,
                                final byte[] p_content) throws PdfException
    {
        // add iv and pad bytes
        final ByteBuffer2 l_buf = new ByteBuffer2(p_content.length + AES_BLOCK_SIZE
                + AES_BLOCK_SIZE);
        final byte[] l_iv = new byte[AES_BLOCK_SIZE];
        // A fresh random IV on each call means encrypting the same bytes twice gives different
        // output.
        final SecureRandom l_rand = new SecureRandom();
        l_rand.nextBytes(l_iv);
        // write 16 byte iv
        l_buf.append(l_iv);
        try
        {
            final Cipher l_cipher = Cipher.getInstance(STRINGS[1]);
            final SecretKeySpec l_key = new SecretKeySpec(p_data_key, STRINGS[3]);
            final IvParameterSpec l_ivs = new IvParameterSpec(l_iv);
            l_cipher.init(Cipher.ENCRYPT_MODE, l_key, l_ivs);
            final byte[] l_result = l_cipher.doFinal(p_content, 0, p_content.length);
            // Cipher output follows the IV, so decryptBytes can read the IV back from the first
            // block.
            l_buf.append(l_result);
        }
        catch (final Exception e)
        {
            throw new PdfException(e);
        }
        final byte[] l_res = l_buf.toByteArray();
        // The IV is one block, so the total is a multiple of 16 only when the cipher output is;
        // otherwise the error is reported and the bytes are still returned.
        if (l_res.length % AES_BLOCK_SIZE != 0)
        {
            errorHandler.error(new PdfSecurityException(STRINGS[2], STRINGS[0]));
        }
        return l_res;
    }

    public int getVersion()
    {
        // The deriver type decides first (AesKeyDeriver gives 66, RcKeyDeriver gives 65); for any
        // other deriver a V2 stream method gives 65 and anything else gives 66.
        return (keyDeriver instanceof AesKeyDeriver) ? 66
                : (keyDeriver instanceof RcKeyDeriver) ? 65 : PdfKeys.V2.sameAs(ownerRef) ? 65 : 66;
    }

    protected KeyDeriver createSecurityParams()
    {
        // Matches getVersion's fallback: a V2 stream method pairs with RcKeyDeriver, any other
        // with AesKeyDeriver.
        if (PdfKeys.V2.sameAs(ownerRef))
        {
            return new RcKeyDeriver();
        }
        return new AesKeyDeriver();
    }

    protected void initEncryption(final DocumentSettings p_document,
                                  final PdfPage p_dict) throws PdfException, IOException
    {
        // Encryption version picks the crypt method and handler type picks the security handler;
        // any other value of either throws.
        final int l_ver = p_document.getEncryptionVersion();
        final int l_detail = p_document.getHandlerType();
        // Version 4 is stored both in this handler and in the dictionary.
        p_dict.setVersion(version = 4);
        p_dict.setKeyLength(keyLength = p_document.getKeyLength());
        final PdfDictionary l_stream_dict = new PdfDictionary();
        // Crypt filter Length is in bytes, so a 128-bit key length writes 16.
        l_stream_dict.set(PdfKeys.LENGTH, new PdfNumber2(keyLength / 8));
        l_stream_dict.set(PdfKeys.AUTH_EVENT, PdfKeys.DOC_OPEN);
        if (l_ver == 66)
        {
            l_stream_dict.set(PdfKeys.CFM, PdfKeys.AESV2);
            // Strings and streams always share one method on this path.
            userRef = ownerRef = PdfKeys.AESV2;
        }
        else if (l_ver == 65)
        {
            l_stream_dict.set(PdfKeys.CFM, PdfKeys.V2);
            userRef = ownerRef = PdfKeys.V2;
        }
        else
        {
            throw new PdfException(STRINGS[6]);
        }
        // One named crypt filter is registered and used for both strings and streams.
        final PdfName l_crypt_ref = PdfName.create(STRINGS[5], true);
        final PdfDictionary l_crypt_dict = new PdfDictionary();
        l_crypt_dict.set(l_crypt_ref, l_stream_dict);
        p_dict.setCryptFilters(l_crypt_dict);
        p_dict.setStringFilter(l_crypt_ref);
        p_dict.setStreamFilter(l_crypt_ref);
        // Handler type 33 selects the standard handler with revision 4 and no subfilter; 34
        // selects the public-key handler and subfilter with revision 131101.
        if (l_detail == 33)
        {
            p_dict.setFilter(PdfKeys.STANDARD_HANDLER);
            p_dict.setSubFilter(null);
            revision = 4;
            p_dict.setRevision(revision);
        }
        else if (l_detail == 34)
        {
            p_dict.setFilter(PdfKeys.PUBLIC_KEY_HANDLER);
            p_dict.setSubFilter(PdfKeys.PUBLIC_KEY_SUBFILTER);
            revision = 131101;
            p_dict.setRevision(revision);
        }
        else
        {
            throw new PdfException(STRINGS[4]);
        }
    }

    protected void writeEncryptionValue(final PdfPage p_dict,
                                        final PdfArray p_id) throws PdfException, IOException
    {
        // The name stored under ENCRYPT_REF picks which crypt filter dictionary receives the ID
        // array.
        final PdfName l_id_ref = (PdfName) p_dict.get(PdfKeys.ENCRYPT_REF);
        ((PdfDictionary) p_dict.getCryptFilters().get(l_id_ref))
        .set(PdfKeys.ID, p_id);
    }
}
