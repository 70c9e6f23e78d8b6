package com.bravavex.jpdf.keystore.ui;

import com.bravavex.jpdf.ChunkedBytes;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.pdf.parse.ParameterTokenizer;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.page.StreamException;
import com.bravavex.util.ByteArrayStream;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.TraceLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;

import sun.security.pkcs.PKCS7;

/**
 * Certificate utilities.
 */
public final class CertificateUtils
{
	/** Key spec class used for RSA keys, loaded on first use. */
	static Class rsaKeySpecClass;

	/** Key spec class used for DSA keys, loaded on first use. */
	static Class dsaKeySpecClass;
	
	/** Public flag, not read by this class. */
	public static int state;
	
	/**
	 * Re-creates the given certificate as an X.509 certificate.
	 * @param c existing certificate
	 * @param provider external security provider or null
	 * @return X509Certificate
	 * @throws PdfException when the certificate can not be parsed
	 */
	public static X509Certificate convertCertificate(final Certificate c, final String provider) throws PdfException
	{
	    try
	    {
	        CertificateFactory certificatefactory;
	        
	        if(provider == null)
	            return (X509Certificate)CertificateFactory.getInstance(strings[5]).generateCertificate(new ByteArrayInputStream(c.getEncoded()));
	            
	        try
	        {
	            certificatefactory = CertificateFactory.getInstance(strings[5], provider);
	        } catch(final NoSuchProviderException ex)
	        {
	            certificatefactory = CertificateFactory.getInstance(strings[5]);
	        }
	        return (X509Certificate)certificatefactory.generateCertificate(new ByteArrayInputStream(c.getEncoded()));
	    } catch(final CertificateException ce)
	    {
	        throw new PdfException(ce);
	    }
	}
	
	/**
	 * Converts all certificates to X.509.
	 * @param crtChain existing certificate chain 
	 * @param provider external security provider or null
	 * @return X509Certificate[]
	 * @throws PdfException when the chain is empty or a certificate can not be parsed
	 */
	public static X509Certificate[] convertCertificates(Certificate[] crtChain, String provider) throws PdfException
	{
	    if(crtChain == null || crtChain.length == 0)
	        throw new PdfException(strings[3]);

	    final X509Certificate[] converted = new X509Certificate[crtChain.length];
	    int j = crtChain.length;

	    // converts from the last certificate down to the first
	    if(j-- != 0)
	        do
	            converted[j] = convertCertificate(crtChain[j], provider);
	        while(j-- > 0);
	    return converted;
	}

	/**
	 * Serializes the given PDF object.
	 * @param obj object to serialize
	 * @return byte array encoding the object, or null when writing failed
	 */
	public static byte[] serialize(ASN1Primitive obj)
	{
	    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	    final ASN1OutputStream writer = ASN1OutputStream.create(buffer, "DER");

	    try
	    {
	        writer.writeObject(obj);
	        
	        writer.close();
	        buffer.close();
	        return buffer.toByteArray();
	    } catch(final IOException ce)
	    {
	    }
	    return null;
	}

	/**
	 * Gets the bit count of the key encoded within the given certificate.
	 * @param cert certificate to extract key from
	 * @return bit count
	 * @throws NoSuchAlgorithmException when the algorithm can not be used
	 * @throws InvalidKeySpecException when the key spec can not be extracted
	 */
	public static final int getKeySize(X509Certificate cert) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
	    final PublicKey pu = cert.getPublicKey();
	    final String algorithm = pu.getAlgorithm();
	    final boolean isRsa = algorithm.equals(strings[8]);
	    KeyFactory keyFactory;
	    
	    if(!isRsa && !algorithm.equals(strings[10]))
	        throw new NoSuchAlgorithmException(strings[9] + algorithm);
	    
	    keyFactory = KeyFactory.getInstance(algorithm);
	    
	    if(isRsa)
	    {
	        if(rsaKeySpecClass == null)
	            rsaKeySpecClass = loadClass(strings[7]);
	    }
	    else if(dsaKeySpecClass == null)
	        dsaKeySpecClass = loadClass(strings[6]);
	    
