package com.bravavex.jpdf.signing;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

/**
 * An external signature handler that signs a signature field
 * (see {@code SignatureField.setGraphic}). The document's signed byte
 * ranges are passed to {@link #update(byte)} after {@link #reset()}; the
 * value of {@link #getEncoded()} is written as the signature's /Contents.
 */
public interface Signer {
	/** The name of the signature handler (/Filter), without the slash. */
	public abstract String getFilter();

	/** The signature format (/SubFilter), without the slash. */
	public abstract String getSubFilter();

	public abstract X509Certificate[] getCertificates()
			throws GeneralSecurityException;

	public abstract Calendar getSigningTime();

	public abstract byte[] getSignatureBytes();

	public abstract byte[] getEncoded() throws IOException,
			GeneralSecurityException;

	/** The greatest length of {@link #getEncoded()}. */
	public abstract int getSize() throws GeneralSecurityException, IOException;

	public abstract void reset() throws GeneralSecurityException;

	public abstract void update(byte byte0) throws GeneralSecurityException;
}
