/*
 * Reacts to the check box's item events. Only on selection does it ask the desktop to open the
 * output file of the owner panel's clean job, and it shows any failure in an error dialog.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Desktop;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.bravavex.jpdf.navtree.Dialogs;

/**
 * Opens the cleaned document when its check box is selected.
 */
class CleanAction implements ItemListener {
	private final PdfCleanPanel owner;

	CleanAction(final PdfCleanPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		try {
			// The owner's info is cast to PdfCleanJob, and any exception, a failed cast included,
			// goes to the error dialog.
			Desktop.getDesktop().open(((PdfCleanJob) this.owner.info).getOutputFile());
		} catch (Exception exc) {
			Dialogs.showError(exc);
		}
	}
}
