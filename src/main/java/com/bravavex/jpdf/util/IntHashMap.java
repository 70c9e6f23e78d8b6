/*
 * Keeps objects under int keys in one HashMap, boxing each key to an Integer on every call.
 */
package com.bravavex.jpdf.util;

import java.util.HashMap;

/**
 * A map from int keys to objects.
 */
public class IntHashMap {

	private final HashMap<Integer, Object> map;

	public IntHashMap() {
		map = new HashMap<Integer, Object>();
	}

	public IntHashMap(int capacity) {
		map = new HashMap<Integer, Object>(capacity);
	}

	/**
	 * Returns null both for an absent key and for a key mapped to null; containsKey tells the two
	 * apart.
	 */
	public Object get(int key) {
		return map.get(key);
	}

	public Object put(int key, Object value) {
		return map.put(key, value);
	}

	public Object remove(int key) {
		return map.remove(key);
	}

	public boolean containsKey(int key) {
		return map.containsKey(key);
	}

	public int size() {
		return map.size();
	}

	public void clear() {
		map.clear();
	}
}
