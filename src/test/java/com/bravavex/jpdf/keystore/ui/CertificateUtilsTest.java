/*
 * Unit tests of the static helpers of CertificateUtils, needing no display. They cover loading a
 * PKCS#7 bundle into a KeyStore, ordering a chain leaf first, formatting a digest fingerprint, and
 * splitting a distinguished name. TestKeys(30) provides the signer and root certificates used
 * throughout.
 */
package com.bravavex.jpdf.keystore.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.Test;

import com.bravavex.jpdf.digest.TestKeys;

public class CertificateUtilsTest {

	@Test
	public void loadsTheCertificatesOfAPkcs7BundleAsTrustedEntries() throws Exception {
		TestKeys keys = new TestKeys(30);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(new JcaCertStore(Arrays.asList(keys.signer, keys.root)));
		byte[] bundle = generator.generate(new CMSProcessableByteArray(new byte[0])).getEncoded();

		// The bundle is read from memory here, with no file or dialog involved.
		KeyStore store = CertificateUtils.loadKeyStoreFromPkcs7(new ByteArrayInputStream(bundle));

		// Both certificates of the bundle become entries, under the aliases "1" and "2".
		assertEquals(2, store.size());
		assertTrue(store.isCertificateEntry("1"));
		assertEquals(keys.signer, store.getCertificate("2"));
	}

	@Test
	public void buildsTheChainLeafFirstFromAnyOrder() throws Exception {
		TestKeys keys = new TestKeys(30);
		// The root is given first; the result must still start at the signer and end at the
		// self-signed root.
		X509Certificate[] chain = CertificateUtils.buildCertificateChain(
				new X509Certificate[] { keys.root, keys.signer });
		assertArrayEquals(new X509Certificate[] { keys.signer, keys.root }, chain);
		assertTrue(CertificateUtils.isSelfSigned(chain[1]));
	}

	@Test
	public void fingerprintKeepsLeadingZeroBytes() throws Exception {
		// bytes whose digest starts with a zero byte
		byte[] data = new byte[2];
		// Starts from two zero bytes and counts i upward, packing it into two bytes, until the
		// SHA-256 digest of data begins with a zero byte.
		for (int i = 1; MessageDigest.getInstance("SHA-256").digest(data)[0] != 0; i++) {
			data = new byte[] { (byte) i, (byte) (i >> 8) };
		}
		String fingerprint = CertificateUtils.formatFingerprint(data, "SHA-256");
		// 32 digest bytes, each as two hex digits with one space between them, give 32 * 3 - 1 =
		// 95 characters; dropping the leading zero would make the string shorter and break
		// startsWith.
		assertEquals(32 * 3 - 1, fingerprint.length());
		assertTrue(fingerprint, fingerprint.startsWith("00 "));
	}

	@Test
	public void parsesADistinguishedNameWithAQuotedComma() {
		Map parameters = CertificateUtils.parseParameters("CN=Test Signer, O=\"Test, Inc.\", C=DE");
		assertEquals("Test Signer", parameters.get("CN"));
		// The quoted value keeps its quotes, and the comma inside them does not split it, so there
		// are three entries rather than four.
		assertEquals("\"Test, Inc.\"", parameters.get("O"));
		assertEquals("DE", parameters.get("C"));
		assertEquals(3, parameters.size());
	}
}
