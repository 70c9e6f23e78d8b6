/*
 * Passes each item event to the panel's refreshEnabledState; the panel attaches it to its fill
 * color picker.
 */
package com.bravavex.jpdf.borderstyle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionChangeListener implements ItemListener {

	private final BorderStylePanel panel;

	SelectionChangeListener(BorderStylePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.refreshEnabledState();
	}
}
