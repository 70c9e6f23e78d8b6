/*
 * Passes each action of the button it is added to on to the owning KeyStorePanel's showKeyDetails.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener {
    private final KeyStorePanel owner;
    DetailsButtonListener(KeyStorePanel owner) {
        super();
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        owner.showKeyDetails();
    }
}
