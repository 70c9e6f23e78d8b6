/*
 * On any action, writes 2 into the FormPanel's result field and then calls its dispose method, in
 * that order.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowCancelListener implements ActionListener {
	
	private final FormPanel dialog;
	
	WindowCancelListener(FormPanel dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.result = 2;
		dialog.dispose();
	}
}
