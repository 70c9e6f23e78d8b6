/*
 * Button listener that, on any action, asks the owning key store panel to delete its selected
 * entry.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameButtonListener implements ActionListener {
    private final KeyStorePanel owner;
    RenameButtonListener(KeyStorePanel owner) {
        super();
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        owner.deleteSelectedEntry();
    }
}
