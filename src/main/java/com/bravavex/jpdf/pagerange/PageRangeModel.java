package com.bravavex.jpdf.pagerange;

import java.io.File;

/**
 * The file chosen in one step and, for a PDF document, its page count.
 */
public class PageRangeModel {
	private File file;
	private int pageCount;

	public File getFile() {
		return this.file;
	}

	public void setFile(final File file) {
		this.file = file;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}
}
