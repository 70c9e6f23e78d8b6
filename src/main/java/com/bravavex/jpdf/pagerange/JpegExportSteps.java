package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * JPEG export task: a document of several pages, a page and scale, an
 * output directory, the export.
 */
public class JpegExportSteps extends PageRangeSteps {

	public String getName() {
		return "Export a page to JPEG";
	}

	public void start(final ToolModel model) {
		final PageCountPanel document = new PageCountPanel(getName(), "", null);
		final PageSelectionPanel page = new PageSelectionPanel(getName(), "", null, document.getModel());
		final FileTreeModel directory = new FileTreeModel(getName(), "", null);
		model.setItems(Arrays.asList(document, page, directory, new JpegExportPanel(getName(), "", null)),
				new JpegExportJob(page, directory.getModel()));
	}
}
