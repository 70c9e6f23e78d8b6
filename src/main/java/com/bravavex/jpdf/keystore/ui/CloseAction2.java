/*
 * Swing action that hides its DialogWindow when fired; it only calls setVisible(false), so the
 * window is not disposed and can be shown again.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction2 extends AbstractAction {
    private final DialogWindow owner;

    CloseAction2(DialogWindow owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
