/*
 * Swing action that hides the StoreDialog given at construction when triggered, without disposing
 * it.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFrameAction extends AbstractAction
{
	private final StoreDialog dialog;
   
	HideFrameAction(StoreDialog dialog)
	{
		this.dialog = dialog;
	}
   
	public void actionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
