package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * A map from strings to int values. After get(), the field found tells whether the key was present.
 */
public class StringIntHashtable {

	private final HashMap<String, Integer> map;

	/**
	 * True if the last get() found its key.
	 */
	public boolean found;

	public StringIntHashtable(int capacity) {
		map = new HashMap<String, Integer>(capacity);
	}

	/**
	 * Returns the value of the key, or 0 if it is absent (then found is false).
	 */
	public int get(String key) {
		Integer value = map.get(key);
		found = value != null;
		return found ? value.intValue() : 0;
	}

	public void put(String key, int value) {
		map.put(key, value);
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}
}
