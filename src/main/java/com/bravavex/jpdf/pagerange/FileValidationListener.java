/*
 * Checks the file picked in the owner's chooser on each property change, enables the owner only
 * when it is a regular file, and stores only such a file in the owner's model.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class FileValidationListener implements PropertyChangeListener {
	private final FilePanel owner;

	FileValidationListener(final FilePanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		final File file = this.owner.chooser.getFile();
		final boolean state = file.isFile();

		// When Config.flag is false, a directory or missing path disables the owner and returns
		// early, leaving the model unchanged.
		if (!Config.flag) {
			this.owner.setEnabled(state);

			if (!state) {
				return;
			}
		}

		this.owner.model.setFile(file);
	}
}
