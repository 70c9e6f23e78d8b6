package com.bravavex.jpdf.parse;

/**
 * Shared switches of the parser.
 */
final class Settings {

	// opaque flow switch: stays false
	static boolean alternateFlow = false;

	// parse context of single objects read by ObjectParser
	static final Codes parseMode = Codes.DEFAULT;

	private Settings() {
	}
}
