package com.bravavex.jpdf.glyphlist;

/**
 * A range of codes low..high (inclusive) of a code map.
 */
abstract class CodeRange {
	final int low;
	final int high;

	CodeRange(RangeCodeMap map, int low, int high) {
		this.low = low;
		this.high = high;
	}
}

/** A range mapped to consecutive values from a first value. */
final class CodeSingleRange extends CodeRange {
	final int value;

	CodeSingleRange(RangeCodeMap map, int low, int high, int value) {
		super(map, low, high);
		this.value = value;
	}
}

/** A range mapped to a list of values. */
final class CodeArrayRange extends CodeRange {
	final int[] codes;

	CodeArrayRange(RangeCodeMap map, int low, int high, int[] codes) {
		super(map, low, high);
		this.codes = codes;
	}
}
