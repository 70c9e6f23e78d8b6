/*
 * Listener that forwards every action event to confirm() on the OptionDialog given at
 * construction.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener
{ 
	private final OptionDialog dialog;
   
	OwnerActionListener(OptionDialog dialog)
	{
		this.dialog = dialog;
	}
   
	public void actionPerformed(ActionEvent event)
	{
		dialog.confirm();
	}    
}
