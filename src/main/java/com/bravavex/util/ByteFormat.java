package com.bravavex.util;

import com.bravavex.jpdf.objects.PdfBytes;
import com.bravavex.jpdf.objects.PdfString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Conversions between numbers, text and bytes in the forms the PDF syntax uses.
 */
public final class ByteFormat {

	/**
	 * Plain decimal format (no grouping, dot as separator, up to 5 fraction digits).
	 */
	public static final DecimalFormat FORMAT = new DecimalFormat("0.#####", DecimalFormatSymbols.getInstance(Locale.US));

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private ByteFormat() {
	}

	/**
	 * Formats a real number as PDF writes it: no exponent, at most 5 fraction digits, no trailing zeros.
	 */
	public static String formatDouble(double d) {
		synchronized (FORMAT) {
			String s = FORMAT.format(d);
			return s.equals("-0") ? "0" : s;
		}
	}

	public static String formatFloat(float f) {
		return formatDouble(f);
	}

	public static String format(double d) {
		return formatDouble(d);
	}

	/**
	 * Returns the bytes as text, one character per byte, for messages.
	 */
	public static String format(byte[] bytes) {
		return toText(bytes);
	}

	/**
	 * Replaces every occurrence of key in text with value.
	 */
	public static String format(String text, String key, String value) {
		return replace(text, key, value);
	}

	public static String replace(String text, String key, String value) {
		if (text == null || key == null || key.length() == 0)
			return text;
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int at;
		while ((at = text.indexOf(key, from)) >= 0) {
			sb.append(text, from, at).append(value);
			from = at + key.length();
		}
		return sb.append(text.substring(from)).toString();
	}

	/**
	 * Appends the decimal form of an integer to the buffer.
	 */
	public static void writeInt(int value, ByteBuffer2 buffer) {
		buffer.appendInt(value);
	}

	/**
	 * Returns the decimal form of a number padded with leading zeros to the given width.
	 */
	public static String padNumber(long value, int width) {
		StringBuilder sb = new StringBuilder(Long.toString(value));
		while (sb.length() < width)
			sb.insert(0, '0');
		return sb.toString();
	}

	/**
	 * Returns the characters of the string as bytes, one byte each (ISO-8859-1).
	 */
	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Returns the bytes as text, one character per byte (ISO-8859-1).
	 */
	public static String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	public static String bytesToString(byte[] bytes) {
		return toText(bytes);
	}

	/**
	 * Reads the bytes as big-endian UTF-16 code units (a single byte gives one character).
	 */
	public static char[] toChars(byte[] bytes) {
		if (bytes.length == 1)
			return new char[] { (char) (bytes[0] & 0xff) };
		char[] cs = new char[bytes.length / 2];
		for (int i = 0; i < cs.length; i++)
			cs[i] = (char) (((bytes[2 * i] & 0xff) << 8) | (bytes[2 * i + 1] & 0xff));
		return cs;
	}

	/**
	 * Returns the two hexadecimal digits of a byte value.
	 */
	public static String toHex(int b) {
		return new String(new char[] { HEX[(b >> 4) & 15], HEX[b & 15] });
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			sb.append(HEX[(bytes[i] >> 4) & 15]).append(HEX[bytes[i] & 15]);
		return sb.toString();
	}

	/**
	 * Returns a new file identifier: the MD5 digest of the seed text (may be null) and the current time.
	 */
	public static PdfString toPdfString(StringBuffer seed) {
		return toSizedPdfString(seed, 16);
	}

	/**
	 * Returns a new identifier of the given number of bytes, made of MD5 digests of the seed text
	 * (may be null), the current time and a counter.
	 */
	public static PdfString toSizedPdfString(StringBuffer seed, int size) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] base = toBytes((seed == null ? "" : seed.toString()) + System.currentTimeMillis() + ' ' + System.nanoTime());
		byte[] id = new byte[size];
		for (int pos = 0, n = 0; pos < size; n++) {
			md5.update(base);
			md5.update((byte) n);
			byte[] d = md5.digest();
			int k = Math.min(d.length, size - pos);
			System.arraycopy(d, 0, id, pos, k);
			pos += k;
		}
		return new PdfBytes(id);
	}
}
