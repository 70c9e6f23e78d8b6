package com.bravavex.jpdf.log;

import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.util.TraceLog;

/**
 * Logger of a document opened without one: hands each event to the trace log.
 */
public class DefaultLogger implements EventLogger {

	public void report(PdfSecurityException event) {
		TraceLog.logMessage(event.getCategory(), event.getMessage());
	}
}
