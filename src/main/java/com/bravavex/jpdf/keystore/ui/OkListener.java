/*
 * On any action, asks the owning KeyStoreDialog to confirm the current selection through its
 * confirmSelection method.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    private final KeyStoreDialog owner;

    OkListener(KeyStoreDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.confirmSelection();
    }
}
