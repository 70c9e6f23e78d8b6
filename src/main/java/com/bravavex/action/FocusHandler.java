/*
 * Marks the panel's header as selected whenever a component this listener is attached to gains
 * focus; focus loss does nothing.
 */
package com.bravavex.action;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHandler implements FocusListener {
	private final TabPanel tabPanel;

	FocusHandler(TabPanel panel) {
		this.tabPanel = panel;	
	}

	/**
	 * Notifies the panel header.
	 */
	public void focusGained(FocusEvent e) {
		tabPanel.header.setSelected(true);
	}

	/**
	 * Unused.
	 */
	public void focusLost(FocusEvent e) {}
}
