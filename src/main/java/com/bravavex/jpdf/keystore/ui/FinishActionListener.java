/*
 * Action listener that calls finish on the owning ListPanel each time an action event is received.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishActionListener implements ActionListener {
    private final ListPanel owner;

    FinishActionListener(ListPanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.finish();
    }
}
