package com.bravavex.jpdf.pagerange;

/**
 * Flags shared by the page range tool.
 */
final class Config {
	static boolean flag = false;

	private Config() {
	}
}
