/*
 * Close handler that hides a dialog and then runs a second ActionListener, passing it a null
 * event.
 */
package com.bravavex.c.a.b.a.plaf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener
        implements ActionListener{

    private final JDialog dialog;
    private final ActionListener saveChoice;
    private final Settings settings;

    DialogCloseListener(Settings settings, JDialog dialog, ActionListener saveChoice){
        super();
        this.settings = settings;
        this.dialog = dialog;
        this.saveChoice = saveChoice;
    }

    /**
     * Hiding comes first, so saveChoice runs with the dialog already invisible. Whatever listener
     * is given as saveChoice must accept a null event.
     */
    public void actionPerformed(ActionEvent e){
        dialog.setVisible(false);
        saveChoice.actionPerformed(null);
    }
}
