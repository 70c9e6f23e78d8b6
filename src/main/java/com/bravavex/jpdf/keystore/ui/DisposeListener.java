/*
 * Disposes the ClosableDialog passed to its constructor whenever an action event arrives, without
 * touching any result field.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
		
	private final ClosableDialog dialog;
	
	DisposeListener(ClosableDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
