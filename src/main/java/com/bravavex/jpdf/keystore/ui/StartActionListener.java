/*
 * Action listener that, like RunActionListener, submits the owning FormPanel by calling submit on
 * every action event.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {
    private final FormPanel owner;

    StartActionListener(FormPanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.submit();
    }
}
