package com.bravavex.jpdf.ui.swing;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the Swing helpers, looked up in the resource bundle named after this class.
 */
public final class Messages {
	private static ResourceBundle bundle;

	static {
		try {
			bundle = ResourceBundle.getBundle(Messages.class.getName());
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	private Messages() {
	}

	/**
	 * Returns the text for the key, or the key between '!' when the text is missing.
	 */
	public static String getString(String key) {
		try {
			if (bundle != null) {
				return bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			// fall through to the marked key
		}
		return new StringBuffer().append('!').append(key).append('!').toString();
	}

	public static String get(String key) {
		return getString(key);
	}
}
