/*
 * Sets up the encrypted save. The job reads its input and directory from the first two steps'
 * models, and the security step writes into it. The job is also the context for all four steps.
 */
package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * Encrypted save task: a document, an output directory, the passwords, the
 * save.
 */
public class SaveSteps extends PageRangeSteps {

	public String getName() {
		return "Save a PDF file encrypted";
	}

	public void start(final ToolModel model) {
		final FilePanel input = new FilePanel(getName(), "", null);
		final FileTreeModel directory = new FileTreeModel(getName(), "", null);
		final PdfSaveJob job = new PdfSaveJob(input.getModel(), directory.getModel());
		model.setItems(Arrays.asList(input, directory, new SecurityPanel(getName(), "", null, job),
				new PdfSavePanel(getName(), "", null)), job);
	}
}
