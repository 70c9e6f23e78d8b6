/*
 * Forwards each action event to CertificateDialog.hide(ActionEvent), which only hides the dialog,
 * leaving disposal to whoever showed it.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener implements ActionListener {
	
	private final CertificateDialog dialog;
	
	HideListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.hide(event);
	}
}
