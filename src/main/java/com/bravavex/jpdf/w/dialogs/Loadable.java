package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Lets clients load a panel and check whether it is ready.
 */
public interface Loadable {
	/**
	 * Prepare panel for client's reading its contents.
	 */
	void load() throws IOException, PdfException;
	/**
	 * Is this object loaded and available for general use?
	 * 
	 * @return boolean if this object has finished loading data and is now ready
	 *         for use.
	 */
	boolean isReady() throws IOException, PdfException;
}
