package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.keystore.ui.CertificateUtils;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.digest.PdfGraphicAppearance;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.digest.SignatureWrapperException;
import com.bravavex.jpdf.field.appearance.SignatureWidget;
import com.bravavex.jpdf.signing.Signer;
import com.bravavex.jpdf.signing.TokenList;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A signature field of a PDF form. It gives access to the values of its
 * signature and allows the field to be signed.
 */

public class SignatureField extends PdfAnnotation {
	static Class typeCache;
	
	/**
	 * Wraps the given signature widget.
	 */
	SignatureField(SignatureWidget widget) {
		super(widget);
	}

	/**
	 * Creates an empty signature field on page 1 of the document
	 * and registers its signature dictionary in the AcroForm.
	 */
	public static SignatureField createField(PdfDocument2 doc, String name) throws PdfException, IOException {
		SignatureField field = (SignatureField) createAnnotation(doc.document, 
			typeCache == null ? typeCache = loadClass(strings[5]) : typeCache, 
			name, null, new Rectangle(0, 0, 0, 0));

		SignatureWidget widget = (SignatureWidget) field.getWidget();
		widget.setVisible(true);

		// attach the widget to a page of the document
		PdfPage page = doc.document.getPageTree(true).getPage(1);
		widget.setPage(page);
		page.addAnnotation(widget);

		PdfSignature signature = new PdfSignature();
		doc.document.registerObject(signature);
		signature.markComplete();
		widget.setDictionary(signature);

		PdfPageTree pageTree = doc.document.getParser().getResources();
		pageTree.getFields().setVersion(3);
		
		PdfDictionary dict = new PdfDictionary();
		pageTree.addAcroFormEntry(dict);
		dict.put(PdfKeys.Of, signature);
		
		return field;
	}

	/**
	 * Creates a signature field with the given name, page and bounds.
	 * @param page Page to embed the signature field.
	 */
	public static SignatureField createFieldAt(PdfDocument2 doc, String name, int page, Rectangle2D rectangle) throws PdfException, IOException {
		return (SignatureField) createAnnotation(doc.document, 
			typeCache == null ? typeCache = loadClass(strings[5]) : typeCache, 
			name, new Integer(page), rectangle);
	}

	public static SignatureField createFieldIn(Object doc, String name, Object page, Rectangle2D rectangle) throws PdfException, IOException {
		return (SignatureField) createAnnotation(((PdfDocument) doc), 
			typeCache == null ? typeCache = loadClass(strings[5]) : typeCache, 
			name, page, rectangle);
	}

	/**
	* Set a new position to the signature
	*/
	public void setPosition(int position, Point point) throws java.io.IOException, PdfException {
		((SignatureWidget) getWidget()).putPosition(position, point);
	}

	/**
	 * Return all certificates used for validation.
	 */
	public X509Certificate[] getCertificates() throws PdfException, IOException {
		SignatureWidget widget = (SignatureWidget) getObject();
		return widget.getDocument().getAcroForm().getCertificatesFor(widget);
	}

	/**
	 * Get the signer name as readable text, or an empty string if none is set.
	 * Check isEmpty() first before executing.
	 */
	public String getSignerName() throws java.io.IOException, PdfException {
		SignatureWidget widget = (SignatureWidget) getObject();
		if (widget.isUnsigned())
			throw new PdfException(strings[3]);

		PdfSignature pdfSignature = (PdfSignature) widget.getAppearance();
		PdfString value = pdfSignature.getName();
		return value == null ? "" : value.toString();
	}

	/**
	 * Returns the binary signed data.
	 */
	public byte[] getSignedData() throws PdfException, IOException {
		SignatureWidget widget = (SignatureWidget) getObject();
		return widget.getDocument().getAcroForm().getSignedBytes(widget);
	}

	/**
	 * Returns a stream over the signed data.
	 */
	public java.io.InputStream getSignedDataStream() throws PdfException, IOException {
		SignatureWidget widget = (SignatureWidget) getObject();
		return widget.getDocument().getAcroForm().openSignedStream(widget);
	}

	/**
	 * Get the reason description for the signature.
	 */
	public String getReason() throws java.io.IOException, PdfException {
		SignatureWidget widget = (SignatureWidget) getObject();
		if (widget.isUnsigned())
			throw new PdfException(strings[3]);

		PdfSignature pdfSignature = (PdfSignature) widget.getAppearance();
		PdfString value = pdfSignature.getReason();
		return value == null ? "" : value.toString();
	}

