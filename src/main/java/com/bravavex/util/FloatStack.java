/*
 * Holds floats in an array that doubles when full. Values are taken from the top with pop or read
 * from the bottom by index.
 */
package com.bravavex.util;

/**
 * A stack of float values (the operands of a font dictionary entry).
 */
public final class FloatStack {
	private float[] values;
	private int size;

	public FloatStack(int capacity) {
		// At least 1, so that doubling a full array always gives room.
		values = new float[Math.max(capacity, 1)];
	}

	public void add(float value) {
		if (size == values.length) {
			float[] grown = new float[values.length * 2];
			System.arraycopy(values, 0, grown, 0, size);
			values = grown;
		}
		values[size++] = value;
	}

	public float pop() {
		// The stack must not be empty.
		return values[--size];
	}

	public float get(int index) {
		return values[index];
	}

	public int size() {
		return size;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(values[i]);
		}
		return sb.append(']').toString();
	}
}
