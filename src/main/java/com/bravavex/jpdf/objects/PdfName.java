package com.bravavex.jpdf.objects;

import com.bravavex.util.ByteBuffer2;

import java.util.HashMap;

/**
 * A PDF name object (/Name). Names are equal when their text is equal; of() returns one shared
 * instance per text.
 */
public class PdfName extends BaseContent {

	private static final HashMap<String, PdfName> interned = new HashMap<String, PdfName>();

	private final String name;

	/**
	 * Returns true if the object is a name.
	 */
	public static boolean isName(PdfObject pdfobject) {
		return pdfobject != null && pdfobject.getTypeCode() == 3;
	}

	public static boolean isNameType(PdfObject pdfobject) {
		return isName(pdfobject);
	}

	/**
	 * Returns the text of a name token: without the leading slash, with the #xx escapes decoded.
	 */
	private static String toText(String token) {
		if (token.length() > 0 && token.charAt(0) == '/')
			token = token.substring(1);
		if (token.indexOf('#') < 0)
			return token;
		StringBuilder sb = new StringBuilder(token.length());
		for (int i = 0; i < token.length(); i++) {
			char c = token.charAt(i);
			if (c == '#' && i + 2 < token.length()) {
				try {
					sb.append((char) Integer.parseInt(token.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: the # is kept
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Returns the shared name object for the given text, or for a name token (/Name, with #xx escapes).
	 */
	public static PdfName of(String name) {
		name = toText(name);
		synchronized (interned) {
			PdfName result = interned.get(name);
			if (result == null) {
				result = new PdfName(name);
				interned.put(name, result);
			}
			return result;
		}
	}

	public static PdfName create(String name) {
		return of(name);
	}

	/**
	 * Returns the shared name object of the text, or a new one when shared is false.
	 */
	public static PdfName of(String name, boolean shared) {
		return shared ? of(name) : new PdfName(name);
	}

	public static PdfName create(String name, boolean shared) {
		return of(name, shared);
	}

	public static PdfName parse(String name, boolean shared) {
		return of(name, shared);
	}

	/**
	 * Creates a name from its text, or from a name token (/Name, with #xx escapes).
	 */
	public PdfName(String name) {
		this.name = toText(name);
	}

	/**
	 * Creates a name from the bytes of its text (one character per byte).
	 */
	public PdfName(byte[] bytes) {
		this(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	public PdfName(PdfName source) {
		super(source);
		this.name = source.name;
	}

	public PdfObject copy() {
		if (isEmpty())
			return new PdfName(name);
		return this;
	}

	/**
	 * Returns true if the object is a name with the same text as this one.
	 */
	public boolean matches(PdfObject pdfobject) {
		return isName(pdfobject) && name.equals(((PdfName) pdfobject).name);
	}

	public boolean matchesType(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public boolean equalsName(PdfName other) {
		return matches(other);
	}

	public boolean sameAs(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public boolean matchesName(PdfObject pdfobject) {
		return matches(pdfobject);
	}

	public boolean equals(Object o) {
		return (o instanceof PdfName) && name.equals(((PdfName) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public final int getTypeCode() {
		return 3;
	}

	/**
	 * Returns the text of the name, without the leading slash.
	 */
	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	/**
	 * Writes /Name, escaping with #xx the bytes that are not regular characters.
	 */
	public void writeTo(ByteBuffer2 out) {
		out.append('/');
		int n = name.length();
		for (int i = 0; i < n; i++) {
			char c = name.charAt(i);
			if (c < 33 || c > 126 || c == '#' || "()<>[]{}/%".indexOf(c) >= 0) {
				out.append('#');
				out.append(com.bravavex.util.ByteFormat.toHex(c & 0xff));
			} else {
				out.append(c);
			}
		}
	}
}
