/*
 * Swing action that hides the EntryDialog given at construction when triggered, without disposing
 * it.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction
{
	private final EntryDialog dialog;
   
	HideDialogAction(EntryDialog dialog)
	{
		this.dialog = dialog;
	}
   
	public void actionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
