package com.bravavex.action;

/**
 * Runtime exception of the UI component.
 */
public class UiException extends RuntimeException {
	/**
	 * Creates a UiException with a textual description.
	 * 
	 * @param str the description
	 */
	public UiException(String str) {
		super(str);
	}
}
