/*
 * Converts between Calendar values and PDF date strings. format writes "D:", zero-padded date and
 * time fields, then "Z" or a signed hours'minutes' offset. parse reverses this, fills in missing
 * fields and wraps any runtime failure in PdfException.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date string of the PDF format: (D:YYYYMMDDHHmmSSOHH'mm').
 */
public class PdfDate extends PdfString {

	/**
	 * Creates the date of now.
	 */
	public PdfDate() {
		this(Calendar.getInstance());
	}

	public PdfDate(Calendar calendar) {
		super(format(calendar));
	}

	private static String format(Calendar c) {
		StringBuilder sb = new StringBuilder("D:");
		pad(sb, c.get(Calendar.YEAR), 4);
		// Calendar months start at 0, PDF months at 1.
		pad(sb, c.get(Calendar.MONTH) + 1, 2);
		pad(sb, c.get(Calendar.DAY_OF_MONTH), 2);
		pad(sb, c.get(Calendar.HOUR_OF_DAY), 2);
		pad(sb, c.get(Calendar.MINUTE), 2);
		pad(sb, c.get(Calendar.SECOND), 2);
		// The offset in minutes includes daylight saving; for example 19800000 ms gives 330,
		// written as +05'30'.
		int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
		if (offset == 0) {
			sb.append('Z');
		} else {
			sb.append(offset > 0 ? '+' : '-');
			offset = Math.abs(offset);
			pad(sb, offset / 60, 2);
			sb.append('\'');
			pad(sb, offset % 60, 2);
			sb.append('\'');
		}
		return sb.toString();
	}

	private static void pad(StringBuilder sb, int value, int width) {
		// Leading zeros are added up to the width, and longer values are kept whole.
		String s = Integer.toString(value);
		for (int i = s.length(); i < width; i++)
			sb.append('0');
		sb.append(s);
	}

	/**
	 * Reads a date string; the fields after the year are optional.
	 *
	 * @throws PdfException if the string is not a date
	 */
	public static Calendar parse(PdfString date) throws PdfException {
		String s = date.toString().trim();
		if (s.startsWith("D:"))
			s = s.substring(2);
		try {
			int year = Integer.parseInt(s.substring(0, 4));
			// Missing fields default to January 1 at 00:00:00.
			int[] fields = { 1, 1, 0, 0, 0 };
			int pos = 4;
			// Stops at the first non-digit, so pos then points at the zone mark.
			for (int i = 0; i < fields.length && pos + 2 <= s.length() && Character.isDigit(s.charAt(pos)); i++, pos += 2)
				fields[i] = Integer.parseInt(s.substring(pos, pos + 2));
			// Without a zone mark, the time is read in the local zone.
			TimeZone zone = TimeZone.getDefault();
			if (pos < s.length()) {
				char sign = s.charAt(pos);
				if (sign == 'Z') {
					zone = TimeZone.getTimeZone("GMT");
				} else if (sign == '+' || sign == '-') {
					// Apostrophes are dropped, so "05'30'" becomes "0530".
					String rest = s.substring(pos + 1).replace("'", "");
					int hh = rest.length() >= 2 ? Integer.parseInt(rest.substring(0, 2)) : 0;
					int mm = rest.length() >= 4 ? Integer.parseInt(rest.substring(2, 4)) : 0;
					int millis = (hh * 60 + mm) * 60000 * (sign == '-' ? -1 : 1);
					String[] ids = TimeZone.getAvailableIDs(millis);
					zone = new java.util.SimpleTimeZone(millis, ids.length > 0 ? ids[0] : "GMT");
				}
			}
			GregorianCalendar c = new GregorianCalendar(zone);
			// Clearing first zeroes the milliseconds, which set() would otherwise take from the
			// current time.
			c.clear();
			c.set(year, fields[0] - 1, fields[1], fields[2], fields[3], fields[4]);
			return c;
		} catch (RuntimeException e) {
			throw new PdfException("not a date: " + s, e);
		}
	}
}
