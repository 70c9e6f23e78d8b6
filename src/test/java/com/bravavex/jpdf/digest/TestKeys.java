/*
 * Generates two RSA key pairs and builds two certificates with Bouncy Castle: a self-signed root,
 * and a signer certificate issued by that root. Both share one validity window. revokeSigner then
 * makes a revocation list, signed by the root, that names the signer's serial number. Tests can
 * therefore check validity both with and without revocation.
 */
package com.bravavex.jpdf.digest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Keys and certificates made at test time (nothing is stored).
 */
public final class TestKeys {
	/**
	 * Held as a long, so products such as days * DAY are computed in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	public final KeyPair rootKeys;
	public final KeyPair signerKeys;
	public final X509Certificate root;
	public final X509Certificate signer;

	/**
	 * A root certificate authority and a certificate it issued, valid from
	 * yesterday for the given number of days.
	 */
	public TestKeys(int days) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// Both pairs come from this one generator at 2048 bits.
		generator.initialize(2048);
		rootKeys = generator.generateKeyPair();
		signerKeys = generator.generateKeyPair();
		// Starting a day back puts the current time inside the validity window.
		Date from = new Date(System.currentTimeMillis() - DAY);
		// With days = 30, the window ends 29 days from now.
		Date to = new Date(from.getTime() + days * DAY);
		// For the root, subject and issuer are the same name and its own private key signs it, so
		// it is self-signed, with serial 1.
		root = certificate(new X500Principal("CN=Test Root, O=Test"), rootKeys.getPrivate(),
				new X500Principal("CN=Test Root, O=Test"), rootKeys, 1, from, to);
		// The signer's issuer is the root's subject and the root's private key signs it, with
		// serial 2. The organization value contains a comma, so it is quoted.
		signer = certificate(new X500Principal("CN=Test Signer, O=\"Test, Inc.\", C=DE"), rootKeys.getPrivate(),
				root.getSubjectX500Principal(), signerKeys, 2, from, to);
	}

	/**
	 * Builds an X.509 v3 certificate that binds the subject to the public key of keys. It signs
	 * the certificate with SHA256withRSA under issuerKey and converts it to a JCA X509Certificate.
	 */
	private static X509Certificate certificate(X500Principal subject, PrivateKey issuerKey, X500Principal issuer,
			KeyPair keys, int serial, Date from, Date to) throws Exception {
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(serial),
				from, to, subject, keys.getPublic());
		return new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
	}

	/**
	 * A revocation list of the root that revokes the signer certificate.
	 */
	public X509CRL revokeSigner() throws Exception {
		// The list's issuer comes from the root certificate, and its update time is now.
		JcaX509v2CRLBuilder builder = new JcaX509v2CRLBuilder(root, new Date());
		// The signer's serial is revoked as of now, with reason code 0, unspecified.
		builder.addCRLEntry(signer.getSerialNumber(), new Date(), 0);
		return new JcaX509CRLConverter().getCRL(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(rootKeys.getPrivate())));
	}
}
