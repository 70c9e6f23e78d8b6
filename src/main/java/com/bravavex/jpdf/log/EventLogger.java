package com.bravavex.jpdf.log;

import com.bravavex.jpdf.errors.PdfSecurityException;

/**
 * Receives the problems a document reports while it is read or written.
 */
public interface EventLogger {

	void report(PdfSecurityException event);
}
