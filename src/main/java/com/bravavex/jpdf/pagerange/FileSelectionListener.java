/*
 * On each property change from the owner's chooser, hands the chosen file to the owner's tree and
 * enables the owner, with no check on what kind of file it is.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileSelectionListener implements PropertyChangeListener {
	private final FileChooserPanel owner;

	FileSelectionListener(final FileChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		final File file = this.owner.chooser.getFile();
		this.owner.tree.setFile(file);
		this.owner.setEnabled(true);
	}
}
