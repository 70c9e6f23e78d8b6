/*
 * Action listener for KeyStoreDialog's Cancel button; it disposes the dialog and leaves any
 * selected key unset.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener2 implements ActionListener {
    private final KeyStoreDialog owner;

    DisposeListener2(KeyStoreDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
