/*
 * A stream that holds a font program and parses its decoded data into a FontProgram on demand,
 * keeping the result behind a soft reference so repeated calls reuse it until the garbage
 * collector clears it. loadFromStream instead resolves the FONT_SOURCE entry, either as a
 * registered name or as another stream to parse. The type code 1285 is what isFontFile tests.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.fonts.FontProgram;
import com.bravavex.jpdf.objects.fonts.FontRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * A stream holding a font program
 */
public final class FontFileStream extends PdfStream2 {

	/**
	 * Starts empty, so the first getParsedContent call parses; it also parses again once the
	 * collector frees the program.
	 */
	private SoftReference cache = new SoftReference(null);

	public static final boolean isFontFile(PdfObject stm) {
		return (stm.getTypeCode() == 1285) ? true : false;
	}

	public FontFileStream() {
	}

	private FontFileStream(FontFileStream stream) {
		super(stream);
	}

	/**
	 * @see PdfObject#copy
	 */
	public PdfObject copy() {
			return new FontFileStream(this);
		
	}

	public PdfObject getOptionalEntry() throws PdfException, IOException {
		return get(PdfKeys.OPTIONAL_ENTRY);
	}

	public FontProgram getParsedContent() throws PdfException, IOException {
		FontProgram cff = (FontProgram) cache.get();

		// A null here means the program was never parsed or was reclaimed.
		if (cff == null) {
			InputStream str = getInputStream();
			cff = FontProgram.parse(str);
			cache = new SoftReference(cff);
			str.close();
		}

		return cff;
	}

	private FontProgram loadFromStream() throws PdfException, IOException {
		PdfObject obj = get(PdfKeys.FONT_SOURCE);

		if (obj == null)
			return null;

		// A name is looked up in the registry rather than parsed; any other value is cast to a
		// stream.
		if (PdfName.isName(obj))
			return (FontProgram) FontRegistry.lookup((PdfName) obj);

		InputStream str = ((PdfStream2) obj).getInputStream();
		FontProgram cff = FontProgram.parse(str);
		str.close();

		return cff;
	}

	/**
	 * @throws PdfException if cannot update the entry
	 * @throws IOException  in case of I/O errors
	 * @see PdfStream2.updateAttributes
	 */
	public void updateAttributes() throws PdfException, IOException {
		// Stores the raw, undecoded data length under this key.
		updateEntry(PdfKeys.FONT_UPDATE_KEY);
	}

	/**
	 * @see PdfObject#getObjectType
	 */
	public final int getTypeCode() {
		return 1285;
	}
}
