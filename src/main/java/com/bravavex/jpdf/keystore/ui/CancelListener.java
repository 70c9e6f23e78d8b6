/*
 * Action listener that holds a DialogWindow and calls its close method on every event, whatever
 * the event's source.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	
	private final DialogWindow dialog;
	
	CancelListener(DialogWindow dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.close();
	}
}
