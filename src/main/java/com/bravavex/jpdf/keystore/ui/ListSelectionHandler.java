/*
 * Copies the value column of the selected row in a CertificateChainDialog's table into its value
 * field once a selection change settles. Events that are still adjusting are ignored, and an empty
 * selection leaves the field unchanged. Otherwise the lowest selected row index is used.
 */
package com.bravavex.jpdf.keystore.ui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    private final CertificateChainDialog owner;

    ListSelectionHandler(CertificateChainDialog owner) {
        super();
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Must be registered on a ListSelectionModel, since the event source is cast to one.
        Object source = e;
        if (CertificateUtils.state == 0) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            source = e.getSource();
        }
        ListSelectionModel listSelectionModel = (ListSelectionModel) source;
        // holds the "selection empty" flag until it is replaced by the selected row
        int selectedRow = listSelectionModel.isSelectionEmpty() ? 1 : 0;
        if (CertificateUtils.state == 0) {
            if (selectedRow != 0) {
                return;
            }
            selectedRow = listSelectionModel.getMinSelectionIndex();
        }
        // Column 1 cells must be Strings, given this cast.
        String value = (String) owner.getTable().getValueAt(selectedRow, 1);
        owner.getValueField().setText(value);
    }
}
