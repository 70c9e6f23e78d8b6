package com.bravavex.util;

/**
 * A pair of a name and its value, e.g. one row of a details table.
 */
public final class DetailRow {

	public final Object name;

	public final Object value;

	public DetailRow(Object name, Object value) {
		this.name = name;
		this.value = value;
	}
}
