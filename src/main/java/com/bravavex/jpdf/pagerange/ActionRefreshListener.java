/*
 * Refills the owning page selection panel's combo box whenever an action event arrives, by handing
 * that same combo back to the panel's fillCombo.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRefreshListener implements ActionListener {
	private final PageSelectionPanel owner;

	ActionRefreshListener(final PageSelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		this.owner.fillCombo(this.owner.combo);
	}
}
