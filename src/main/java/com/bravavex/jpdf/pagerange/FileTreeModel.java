/*
 * Tool step for choosing a directory with a chooser embedded in the step. Only directories can be
 * picked and the control buttons are hidden. Both selected-file and current-directory changes go
 * to listeners that are given this step. setDirectory turns the step's enabled state on or off,
 * and getModel exposes its PageRangeModel.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JFileChooser;

import com.bravavex.jpdf.ui.chooser.PlainFileChooser;
import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that asks for a directory. The step is valid while the chosen file is
 * a directory; the directory is kept in the model.
 */
public class FileTreeModel extends ToolItem {
	protected PlainFileChooser chooser = new PlainFileChooser();
	protected PageRangeModel model = new PageRangeModel();

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public FileTreeModel(final String name, final String description, final Icon icon) {
		super(name, description, icon);
		this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// With the buttons hidden there is no approve action, so the choice is seen only through
		// the property events registered below.
		this.chooser.setControlButtonsAreShown(false);
		this.chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
				new DirectoryChangeListener(this));
		// Listening to directory changes as well catches navigation that changes no selected file;
		// each registration gets its own listener object.
		this.chooser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY,
				new DirectoryChangeListener(this));
	}

	public PageRangeModel getModel() {
		return this.model;
	}

	/**
	 * True enables the step and false disables it.
	 */
	void setDirectory(final boolean directory) {
		setEnabled(directory);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(400, 300);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
	}

	@Override
	public void refresh() {
		// The chooser itself, with no wrapping panel, is the step component.
		setComponent(this.chooser);
	}
}
