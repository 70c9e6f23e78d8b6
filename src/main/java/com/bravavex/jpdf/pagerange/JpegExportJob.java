package com.bravavex.jpdf.pagerange;

import java.io.File;
import java.io.IOException;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.ui.ActionContext;

/**
 * JPEG export job: the page chosen in the page step, drawn at the chosen
 * scale, is written as a JPEG file into the chosen directory, named after
 * the document and the page number.
 */
public class JpegExportJob implements ActionContext {
	private final PageSelectionPanel page;
	private final PageRangeModel directory;

	public JpegExportJob(final PageSelectionPanel page, final PageRangeModel directory) {
		this.page = page;
		this.directory = directory;
	}

	/** Opens the document and answers the chosen page. */
	public PdfPage getPage() throws IOException, PdfException {
		final PdfDocument document = new PdfDocument(this.page.getFile());
		return document.getPageTree(true).getPageAt(this.page.getPageIndex() + 1);
	}

	public float getScale() {
		return this.page.getScale();
	}

	public File getOutputFile() {
		final String name = this.page.getFile().getName().replaceFirst("\\.[^.]*$", "");
		return new File(this.directory.getFile(), name + "-" + (this.page.getPageIndex() + 1) + ".jpg");
	}

	public String toString() {
		return this.page.getFile().getPath() + " [" + (this.page.getPageIndex() + 1) + "] x" + getScale()
				+ "\n-> " + getOutputFile().getPath();
	}
}
