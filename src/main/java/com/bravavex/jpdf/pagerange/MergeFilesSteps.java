/*
 * Builds the merge task's steps (a file list, a directory and the merge panel) and hands them to
 * the model, together with a MergeJob reading the list and the directory.
 */
package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * Merge task: a list of files, an output directory, the merge.
 */
public class MergeFilesSteps extends PageRangeSteps {

	public String getName() {
		return "Merge PDF files";
	}

	public void start(final ToolModel model) {
		final RowTablePanel files = new RowTablePanel(getName(), "", null);
		final FileTreeModel directory = new FileTreeModel(getName(), "", null);
		model.setItems(Arrays.asList(files, directory, new MergeFilesPanel(getName(), "", null)),
				new MergeJob(files, directory.getModel()));
	}
}
