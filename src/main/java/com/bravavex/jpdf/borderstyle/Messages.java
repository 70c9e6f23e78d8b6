package com.bravavex.jpdf.borderstyle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Wrapper around a ResourceBundle for panel labels and messages used by the border style UI.
final class Messages {

	private static final String bundleName;

	private static final ResourceBundle bundle;

	static {
		char chars[] = "".toCharArray();
		for (int i = 0, len = chars.length; len > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0: // 0011 1001
					c ^= 57;
					break;
				case 1: // 0110 0111
					c ^= 103;
					break;
				case 2: // 0010 1010
					c ^= 42;
					break;
				case 3: // 0110 1010
					c ^= 106;
					break;
				default: // 0110 0010
					c ^= 98;
					break;
			}
			chars[i] = c;
		}
		bundleName = new String(chars).intern();
		bundle = bundleName.length() == 0 ? null : ResourceBundle.getBundle(bundleName);
	}

	// Returns the localized string for the given resource key, or a placeholder when the key is missing.
	public static String lookup(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			StringBuffer buf = new StringBuffer();
			buf.append('!');
			buf.append(key);
			buf.append('!');
			return buf.toString();
		}
	}

	private Messages() {
	}
}
