/*
 * Swing action that hides the FormPanel given at construction when triggered, leaving the panel
 * object intact.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideWindowAction extends AbstractAction
{ 
	private final FormPanel formPanel;
   
	HideWindowAction(FormPanel formPanel)
	{
		this.formPanel = formPanel;
	}
   
	public void actionPerformed(ActionEvent event)
	{
		formPanel.setVisible(false);
	}    
}
