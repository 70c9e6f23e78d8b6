/*
 * Action listener that asks the owning KeyStorePanel to rename an entry by calling renameEntry on
 * each action event.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {
    private final KeyStorePanel owner;

    PerformActionListener(KeyStorePanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.renameEntry();
    }
}
