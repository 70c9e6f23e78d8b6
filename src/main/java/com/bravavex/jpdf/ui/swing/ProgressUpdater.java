/*
 * Holds a progress value and a caption from construction, and when run writes both into the owning
 * ProgressDialog's progress bar.
 */
package com.bravavex.jpdf.ui.swing;

class ProgressUpdater implements Runnable {
	private final ProgressDialog owner;
	private final int index;
	private final String text;

	ProgressUpdater (ProgressDialog owner, int index, String text) {
        this.owner = owner;
        this.index = index;
        this.text = text;
    }

	public void run() {
		owner.progressBar.setValue (index);
		owner.progressBar.setString (text);
	}
}
