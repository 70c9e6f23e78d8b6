package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ActionContext;

/**
 * Clean job: the input file with its annotations removed is written under its own name
 * into the chosen directory.
 */
public class PdfCleanJob implements ActionContext {
	private final PageRangeModel input;
	private final PageRangeModel directory;

	public PdfCleanJob(final PageRangeModel input, final PageRangeModel directory) {
		this.input = input;
		this.directory = directory;
	}

	public File getInputFile() {
		return this.input.getFile();
	}

	public File getOutputFile() {
		final File output = new File(this.directory.getFile(), getInputFile().getName());
		if (output.getAbsoluteFile().equals(getInputFile().getAbsoluteFile())) {
			throw new IllegalStateException(output.getPath());
		}
		return output;
	}

	public String toString() {
		return getInputFile().getPath() + "\n-> " + new File(this.directory.getFile(), getInputFile().getName());
	}
}
