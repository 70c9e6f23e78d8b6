/*
 * Mirrors the table's selection into its alias field, ignoring the intermediate events sent while
 * a selection is still changing.
 */
package com.bravavex.jpdf.keystore.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the alias of the selected row (model column 2) in {@link KeyStoreTable#alias}.
 */
class SelectionListener implements ListSelectionListener {
    private final KeyStoreTable owner;
    SelectionListener(KeyStoreTable owner) {
        super();
        this.owner = owner;
    }
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        // getSelectedRow gives -1 when nothing is selected, which clears the alias to null.
        int row = owner.getSelectedRow();
        owner.alias = row < 0 ? null : (String) owner.getModel().getValueAt(row, 2);
    }
}
