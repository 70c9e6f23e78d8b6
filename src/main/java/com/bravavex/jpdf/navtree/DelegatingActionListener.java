/*
 * Adapts a NavigationPanel to the ActionListener interface by handing each received action event,
 * unchanged, to the panel's handleEvent method.
 */
package com.bravavex.jpdf.navtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    DelegatingActionListener(NavigationPanel pnl) {
        this.navigationPanel = pnl;
    }

    public void actionPerformed(ActionEvent e) {
        this.navigationPanel.handleEvent(e);
    }
    private final NavigationPanel navigationPanel;
}
