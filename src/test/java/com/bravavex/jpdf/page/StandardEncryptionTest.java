/*
 * Builds encryption dictionaries in PdfPage objects and checks what StreamParserFactory makes of
 * them. The cases cover the standard handler with its permissions, the handler chosen by crypt
 * filter method, the refusal of version 3, AES decryption of strings too short to hold an
 * initialisation vector, and the dictionary a password-protected document writes. Every path that
 * needs a key computation is expected to end in StreamException.
 */
package com.bravavex.jpdf.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBytes;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.security.PasswordSecurity;
import com.bravavex.jpdf.security.PermissionBits;
import com.bravavex.jpdf.security.SecuritySettings;

/**
 * Opening and saving with the standard security handler. Every key computation needs MD5 and RC4,
 * whose algorithm names CertificateUtils holds hidden: the jobs stop there with a StreamException.
 */
public class StandardEncryptionTest {

	/**
	 * Fills a version 2, revision 3, 128-bit standard dictionary with 32-byte O and U entries and
	 * the given P. It then registers the dictionary with doc.
	 */
	private static PdfPage standardDictionary(PdfDocument doc, int permissions) throws Exception {
		PdfPage dict = new PdfPage();
		dict.setFilter(PdfKeys.STANDARD_HANDLER);
		dict.setVersion(2);
		dict.setRevision(3);
		dict.setKeyLength(128);
		dict.put(PdfKeys.OWNER_KEY, new PdfBytes(new byte[32]));
		dict.put(PdfKeys.USER_KEY, new PdfBytes(new byte[32]));
		dict.setPermissions(new PdfNumber2(permissions));
		doc.registerObject(dict);
		return dict;
	}

	// a version 4 dictionary whose streams and strings use the crypt filter StdCF with the given method
	private static PdfPage aesDictionary(PdfDocument doc, PdfDictionary method) throws Exception {
		// A P of -4 clears only bits 1 and 2. Version and revision are then raised to 4.
		PdfPage dict = standardDictionary(doc, -4);
		dict.setVersion(4);
		dict.setRevision(4);
		PdfDictionary filters = new PdfDictionary();
		filters.put(PdfName.of("StdCF"), method);
		dict.setCryptFilters(filters);
		dict.setStreamFilter(PdfName.of("StdCF"));
		dict.setStringFilter(PdfName.of("StdCF"));
		return dict;
	}

	@Test
	public void openWithPasswordStopsAtTheHiddenDigestName() throws Exception {
		PdfDocument doc = new PdfDocument();
		// 0xFFFFF0C0 | 4 leaves bits 1, 2, 4 to 6 and 9 to 12 clear, so among the permissions
		// checked only print is granted.
		PdfPage dict = standardDictionary(doc, 0xFFFFF0C0 | 4);
		StreamParser handler = StreamParserFactory.getInstance().createParser(dict);
		assertTrue(handler instanceof StandardEncryption);
		assertEquals(33, handler.getType());
		assertEquals(3, handler.getRevision());
		assertEquals(128, handler.getKeyLength());
		// the permissions come from P alone: print only
		PermissionBits bits = handler.getPermissions().toBits();
		assertTrue(bits.canPrint());
		assertFalse(bits.canCopy());
		assertFalse(bits.canModify());
		try {
			handler.authenticate(new PasswordSecurity("secret"), dict);
			fail("the file key needs MD5, whose name is hidden");
		} catch (StreamException expected) {
		}
		doc.close();
	}

	@Test
	public void streamMethodSelectsTheHandler() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfDictionary method = new PdfDictionary();
		// The Method of StdCF decides what getVersion gives: AESV2 gives 66 here, V2 gives 65
		// below.
		method.put(PdfKeys.METHOD, PdfKeys.AESV2);
		PdfPage dict = aesDictionary(doc, method);
		StreamParser aes = StreamParserFactory.getInstance().createParser(dict);
		assertEquals(66, ((AesSecurityHandler) aes).getVersion());
		// getPermissions reports revision 4, the R set by aesDictionary.
		assertEquals(4, aes.getPermissions().getRevision());
		// Method is changed in place on the dictionary held under StdCF, and the next createParser
		// must then give 65.
		method.put(PdfKeys.METHOD, PdfKeys.V2);
		assertEquals(65, ((AesSecurityHandler) StreamParserFactory.getInstance().createParser(dict)).getVersion());
		// V 3 (and 5) are not supported
		dict.setVersion(3);
		try {
			StreamParserFactory.getInstance().createParser(dict);
			fail();
		} catch (PdfException expected) {
		}
		doc.close();
	}

	@Test
	public void aesKeepsAnEmptyStringAndRejectsOneShorterThanItsIv() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfDictionary method = new PdfDictionary();
		method.put(PdfKeys.METHOD, PdfKeys.AESV2);
		PdfPage dict = aesDictionary(doc, method);
		AesSecurityHandler aes = (AesSecurityHandler) StreamParserFactory.getInstance().createParser(dict);
		PdfString empty = new PdfString(new byte[0]);
		// A zero-length string is accepted and stays empty instead of failing.
		aes.decryptStream(new byte[16], empty);
		assertEquals(0, empty.getBytes().length);
		try {
			// Five bytes are fewer than the 16 an AES initialisation vector takes, so PdfException
			// is expected.
			aes.decryptStream(new byte[16], new PdfString(new byte[5]));
			fail("five bytes hold no initialisation vector");
		} catch (PdfException expected) {
		}
		doc.close();
	}

	@Test
	public void saveWithPasswordWritesTheEncryptionDictionaryAndStopsAtTheHiddenDigestName() throws Exception {
		DocumentSettings settings = new DocumentSettings();
		// The 128 passed here comes back as the dictionary's key length below.
		settings.setEncryption(new SecuritySettings("user", "owner", 128));
		// options 0 and 2: print and copy
		settings.setOptions(1 | 4);
		PdfDocument doc = new PdfDocument(settings);
		assertTrue(doc.isEncrypted());
		PdfPage dict = doc.getParser().getAnnotations();
		assertEquals(PdfKeys.STANDARD_HANDLER, dict.getFilter());
		assertEquals(2, dict.getVersion());
		assertEquals(3, dict.getRevision());
		assertEquals(128, dict.getKeyLength());
		// The two option bits become P bits 3 and 5 (4 and 16) on top of the fixed 0xFFFFF0C0
		// pattern, the same pattern the first test uses.
		assertEquals(0xFFFFF0C0 | 4 | 16, dict.getPermissions().intValue());
		PermissionBits bits = doc.getCryptoCapabilities().toBits();
		assertTrue(bits.canPrint());
		assertTrue(bits.canCopy());
		assertFalse(bits.canModify());
		assertFalse(bits.canAssemble());
		try {
			// The output stream is only a sink, since writing is expected to stop with
			// StreamException.
			doc.write(new ByteArrayOutputStream());
			fail("O needs MD5 and RC4, whose names are hidden");
		} catch (StreamException expected) {
		}
		doc.close();
	}
}
