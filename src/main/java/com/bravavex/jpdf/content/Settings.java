package com.bravavex.jpdf.content;

/**
 * Switches of the content operators.
 */
final class Settings {
	static boolean strictMode;

	private Settings() {
	}
}
