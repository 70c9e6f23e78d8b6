package com.bravavex.jpdf.common;

import java.util.HashMap;

/**
 * Remembers the objects (by reference) already visited during a walk over
 * a document, with a number kept for each (e.g. its type).
 */
public final class ReferenceTracker {
	private final HashMap values = new HashMap();

	/**
	 * Set by {@link #idOf(Object)}: whether the reference was visited.
	 */
	public boolean found;

	/**
	 * Returns the number kept for the reference and sets {@link #found};
	 * 0 if the reference was not visited.
	 */
	public int idOf(Object reference) {
		Integer value = (Integer) values.get(reference);
		found = value != null;
		return found ? value.intValue() : 0;
	}

	public void put(Object reference, int value) {
		values.put(reference, Integer.valueOf(value));
	}
}
