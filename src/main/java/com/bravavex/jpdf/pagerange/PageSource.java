package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ActionContext;

/**
 * Render job: a page of a document, as chosen in the page step.
 */
public class PageSource implements ActionContext {
	private final PageSelectionPanel page;

	public PageSource(final PageSelectionPanel page) {
		this.page = page;
	}

	public File getFile() {
		return this.page.getFile();
	}

	public int getPageIndex() {
		return this.page.getPageIndex();
	}

	public String toString() {
		return getFile().getPath() + " [" + (getPageIndex() + 1) + "]";
	}
}
