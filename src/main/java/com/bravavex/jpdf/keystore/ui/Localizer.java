package com.bravavex.jpdf.keystore.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the key store dialogs, looked up in the resource bundle named after this class.
 */
final class Localizer {
	private static ResourceBundle bundle;

	static {
		try {
			bundle = ResourceBundle.getBundle(Localizer.class.getName());
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	private Localizer() {
	}

	/**
	 * Returns the text for the key, or the key between '!' when the text is missing.
	 */
	static String getText(String key) {
		try {
			if (bundle != null) {
				return bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			// fall through to the marked key
		}
		return new StringBuffer().append('!').append(key).append('!').toString();
	}

	static String translate(String key) {
		return getText(key);
	}

	static String localize(String key) {
		return getText(key);
	}
}
