package com.bravavex.jpdf.objects;

import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;

import java.nio.charset.StandardCharsets;

/**
 * A PDF string object: literal (text) or hexadecimal &lt;...&gt;. Text strings are held as bytes in
 * PDFDocEncoding, or in UTF-16BE with a byte order mark when a character needs it.
 */
public class PdfString extends BaseContent {

	protected byte[] value;
	protected boolean hex;

	public static boolean matches(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 2;
	}

	public static boolean matchesType(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public static boolean isString(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public PdfString(String text) {
		this(encode(text), false);
	}

	/**
	 * Creates a string from a string token of the PDF syntax, (literal) or &lt;hex&gt;, as the lexer reads
	 * it; other text is taken as the text of the string.
	 */
	public PdfString(String token, boolean hex) {
		this(decodeToken(token), hex || isHexToken(token));
	}

	public PdfString(byte[] bytes) {
		this(bytes, false);
	}

	public PdfString(byte[] bytes, boolean hex) {
		this.value = bytes;
		this.hex = hex;
	}

	protected PdfString(PdfString source) {
		super(source);
		this.value = source.value.clone();
		this.hex = source.hex;
	}

	/**
	 * Returns the bytes of a text: one byte per character when all fit, else UTF-16BE with a byte order mark.
	 */
	private static byte[] encode(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 255) {
				byte[] utf = text.getBytes(StandardCharsets.UTF_16BE);
				byte[] b = new byte[utf.length + 2];
				b[0] = (byte) 0xfe;
				b[1] = (byte) 0xff;
				System.arraycopy(utf, 0, b, 2, utf.length);
				return b;
			}
		}
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static boolean isHexToken(String token) {
		return token.length() >= 2 && token.charAt(0) == '<' && token.charAt(token.length() - 1) == '>';
	}

	private static byte[] decodeToken(String token) {
		int n = token.length();
		if (isHexToken(token)) {
			String digits = token.substring(1, n - 1);
			if (digits.length() % 2 != 0)
				digits = digits + '0';
			byte[] b = new byte[digits.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
			return b;
		}
		if (n < 2 || token.charAt(0) != '(' || token.charAt(n - 1) != ')')
			return encode(token);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(n);
		for (int i = 1; i < n - 1; i++) {
			char c = token.charAt(i);
			if (c != '\\' || i + 1 >= n - 1) {
				out.write((byte) c);
				continue;
			}
			c = token.charAt(++i);
			switch (c) {
				case 'n': out.write('\n'); break;
				case 'r': out.write('\r'); break;
				case 't': out.write('\t'); break;
				case 'b': out.write('\b'); break;
				case 'f': out.write('\f'); break;
				default:
					if (c >= '0' && c <= '7') {
						int v = c - '0';
						for (int k = 0; k < 2 && i + 1 < n - 1 && token.charAt(i + 1) >= '0' && token.charAt(i + 1) <= '7'; k++)
							v = v * 8 + (token.charAt(++i) - '0');
						out.write((byte) v);
					} else {
						out.write((byte) c);
					}
			}
		}
		return out.toByteArray();
	}

	/**
	 * Maps the character codes of this string through a font's code mapper.
	 *
	 * @return a string of the mapped characters
	 */
	public PdfString decode(com.bravavex.jpdf.q.i.cmap.CodeMapper mapper) {
		StringBuffer codes = getText();
		com.bravavex.jpdf.q.e.glyphs.GlyphBuffer glyphs = new com.bravavex.jpdf.q.e.glyphs.GlyphBuffer();
		for (int offset = 0; offset < codes.length(); offset += Math.max(1, mapper.getLastCodeLength()))
			mapper.decode(glyphs, codes, offset);
		StringBuffer text = new StringBuffer(glyphs.size());
		for (int i = 0; i < glyphs.size(); i++)
			text.append((char) mapper.map(glyphs.get(i)));
		return new PdfString(text.toString());
	}

	/**
	 * @return the text of this string
	 */
	public String toText() {
		return getValue();
	}

	public PdfObject copy() {
		if (isEmpty())
			return new PdfString(value.clone(), hex);
		return new PdfString(this);
	}

	public boolean equals(Object o) {
		return (o instanceof PdfString) && java.util.Arrays.equals(value, ((PdfString) o).value);
	}

	public int hashCode() {
		return java.util.Arrays.hashCode(value);
	}

	public int getTypeCode() {
		return 2;
	}

	/**
	 * Returns the raw bytes of the string.
	 */
	public byte[] getBytes() {
		return value;
	}

	public void setBytes(byte[] bytes) {
		this.value = bytes;
	}

	public boolean isBinary() {
		return hex;
	}

	/**
	 * Returns the string as text.
	 */
	public String getValue() {
		return toString();
	}

	public StringBuffer getText() {
		return new StringBuffer(toString());
	}

	public StringBuffer getBuffer() {
		return getText();
	}

	/**
	 * Returns the string as text, decoding UTF-16BE when it starts with a byte order mark.
	 */
	public String toString() {
		if (value.length >= 2 && (value[0] & 0xff) == 0xfe && (value[1] & 0xff) == 0xff)
			return new String(value, 2, value.length - 2, StandardCharsets.UTF_16BE);
		return new String(value, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Writes (literal) with \ escapes, or &lt;hex&gt; for a hexadecimal string.
	 */
	public void writeTo(ByteBuffer2 out) {
		if (hex) {
			out.append('<').append(ByteFormat.toHex(value)).append('>');
			return;
		}
		out.append('(');
		for (int i = 0; i < value.length; i++) {
			byte b = value[i];
			switch (b) {
				case '(':
				case ')':
				case '\\':
					out.append('\\').append(b);
					break;
				case '\r':
					out.append('\\').append('r');
					break;
				case '\n':
					out.append('\\').append('n');
					break;
				default:
					out.append(b);
			}
		}
		out.append(')');
	}
}
