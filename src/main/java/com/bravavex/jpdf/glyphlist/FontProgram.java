package com.bravavex.jpdf.glyphlist;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.awt.FontFactory;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.q.i.cmap.CMap;
import com.bravavex.jpdf.q.i.cmap.CodeMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * A font dictionary of a document (/Type /Font): the encoding of the codes shown in it and the glyph widths.
 */
public class FontProgram extends PdfDictionary {
	private static final PdfName TYPE0 = PdfName.of("Type0");
	private static final PdfName MISSING_WIDTH = PdfName.of("MissingWidth");
	private static final PdfName DEFAULT_WIDTH = PdfName.of("DW");

	private CodeMapper decoder;
	private int[] widths;
	private int firstChar;
	private int defaultWidth = -1;

	public FontProgram() {
	}

	public FontProgram(PdfDictionary source) {
		super(source);
	}

	public PdfObject copy() {
		return new FontProgram(this);
	}

	/**
	 * @return whether this is a composite (Type0) font
	 */
	public boolean isComposite() throws PdfException, IOException {
		PdfObject subtype = get(PdfKeys.SUBTYPE);
		return (subtype instanceof PdfName) && TYPE0.equalsName((PdfName) subtype);
	}

	/**
	 * The decoder of the codes of strings shown in this font: the CMap of a composite font,
	 * one byte per code for a simple font.
	 */
	public CodeMapper getDecoder() throws PdfException, IOException {
		if (decoder == null) {
			PdfObject encoding = get(PdfKeys.ENCODING);
			if (isComposite() && encoding instanceof PdfName) {
				decoder = CMap.getByName(((PdfName) encoding).getName());
			} else if (isComposite() && encoding instanceof PdfStream2) {
				InputStream in = ((PdfStream2) encoding).getInputStream();
				try {
					decoder = CMap.load(in);
				} finally {
					in.close();
				}
			} else {
				decoder = new ByteEncoding();
			}
		}
		return decoder;
	}

	public CodeMapper getDecoderV() throws PdfException, IOException {
		return getDecoder();
	}

	public boolean isVertical() throws PdfException, IOException {
		return getDecoder().getWritingMode() == 1;
	}

	public CodeMapper getCMap() throws PdfException, IOException {
		return getDecoder();
	}

	public CodeMapper getEncoding() throws PdfException, IOException {
		return getDecoder();
	}

	/**
	 * @return the decoder if the font names an encoding, null otherwise
	 */
	public CodeMapper getExplicitEncoding() throws PdfException, IOException {
		return get(PdfKeys.ENCODING) == null ? null : getDecoder();
	}

	/**
	 * @return whether the font descriptor flags the font as symbolic
	 */
	public boolean isSymbolic() throws PdfException, IOException {
		FontProgramInfo info = getInfo();
		return info != null && (info.getFlags() & 4) != 0;
	}

	/**
	 * The descendant CIDFont of a composite font, null for a simple font.
	 */
	public PdfObject getFallback() throws PdfException, IOException {
		PdfObject descendants = get(PdfKeys.DESCENDANT_FONTS);
		if (!(descendants instanceof PdfArray) || ((PdfArray) descendants).size() == 0) {
			return null;
		}
		PdfObject descendant = ((PdfArray) descendants).getElementAt(0);
		if (descendant instanceof PdfDictionary && !(descendant instanceof FontProgram)) {
			descendant = new FontProgram((PdfDictionary) descendant);
		}
		return descendant;
	}

	/**
	 * The font of the descendant CIDFont.
	 */
	public Object getCidFont() throws PdfException, IOException {
		PdfObject descendant = getFallback();
		return descendant == null ? null : FontFactory.getInstance().createFont((FontProgram) descendant);
	}

