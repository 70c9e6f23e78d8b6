/*
 * Adapts a CmsSignature to the Signer interface and wraps failures from construction, updating or
 * verification in SignatureWrapperException. An instance is built either from encoded bytes or
 * from a private key and certificate chain, and in the second case the engine receives the fixed
 * name and true. A signing caller resets, feeds bytes one at a time through update, and then reads
 * getEncoded. getSize runs that same cycle on a single zero byte to measure the encoded length,
 * which throws away any data fed before it.
 */
package com.bravavex.jpdf.digest;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class Pkcs7Signer implements Signer {
	private CmsSignature engine;
	private static final String name;

	public Pkcs7Signer() {
	}

	public Pkcs7Signer(byte byteArr[]) throws SignatureWrapperException {
		try {
			engine = new CmsSignature(byteArr);
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	public Pkcs7Signer(PrivateKey privatekey,
			X509Certificate x509certificate[]) throws SignatureWrapperException {
		try {
			engine = new CmsSignature(privatekey, x509certificate, name, true);
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	public X509Certificate[] getCertificates() {
		return engine.getCertificates();
	}

	public Calendar getSigningTime() {
		// Returns the current time on each call, not a time stored in the signature.
		return new GregorianCalendar();
	}

	public byte[] getSignatureBytes() {
		return engine.getSignature();
	}

	public byte[] getEncoded() {
		return engine.getEncoded2(true);
	}

	public int getSize() throws SignatureWrapperException {
		// reset re-initialises the engine, so calling getSize after feeding content discards that
		// content; measure the size first.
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
		// The engine is re-initialised first so that bytes from earlier update calls do not mix
		// into the verified data; the stream is then read to -1 one byte at a time, and any
		// Exception, not only I/O or signature errors, is wrapped.
		engine.initEngines();

		try {
			int i = inputstream.read();

			while (i != -1) {
				engine.updateData((byte) i);

				i = inputstream.read();
			}
			return engine.verify();
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	// XOR-decodes the name
	static {
		char ca[] = "".toCharArray();

		for (int i = 0; i < ca.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 5;
				break;

			case 1:
				key = 127;
				break;

			case 2:
				key = 5;
				break;

			case 3:
				key = 116;
				break;

			default:
				key = 24;
				break;
			}
			ca[i] = (char) (ca[i] ^ key);
		}
		name = (new String(ca)).intern();
	}
}
