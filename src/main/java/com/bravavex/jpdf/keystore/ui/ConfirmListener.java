/*
 * Calls close on the DialogWindow it holds each time an action event arrives, ignoring the event
 * itself.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
	
	private final DialogWindow dialog;
	
	ConfirmListener(DialogWindow dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.close();
	}
}