	/**
	 * The font descriptor.
	 */
	public FontProgramInfo getInfo() throws PdfException, IOException {
		PdfObject info = getTyped(PdfKeys.FONT_DESCRIPTOR, Codes.FONT_PROGRAM);
		if (info == null) {
			PdfObject descendant = getFallback();
			return descendant == null ? null : ((FontProgram) descendant).getInfo();
		}
		if (info instanceof FontProgramInfo) {
			return (FontProgramInfo) info;
		}
		return new FontProgramInfo((PdfDictionary) info);
	}

	private void loadWidths() throws PdfException, IOException {
		if (defaultWidth != -1) {
			return;
		}
		PdfObject descendant = getFallback();
		if (descendant != null) {
			// /W of a CIDFont: c [w1 w2 ...] or c_first c_last w
			FontProgram cidFont = (FontProgram) descendant;
			PdfObject dw = cidFont.get(DEFAULT_WIDTH);
			defaultWidth = (dw instanceof PdfNumber2) ? ((PdfNumber2) dw).intValue() : 1000;
			widths = new int[0];
			PdfObject w = cidFont.get(PdfKeys.FIELD_WIDTHS);
			if (w instanceof PdfArray) {
				PdfArray array = (PdfArray) w;
				for (int i = 0; i + 1 < array.size();) {
					int first = ((PdfNumber2) array.getElementAt(i++)).intValue();
					PdfObject next = array.getElementAt(i++);
					if (next instanceof PdfArray) {
						PdfArray list = (PdfArray) next;
						for (int k = 0; k < list.size(); k++) {
							setWidth(first + k, ((PdfNumber2) list.getElementAt(k)).intValue());
						}
					} else if (i < array.size()) {
						int last = ((PdfNumber2) next).intValue();
						int width = ((PdfNumber2) array.getElementAt(i++)).intValue();
						for (int c = first; c <= last && c - first < 65536; c++) {
							setWidth(c, width);
						}
					}
				}
			}
			return;
		}
		FontProgramInfo info = getInfo();
		PdfObject missing = (info == null) ? null : info.get(MISSING_WIDTH);
		defaultWidth = (missing instanceof PdfNumber2) ? ((PdfNumber2) missing).intValue() : 0;
		PdfObject first = get(PdfKeys.FIRST_CHAR);
		firstChar = (first instanceof PdfNumber2) ? ((PdfNumber2) first).intValue() : 0;
		PdfObject w = get(PdfKeys.WIDTHS);
		if (w instanceof PdfArray) {
			PdfArray array = (PdfArray) w;
			widths = new int[array.size()];
			for (int i = 0; i < widths.length; i++) {
				PdfObject value = array.getElementAt(i);
				widths[i] = (value instanceof PdfNumber2) ? (int) ((PdfNumber2) value).floatValue() : defaultWidth;
			}
		} else {
			widths = new int[0];
		}
	}

	private void setWidth(int code, int width) {
		if (code < 0) {
			return;
		}
		if (code >= widths.length) {
			int[] grown = new int[Math.max(code + 1, widths.length * 2)];
			java.util.Arrays.fill(grown, widths.length, grown.length, -1);
			System.arraycopy(widths, 0, grown, 0, widths.length);
			widths = grown;
		}
		widths[code] = width;
	}

	/**
	 * @return the width of the glyph of the code in thousandths of text space
	 */
	public int getWidth(int code) throws PdfException, IOException {
		loadWidths();
		int index = code - firstChar;
		if (index >= 0 && index < widths.length && widths[index] >= 0) {
			return widths[index];
		}
		return defaultWidth;
	}

	/**
	 * @return the width of the glyph in text space units
	 */
	public float getGlyphWidth(int code) throws PdfException, IOException {
		return getWidth(code) / 1000F;
	}

	/**
	 * @return the width of the string in thousandths of text space
	 */
	public float getStringWidth(String s) throws PdfException, IOException {
		float width = 0;
		for (int i = 0; i < s.length(); i++) {
			width += getWidth(s.charAt(i));
		}
		return width;
	}
}
