package com.bravavex.jpdf.pagerange;

import java.awt.Desktop;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.bravavex.jpdf.navtree.Dialogs;

/**
 * Opens the rendered document in the viewer of the desktop when the check box
 * of the render step is checked.
 */
class ViewAction implements ItemListener {
	private final ViewerPanel owner;

	ViewAction(final ViewerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		try {
			Desktop.getDesktop().open(((PageSource) this.owner.info).getFile());
		} catch (Exception exc) {
			Dialogs.showError(exc);
		}
	}
}
