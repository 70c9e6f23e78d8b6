/*
 * Adapts a com.bravavex.jpdf.signing.Signer to this package's Signer interface by forwarding each
 * call to the wrapped signer. The filter and subfilter strings are turned into PdfNames. A
 * GeneralSecurityException thrown by the wrapped signer is rethrown inside a
 * SignatureWrapperException, so callers only handle the exceptions this interface declares.
 * verifyStream always throws.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.jpdf.objects.PdfName;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * Lets an external {@link com.bravavex.jpdf.signing.Signer} sign a
 * {@link PdfSignature} (see {@link PdfSignature#applySigner}).
 */
public final class PdfGraphicAppearance implements Signer {
	/**
	 * Set once in the constructor; every method except verifyStream delegates to it.
	 */
	private final com.bravavex.jpdf.signing.Signer signer;

	public PdfGraphicAppearance(com.bravavex.jpdf.signing.Signer signer) {
		this.signer = signer;
	}

	public PdfName getFilter() {
		return PdfName.of(signer.getFilter());
	}

	public PdfName getSubFilter() {
		return PdfName.of(signer.getSubFilter());
	}

	public X509Certificate[] getCertificates() throws SignatureWrapperException {
		try {
			return signer.getCertificates();
		} catch (GeneralSecurityException e) {
			throw new SignatureWrapperException(e);
		}
	}

	public Calendar getSigningTime() {
		return signer.getSigningTime();
	}

	public byte[] getSignatureBytes() {
		return signer.getSignatureBytes();
	}

	public byte[] getEncoded() throws IOException, SignatureWrapperException {
		try {
			return signer.getEncoded();
		} catch (GeneralSecurityException e) {
			throw new SignatureWrapperException(e);
		}
	}

	public int getSize() throws SignatureWrapperException, IOException {
		try {
			return signer.getSize();
		} catch (GeneralSecurityException e) {
			throw new SignatureWrapperException(e);
		}
	}

	public void reset() throws SignatureWrapperException {
		try {
			signer.reset();
		} catch (GeneralSecurityException e) {
			throw new SignatureWrapperException(e);
		}
	}

	/**
	 * Passes one byte at a time to the wrapped signer; any security failure comes back wrapped.
	 */
	public void update(byte byte0) throws SignatureWrapperException {
		try {
			signer.update(byte0);
		} catch (GeneralSecurityException e) {
			throw new SignatureWrapperException(e);
		}
	}

	/**
	 * An external signer only signs; a signed document is verified by the
	 * handler its /SubFilter names (see {@link PdfSignature#verify()}).
	 */
	public boolean verifyStream(InputStream inputstream) throws SignatureWrapperException {
		// The UnsupportedOperationException is wrapped so the method throws only its declared
		// SignatureWrapperException.
		throw new SignatureWrapperException(new UnsupportedOperationException());
	}
}
