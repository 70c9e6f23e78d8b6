package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * Receives encoded bytes one at a time.
 */
public interface ByteSink {

	void write(int b) throws IOException;
}
