/*
 * Deletes the rows currently selected in the owner's table from its model on an action event, and
 * does nothing when no row is selected.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedRowsListener implements ActionListener {
	private final RowTablePanel owner;

	RemoveSelectedRowsListener(final RowTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final boolean flag = Config.flag;
		final int[] indexes = this.owner.table.getSelectedRows();
		int length = indexes.length;

		if (!flag) {
			if (length <= 0) {
				return;
			}

			length = indexes.length;
		}

		// Indexes are removed from last to first, so earlier removals never shift rows still
		// waiting to go. With selection {1, 4}, row 4 is removed, then row 1.
		int count = length;
		int flag2 = flag ? 0 : 1;

		while (true) {
			if (flag2 != 0) {
				count--;

				if (count < 0) {
					break;
				}

				flag2 = 0;
			} else {
				this.owner.model.removeRow(indexes[count]);
				flag2 = 1;
			}
		}
	}
}
