package com.bravavex.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Replaces every occurrence of a text; an empty text is left alone.
	 */
	public static String replaceAll(String s, String find, String replacement) {
		if (s == null || find == null || find.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		int from = 0;
		int at;
		while ((at = s.indexOf(find, from)) >= 0) {
			sb.append(s, from, at).append(replacement);
			from = at + find.length();
		}
		return sb.append(s.substring(from)).toString();
	}
}
