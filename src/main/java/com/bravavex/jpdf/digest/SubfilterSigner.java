/*
 * Signer whose filter and subfilter names come from a string split by parseSubfilter, which both
 * constructors call first so that the names are set before the CmsSignature is created. One
 * constructor builds the engine from certificates and a byte array together with both names. The
 * other builds a signing engine only after checking that the filter name matches, that the chain
 * is not empty, that the first certificate is version 3 and that a subject value has exactly two
 * characters. getEncoded finishes the signature and returns the raw signature bytes wrapped in one
 * DER octet string.
 */
package com.bravavex.jpdf.digest;

import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DEROctetString;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class SubfilterSigner implements Signer {
	private CmsSignature engine;
	private String filterName;
	private String subfilterName;
	private static final String strings[];

	SubfilterSigner(String s, byte abyte0[],
			X509Certificate ax509certificate[])
			throws SignatureWrapperException {
		parseSubfilter(s);

		try {
			engine = new CmsSignature(ax509certificate, abyte0, filterName,
					subfilterName);
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	SubfilterSigner(String s, PrivateKey privatekey,
			X509Certificate ax509certificate[])
			throws SignatureWrapperException {
		parseSubfilter(s);

		// Only the filter name held in strings[2] is accepted for signing, and each failed check
		// throws before any engine exists.
		if (!filterName.equals(strings[2]))
			throw new SignatureWrapperException(strings[5]);

		if (ax509certificate.length < 1)
			throw new SignatureWrapperException(strings[4]);

		X509Certificate x509certificate = ax509certificate[0];
		if (x509certificate.getVersion() != 3)
			throw new SignatureWrapperException(strings[1]);

		String s1 = (String) CertificateUtils.parseParameters(
				x509certificate.getSubjectDN().toString()).get("");

		// The value is trimmed before its length is checked, so " AB " passes, while "ABC" or a
		// missing value is rejected.
		if (s1 == null || s1.trim().length() != 2)
			throw new SignatureWrapperException(strings[3]);

		try {
			engine = new CmsSignature(privatekey, ax509certificate,
					subfilterName, false);
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	public X509Certificate[] getCertificates() {
		return engine.getCertificates();
	}

	public Calendar getSigningTime() {
		return new GregorianCalendar();
	}

	public byte[] getSignatureBytes() {
		return engine.getSignature();
	}

	public byte[] getEncoded() throws IOException, SignatureWrapperException {
		try {
			// The signature must be finished before getSignature so that it covers every byte fed
			// through update.
			engine.finishSignature();
		} catch (SignatureException signatureexception) {
			throw new SignatureWrapperException(signatureexception);
		}
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

		ASN1OutputStream pdfwriter = ASN1OutputStream.create(bytearrayoutputstream, "DER");

		pdfwriter.writeObject(new DEROctetString(engine.getSignature()));

		// Closing the ASN.1 stream flushes it, so toByteArray receives the complete octet string.
		pdfwriter.close();

		bytearrayoutputstream.close();

		return bytearrayoutputstream.toByteArray();
	}

	// splits the part after the marker at '_' into filter and subfilter names
	private void parseSubfilter(String s) {
		// Keeps the text that begins five characters after the first occurrence of strings[0], and
		// if it is absent indexOf gives -1 and the cut starts at index 4. The rest must contain
		// '_', or substring throws StringIndexOutOfBoundsException; for example "abc_def" gives
		// filterName "ABC" and subfilterName "DEF".
		String s1 = s.substring(s.indexOf(strings[0]) + 5);

		int i = s1.indexOf('_');

		filterName = s1.substring(0, i).toUpperCase();

		subfilterName = s1.substring(i + 1).toUpperCase();
	}

	public int getSize() throws SignatureWrapperException, IOException {
		// Resetting here discards any content already fed, so the size has to be measured before
		// signing the real data.
		reset();
		update((byte) 0);
		return getEncoded().length;
	}

	public void reset() {
		engine.initEngines();
	}

	public void update(byte byte0) throws SignatureWrapperException {
		try {
			engine.updateData(byte0);
		} catch (SignatureException signatureexception) {
			throw new SignatureWrapperException(signatureexception);
		}
	}

	public boolean verifyStream(InputStream inputstream)
			throws SignatureWrapperException {
		// The engine is re-initialised before the stream is read byte by byte to -1, and only I/O
		// and signature exceptions are wrapped.
		engine.initEngines();

		try {
			int i = inputstream.read();
			while (i != -1) {
				engine.updateData((byte) i);

				i = inputstream.read();
			}
			return engine.verify();
		} catch (IOException ioexception) {
			throw new SignatureWrapperException(ioexception);
		} catch (SignatureException signatureexception) {
			throw new SignatureWrapperException(signatureexception);
		}
	}

	// XOR-decodes the string table
	static {
		String s[] = { "", "", "", "", "", "" };
		String as[] = new String[s.length];

		for (int c = 0; c < s.length; c++) {
			char[] ca = s[c].toCharArray();

			for (int k = 0; k < ca.length; k++) {
				int key;

				switch (k % 5) {
				case 0:
					key = 96;
					break;

				case 1:
					key = 58;
					break;

				case 2:
					key = 109;
					break;

				case 3:
					key = 55;
					break;

				default:
					key = 73;
					break;
				}

				ca[k] = (char) (ca[k] ^ key);
			}

			as[c] = (new String(ca)).intern();
		}
		strings = as;
	}
}
