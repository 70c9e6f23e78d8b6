/*
 * Common contract for the signature engines in this package: content is fed one byte at a time
 * through update after reset, getEncoded yields the encoded signature, getSize gives its length,
 * and verifyStream checks a whole stream of signed content.
 */
package com.bravavex.jpdf.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Calendar;

public interface Signer {
	public abstract X509Certificate[] getCertificates()
			throws SignatureWrapperException;

	public abstract Calendar getSigningTime();

	public abstract byte[] getSignatureBytes();

	public abstract byte[] getEncoded() throws IOException,
			SignatureWrapperException;

	public abstract int getSize() throws SignatureWrapperException,
			IOException;

	public abstract void reset() throws SignatureWrapperException;

	public abstract void update(byte byte0) throws SignatureWrapperException;

	public abstract boolean verifyStream(InputStream inputstream)
			throws SignatureWrapperException;
}
