/*
 * Marks the style dialog as accepted, then hides and disposes it, setting the flag before the
 * dialog is hidden.
 */
package com.bravavex.jpdf.borderstyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {

	private final StyleDialog dialog;

	CloseDialogListener(StyleDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.accepted = true;
		dialog.setVisible(false);
		dialog.dispose();
	}
}
