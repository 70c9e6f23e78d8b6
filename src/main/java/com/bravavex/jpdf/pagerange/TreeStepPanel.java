/*
 * Shows the resources of a document file in a tree view and enables the step while a node is
 * selected. setFile only records the file; the document is opened on the next refresh. reset
 * disables the step again.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;
import java.io.File;

import javax.swing.Icon;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that shows the named resources of a document in a tree with a
 * preview. The step is valid while a resource is selected.
 */
public class TreeStepPanel extends ToolItem {
	private final DocumentTreeView view = new DocumentTreeView();
	/**
	 * file is the one asked for, and shownFile is the one whose document is loaded in the view.
	 * The two differ until a refresh succeeds.
	 */
	private File file;
	private File shownFile;
	private PdfDocument document;

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public TreeStepPanel(final String name, final String description, final Icon icon) {
		super(name, description, icon);
		// The listener is given this step; setNodeSelected turns the selection state into the
		// enabled state.
		this.view.addTreeSelectionListener2(new TreeSelectionEnabler(this));
	}

	/** Sets the document whose resources are shown. */
	public void setFile(final File file) {
		this.file = file;
	}

	void setNodeSelected(final boolean selected) {
		setEnabled(selected);
	}

	public String getSelectedName() {
		return this.view.getSelectedName();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(500, 300);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
	}

	@Override
	public void reset() {
		setEnabled(false);
	}

	@Override
	public void refresh() {
		// Reopens only when the file has changed, so repeated refreshes of the same file keep the
		// open document and the tree.
		if (this.file != null && !this.file.equals(this.shownFile)) {
			try {
				if (this.document != null) {
					// The previous document is closed before the new one is opened.
					this.document.close();
				}
				this.document = new PdfDocument(this.file);
				this.view.setDocument(this.document);
				// shownFile is set only after the view has the new document, so a failed load is
				// tried again on the next refresh.
				this.shownFile = this.file;
			} catch (Exception exc) {
				// Errors are shown in a dialog rather than thrown, and the view is still shown
				// afterwards.
				Dialogs.showError(exc);
			}
		}
		setComponent(this.view);
	}
}
