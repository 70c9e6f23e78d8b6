/*
 * Tests three things in PdfSignature. First, the certificate check against validity dates and a
 * revocation list. Second, the ByteRangeInputStream view of a file, which skips the signature
 * hole. Third, copying a signature that was not signed in this run. Keys come from TestKeys, and
 * signing and verifying use the JDK Signature engine with SHA256withRSA over the bytes the range
 * stream yields.
 */
package com.bravavex.jpdf.digest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Signature;
import java.util.Date;

import org.junit.Test;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.util.ByteBuffer2;

public class PdfSignatureTest {

	@Test
	public void certificateIsValidWithinItsDatesAndUnlessRevoked() throws Exception {
		TestKeys keys = new TestKeys(30);
		PdfSignature signature = new PdfSignature();
		// The certificates run from yesterday for 30 days, so now lies inside the window and 60
		// days ahead lies past its end.
		assertTrue(signature.isCertificateValid(keys.signer, null, new Date()));
		assertFalse(signature.isCertificateValid(keys.signer, null, new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000)));
		// The list from revokeSigner names the signer's serial, so the signer fails while the
		// root, which is not listed, still passes.
		assertFalse(signature.isCertificateValid(keys.signer, keys.revokeSigner(), new Date()));
		assertTrue(signature.isCertificateValid(keys.root, keys.revokeSigner(), new Date()));
	}

	/**
	 * The signed data of a signature are the byte ranges of its /ByteRange
	 * (everything but the /Contents hole): a signature over them still
	 * verifies when the hole changes and fails when a signed byte changes.
	 */
	@Test
	public void byteRangesLeaveOutTheContentsAndATamperedRangeFailsVerification() throws Exception {
		// 100 bytes of repeating letters a to z, so every offset holds a known byte.
		byte[] file = new byte[100];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) ('a' + i % 26);
		}
		PdfSignature signature = new PdfSignature();
		// The numbers are pairs of offset and length. Bytes 0..39 and 60..99 are signed, and
		// 40..59 form the Contents hole.
		signature.setReferences(new PdfArray(new int[] { 0, 40, 60, 40 }));

		// Reading through the range stream returns the 80 signed bytes back to back.
		byte[] signed = read(new ByteRangeInputStream(new ByteArrayInputStream(file), signature));
		byte[] expected = new byte[80];
		System.arraycopy(file, 0, expected, 0, 40);
		System.arraycopy(file, 60, expected, 40, 40);
		assertArrayEquals(expected, signed);

		TestKeys keys = new TestKeys(30);
		Signature engine = Signature.getInstance("SHA256withRSA");
		engine.initSign(keys.signerKeys.getPrivate());
		engine.update(signed);
		byte[] value = engine.sign();

		byte[] contentsChanged = file.clone();
		// Offset 50 lies in the hole, so the signature still verifies.
		contentsChanged[50] ^= 1;
		assertTrue(verifies(keys, value, contentsChanged, signature));

		byte[] tampered = file.clone();
		// Offset 70 lies in the second range, so verification fails.
		tampered[70] ^= 1;
		assertFalse(verifies(keys, value, tampered, signature));
	}

	/**
	 * A copy of a signature dictionary read from a file (not signed here) is
	 * not taken for a freshly signed one: it is written as the same dictionary.
	 */
	@Test
	public void copyOfAnUnsignedSignatureStaysUnsigned() throws Exception {
		PdfSignature signature = new PdfSignature();
		// Contents and ByteRange are set directly, as if read from a file, with no signing step.
		signature.setContents(new byte[] { 1, 2 });
		signature.setReferences(new PdfArray(new int[] { 0, 4, 10, 4 }));
		PdfSignature copy = (PdfSignature) signature.copy();
		assertFalse(copy.isSigned());
		// Comparing the serialized text shows that the copy writes the same dictionary as the
		// original.
		assertEquals(written(signature), written(copy));
	}

	private static String written(PdfSignature signature) throws Exception {
		ByteBuffer2 buffer = new ByteBuffer2();
		signature.writeTo(buffer);
		return buffer.toString();
	}

	private static boolean verifies(TestKeys keys, byte[] value, byte[] file, PdfSignature signature) throws Exception {
		Signature engine = Signature.getInstance("SHA256withRSA");
		// Verification uses the signer certificate's public key, which pairs with the private key
		// of signerKeys used to sign.
		engine.initVerify(keys.signer.getPublicKey());
		engine.update(read(new ByteRangeInputStream(new ByteArrayInputStream(file), signature)));
		return engine.verify(value);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Byte-by-byte reads until -1 exercise the stream's single-byte read.
		for (int b = in.read(); b != -1; b = in.read()) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}
}
