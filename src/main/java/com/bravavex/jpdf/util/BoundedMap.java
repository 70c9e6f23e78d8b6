package com.bravavex.jpdf.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most a given number of entries; adding one more drops the least recently used.
 */
public class BoundedMap extends LinkedHashMap<Object, Object> {

	private final int maxSize;

	public BoundedMap() {
		this(100);
	}

	public BoundedMap(int maxSize) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
	}

	protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
		return size() > maxSize;
	}
}
