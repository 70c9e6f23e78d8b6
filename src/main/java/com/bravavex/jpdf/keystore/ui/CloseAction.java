/*
 * Swing action for an OptionDialog that hides it and then writes 2 into its result field.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

	private final OptionDialog dialog; 
	
	CloseAction(OptionDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
		dialog.result = 2;
	}
}
