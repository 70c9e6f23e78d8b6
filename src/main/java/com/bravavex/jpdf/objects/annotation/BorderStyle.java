package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Border style dictionary of an annotation (/BS): width, style and dash pattern.
 * Styles are numbered 0 solid, 1 dashed, 2 beveled, 3 inset, 4 underline.
 */
public class BorderStyle extends PdfDictionary {

	private static final PdfName WIDTH = PdfName.of("W");
	private static final PdfName STYLE = PdfName.of("S");
	private static final PdfName DASH = PdfName.of("D");
	private static final PdfName[] STYLES = { PdfName.of("S"), PdfName.of("D"), PdfName.of("B"), PdfName.of("I"), PdfName.of("U") };

	public BorderStyle() {
	}

	protected BorderStyle(BorderStyle source) {
		super(source);
	}

	public PdfObject copy() {
		return new BorderStyle(this);
	}

	/**
	 * @return the width in points; 1 if not set
	 */
	public int getWidth() throws PdfException, IOException {
		PdfObject w = get(WIDTH);
		return w == null ? 1 : ((PdfNumber2) w).intValue();
	}

	public void setWidth(int width) {
		put(WIDTH, new PdfNumber2(width));
	}

	public int getStyle() throws PdfException, IOException {
		PdfObject s = get(STYLE);
		for (int i = 0; i < STYLES.length; i++)
			if (STYLES[i].equals(s))
				return i;
		return 0;
	}

	public void setStyle(int style) {
		put(STYLE, STYLES[style]);
	}

	/**
	 * Sets a dash pattern of equal dashes and gaps; 0 removes the pattern.
	 */
	public void setDash(int length) throws PdfException {
		if (length == 0) {
			put(DASH, null);
			return;
		}
		PdfArray dash = new PdfArray();
		dash.add(new PdfNumber2(length));
		put(DASH, dash);
	}

	/**
	 * @return the area inside the border
	 */
	public RectangularShape transform(Rectangle2D bounds) throws PdfException, IOException {
		int w = getWidth();
		return new Rectangle2D.Double(bounds.getX() + w, bounds.getY() + w,
				Math.max(0, bounds.getWidth() - 2 * w), Math.max(0, bounds.getHeight() - 2 * w));
	}
}
