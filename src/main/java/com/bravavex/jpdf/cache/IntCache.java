package com.bravavex.jpdf.cache;

import java.util.HashMap;

/**
 * A cache of objects by int key.
 */
public final class IntCache {
	private HashMap values = new HashMap();

	public Object get(int key) {
		return values.get(new Integer(key));
	}

	public void put(int key, Object value) {
		values.put(new Integer(key), value);
	}
}
