/*
 * Stores ints in an array that starts at 8 slots and doubles when full; only the first size slots
 * count, so contains, sort and toArray ignore the rest.
 */
package com.bravavex.jpdf.util;

import java.util.Arrays;

/**
 * A growable list of int values.
 */
public class IntList {

	private int[] values = new int[8];
	private int size;

	public void add(int value) {
		if (size == values.length)
			values = Arrays.copyOf(values, size * 2);
		values[size++] = value;
	}

	public boolean contains(int value) {
		for (int i = 0; i < size; i++)
			if (values[i] == value)
				return true;
		return false;
	}

	public int get(int index) {
		// A negative index passes this check and fails at the array access instead.
		if (index >= size)
			throw new IndexOutOfBoundsException(String.valueOf(index));
		return values[index];
	}

	public int size() {
		return size;
	}

	public void sort() {
		Arrays.sort(values, 0, size);
	}

	public int[] toArray() {
		return Arrays.copyOf(values, size);
	}
}
