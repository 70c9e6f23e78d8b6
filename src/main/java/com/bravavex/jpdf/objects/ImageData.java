package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * A graphics state parameter dictionary (/Type /ExtGState): constant alpha and blend mode.
 */
public class ImageData extends PdfDictionary {
	private static final PdfName EXT_G_STATE = PdfName.of("ExtGState");
	private static final PdfName STROKE_ALPHA = PdfName.of("CA");
	private static final PdfName FILL_ALPHA = PdfName.of("ca");
	private static final PdfName BLEND_MODE = PdfName.of("BM");

	public ImageData() {
	}

	public ImageData(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new ImageData(this);
	}

	public void initDefaults() {
		setType(EXT_G_STATE);
	}

	/**
	 * Sets the constant alpha of stroking and filling.
	 */
	public void setAlpha(float alpha) {
		put(STROKE_ALPHA, new PdfNumber2(alpha));
		put(FILL_ALPHA, new PdfNumber2(alpha));
	}

	/**
	 * @return the constant alpha of filling, 1 if the dictionary sets none
	 */
	public float getAlpha() throws PdfException, IOException {
		PdfObject alpha = get(FILL_ALPHA);
		return (alpha instanceof PdfNumber2) ? ((PdfNumber2) alpha).floatValue() : 1.0F;
	}

	public void setBlendMode(PdfName mode) {
		put(BLEND_MODE, mode);
	}
}
