/*
 * Wraps a chooser panel as a tool step that also keeps the tree step passed in. Path changes from
 * the chooser go to a selection listener that is given this step. Refresh installs the panel
 * holding the chooser.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.chooser.AdaptiveFileChooserPanel;
import com.bravavex.jpdf.ui.chooser.PathSyncListener;
import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that asks for the document whose resources the tree step shows. The
 * step is valid once a file is chosen.
 */
public class FileChooserPanel extends ToolItem {
	/**
	 * This field uses the fully qualified name because this class has the same simple name,
	 * FileChooserPanel.
	 */
	protected com.bravavex.jpdf.ui.chooser.FileChooserPanel chooser = new AdaptiveFileChooserPanel();
	/**
	 * Supplied by the caller and only stored here, for code that reaches it through this step.
	 */
	protected TreeStepPanel tree;
	private final JPanel panel = new JPanel(new BorderLayout());

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public FileChooserPanel(final String name, final String description, final Icon icon,
			final TreeStepPanel tree) {
		super(name, description, icon);
		this.tree = tree;
		// Only PATH changes are observed, and the listener receives this step rather than the
		// path.
		this.chooser.addPropertyChangeListener(PathSyncListener.PATH, new FileSelectionListener(this));
		this.panel.add(this.chooser, BorderLayout.NORTH);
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
		// Every refresh reuses the same panel built in the constructor.
		setComponent(this.panel);
	}
}
