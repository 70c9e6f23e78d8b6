package com.bravavex.jpdf;

import com.bravavex.jpdf.parser.ParseListener;
import com.bravavex.jpdf.security.SecuritySettings;

import java.awt.print.PageFormat;

/**
 * Settings used to open, create and save a document: the PDF version of new documents, compression,
 * the credentials used to open an encrypted document and the encryption applied on save.
 */
public class DocumentSettings {

	// credentials used to authenticate against the security handler of an encrypted document
	public ParseListener listener = null;

	// the rendering options of the last renderer that drew a page of the document
	public com.bravavex.jpdf.render.RenderOptions renderOptions = null;

	private float version = 1.4F;

	private char level = 'A';

	private boolean compression = true;

	private boolean objectStreams = false;

	private boolean interactive = false;

	private boolean appendMode = false;

	private SecuritySettings security = null;

	private int permissions;

	private int flags;

	private int options;

	private int signatureMode = 0x51;

	private PageFormat pageFormat = null;

	public DocumentSettings() {
	}

	private boolean hideFields = false;

	// name of the security provider certificates are read with; null for the default one
	private String charset = null;

	public String getCharset() {
		return charset;
	}

	/** @return true if form field widgets are not shown. */
	public boolean hidesFields() {
		return hideFields;
	}

	public void setHideFields(boolean hideFields) {
		this.hideFields = hideFields;
	}

	/** @return the PDF version of new documents. */
	public float getVersion() {
		return version;
	}

	/** @return '1' when new documents use cross reference streams (PDF 1.5 and later), '0' for a classic table. */
	public char getVersionDigit() {
		return version >= 1.5F ? '1' : '0';
	}

	/** @return the compatibility level; 'B' selects AES encryption. */
	public char getLevel() {
		return level;
	}

	public boolean isCompressionEnabled() {
		return compression;
	}

	public boolean useObjectStreams() {
		return objectStreams;
	}

	/** @return true if the user may be asked for a password or a certificate. */
	public boolean isInteractive() {
		return interactive;
	}

	public SecuritySettings getSecuritySettings() {
		return security;
	}

	/** sets the encryption applied when a new document is created with these settings. */
	public void setEncryption(SecuritySettings security) {
		this.security = security;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	/** @return the crypt filter method of the encryption applied on save (set as the permissions): 65 RC4, 66 AES. */
	public int getEncryptionVersion() {
		return permissions;
	}

	/** @return the security handler of the encryption applied on save (set as the flags): 33 standard, 34 public key. */
	public int getHandlerType() {
		return flags;
	}

	/** @return the key length in bits of the encryption applied on save, 0 without encryption. */
	public int getKeyLength() {
		return security == null ? 0 : security.getKeyLength();
	}

	/** @return the access permissions granted by the encryption applied on save: P permission bits 3 to 6 and 9 to 12 as bits 0 to 7. */
	public int getOptions() {
		return options;
	}

	/** @return how documents are signed: 0x50 PKCS#1 (x509.rsa_sha1), 0x51 detached CMS, 0x52 CMS with the digest encapsulated. */
	public int getSignatureMode() {
		return signatureMode;
	}

	public void setSignatureMode(int signatureMode) {
		this.signatureMode = signatureMode;
	}

	public void setAppendMode(boolean appendMode) {
		this.appendMode = appendMode;
	}

	/** @return true if changes are appended to the source file as they are made. */
	public boolean isAppendMode() {
		return appendMode;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}
}
