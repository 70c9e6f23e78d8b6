/*
 * Reacts to a property change on the owner's chooser by checking whether the chosen file is a
 * directory, reporting that result to the owner, and only then passing the file into the owner's
 * model.
 */
package com.bravavex.jpdf.pagerange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class DirectoryChangeListener implements PropertyChangeListener {
	private final FileTreeModel owner;

	DirectoryChangeListener(final FileTreeModel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		final File file = this.owner.chooser.getFile();
		final boolean state = file.isDirectory();

		// With Config.flag false, a non-directory still updates the owner's state but never
		// reaches the model, so the model keeps its last directory.
		if (!Config.flag) {
			this.owner.setDirectory(state);

			if (!state) {
				return;
			}
		}

		this.owner.model.setFile(file);
	}
}
