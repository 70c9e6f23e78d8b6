package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * An output filter that writes its closing data (end markers, pending bytes) when finished,
 * without closing the underlying stream.
 */
public interface Finishable {

	void finish() throws IOException;
}
