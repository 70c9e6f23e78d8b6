/*
 * Action listener that submits the owning FormPanel by calling its submit method whenever an
 * action event arrives.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
    private final FormPanel owner;

    RunActionListener(FormPanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.submit();
    }
}
