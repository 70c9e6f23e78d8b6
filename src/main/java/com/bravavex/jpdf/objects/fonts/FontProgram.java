package com.bravavex.jpdf.objects.fonts;

import com.bravavex.jpdf.font.AbstractJpdfFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The program of an embedded font file, kept as its bytes; loaded as a font on demand.
 */
public final class FontProgram {
	private final byte[] data;

	public FontProgram(byte[] data) {
		this.data = data;
	}

	public static FontProgram parse(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return new FontProgram(bytes.toByteArray());
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Loads the program as a font of the given format (Font.TRUETYPE_FONT, AbstractJpdfFont.FORMAT_...).
	 */
	public Font toFont(int format) throws FontFormatException, IOException {
		return AbstractJpdfFont.loadFont(format, new ByteArrayInputStream(data));
	}
}
