/*
 * On any action, stores 2 in the DialogWindow's result field and then disposes it, so the value is
 * set before disposal.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener implements ActionListener {
	
	private final DialogWindow dialog;
	
	DialogCancelListener(DialogWindow dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.result = 2;
		dialog.dispose();
	}
}
