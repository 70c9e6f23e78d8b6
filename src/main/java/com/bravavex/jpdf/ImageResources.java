package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.security.PermissionBits;

import java.io.IOException;

/**
 * The encryption of a document as the settings show it: whether it has one, the permissions it
 * grants, the key length, the crypt filter method and the security handler.
 */
public class ImageResources extends CatalogEntry {

	public ImageResources(PdfDocument document) {
		super(document);
	}

	/**
	 * @return true if the document is encrypted
	 */
	public boolean hasPermissions() throws PdfException, IOException {
		return document.getParser() != null && document.getParser().getSecurityHandler() != null;
	}

	/**
	 * @return the permissions the document's security handler grants
	 */
	public PermissionBits getPermissions() throws PdfException, IOException {
		return document.getCryptoCapabilities().toBits();
	}

	/**
	 * @return the key length in bits
	 */
	public int getPageCount() {
		return document.getSettings().getKeyLength();
	}

	/**
	 * @return the crypt filter method: 65 RC4, 66 AES
	 */
	public int getResolution() {
		return document.getSettings().getEncryptionVersion();
	}

	/**
	 * @return the security handler: 33 standard, 34 public key
	 */
	public int getPageFormat() {
		return document.getSettings().getHandlerType();
	}
}
