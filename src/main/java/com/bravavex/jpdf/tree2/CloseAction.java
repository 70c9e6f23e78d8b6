/*
 * Hides, then disposes of, the owning tree dialog when the action fires, releasing its window
 * resources once it is no longer shown.
 */
package com.bravavex.jpdf.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {
    private final ObjectTreeDialog owner;
    CloseAction(ObjectTreeDialog owner) {
        super();
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
        owner.dispose();
    }
}
