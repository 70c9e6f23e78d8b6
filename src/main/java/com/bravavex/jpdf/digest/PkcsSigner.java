/*
 * Works like Pkcs7Signer, except that the caller supplies the algorithm name and false is passed
 * both to the CmsSignature constructor and to getEncoded2. Content is fed one byte at a time
 * through update after reset, getEncoded returns the engine's encoding, and getSize measures that
 * length by encoding a single zero byte. verifyStream wraps only IOException and
 * SignatureException, so other runtime errors reach the caller unchanged.
 */
package com.bravavex.jpdf.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.GregorianCalendar;

final class PkcsSigner implements Signer {
	private CmsSignature engine;

	public PkcsSigner() {
	}

	public PkcsSigner(byte byteArr[]) throws SignatureWrapperException {
		try {
			engine = new CmsSignature(byteArr);
		} catch (Exception exception) {
			throw new SignatureWrapperException(exception);
		}
	}

	public PkcsSigner(String s, PrivateKey privatekey,
			X509Certificate x509certificate[]) throws SignatureWrapperException {
		try {
			// s takes the place where Pkcs7Signer passes its fixed name.
			engine = new CmsSignature(privatekey, x509certificate, s, false);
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

	public byte[] getEncoded() {
		return engine.getEncoded2(false);
	}

	public int getSize() throws SignatureWrapperException {
		// Measuring the size resets the engine, so any content already fed through update is lost.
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
		// Re-initialising before reading keeps earlier update calls out of the verified data.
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
}
