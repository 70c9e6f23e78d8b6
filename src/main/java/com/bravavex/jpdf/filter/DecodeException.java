package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * Signals encoded stream data that a decoder cannot decode.
 */
public class DecodeException extends IOException {

	public DecodeException(String message) {
		super(message);
	}
}
