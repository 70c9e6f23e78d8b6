/*
 * Closes an OptionDialog as cancelled: on any action it stores result 2 in the dialog, then hides
 * it and finally disposes it.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {

    private final OptionDialog owner;

    CancelListener2(OptionDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.result = 2;
        owner.setVisible(false);
        owner.dispose();
    }
}
