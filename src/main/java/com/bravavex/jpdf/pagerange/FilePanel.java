/*
 * Tool step for choosing a file. A chooser sits at the top of a border-layout panel, and its path
 * changes go to a validation listener that is given this step. The step's PageRangeModel is handed
 * out through getModel, so jobs can read it.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.chooser.AdaptiveFileChooserPanel;
import com.bravavex.jpdf.ui.chooser.FileChooserPanel;
import com.bravavex.jpdf.ui.chooser.PathSyncListener;
import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that asks for an existing file. The step is valid once the chosen path
 * is a file; the file is kept in the model.
 */
public class FilePanel extends ToolItem {
	protected FileChooserPanel chooser = new AdaptiveFileChooserPanel();
	/**
	 * Each step owns a new model. CleanSteps passes this instance to its job, so the job reads
	 * whatever is stored here later.
	 */
	protected PageRangeModel model = new PageRangeModel();
	/**
	 * Holds the panel built in the constructor, which refresh installs as the step's component.
	 */
	protected Component errorPanel;

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public FilePanel(final String name, final String description, final Icon icon) {
		super(name, description, icon);
		// Only PATH changes reach the listener, which is given this step.
		this.chooser.addPropertyChangeListener(PathSyncListener.PATH, new FileValidationListener(this));

		final JPanel panel = new JPanel(new BorderLayout());
		// NORTH keeps the chooser at its preferred height at the top instead of stretching it over
		// the panel.
		panel.add(this.chooser, BorderLayout.NORTH);
		this.errorPanel = panel;
	}

	public PageRangeModel getModel() {
		return this.model;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
	}

	@Override
	public void refresh() {
		setComponent(this.errorPanel);
	}
}