	/**
	 * Get the location description for the signature.
	 */
	public String getLocation() throws java.io.IOException, PdfException {
		SignatureWidget widget = (SignatureWidget) getObject();
		if (widget.isUnsigned())
			throw new PdfException(strings[3]);

		PdfSignature pdfSignature = (PdfSignature) widget.getAppearance();
		PdfString value = pdfSignature.getLocation();
		return value == null ? "" : value.toString();
	}

	/**
	 * Get the contact information for the signature.
	 */
	public String getContactInfo() throws java.io.IOException, PdfException {
		SignatureWidget widget = (SignatureWidget) getObject();
		if (widget.isUnsigned())
			throw new PdfException(strings[3]);

		PdfSignature pdfSignature = (PdfSignature) widget.getAppearance();
		PdfString value = pdfSignature.getName();
		return value == null ? "" : value.toString();
	}

	/**
	 * Returns true if the signature field is empty.
	 */
	public boolean isEmpty() throws PdfException, IOException {
		return ((SignatureWidget) getObject()).isUnsigned();
	}

	/**
	 * Returns true when the signature field holds a signature value.
	 */
	public boolean hasSignatureValue() throws PdfException, IOException {
		return ((SignatureWidget) getObject()).isExcluded();
	}

	/**
	 * Set the signer name used in the signing process.
	 * A signature must exist.
	 */
	public void setSignerName(String nameString) throws java.io.IOException, PdfException {
		PdfSignature pdfSignature = (PdfSignature) ((SignatureWidget) getWidget()).getAppearance();
		if (pdfSignature == null)
			throw new SignatureWrapperException(strings[6]);
		pdfSignature.setName(new PdfString(nameString));
	}

	/**
	* Make a transfer of graphic information from a signer to a signature.
	* @param signer source of the graphic information, must not be null
	*/
	public void setGraphic(Signer signer) throws java.io.IOException, PdfException {
		if (signer == null)
			throw new PdfException(strings[4]);

		SignatureWidget widget = (SignatureWidget) getWidget();
		PdfSignature pdfSignature = (PdfSignature) widget.getAppearance();

		if (pdfSignature != null && widget.isExcluded())
			throw new PdfException(strings[0]);

		if (pdfSignature == null) {
			pdfSignature = new PdfSignature();
			widget.getDocument().registerObject(pdfSignature);
			widget.setDictionary(pdfSignature);
			pdfSignature.markComplete();
		}

		pdfSignature.applySigner(new PdfGraphicAppearance(signer));
		widget.setModified(true);
	}

	/**
	 * Change the visual representation of the signature.
	 */
	public void setAppearance(FormDefaults settings) throws java.io.IOException, PdfException {
		SignatureWidget widget = (SignatureWidget) getWidget();
		((SignatureWidget) widget).setSettings(settings);
		((SignatureWidget) widget).setModified(true);
	}

	/**
	 * Signs the field with the given private key and certificate chain.
	 */
	public void sign(PrivateKey key, java.security.cert.Certificate[] list) throws PdfException, IOException {
		if (key == null)
			throw new PdfException(strings[2]);

		if (list == null || list.length < 1)
			throw new PdfException(strings[1]);

		SignatureWidget widget = (SignatureWidget) getWidget();
		PdfSignature signature = (PdfSignature) widget.getAppearance();
		if (signature != null && widget.isExcluded())
			throw new SignatureWrapperException(strings[0]);

		if (signature == null) {
			signature = new PdfSignature();
			widget.getDocument().registerObject(signature);
			widget.setDictionary(signature);
			signature.markComplete();
		}

		// now apply sign
		signature.sign(key, CertificateUtils.convertCertificates(list, widget.getDocument().getSettings().getCharset()));
		widget.setModified(true);
	}

	/**
	 * Return the validation info of this signature
	 */
	public TokenList getValidationInfo() throws java.io.IOException, PdfException {
		return ((SignatureWidget) getObject()).getValidationInfo();
	}

	/*
	 * Loads a class by name.
	 */
	 static Class loadClass(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException ex) {
	 		throw new NoClassDefFoundError(ex.getMessage());
	 	}
	 }

	private final static String strings[];

	static {
		String[] values = new String[7];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		values[5] = decode("");
		values[6] = decode("");
		strings = values;
	}

	/*
	 * Decodes an entry of the string table with a repeating XOR key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
