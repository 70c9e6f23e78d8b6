package com.bravavex.jpdf.pagerange;

import com.bravavex.ui.ToolModel;

/**
 * One task of the page range tool: its name and the steps it walks.
 */
public abstract class PageRangeSteps {

	/** The name shown in the task box. */
	public abstract String getName();

	/** Makes new steps and the job they fill and hands them to the model. */
	public abstract void start(ToolModel model);

	public String toString() {
		return getName();
	}
}
