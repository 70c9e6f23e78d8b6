package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ActionContext;

/**
 * Merge job: the files of the list step, appended in order to the first one,
 * are written under the name of the first one into the chosen directory.
 */
public class MergeJob implements ActionContext {
	private final RowTablePanel files;
	private final PageRangeModel directory;

	public MergeJob(final RowTablePanel files, final PageRangeModel directory) {
		this.files = files;
		this.directory = directory;
	}

	public File[] getInputFiles() {
		return this.files.getFiles();
	}

	public File getOutputFile() {
		final File[] inputs = getInputFiles();
		final File output = new File(this.directory.getFile(), inputs[0].getName());
		for (int i = 0; i < inputs.length; i++) {
			if (inputs[i].getAbsoluteFile().equals(output.getAbsoluteFile())) {
				throw new IllegalStateException(output.getPath());
			}
		}
		return output;
	}

	public String toString() {
		final StringBuffer text = new StringBuffer();
		final File[] inputs = getInputFiles();
		for (int i = 0; i < inputs.length; i++) {
			text.append(inputs[i].getPath()).append('\n');
		}
		return text.append("-> ").append(new File(this.directory.getFile(), inputs[0].getName())).toString();
	}
}