	    return ((isRsa) ? 
	    		((RSAPublicKeySpec)keyFactory.getKeySpec(pu, rsaKeySpecClass)).getModulus().toString(2).length() : 
	    		((DSAPublicKeySpec)keyFactory.getKeySpec(pu, dsaKeySpecClass)).getP().toString(2).length());
	}

	/**
	 * Looks for the issuer of the given certificate.
	 * 
	 * @param crtChain certificate chain
	 * @param crt certificate to find issuer of
	 * @return found issuer certificate or null
	 */
	private static X509Certificate findIssuer(X509Certificate[] crtChain, X509Certificate crt)
	{
	    final Principal issuer = crt.getIssuerDN();
	    int i = 0;
	    
	    do
	        if(i < crtChain.length && (crtChain[i] != crt))
	            if(crtChain[i].getSubjectDN().equals(issuer))
	                return crtChain[i];
	    while(i++ < crtChain.length);
	    return null;
	}

	/**
	 * Creates a freshly reset message digest.
	 * @return MessageDigest
	 * @throws StreamException when the algorithm can not be used
	 */
	public static MessageDigest createDigest() throws StreamException
	{
	    try
	    {
	        final MessageDigest m = MessageDigest.getInstance(strings[0]);
	        m.reset();
	        return m;
	    } catch(final NoSuchAlgorithmException ex)
	    {
	        throw new StreamException(ex);
	    }
	}

	/**
	 * Creates a fingerprint from the given certificate bytes.
	 * 
	 * @param certBytes certificate bytes
	 * @param algo algorithm to use for the digest
	 * 
	 * @return upper case hex pairs separated by spaces
	 * 
	 * @throws NoSuchAlgorithmException when the algorithm can not be used
	 */
	public static String formatFingerprint(byte[] certBytes, String algo) throws NoSuchAlgorithmException
	{
	    final byte[] fpBytes = MessageDigest.getInstance(algo).digest(certBytes);
	    final BigInteger bi = new BigInteger(1, fpBytes);
	    StringBuffer buffer = new StringBuffer(bi.toString(16).toUpperCase());

	    while(buffer.length() < fpBytes.length * 2)
	        buffer.insert(0, '0');

	    if(buffer.length() > 2)
	    {
	        int p = 2;

	        if(p < buffer.length())
	            do
	            {
	                buffer.insert(p, ' ');
	                p += 3;
	            } while(p < buffer.length());
	    }

	    return buffer.toString();
	}
	
	/**
	 * Creates a cipher for the given key and direction, trying several algorithms in turn.
	 * 
	 * @param direction encrypt or decrypt
	 * @param key key
	 * 
	 * @return Cipher
	 * 
	 * @throws PdfException when no algorithm could be used
	 */
	public static final Cipher createCipher(final int direction, final byte[] key) throws PdfException
	{
	    final String[] algorithms = {strings[18], strings[15], strings[16]};

	    Cipher c = null;
	    int i = 0;
	    
	    do
	    {
	        try
	        {
	            c = createCipherFor(direction, key, algorithms[i]);
	        } catch(final Throwable tr)
	        {
	        }
	    } while(c == null && ++i < algorithms.length);

	    if(c == null)
	        throw new StreamException(strings[17]);
	    return c;
	}

	/**
	 * Tries to create a certain kind of cipher.
	 * 
	 * @param direction encrypt or decrypt
	 * @param key key
	 * @param algorithm algorithm to use
	 * 
	 * @return Cipher
	 * 
	 * @throws NoSuchAlgorithmException 
	 * @throws NoSuchPaddingException 
	 * @throws InvalidKeyException 
	 */
	private static Cipher createCipherFor(final int direction, final byte[] key, final String algorithm)
	        throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	{
	    final Cipher c = Cipher.getInstance(algorithm);
	    c.init(direction, new SecretKeySpec(key, algorithm));
	    return c;
	}

	/**
	 * Creates a freshly reset message digest of the alternate algorithm.
	 * @return MessageDigest
	 * @throws StreamException when the algorithm can not be used
	 */
	public static MessageDigest createDigestAlternate() throws StreamException
	{
	    try
	    {
	        final MessageDigest m = MessageDigest.getInstance(strings[4]);
	        m.reset();
	        
	        return m;
	    } catch(final NoSuchAlgorithmException ex)
	    {
	        throw new StreamException(ex);
	    }
	}

	/**
	 * Checks whether the given certificate is self-signed.
	 * @param cert certificate to check
	 * @return true/false
	 */
	public static boolean isSelfSigned(X509Certificate cert)
	{
	    return cert.getIssuerDN().equals(cert.getSubjectDN());
	}

	/**
	 * Loads a KeyStore from certificate data found in a PDF document.
	 * @param in document to extract certificate data from
	 * @return KeyStore
	 * @throws IOException when the data could not be read
	 * @throws PdfException when the document has the wrong type or the certificates can not be loaded
	 */
	public static KeyStore loadKeyStoreFromSignedData(InputStream in) throws IOException, PdfException
	{
	    final PdfDocument sigDoc = new PdfDocument(new ChunkedBytes(in));

	    if(!String.valueOf(sigDoc.getParser().getResources().get(PdfKeys.TYPE)).equals(strings[11]))
	        throw new PdfException(strings[12]);

	    try
	    {
	        final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
	        ks.load(null, null);
	        final byte[] bytes = ((PdfString)((PdfDictionary)sigDoc.getParser().getRoot()).get(PdfKeys.CERTIFICATE_DATA)).getBytes();
	        final CertificateFactory certificatefactory = CertificateFactory.getInstance(strings[5]);

	        for(final Iterator iterator = certificatefactory.generateCertificates(new ByteArrayStream(bytes)).iterator();
	                iterator.hasNext();)
	        {
	            final X509Certificate cert = (X509Certificate)iterator.next();
	            ks.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
	        }
	        return ks;
	    } catch(Exception ge)
	    {
	        throw new PdfException(ge);
	    }
	}

	/**
	 * Loads a KeyStore from the certificate entries of the given document.
	 * @param in document to extract certificate data from
	 * @return KeyStore
	 * @throws IOException when the data could not be read
	 * @throws PdfException when the document has the wrong type or the certificates can not be loaded
	 */
	public static KeyStore loadKeyStoreFromCertificateTree(InputStream in) throws PdfException, IOException
	{
	    final PdfDocument sigDoc = new PdfDocument(new ChunkedBytes(in));

	    if(!String.valueOf(sigDoc.getParser().getResources().get(PdfKeys.TYPE)).equals(strings[22]))
	        throw new PdfException(strings[20]);
	    
	    try
	    {
	        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
	        ks.load(null, null);
	        final PdfDictionary dssDict = (PdfDictionary)sigDoc.getParser().getResources().get(PdfName.of(strings[19]));
	        final PdfArray oc = (PdfArray)dssDict.get(PdfName.of(strings[23]));
	        CertificateFactory certificatefactory = CertificateFactory.getInstance(strings[5]);

	        for(int i = 0; i < oc.size(); i++)
	        {
	            final PdfDictionary vri = (PdfDictionary)oc.get(i);
	            final PdfString oc2 = (PdfString)vri.get(PdfName.of(strings[21]));
	            final byte[] bytes = oc2.getBytes();

	            for(Iterator iterator = certificatefactory.generateCertificates(new ByteArrayStream(bytes)).iterator();
	                    iterator.hasNext();)
	            {
	                final X509Certificate cert = (X509Certificate)iterator.next();
	                ks.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
	            }
	        }
	        return ks;
	    } catch(Exception ge)
	    {
	        throw new PdfException(ge);
	    }
	}

	/**
	 * Builds a keystore from the contents of a PKCS7 bundle.
	 * 
	 * @param stream PKCS7 data
	 * @return KeyStore
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static KeyStore loadKeyStoreFromPkcs7(InputStream stream) throws IOException, GeneralSecurityException
	{
	    final PKCS7 pkcs7 = new PKCS7(stream);
	    final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
	    
	    ks.load(null, null);
	    final X509Certificate[] chain = pkcs7.getCertificates();
	    for(int i = 0; i < chain.length; i++)
	        ks.setCertificateEntry(chain[i].getSerialNumber().toString(16), chain[i]);
	    
	    return ks;
	}

	/**
	 * Constructs a certificate chain from the given array of certificates.
	 * 
	 * @param crtChain existing certificates
	 * 
	 * @return X509Certificate[] array of chained certificates, leaf first
	 */
	public static X509Certificate[] buildCertificateChain(X509Certificate[] crtChain)
	{
	    X509Certificate uc = null;
	    int i = 0;

	    // a self-signed certificate is the preferred root
	    do
	        if(i < crtChain.length && isSelfSigned(crtChain[i]))
	        {
	            uc = crtChain[i];
	            break;
	        }
	    while(++i < crtChain.length);

	    // otherwise take the first certificate whose issuer is not present
	    if(uc == null)
	    {
	        i = 0;
	        
	        do
	        {
	            if(i < crtChain.length && findIssuer(crtChain, crtChain[i]) == null)
	                uc = crtChain[i];
	        } while(uc == null && i++ < crtChain.length);
	    }

	    if(uc == null)
	        TraceLog.dispatchToTarget(strings[2], strings[1]);

	    final ArrayList list = new ArrayList(crtChain.length);
	    list.add(uc);

	    // follow the chain downwards from the root
	    while(uc != null)
	    {
	        final Principal subject = uc.getSubjectDN();

	        for(i = 0; i < crtChain.length; i++)
	        {
	            final X509Certificate ui = crtChain[i];

	            if(ui != uc && ui.getIssuerDN().equals(subject))
	            {
	                list.add(ui);
	                uc = ui;
	                break;
	            }
	        }
	        if(i == crtChain.length)
	            uc = null;
	    }

	    final X509Certificate[] chain = new X509Certificate[list.size()];
	    i = list.size() - 1;
	    int j = 0;

	    if(i >= 0)
	    	do
	        {
	            chain[j++] = (X509Certificate)list.get(i);
	        } while(i-- > 0);

	    return chain;
	}
	
	/**
	 * Parses a parameter string into key=value pairs.
	 * 
	 * @param signerParams parameter string
	 * 
	 * @return parameters
	 */
	public static Map parseParameters(String signerParams)
	{
	    final Map params = new HashMap(10);
	    final ParameterTokenizer tokenizer = new ParameterTokenizer(signerParams);

    	if(tokenizer.hasMoreTokens())
    		do
            {
    			String t1, t3 = (t1 = tokenizer.nextToken());
        	    final int i1 = t3.indexOf(61);
        	    final String k = t1.substring(0, i1);
        	    final String v = t1.substring(i1 + 1);
        	    params.put(k, v);
            } while(tokenizer.hasMoreTokens());
        
	    return params;
    }

	/**
	 * Checks whether the private key matches the certificate's public key
	 * by signing a test byte and verifying the signature.
	 * @param certificate certificate holding the public key
	 * @param privKey private key
	 * @return true, when the signature verifies
	 * @throws PdfException when signing or verifying fails
	 */
	public static boolean verifySignature(Certificate certificate, PrivateKey privKey) throws PdfException
	{
	    byte[] plainText = null;
	    
	    try
	    {
	        final Signature rsa = Signature.getInstance(strings[14] + privKey.getAlgorithm());
	        rsa.initSign(privKey);
	        rsa.update((byte)3);
	        plainText = rsa.sign();
	        final PublicKey pk = certificate.getPublicKey();
	        final Signature rsa2 = Signature.getInstance(strings[14] + pk.getAlgorithm());
	        rsa2.initVerify(pk);
	        rsa2.update((byte)3);
	        
	        return rsa2.verify(plainText);
	    } 
	    catch(Exception e2)
	    {
	    	StringBuffer sb = new StringBuffer();
	        sb.append(strings[13]);
	        sb.append(e2.toString());
	        
	        final String s = sb.toString();
	        throw new PdfException(s);
	    }
	}
	
	/**
	 * Loads a class.
	 * 
	 * @param name class name
	 * 
	 * @return Class 
	 * @throws NoClassDefFoundError
	 */
    static Class loadClass(String name) 
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
	
	private static final String[] strings;
	static 
	{
	    // decodes the XOR-masked string table
	    final String[] in = new String[24];
	    char[] c_data;

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[0] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));

	    in[1] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[2] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[3] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[4] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[5] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[6] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[7] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));

	    in[8] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[9] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[10] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[11] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[12] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();

	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[13] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[14] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[15] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[16] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[17] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[18] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[19] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[20] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[21] = new String(c_data).intern();
	    
	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[22] = new String(c_data).intern();

	    c_data = "".toCharArray();
	    
	    for(int i = 0; i < c_data.length; i++)
	        c_data[i] = (char)(c_data[i] ^ (i % 5 == 3 ? 23 : i % 5 == 0 ? 67 : i % 5 == 1 ? 69 : i % 5 == 2 ? 14 : 94));
	    
	    in[23] = new String(c_data).intern();

	    strings = in;
	}
}
