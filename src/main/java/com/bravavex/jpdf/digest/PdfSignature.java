/*
 * Holds a PDF signature dictionary that can be filled in and signed, written out with tracked
 * Contents offsets, and later read back and verified. sign or applySigner chooses a Signer and the
 * filter and subfilter, then finishSigning fills in placeholder Contents, signing time, reason,
 * name and properties and marks the object signed. For a signed object, writeTo emits Contents and
 * ByteRange before the other entries and records where the Contents value starts and ends. For a
 * loaded signature, createSigner rebuilds a Signer from the stored subfilter, Contents and
 * certificates; verify feeds that signer the byte-range stream, and findSigningCertificate walks
 * the chain towards a keystore. The static mode switches between strict checks when it is 0 and
 * relaxed behaviour otherwise.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfBytes;
import com.bravavex.jpdf.objects.PdfDate;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.util.ByteArrayStream;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

public final class PdfSignature extends PdfDictionary {

    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    /**
     * Set to true by finishSigning or setSigned; it makes writeTo use the custom layout and makes
     * getSignerCertificates, getSignedData and verify refuse to run in mode 0.
     */
    private boolean signed;
    /**
     * Assigned by sign and applySigner, replaced by verify, and created lazily in mode 0 by
     * getSignerCertificates and getSignedData when it is still null.
     */
    private Signer signer;

    /**
     * writeTo sets contentsStart and contentsEnd to the writer positions just before and just
     * after the Contents value, and only does so when the object is signed and has a Contents
     * entry.
     */
    public int contentsStart;
    public int contentsEnd;
    public int lengthOffset;

    /** Index of the chunk this signature is written in when the document is saved. */
    public int chunkIndex;

    /**
     * Shared by every instance; it defaults to 0, which turns on the checks that throw on missing
     * entries and the strict type test in isSignature.
     */
    public static int mode;

    static {
        // Builds the 29 lookup strings, indexed 0 to 28, that the rest of the class reads by
        // position for messages, keys and names.
        String values[] = new String[] {
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble(""),
        };
        strings = values;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
     * the same key as index 2. The result is interned, so equal results share one String instance.
     */
    private static final String unscramble(String text) {
        char chars[] = text.toCharArray();
        int length = chars.length;

        for(int i = 0; length > i; i++) {
            char c = chars[i];
            int k;
            switch(i % 5) {
            case 0: k = 89 ^ c; break;
            case 1: k = 73 ^ c; break;
            case 2: k = 116 ^ c; break;
            case 3: k = 83 ^ c; break;
            default: k = 84 ^ c;
            }

            chars[i] = (char)k;
        }
        return new String(chars).intern();
    }

    private final static String[] strings;

    /**
     * Determines whether a {@link PdfObject} is a signature field dictionary
     * @param object Object to test
     * @return <code>true</code> if this is a signature field dictionary
     */
    public static final boolean isSignature(PdfObject object) {
        // In mode 0 only the exact code 273, the one this class returns, counts as a signature. In
        // any other mode the low bit decides, so 273 (odd) passes and 6 does not.
        int k = object.getTypeCode();
        if(mode == 0) k = k == 273 ? 1 : 0;
        return (k & 0x01) != 0;
    }

    public PdfSignature() { signed = false; }

    /**
     * Copies the dictionary entries through super and keeps the signed flag; the signer and the
     * recorded offsets stay at their defaults in the copy.
     */
    private PdfSignature(PdfSignature ps) {
        super(ps);
        signed = ps.signed;
    }

    private void addSignatureProperties(Calendar calendar)
    throws PdfException, IOException {
        // Builds a properties dictionary with three sub-dictionaries under the FILTER, APPLICATION
        // and SECURITY keys, then stores it under PROPERTIES at the end.
        PdfDictionary propDict = new PdfDictionary();
        PdfDictionary Info = new PdfDictionary();
        propDict.put(PdfKeys.FILTER, Info);

        PdfDictionary DCTDecode = new PdfDictionary();
        propDict.put(PdfKeys.APPLICATION, DCTDecode);

        PdfDictionary CCITTDecode = new PdfDictionary();
        propDict.put(PdfKeys.SECURITY, CCITTDecode);

        Info.put(PdfKeys.DATE, new PdfDate(calendar));
        // In mode 0 getFilter throws when no filter is set, so callers must set the filter first;
        // finishSigning does this because sign and applySigner call setFilter before it.
        PdfName filter = getFilter();
        if(mode == 0) {
            if(filter != null)
                Info.put(PdfKeys.NAME, filter);
            DCTDecode.put(PdfKeys.FLAG, new PdfBoolean(false));
            DCTDecode.put(PdfKeys.NAME, PdfName.of(strings[2]));
            DCTDecode.put(PdfKeys.BUILD_REVISION, new PdfNumber2(393218));
        }

        PdfArray ColorSpace = new PdfArray();
        DCTDecode.put(PdfKeys.PLATFORM, ColorSpace);

        // Builds a name from a system property, falling back to a default when the property is
        // absent, and replaces spaces with underscores: a value "A B" becomes the name "/A_B".
        ColorSpace.add(PdfName.of(
                        new StringBuffer().append('/').append(System.getProperty(strings[1], strings[0]).replace(' ', '_')).toString()));

        // The same calendar is used for this date and for the Info date, so both match the signing
        // time set in finishSigning.
        CCITTDecode.put(PdfKeys.DATE, new PdfDate(calendar));

        put(PdfKeys.PROPERTIES, propDict);
    }

    private Signer createSigner()
    throws PdfException, IOException {
        // Chooses the Signer from text inside the subfilter. One match gives a SubfilterSigner
        // built from the stored certificates; otherwise a second match is required. Within that, a
        // particular ending gives PkcsSigner and anything else gives Pkcs7Signer.
        String subfilter = getSubFilter().toString();
        byte[] contents = getContents();
        int index = subfilter.indexOf(strings[24]);
        if(index >= 0) {
            return new SubfilterSigner(subfilter, contents, getCertificates());
        }

        index = subfilter.indexOf(strings[26]);
        // Any subfilter that matches neither pattern is rejected, and its value is appended to the
        // message.
        if(index < 0) {
            throw new PdfException(new StringBuffer().append(strings[23]).append(subfilter).toString());
        }

        try {
            boolean isPKCS1 = subfilter.endsWith(strings[25]);

            if(isPKCS1) {
                return new PkcsSigner(contents);
            }

            return new Pkcs7Signer(contents);
        } catch(Exception e) {
            throw new PdfException(e);
        }
    }

    public PdfObject copy() {
        return new PdfSignature(this);
    }

    @Override
    public void writeTo(ByteBuffer2 writer) throws IOException, PdfException {
        // An unsigned signature is written as a plain dictionary, with none of the offset tracking
        // below.
        if(!signed) {
            super.writeTo(writer);
            return;
        }

        writer.print(strings[6]);

        PdfObject contents = get(PdfKeys.CONTENTS);

        if(contents != null) {
            PdfKeys.CONTENTS.writeTo(writer);
            writer.append(' ');
            // The position is taken after the key and its space, so contentsStart points at the
            // first byte of the Contents value itself.
            contentsStart = writer.position();

            contents.writeTo(writer);
            contentsEnd = writer.position();

            PdfArray refs = getReferences();
            if(refs != null) {
                PdfKeys.BYTE_RANGE.writeTo(writer);
                writer.append(' ').append('[');

                // Each byte range number is formatted through ByteFormat.FORMAT and followed by a
                // space, so the array ends with a space before the closing bracket.
                for(int i = 0; i < refs.getList().size(); i++) {
                    PdfNumber2 number = (PdfNumber2)refs.getList().get(i);
                    writer.print(ByteFormat.FORMAT.format(number.intValue()));
                    writer.append(' ');
                }
                writer.append(']');
            }
        }

        Iterator i = keyIterator();

        while(i.hasNext()) {
            PdfName key = (PdfName)i.next();

            // Contents and ByteRange were already written above, so both are skipped here to avoid
            // writing them twice.
            if(!PdfKeys.CONTENTS.matches(key)) {
                if(PdfKeys.BYTE_RANGE.matches(key)) {
                    continue;
                }

                PdfObject value = (PdfObject)getMap().get(key);
                key.writeTo(writer);
                writer.append(' ');
                value.writeTo(writer);
            }
        }

        writer.print(strings[5]);
    }

    /**
     * Returns the byte range references of this signature.
     * @return An array of {@link PdfNumber2} objects
     */
    public PdfArray getReferences() throws PdfException, IOException {
        PdfArray a;
        // Returns null when no ByteRange entry exists; openDataStream treats that as an error.
        a = (PdfArray)get(PdfKeys.BYTE_RANGE);
        return a;
    }

    /**
     * Gets the X509 certificates stored with this signature.
     * @return The certificates as X509Certificate objects, or <code>null</code>
     * if none are stored.
     */
    public X509Certificate[] getCertificates()
    throws PdfException, IOException {
        PdfObject cert =
            get(PdfKeys.CERT);
        X509Certificate[] certs;
        // With no Cert entry the method returns null rather than an empty array.
        if(cert == null) return null;

      try {
        CertificateFactory cf = CertificateFactory.getInstance(strings[13]);

        // Type code 6 is read as one byte string that may hold several certificates, and all of
        // them are returned. Other codes are read as an array where only the first certificate in
        // each element is kept.
        if(cert.getTypeCode() == 6) {
            ByteArrayStream bais = new ByteArrayStream(
                ((PdfString)cert).getBytes());

            certs = (X509Certificate[])
                    ((cf.generateCertificates(bais)).toArray(new X509Certificate[0]));
        } else {

            // In mode 0 any type other than code 7 is rejected before the cast to PdfArray.
            if(mode == 0 && cert.getTypeCode() != 7)
                throw new PdfException(strings[12]);
            PdfArray array = (PdfArray)cert;

            certs = new X509Certificate[array.size()];
            for(int i = 0; i < array.size(); i++) {
                PdfString temp = (PdfString)array.get(i);

                ByteArrayInputStream bais = new ByteArrayInputStream(
                    temp.getBytes());

                certs[i] = (X509Certificate)
                    (cf.generateCertificates(bais)).toArray(new X509Certificate[0]) [0];
            }
        }

        return certs;
      } catch(CertificateException ce) {
        throw new PdfException(ce);
      }
    }

    /**
     * Returns the certificate chain of this signature's signer.
     */
    public X509Certificate[] getSignerCertificates()
    throws PdfException, IOException {
        Signer s;
      // The labelled block makes a signature that is already signed throw in mode 0, while an
      // unsigned one continues. In other modes the code skips the check and also skips the lazy
      // creation below, using whatever signer is currently set.
      k_1: {
        s = signer;
        if(mode == 0) {
            if(!isSigned())
                break k_1;
        } else {
            break k_1;
        }

        throw new SignatureWrapperException(strings[22]);
      }

        if(mode == 0) {
            // The signer is built once from the stored entries and cached in the field, so later
            // calls reuse it.
            if(s == null) signer = createSigner();
            s = signer;
        }

        return s.getCertificates();
    }

    /**
     * Returns the signature bytes entry of this signature
     */
    public PdfString getSignatureBytes()
    throws PdfException, IOException {
        return (PdfString)get(PdfKeys.SIGNATURE_BYTES);
    }

    /**
     * Returns the signature data as bytes
     */
    public byte[] getContents()
    throws PdfException, IOException {
        PdfString d =
            (PdfString)get(PdfKeys.CONTENTS);

        // In mode 0 a missing Contents entry gives a PdfException; createSigner depends on this
        // through getContents.
        if(mode == 0 && d == null)
            throw new PdfException(strings[4]);

        return d.getBytes();
    }

    public byte[] getSignedData()
    throws PdfException, IOException {
        Signer s;
      // Follows the same guard and lazy-creation pattern as getSignerCertificates, but returns the
      // signer's signature bytes.
      k_1: {
        s = signer;
        if(mode == 0) {
            if(!isSigned())
                break k_1;
        } else {
            break k_1;
        }

        throw new SignatureWrapperException(strings[15]);
      }

        if(mode == 0) {
            if(s == null) signer = createSigner();
            s = signer;
        }

        return s.getSignatureBytes();
    }

    /**
     * Returns the filter type of this signature
     */
    public PdfName getFilter()
    throws PdfException, IOException {
        PdfName name = (PdfName)get(PdfKeys.FILTER);
        if(mode == 0 && name == null)
            throw new PdfException(strings[14]);

        return name;
    }

    /**
     * Opens an input stream for this signature
     */
    public InputStream openDataStream()
    throws PdfException, IOException {
        PdfArray r = getReferences();
        // The byte ranges are required because ByteRangeInputStream is given this object along
        // with a fresh stream over the document source.
        if(r == null)
            throw new PdfException(strings[7]);

        return new ByteRangeInputStream(
            getDocument().getSource().openStream(), this);
    }

    /**
     * Returns the reason this signature was created
     */
    public PdfString getReason()
    throws PdfException, IOException {
        return (PdfString)get(PdfKeys.REASON);
    }

    /**
     * Returns the signing time of this signature
     */
    public Calendar getSigningTime()
    throws PdfException, IOException {
        PdfString str = (PdfString)get(PdfKeys.SIGNING_TIME);

        // In mode 0 a missing signing time throws here, before PdfDate.parse is reached.
        if(mode == 0 && str == null)
            throw new PdfException(strings[27]);

        return PdfDate.parse(str);
    }

    /**
     * Returns the (supposed) signer name of this signature
     */
    public PdfString getName()
    throws PdfException, IOException {
        return (PdfString)get(PdfKeys.NAME);
    }

    /**
     * Returns the location this signature was created
     */
    public PdfString getLocation()
    throws PdfException, IOException {
        return (PdfString)get(PdfKeys.LOCATION);
    }

    /**
     * Returns the lock values for this signature.
     * @return A <code>PdfArray</code> defining the lock value.
     */
    public PdfArray getLockedFields()
    throws PdfException, IOException {
        return (PdfArray)get(PdfKeys.LOCK);
    }

    /**
     * Returns the custom handler that signed this object
     */
    public Signer getSigner() { return signer; }

    /**
     * Returns the sub-filter (signature format) that was used to create
     * this signature.
     */
    public PdfName getSubFilter()
    throws PdfException, IOException {
        PdfName name = (PdfName)get(PdfKeys.SUB_FILTER);
        if(mode == 0 && name == null)
            throw new PdfException(strings[3]);

        return name;
    }

    /**
     * Gets the type code of this object.
     */
    public int getTypeCode() { return 273; }

    public void markComplete()
    throws PdfException, IOException {
        // Sets the dictionary Type entry to the signature type name.
        put(PdfKeys.TYPE, PdfKeys.SIGNATURE);
    }

    /** Returns whether this signature has been signed */
    public boolean isSigned() { return signed; }

    public boolean isCertificateValid(X509Certificate certificate, CRL crl, Date date) {
        // The certificate is checked against the given date rather than the current time; any
        // exception from checkValidity counts as invalid.
        try {
          certificate.checkValidity(date);
        } catch(Exception e) {
          return false;
        }

        if(certificate.hasUnsupportedCriticalExtension())
            return false;

        // A null CRL skips the revocation check, so a certificate that is in date and has no
        // unsupported critical extensions is accepted.
        if(crl == null)
            return true;

        return !crl.isRevoked(certificate);
    }

    /**
     * Sets the references that describe the signed document's parts.
     */
    public void setReferences(PdfArray references)
    throws PdfException, IOException {
        put(PdfKeys.BYTE_RANGE, references);
    }

    /**
     * Sets the return value of <code>getCertificates()</code>
     */
    public void setCertificates(X509Certificate c[])
    throws PdfException, IOException {
        try {
            // Null removes the entry, which is how the signing paths clear certificates.
            if(c == null) {
                remove(PdfKeys.CERT);
                return;
            }

            // One certificate is stored as a single byte entry and several as an array of byte
            // entries; getCertificates tells the two forms apart by type code. An empty array
            // gives an empty PdfArray.
            if(c.length == 1) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                buf.write(c[0].getEncoded());
                buf.close();

                put(PdfKeys.CERT, new PdfBytes(buf.toByteArray()));
                return;
            }

            PdfArray array = new PdfArray(c.length);
            for(int i = 0; i < c.length; i++) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                buf.write(c[i].getEncoded());
                buf.close();

                array.add(new PdfBytes(buf.toByteArray()));
            }
            put(PdfKeys.CERT, array);

        } catch(CertificateEncodingException cee) {
            // Encoding failures are wrapped in SignatureWrapperException.
            throw new SignatureWrapperException(cee);
        }
    }

    /**
     * Sets the signature bytes entry.
     */
    public void setSignatureBytes(PdfString s)
    throws PdfException, IOException {
        put(PdfKeys.SIGNATURE_BYTES, s);
    }

    /**
     * Sets the signature contents
     */
    public void setContents(byte[] contents)
    throws PdfException, IOException {
        put(PdfKeys.CONTENTS, new PdfBytes(contents));
    }

    /**
     * Sets the filter name for this signature.
     */
    public void setFilter(PdfName filter)
    throws PdfException, IOException {
        put(PdfKeys.FILTER, filter);
    }

    /**
     * Sets the reason this object was signed
     */
    public void setReason(PdfString reason)
    throws PdfException, IOException {
        put(PdfKeys.REASON, reason);
    }

    /**
     * Sets the signing time of this signature
     */
    public void setSigningTime(Calendar cal)
    throws PdfException, IOException {
        put(PdfKeys.SIGNING_TIME,
            new PdfDate(cal));
    }

    /**
     * Sets the signer's name for this signature
     */
    public void setName(PdfString name)
    throws PdfException, IOException {
        put(PdfKeys.NAME, name);
    }

    /** Set whether this signature has been signed*/
    public void setSigned(boolean b) { this.signed = b; }

    /**
     * Sets the location this object was signed
     */
    public void setLocation(PdfString location)
    throws PdfException, IOException {
        put(PdfKeys.LOCATION, location);
    }

    /**
     * Sets the locked fields in the document.
     */
    public void setLockedFields(PdfArray locked)
    throws PdfException, IOException {
        put(PdfKeys.LOCK, locked);
    }

    /**
     * Sets the subfilter (signature format) of this object.
     */
    public void setSubFilter(PdfName subfilter)
    throws PdfException, IOException {
        put(PdfKeys.SUB_FILTER, subfilter);
    }

    /**
     * Sets the handler to be used to sign this signature and signs it.
     */
    public void applySigner(PdfGraphicAppearance a)
    throws PdfException, IOException {
        // The appearance supplies the filter and subfilter and becomes the signer itself; any
        // revision and stored certificates are cleared before finishSigning runs.
        setFilter(a.getFilter());
        setSubFilter(a.getSubFilter());
        remove(PdfKeys.REVISION);
        setCertificates(null);

        signer = a;
        finishSigning();
    }

    /**
     * Signs this <code>PdfSignature</code> with the given key and certificate
     * chain, using the handler selected by the document's signature mode.
     * @throws SignatureWrapperException if the signature mode is not supported
     */
    public void sign(PrivateKey key, X509Certificate[] certificates)
    throws PdfException, IOException {
        String subfilter;
        doSign: {
            k_2: {
                k_3: {
                    // The labelled breaks pick one of four exits. 0x50 falls out of the switch
                    // into the subfilter path, 0x51 jumps to the PKCS1 path, 0x52 to the PKCS7
                    // path, and any other mode skips everything and throws at the end.
                    int signatureMode = getDocument().getSettings()
                    .getSignatureMode();

                  k_4:
                    switch(signatureMode) {
                      case 0x50:
                        setFilter(PdfKeys.DEFAULT_HANDLER);
                        // Only the 0x50 path sets the default handler and a revision entry; the
                        // two alternate-handler paths remove the revision instead.
                        put(PdfKeys.REVISION,
                            new PdfNumber2(65539));
                        break k_4;

                      case 0x51:
                        break k_3;

                      case 0x52:
                        break k_2;

                      default:
                        break doSign;
                    }

                    setCertificates(certificates);
                    // The subfilter places the key algorithm in lower case between two fixed
                    // parts, so an RSA key contributes "rsa". The same text is stored as the
                    // SubFilter and passed to the SubfilterSigner.
                    subfilter = new StringBuffer().append(strings[11]).append(key.getAlgorithm().toLowerCase()).append(strings[8]).toString();
                    setSubFilter(PdfName.of(subfilter));
                    signer = new SubfilterSigner(subfilter, key, certificates);

                    finishSigning();

                    return;
                }

                setFilter(PdfKeys.ALTERNATE_HANDLER);
                setSubFilter(PdfKeys.PKCS1_SUB_FILTER);
                remove(PdfKeys.REVISION);
                // The PKCS1 and PKCS7 paths store no certificates in the dictionary; only the
                // certificate chain given to the signer carries them.
                setCertificates(null);
                signer = new PkcsSigner(strings[10], key, certificates);

                finishSigning();

                return;
            }

            setFilter(PdfKeys.ALTERNATE_HANDLER);
            setSubFilter(PdfKeys.PKCS7_SUB_FILTER);
            remove(PdfKeys.REVISION);
            setCertificates(null);
            signer = new Pkcs7Signer(key, certificates);

            finishSigning();

            return;
        }

        throw new SignatureWrapperException(strings[9]);
    }

    private void finishSigning()
    throws PdfException, IOException, SignatureWrapperException {
        // The flag is set first, so everything that follows treats the object as signed.
        signed = true;

        // placeholder contents sized for the signer's output
        setContents(new byte[signer.getSize() + 16]);

        // The byte range is reset here through setReferences(null).
        setReferences(null);

        Calendar fake;
        // The signer supplies the signing time, and the same calendar is passed on to the
        // properties dictionary.
        setSigningTime(fake = signer.getSigningTime());
        put(PdfName.of(strings[20]),
                        new PdfString(strings[21]));
        addSignatureProperties(fake);

        X509Certificate[] chain = signer.getCertificates();
        // The chain must hold at least one certificate, because the first certificate's subject
        // name is parsed into the map that supplies the name, reason and signature bytes.
        Map m = CertificateUtils.parseParameters(chain[0].getSubjectDN().toString());

        setLocation(new PdfString(strings[18]));
        String str = (String)m.get(strings[19]);
        // In mode 0 a missing name entry becomes an empty PdfString, so the Name key is always
        // present in that mode.
        if(mode == 0) {
            if(str == null) str = "";
            setName(new PdfString(str));
        }

        // The reason is made by joining up to three trimmed subject values with single spaces and
        // trimming the result: values " A " and "B" give "A B".
        StringBuffer sb = new StringBuffer();

        str = (String)m.get("");
        if(str != null) {
            sb.append(str.trim()).append(' ');
        }

        str = (String)m.get(strings[16]);
        if(str != null) {
            sb.append(str.trim()).append(' ');
        }

        str = (String)m.get("");
        if(str != null) {
            sb.append(str.trim()).append(' ');
        }

        setReason(new PdfString(sb.toString().trim()));

        // In mode 0, if the first lookup finds nothing, a second key is tried; the signature bytes
        // entry is written only when one of them yields a value.
        str = (String)m.get("");
        if(mode == 0) {
            if(str == null) {
                str =
                    (String)m.get(strings[17]);
            }
        }
        if(str != null) setSignatureBytes(new PdfString(str));
        signer.reset();
        // Signing ends by resetting the signer and setting the document header version to 1.3.
        getDocument().getHeader()
            .setVersion(1.3F);
    }

    public boolean verify()
    throws PdfException, IOException {
        int test = mode;
        // In mode 0 a signature signed in this session cannot be verified. Only signatures read
        // from a document pass this check.
        if(test == 0 && isSigned())
            throw new SignatureWrapperException(strings[28]);
        // A fresh signer is always rebuilt from the stored entries, replacing any signer set
        // earlier.
        signer = createSigner();
        InputStream dataStream = null;
        try {
            dataStream = openDataStream();
            return signer.verifyStream(dataStream);
        } catch(SignatureWrapperException swe) {
            throw new PdfException(swe);
        } finally {
            // In mode 0 the stream is closed only if it was opened; in other modes close is called
            // without that null check.
            if(test == 0) {
                if(dataStream != null) dataStream.close();
            } else dataStream.close();
        }
    }

    /**
     * Walks this signature's certificate chain towards a certificate of the
     * given keystore.
     * @return <code>null</code> if a valid keystore certificate verifies the
     * chain, otherwise the certificate at which validation stopped
     */
    public X509Certificate findSigningCertificate(KeyStore key, CRL crl)
    throws GeneralSecurityException, PdfException, IOException {
        // Every validity check in the walk uses the stored signing time, not the current time.
        Date validDate = getSigningTime().getTime();
        X509Certificate[] prizemNerd = getSignerCertificates();
        X509Certificate kerbang =
            prizemNerd[0];

        while(true) {
            // Each round first rejects the current certificate if it is invalid, then accepts the
            // chain if any valid trusted-certificate entry in the keystore verifies it.
            if(!isCertificateValid(kerbang, crl, validDate)) return kerbang;

            Enumeration e = key.aliases();
            while(e.hasMoreElements()) {
                String s = (String)e.nextElement();
                if(!key.isCertificateEntry(s)) continue;

                Certificate c0 =
                    key.getCertificate(s);

                if(!(c0 instanceof X509Certificate)) continue;

                if(isCertificateValid((X509Certificate)c0, crl, validDate)) {
                    try {
                        kerbang.verify(c0.getPublicKey());
                        // Any exception from this verify is ignored and the next keystore entry is
                        // tried.
                        return null;
                    } catch(Exception ex) {
                    }
                }
            }

            // When no keystore certificate verifies the current one, the chain is searched for
            // another valid CA certificate whose key does. After a match sets the index to length
            // + 2, the loop increment makes it length + 3: for 3 certificates it ends at 6 rather
            // than 3, and the outer loop repeats with the issuer.
            int fir = 0;
            for(; fir < prizemNerd.length; fir++) {
                if(prizemNerd[fir] == kerbang) continue;
                if(!isCertificateValid(prizemNerd[fir], crl, validDate)) continue;
                // only a certificate authority (basic constraints) can be the issuer
                if(prizemNerd[fir].getBasicConstraints() < 0) continue;

                try {
                    kerbang.verify(prizemNerd[fir].getPublicKey());
                    kerbang = prizemNerd[fir];
                    // moves the index past the end to mark that an issuer was found
                    fir = prizemNerd.length + 2;
                } catch(SignatureException se) {
                }
            }

            // An index equal to the chain length means no issuer was found in the chain, so the
            // current certificate is returned as the point where validation stopped.
            if(fir == prizemNerd.length) return kerbang;
        }
    }

}
