package com.bravavex.jpdf.glyphlist;

/**
 *
 * CodeMap - interface for methods providing a mapping between values
 * 
 */

public interface CodeMap {

	/**
	 * Map a source code point to a destination code point.
	 * Mapping is assumed to be constant (i.e., not context-dependent).
	 *
	 * @param code the source 'charcode' prior to mapping.
	 * @return the code to the source as converted by the CMap
	 */
	public int map( int code );
}
