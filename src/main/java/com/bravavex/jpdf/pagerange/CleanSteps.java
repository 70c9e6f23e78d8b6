/*
 * Builds the clean task's three steps (file, directory and clean panel) and hands them to the
 * model, together with a job that reads the models of the first two.
 */
package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * Clean task: a document, an output directory, the cleaning.
 */
public class CleanSteps extends PageRangeSteps {

	public String getName() {
		return "Remove the form fields of a PDF file";
	}

	public void start(final ToolModel model) {
		final FilePanel input = new FilePanel(getName(), "", null);
		final FileTreeModel directory = new FileTreeModel(getName(), "", null);
		// The job holds the step models rather than their values, so it sees choices made after
		// start.
		model.setItems(Arrays.asList(input, directory, new PdfCleanPanel(getName(), "", null)),
				new PdfCleanJob(input.getModel(), directory.getModel()));
	}
}
