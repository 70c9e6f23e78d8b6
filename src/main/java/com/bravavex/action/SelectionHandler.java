package com.bravavex.action;

import com.bravavex.action.base.ActionRegistry;
import com.bravavex.action.base.RegistryListener;

/**
 * Reattaches the panel's actions when its action registry changes.
 */
class SelectionHandler implements RegistryListener {
	private final TabPanel tabPanel;
	
	SelectionHandler(TabPanel panel) {
		this.tabPanel = panel;	
	}

	/**
	 * Reacts to changes of the panel's own registry only.
	 */
	public void registryChanged(ActionRegistry registry) {
		if ( registry != tabPanel.actions ) {
			return;
		}
		
		//-- delegate to the panel
		tabPanel.attachActions();	
	}
}
