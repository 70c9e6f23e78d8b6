/*
 * Gives CmsSignature two encodings that are not signed data and expects a SecurityException for
 * each.
 */
package com.bravavex.jpdf.digest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.junit.Test;

public class CmsSignatureTest {

	@Test
	public void rejectsWhatIsNotSignedData() throws Exception {
		// A DER-encoded PKCS#7 ContentInfo of type data that wraps three bytes.
		byte[] data = new ContentInfo(PKCSObjectIdentifiers.data, new DEROctetString(new byte[] { 1, 2, 3 })).getEncoded();
		try {
			new CmsSignature(data);
			fail();
		} catch (SecurityException e) {
			// the message ends with the content type found
			assertTrue(e.getMessage(), e.getMessage().endsWith(PKCSObjectIdentifiers.data.getId()));
		}
		try {
			// Wrapping the whole encoding in an OCTET STRING changes its outer element, and this
			// must be rejected too.
			new CmsSignature(new DEROctetString(data).getEncoded());
			fail();
		} catch (SecurityException e) {
			// not a SEQUENCE
		}
	}
}
