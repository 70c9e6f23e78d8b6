/*
 * Builds the three render steps: a page count step, a page selection step tied to its model, and a
 * viewer. The PageSource over the selection step is the shared context.
 */
package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * Render task: a document of several pages, a page, the rendering.
 */
public class RenderSteps extends PageRangeSteps {

	public String getName() {
		return "Render a page";
	}

	public void start(final ToolModel model) {
		final PageCountPanel document = new PageCountPanel(getName(), "", null);
		final PageSelectionPanel page = new PageSelectionPanel(getName(), "", null, document.getModel());
		model.setItems(Arrays.asList(document, page, new ViewerPanel(getName(), "", null)), new PageSource(page));
	}
}
