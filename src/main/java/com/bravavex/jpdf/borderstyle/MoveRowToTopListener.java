/*
 * Moves the selected block of table rows to the top of the model and keeps that block selected.
 */
package com.bravavex.jpdf.borderstyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowToTopListener implements ActionListener {

	private final EntryTablePanel panel;

	MoveRowToTopListener(EntryTablePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int row = panel.getTable().getSelectedRow();
		int rowCount = panel.getTable().getSelectedRowCount();
		// A first selected row of 0 or -1 does nothing. Example: rows 3..5 selected (row 3, count
		// 3) move to 0..2, and the selection becomes 0..2.
		if (row > 0) {
			if (rowCount == 1) {
				panel.getModel().moveRow(row, row, 0);
				panel.getTable().setRowSelectionInterval(0, 0);
			} else if(rowCount >= 2) {
				panel.getModel().moveRow(row, row + rowCount - 1, 0);
				panel.getTable().setRowSelectionInterval(0, rowCount - 1);
			}
		}
	}
}
