/*
 * Forwards the item chosen in the owning panel's combo box to that panel's setDirectory each time
 * the combo fires an action.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
	private final PageSelectionPanel owner;

	ComboSelectionListener(final PageSelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// The cast requires String items; a non-String item throws ClassCastException, and an
		// empty selection passes null on.
		final String item = (String) this.owner.combo.getSelectedItem();
		this.owner.setDirectory(item);
	}
}
