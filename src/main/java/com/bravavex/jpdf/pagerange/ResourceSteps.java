package com.bravavex.jpdf.pagerange;

import java.util.Arrays;

import com.bravavex.ui.ToolModel;

/**
 * Resource task: a document, the tree of its named resources with a preview.
 */
public class ResourceSteps extends PageRangeSteps {

	public String getName() {
		return "Browse resources";
	}

	public void start(final ToolModel model) {
		final TreeStepPanel tree = new TreeStepPanel(getName(), "", null);
		model.setItems(Arrays.asList(new FileChooserPanel(getName(), "", null, tree), tree), null);
	}
}
