/*
 * Empties the owning panel's table model on an action event, removing rows one at a time until
 * none are left.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearRowsListener implements ActionListener {
	private final RowTablePanel owner;

	ClearRowsListener(final RowTablePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent event) {
		// When Config.flag is false the loop starts in its counting state. It removes row 0 once
		// per original row, so 3 rows give removals at count 2, 1 and 0, then stop at -1; index 0
		// stays valid because each removal shifts the rest up.
		int flag = Config.flag ? 0 : 1;
		int count = this.owner.model.getRowCount();

		while (true) {
			if (flag != 0) {
				count--;

				if (count < 0) {
					break;
				}

				flag = 0;
			} else {
				this.owner.model.removeRow(0);
				flag = 1;
			}
		}
	}
}
