/*
 * Tree selection listener held by a CertificateChainDialog; its valueChanged method takes no
 * action for any selection event it receives.
 */
package com.bravavex.jpdf.keystore.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
    private final CertificateChainDialog owner;

    TreeSelectionHandler(CertificateChainDialog owner) {
        super();
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent e) {
    }
}
