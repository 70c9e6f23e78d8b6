/*
 * Adapts a NavigationPanel to ActionListener: every action event received is passed as it is to
 * the panel's handleActionEvent method, with no filtering.
 */
package com.bravavex.jpdf.navtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{
	ForwardingActionListener(NavigationPanel compositeAction)
	{
		this.navigationPanel = compositeAction;
	}

	public void actionPerformed(ActionEvent e)
	{
		navigationPanel.handleActionEvent(e);
	}

	private final NavigationPanel navigationPanel;
}
