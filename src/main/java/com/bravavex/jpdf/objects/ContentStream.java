package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteFormat;

import java.io.IOException;

/**
 * A stream whose decoded data can be read as text.
 */
public final class ContentStream extends PdfStream2 {

	public static final boolean isPlainStream(PdfObject stm) {
		return (stm.getTypeCode() == 1281) ? true : false;
	}

	public ContentStream() {
	}

	private ContentStream(ContentStream stream) {
		super(stream);
	}

	ContentStream(PdfStream2 str) {
		super(str);
	}

	/**
	 * @see PdfObject#copy
	 */
	public PdfObject copy() {
			return new ContentStream(this);
	}

	public String getText() throws IOException, PdfException {
		return ByteFormat.toText(readBytes());
	}

	/**
	 * @throws PdfException if cannot update the entries
	 * @throws IOException  in case of I/O errors
	 * @see PdfStream2.updateAttributes
	 */
	public void updateAttributes() throws PdfException, IOException {

		updateEntry(PdfKeys.CONTENT_UPDATE_KEY);
		verifyEntry(PdfKeys.CONTENT_VERIFY_KEY);
	}

	/**
	 * @see PdfObject#getObjectType
	 */
	public final int getTypeCode() {
		return 1281;
	}
}
