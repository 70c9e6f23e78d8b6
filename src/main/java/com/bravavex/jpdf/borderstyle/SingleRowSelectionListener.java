/*
 * When a cell in column 2 changes to true and the table does not allow multiple interval
 * selection, clears that column's Boolean in every other row.
 */
package com.bravavex.jpdf.borderstyle;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class SingleRowSelectionListener implements TableModelListener {

	private final EntryTablePanel panel;

	SingleRowSelectionListener(EntryTablePanel panel) {
		this.panel = panel;
	}

	public void tableChanged(TableModelEvent e) {
		TableModel model = (TableModel) e.getSource();
		if (e.getColumn() == 2) {
			int row = e.getFirstRow();
			Boolean checked = (Boolean) model.getValueAt(row, 2);
			if (checked.booleanValue()) {
				if (panel.getTable().getSelectionModel().getSelectionMode() != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
					// If the model fires events for these writes, they carry false and stop at the
					// check above, so there is no recursion.
					for (int i = 0; i < model.getRowCount(); ++i) {
						if (row != i) {
							model.setValueAt(new Boolean(false), i, 2);
						}
					}
				}
			}
		}
	}
}
