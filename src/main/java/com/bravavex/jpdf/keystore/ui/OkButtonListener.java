/*
 * Forwards each action event to its owner KeyStorePanel by calling reloadKeyStore; the event's own
 * details are ignored.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    private final KeyStorePanel owner;
    OkButtonListener(KeyStorePanel owner) {
        super();
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        owner.reloadKeyStore();
    }
}
